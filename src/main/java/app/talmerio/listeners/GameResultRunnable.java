/*
 * Builds and shows the end-of-game dialog. It takes its title from the win flag and winner name
 * and has one formatted line per ThreeScoreEntry. It also builds a plain-text log of the scores
 * plus the activity's battleLog, which the neutral button copies. The positive button leaves
 * through TalmeRioDialogListener, and the activity also shows a short result message.
 */
package app.talmerio.listeners;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.demonroulette.data.model.ThreeScoreEntry;
import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity;

import java.util.ArrayList;
import java.util.List;

import app.handlers.ConfirmActionListener;

public final class GameResultRunnable implements Runnable {

   public final TalmeRioActivity activity;
   public final String winnerName;
   public final boolean won;
   public final List scores;

   public GameResultRunnable(TalmeRioActivity activity, String winnerName, boolean won, List scores) {
      this.activity = activity;
      this.winnerName = winnerName;
      this.won = won;
      this.scores = scores;
   }

   @Override
   public final void run() {
      TalmeRioActivity activity = this.activity;
      String winnerName = this.winnerName;
      List scores = this.scores;
      // A finishing or destroyed activity gets no dialog and no message at all.
      if (!activity.isFinishing() && !activity.isDestroyed()) {
         boolean won = this.won;
         String title = new StringBuilder().append(won ? "胜利!" : "失败").append(" — ").append(winnerName)
                 .append(" 获胜").toString();

         ArrayList<String> lines = new ArrayList<>(scores.size());
         for (Object item : scores) {
            ThreeScoreEntry entry = (ThreeScoreEntry) item;
            String role = entry.getRole();
            // Null fields are filled in so each line formats cleanly: "?" for role and nickname, 0
            // for score and "" for detail.
            if (role == null) {
               role = "?";
            }
            String nickname = entry.getNickname();
            if (nickname == null) {
               nickname = "?";
            }
            Integer scoreValue = entry.getScore();
            int score = scoreValue != null ? scoreValue : 0;
            String detail = entry.getDetail();
            if (detail == null) {
               detail = "";
            }
            // Only positive scores get an explicit plus sign: 3 gives "+3", 0 gives "0" and -2
            // gives "-2".
            String scoreText = score > 0 ? "+" + score : String.valueOf(score);
            String tag;
            // The four known role names each map to a bracketed one-character tag; any other role,
            // including the "?" default, gets "-".
            switch (role) {
               case "刘备":
                  tag = "[刘]";
                  break;
               case "关羽":
                  tag = "[关]";
                  break;
               case "吕布":
                  tag = "[吕]";
                  break;
               case "张飞":
                  tag = "[张]";
                  break;
               default:
                  tag = "-";
                  break;
            }
            // Mark the local player's own entry
            String mark = nickname.equals(activity.myNickname) ? " ← 你" : "";
            // Each entry is two lines: the tag, nickname, role and score, then the detail indented
            // below.
            lines.add(tag + " " + nickname + "(" + role + "): " + scoreText + " 分" + mark + "\n   " + detail);
         }
         // A blank line separates the entries.
         String message = TextUtils.join("\n\n", lines);

         StringBuilder log = new StringBuilder("=== 三英战吕布 对局日志 ===\n\n");
         log.append("获胜方: ".concat(winnerName));
         log.append("\n\n");
         // Unlike the dialog lines, nickname and role are not defaulted here, and the log has no
         // tags and no mark for the local player.
         for (Object item : scores) {
            ThreeScoreEntry entry = (ThreeScoreEntry) item;
            Integer scoreValue = entry.getScore();
            int score = scoreValue != null ? scoreValue : 0;
            log.append(entry.getNickname() + "(" + entry.getRole() + "): " + (score > 0 ? "+" : "") + score + " 分 ");
            String detail = entry.getDetail();
            if (detail == null) {
               detail = "";
            }
            log.append(detail);
            log.append('\n');
         }
         log.append("\n--- 战斗日志 ---\n");
         // The activity's battle log follows, one entry per line, in its iteration order.
         for (String line : activity.battleLog) {
            log.append(line);
            log.append('\n');
         }
         String logText = log.toString();

         AlertDialog.Builder resultBuilder = new AlertDialog.Builder(activity);
         resultBuilder.setTitle(title);
         resultBuilder.setMessage(message);
         resultBuilder.setNeutralButton("复制日志", new ConfirmActionListener(activity, 5, logText));
         // Ordinal 2 reaches the leave branch of TalmeRioDialogListener.
         resultBuilder.setPositiveButton("返回", new TalmeRioDialogListener(2, activity));
         // With cancel disabled, the dialog can only be closed through its buttons.
         resultBuilder.setCancelable(false);
         resultBuilder.show();
         // Only the losing message repeats the winner's name.
         activity.showMessage(won ? "游戏结束，你获得了胜利!"
                 : "游戏结束，你失败了。" + winnerName + " 获胜。");
      }
   }
}
