/*
 * Handles three settings-screen clicks, chosen by kind. It either flips the activity's feature
 * flag and launches a coroutine for it, starts the help screen, or builds a password dialog. That
 * dialog's confirm button hands the input to a confirmation listener with action code 3.
 */
package admin.coroutines;

/** Settings click handler: kind 0 toggles the feature switch, kind 1 opens help, other kinds ask for the password to delete the account. */
public final class SettingsAccountClickListener implements android.view.View.OnClickListener {
    public final int kind;

    public final com.belrozo.demonroulette.ui.settings.SettingsActivity activity;

    public SettingsAccountClickListener(int kind, final com.belrozo.demonroulette.ui.settings.SettingsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (kind) {
            case 0: {
                // The flag is flipped before the coroutine is launched and before the toggle view
                // updates, so both read the new value.
                activity.featureEnabled ^= true;
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new FeatureToggleCoroutine(activity));
                activity.updateFeatureToggle();
                break;
            }
            case 1: {
                activity.startActivity(new android.content.Intent(activity, com.belrozo.demonroulette.ui.help.HelpActivity.class));
                break;
            }
            default: {
                android.widget.EditText passwordInput = new android.widget.EditText(activity);
                passwordInput.setHint("\u8bf7\u8f93\u5165\u5bc6\u7801\u786e\u8ba4");
                // Combining the text class with the password variation masks the typed characters.
                passwordInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle("\u6ce8\u9500\u8d26\u53f7");
                builder.setMessage("\u6b64\u64cd\u4f5c\u4e0d\u53ef\u6062\u590d\uff0c\u8bf7\u8f93\u5165\u5bc6\u7801\u786e\u8ba4");
                builder.setView(passwordInput);
                // The listener receives the input view itself, not its text, so it reads the
                // password only when confirm is pressed; cancel just dismisses the dialog.
                builder.setPositiveButton("\u786e\u5b9a", new app.handlers.ConfirmActionListener(passwordInput, 3, activity));
                builder.setNegativeButton("\u53d6\u6d88", null);
                builder.show();
                break;
            }
        }
    }
}
