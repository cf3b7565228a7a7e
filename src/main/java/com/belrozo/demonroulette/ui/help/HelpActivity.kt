/*
 * Builds the help screen by inflating the help layout, checking that four buttons exist, wrapping
 * them in a HelpBinding, showing the layout and giving each button a click listener. The three
 * string arrays hold rule text for separate game modes, one entry per displayed line, with
 * dash-only entries acting as section separators. The binding is assigned only on the success path
 * of onCreate, so any code that reads it must run after onCreate has returned without throwing.
 */
package com.belrozo.demonroulette.ui.help

import app.help.RuleSwitchListener
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.belrozo.demonroulette.R
import com.belrozo.demonroulette.databinding.HelpBinding
import app.ui.listeners.ActionClickListener
import app.ui.listeners.BackClickListener

class HelpActivity : BaseActivity() {

    /**
     * Assigned only once all four buttons are found; reading it earlier, or after onCreate threw,
     * raises UninitializedPropertyAccessException.
     */
    lateinit var binding: HelpBinding

    /**
     * PvP rules covering the first-player roll, rounds, turn actions, the win condition and nine
     * numbered items.
     */
    val pvpRules = arrayOf(
        "先手规则",
        "游戏开始前，所有玩家进行一次拼点，点数最大者为庄家，担任第一轮先手。",
        "────────",
        "1. 轮次说明",
        "子弹数量为 0 时切换新的轮次并补充子弹进入弹匣。",
        "第二轮给每人发放 2 个随机道具，之后的轮次发放 3 个。",
        "道具名和对应效果请查看第 4 条。",
        "────────",
        "2. 回合内操作",
        "朝自己开枪：子弹为真则对自己造成 1 点伤害；子弹为假则自己追加 1 次出手机会。若子弹为真，立刻结束回合。",
        "朝对手开枪：子弹为真则对目标造成 1 点伤害；子弹为假不造成伤害。无论真假，都将立刻结束回合。",
        "使用道具：在回合内使用道具不会结束回合，开枪才会。",
        "────────",
        "3. 胜利条件",
        "击败对方，或对方将自己打死，你胜利。",
        "────────",
        "4. 道具说明",
        "1  啤酒：使用后移除第一发子弹并公开子弹情况。",
        "2  放大镜：使用后查看第 1 发子弹的情况并公开。",
        "3  手机：使用后随机查看一发子弹的位置并公开告知是否为真。",
        "4  手铐：使用后令对方禁止行动一回合。",
        "5  香烟：使用后恢复 1 点生命。",
        "6  过期药：使用后掷一次硬币，正面恢复 2 点生命，反面扣除 1 点生命。",
        "7  手锯：使用后下一次子弹伤害翻倍。",
        "8  转换器：在开枪前使用，使用后下一枪的子弹效果将会反转。",
        "9  肾上腺素：使用后可以使用对方一个道具，但不能是肾上腺素。"
    )

    /**
     * Rules for play against the AI, where the player always starts and play runs through at most
     * three stages.
     */
    val aiRules = arrayOf(
        "先手规则",
        "游戏开始的第一个回合始终是玩家回合。",
        "────────",
        "1. 轮次说明",
        "子弹数量为 0 时切换新的轮次并补充子弹进入弹匣。",
        "阶段说明：1 阶段玩家和 AI 都为 2 血，没有道具，玩家击败 AI 后进入 2 阶段。之后的阶段同上，最多只有 3 个阶段。",
        "第二阶段给所有人发放 2 个随机道具。",
        "第三阶段发放 3 个。",
        "道具名和对应效果与玩家 PVP 模式相同。",
        "────────",
        "2. 回合内操作",
        "朝自己开枪：子弹为真则对自己造成 1 点伤害；子弹为假则自己追加 1 次出手机会。若子弹为真，立刻结束回合。",
        "朝对手开枪：子弹为真则对目标造成 1 点伤害；子弹为假不造成伤害。无论真假，都将立刻结束回合。",
        "使用道具：在回合内使用道具不会结束回合，开枪才会。",
        "────────",
        "3. 胜利条件",
        "击败 3 次 AI，或 AI 将自己打死，你胜利。"
    )

    /**
     * Hero-mode rules in six numbered sections, covering scoring, shooting, seating, character
     * skills and eleven items.
     */
    val heroRules = arrayOf(
        "一、选将",
        "游戏开始前，所有玩家按顺序叫分（最高可叫5分）。叫分最高者扮演吕布，并可自选座位。",
        "────────",
        "二、分数计算规则",
        "1. 游戏按积分排行，积分越高，名次越靠前。",
        "吕布基础积分为1，每存活一轮，积分+1。",
        "叫分倍率：叫1分相当于基础分的1倍，最高可叫至5倍（类似斗地主叫分）。",
        "吕布总分 =（基础积分 + 存活轮数）× 叫分。",
        "例：吕布存活三轮，叫分为5，总分为15分。",
        "2. 胜负结算：",
        "吕布战败：其余三名玩家平分吕布的总分，吕布自己获得总分的5%（向上取整）。",
        "吕布战胜：三名玩家各失去吕布总分的1/3（向上取整），吕布获得自己的总分。",
        "例：吕布叫5倍、存活三轮，总分15分。",
        "若战败，其他玩家各得5分，吕布得1分。",
        "若战胜，其他玩家各给吕布5分，吕布共得15分。",
        "────────",
        "三、开枪结算",
        "1. 三英（刘备、关羽、张飞）",
        "朝自己开枪：若为空弹，将回合交给下家队友；若为实弹，将回合交给吕布。",
        "朝吕布开枪：无论空实，回合都交给吕布。",
        "2. 吕布",
        "开枪遵守正常规则。朝自己开枪时，若为空弹，追加一次自己的回合；若为实弹，回合交给三英。",
        "对三英开枪为空弹时，可发动【撕咬】：弃置1个道具，获得一次新的开枪回合，每轮限2次。",
        "────────",
        "四、座位分配",
        "所有玩家随机分配座次与角色卡，吕布固定1号位且每轮首个出手。",
        "────────",
        "五、角色技能与生命值",
        "吕布（12/12）",
        "无双（被动）：开枪时若子弹为真，造成的伤害+1。",
        "撕咬（被动）：吕布朝其他角色开枪且为空弹时，可弃置1个道具，获得一次新的开枪回合，每轮限2次。朝自己开枪无此效果。",
        "辘辘（被动）：吕布道具为空时，造成的伤害+1；吕布道具为满时，受到的伤害+1。",
        "得利：每轮限一名英雄在开枪前赠予吕布道具，本轮已有人上供则其他人不可再上供。若本轮有人赠予过吕布道具，吕布本轮不可攻击该赠予者。",
        "刘备（6/6）",
        "仁德：2轮限一次。当你向自己开枪且为实弹时，可将该结果的结算目标改为吕布。",
        "代价：下一轮你不能对吕布进贡。",
        "关羽（6/6）",
        "武圣：每回合限一次。当你对吕布造成伤害后可发动：50%获得随机道具，50%跳过吕布下一回合。",
        "代价：吕布50%获得一个随机道具，50%弃置场上所有三英角色各1个随机道具。",
        "张飞（6/6）",
        "咆哮：每轮限一次。发动后打乱弹匣，刘备和关羽可随机查看枪膛内2发子弹的空实情况。",
        "代价：吕布获得一个随机道具。",
        "────────",
        "六、道具（共11种）",
        "1  阴阳眼：查看并公开下一发子弹的真假。",
        "2  卜算：随机查看枪内1颗子弹的真假，结果仅自己和队友可见。",
        "3  金条：立即获得2个随机道具。",
        "4  方天画戟：下一发子弹的伤害效果翻倍。",
        "5  仁义：使用后，50%概率三英全体恢复1HP，50%概率吕布恢复2HP。",
        "6  肾上腺素：选择一名其他玩家，使用其一个道具。",
        "7  仙丹：50%概率恢复2HP，50%概率扣除1HP。",
        "8  妙手：选择一名玩家，令其恢复1HP。",
        "9  米酒：移除当前第一发子弹，并公开其真假。",
        "10  阴阳八阵图：使用后，下一次开枪时子弹效果反转（真变假、假变真）。",
        "11  改命：选择两个子弹序号，交换它们在弹匣中的位置。"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and attachToRoot false, so the root keeps its own layout and is
        // installed later through setContentView.
        val view = layoutInflater.inflate(R.layout.help, null, false)
        // Look up each button by hand; a missing one fails with its resource name.
        var missingId = R.id.back_button
        // The button stored as pvpRulesButton comes from R.id.back_button, and backButton from
        // R.id.help_back_button. The argument order at the HelpBinding constructor decides which
        // binding property each becomes.
        val pvpRulesButton = ViewBindings.findChildViewById<Button>(view, R.id.back_button)
        if (pvpRulesButton != null) {
            missingId = R.id.help_back_button
            val backButton = ViewBindings.findChildViewById<Button>(view, R.id.help_back_button)
            if (backButton != null) {
                missingId = R.id.help_ai_button
                val aiRulesButton = ViewBindings.findChildViewById<Button>(view, R.id.help_ai_button)
                if (aiRulesButton != null) {
                    missingId = R.id.help_hero_button
                    val heroRulesButton = ViewBindings.findChildViewById<Button>(view, R.id.help_hero_button)
                    if (heroRulesButton != null) {
                        // Assumes the help layout's root is a LinearLayout; any other root type
                        // fails here with ClassCastException.
                        val layout = view as LinearLayout
                        binding = HelpBinding(layout, pvpRulesButton, backButton, aiRulesButton, heroRulesButton)
                        setContentView(layout)
                        // Both rule buttons use RuleSwitchListener, with 0 for the pvp button and
                        // 1 for the hero button, while the back and AI buttons get other listener
                        // types, each given 2.
                        binding.pvpRulesButton.setOnClickListener(RuleSwitchListener(this, 0))
                        binding.backButton.setOnClickListener(BackClickListener(this, 2))
                        binding.aiRulesButton.setOnClickListener(ActionClickListener(2, this))
                        binding.heroRulesButton.setOnClickListener(RuleSwitchListener(this, 1))
                        // Returning here skips the throw, which is reached only when one of the
                        // lookups came back null.
                        return
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
