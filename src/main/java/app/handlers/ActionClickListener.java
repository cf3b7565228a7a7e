/*
 * One click listener serves three screens and picks its branch from the action code given at
 * construction. Code 0 closes the friends screen, and code 1 opens a nickname dialog on the
 * profile screen. Any other code validates the admin panel's two inputs and saves them. Each
 * branch casts the stored activity without checking it, so the activity must be the screen type
 * that matches the code, or a ClassCastException is thrown.
 */
package app.handlers;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import androidx.appcompat.app.AppCompatActivity;

import com.belrozo.demonroulette.databinding.AdminPanelBinding;

import app.menu.actions.DialogActionListener;

import admin.coroutines.SaveVersionConfigAction;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.demonroulette.ui.friends.FriendsActivity;
import com.belrozo.demonroulette.ui.profile.ProfileActivity;
import com.belrozo.demonroulette.ui.settings.AdminPanelActivity;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * This code selects the branch in onClick, and every value other than 0 and 1 falls through to
     * the admin-panel branch.
     */
    public final int action;

    public final AppCompatActivity activity;

    public ActionClickListener(AppCompatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    // Close the friends screen
                    ((FriendsActivity) activity).finish();
                    return;
                }
            case 1:
                {
                    // Ask for a new nickname in a dialog
                    ProfileActivity profileActivity = (ProfileActivity) activity;
                    // The EditText is held as a TextView and prefilled with the current nickname.
                    // It is passed to DialogActionListener with code 2, which receives it when the
                    // positive button is pressed.
                    TextView input = new EditText(profileActivity);
                    input.setText(profileActivity.nickname);
                    input.setHint("\u8f93\u5165\u65b0\u6635\u79f0\uff08\u6700\u591a10\u4e2a\u5b57\u7b26\uff09");
                    AlertDialog.Builder builder = new AlertDialog.Builder(profileActivity);
                    builder.setTitle("\u4fee\u6539\u6635\u79f0");
                    builder.setView(input);
                    builder.setPositiveButton("\u786e\u5b9a", new DialogActionListener(input, 2, profileActivity));
                    // A null listener makes the negative button only dismiss the dialog.
                    builder.setNegativeButton("\u53d6\u6d88", null);
                    builder.show();
                    return;
                }
            default:
                {
                    // Validate both inputs, then save them in the activity's scope
                    AdminPanelActivity adminActivity = (AdminPanelActivity) activity;
                    AdminPanelBinding binding = adminActivity.binding;
                    // Both values are trimmed, so whitespace-only input counts as empty. For
                    // example, "  " becomes "" and the toast is shown instead of a save.
                    String version = StringsKt.trim(binding.versionNameInput.getText().toString()).toString();
                    String title = StringsKt.trim(binding.titleInput.getText().toString()).toString();
                    if (version.length() == 0 || title.length() == 0) {
                        Toast.makeText(adminActivity, "\u7248\u672c\u53f7\u548c\u6807\u9898\u4e3a\u5fc5\u586b\u9879", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // The coroutine runs in the activity's lifecycle scope, so it is cancelled
                        // if the activity is destroyed. CoroutineStart.DEFAULT schedules it right
                        // away with the trimmed version and title.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(adminActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                (scope, continuation) -> new SaveVersionConfigAction(adminActivity, version, title).run(continuation));
                    }
                    return;
                }
        }
    }
}
