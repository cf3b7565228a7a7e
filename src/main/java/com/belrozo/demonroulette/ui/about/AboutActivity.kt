/*
 * Builds the About screen by inflating the layout itself, looking up each required child and
 * packing them into AboutBinding. It then shows the root and hooks every button to a listener. An
 * UpdateManager is created in onCreate and cleaned up in onDestroy, so its lifetime matches the
 * activity's.
 */
package com.belrozo.demonroulette.ui.about

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.about.AboutActionListener
import app.about.AboutClickListener
import app.about.DonateCopyClickListener
import com.belrozo.demonroulette.R
import com.belrozo.demonroulette.databinding.AboutBinding
import com.belrozo.demonroulette.utils.UpdateManager
import base.BaseActivity

class AboutActivity : BaseActivity() {

    private lateinit var binding: AboutBinding
    /**
     * onDestroy reads this, so onCreate must assign it first, because reading an unassigned
     * lateinit property throws.
     */
    lateinit var updateManager: UpdateManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // With a null parent and attachToRoot false, the view stays detached until setContentView
        // attaches it below.
        val view = layoutInflater.inflate(R.layout.about, null, false)

        // 查找必需的子视图，缺失时抛出 NullPointerException
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup throws at once if its ID is missing, so onCreate fails before any listener
        // is attached.
        val forumButton = requireChild<Button>(R.id.forumButton)
        val wechatGroupButton = requireChild<Button>(R.id.wechatGroupButton)
        val checkUpdateButton = requireChild<Button>(R.id.checkUpdateButton)
        val backButton = requireChild<Button>(R.id.backButton)
        val githubButton = requireChild<Button>(R.id.githubButton)
        val helpButton = requireChild<Button>(R.id.helpButton)
        val versionTextView = requireChild<TextView>(R.id.versionTextView)

        // The cast requires the layout's root to be a LinearLayout, otherwise it throws
        // ClassCastException.
        val root = view as LinearLayout
        
        // Arguments are positional, and six of them are Buttons, so swapping two would still
        // compile and wire a listener to the wrong button.
        binding = AboutBinding(
            root,
            forumButton,
            wechatGroupButton,
            checkUpdateButton,
            backButton,
            githubButton,
            helpButton,
            versionTextView
        )
        
        setContentView(root)
        
        // 初始化更新管理器
        updateManager = UpdateManager(this)
        
        binding.forumButton.setOnClickListener(AboutActionListener(this, 0))
        
        // 设置版本号
        binding.versionTextView.text = "当前版本：4.0.16"
        
        // Each listener class is shared by two buttons, built with this activity and a different
        // integer, 0 or 1.
        binding.wechatGroupButton.setOnClickListener(AboutClickListener(this, 0))
        binding.backButton.setOnClickListener(DonateCopyClickListener(this, 0))
        binding.helpButton.setOnClickListener(AboutActionListener(this, 1))
        binding.githubButton.setOnClickListener(AboutClickListener(this, 1))
        binding.checkUpdateButton.setOnClickListener(DonateCopyClickListener(this, 1))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the UpdateManager created in onCreate, and runs after the base class
        // teardown.
        updateManager.cleanup()
    }
}
