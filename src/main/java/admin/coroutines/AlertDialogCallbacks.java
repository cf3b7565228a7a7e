/*
 * Handles a dialog button press in one of two ways, chosen by kind. It either checks typed admin
 * credentials and starts a login coroutine on the activity's lifecycle scope, or sends a
 * skill-acceptance message over the game's websocket client. The target and both arguments are
 * stored untyped and cast only when the button is pressed, so a wrong combination fails at click
 * time rather than at construction.
 */
package admin.coroutines;

/**
 * Dialog button handler: kind 0 logs in from the admin panel, any other kind
 * accepts a skill request in the three-player game.
 */
public final class AlertDialogCallbacks implements android.content.DialogInterface.OnClickListener {
    /**
     * Chooses the branch in onClick and fixes the argument types. Kind 0 needs an
     * AdminPanelActivity and two EditTexts; other kinds need a TalmeRioActivity and two Strings.
     * A mismatch throws ClassCastException.
     */
    public final int kind;

    public final base.BaseActivity target;
    public final Object firstArg;
    public final Object secondArg;

    public AlertDialogCallbacks(base.BaseActivity target, Object firstArg, Object secondArg, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                com.belrozo.demonroulette.ui.settings.AdminPanelActivity activity = (com.belrozo.demonroulette.ui.settings.AdminPanelActivity) target;
                android.widget.EditText accountInput = (android.widget.EditText) firstArg;
                android.widget.EditText passwordInput = (android.widget.EditText) secondArg;
                // The account is trimmed but the password is not, so a password of only spaces
                // passes the check below while an account of only spaces does not.
                String account = kotlin.text.StringsKt.trim(accountInput.getText().toString())
                    .toString();
                String password = passwordInput.getText().toString();
                // If either field is empty, a short toast appears and the whole activity closes,
                // not just the dialog, and no login is attempted.
                if (account.length() == 0 || password.length() == 0) {
                    android.widget.Toast.makeText(activity, "账号和密码不能为空", android.widget.Toast.LENGTH_SHORT).show();
                    activity.finish();
                    return;
                }
                // Launched on the activity's lifecycle scope, so the login coroutine is cancelled
                // if the activity is destroyed before it finishes.
                kotlinx.coroutines.BuildersKt.launch(
                    androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(activity),
                    kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    kotlinx.coroutines.CoroutineStart.DEFAULT,
                    new AdminLoginCoroutine(activity, account, password)
                );
                break;
            }
            default: {
                com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity activity = (com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity) target;
                String msgType = (String) firstArg;
                String skillType = (String) secondArg;
                // Builds a nested map with type at the top level and data holding the game id, the
                // skill type and accept set to true, so this branch never sends a refusal.
                java.util.Map<String, Object> message = kotlin.collections.MapsKt.mapOf(
                    new kotlin.Pair<String, Object>("type", msgType),
                    new kotlin.Pair<String, Object>("data", kotlin.collections.MapsKt.mapOf(
                        new kotlin.Pair<String, Object>("gameId", activity.gameId),
                        new kotlin.Pair<String, Object>("skillType", skillType),
                        new kotlin.Pair<String, Object>("accept", true)
                    ))
                );
                activity.webSocketClient.send(message);
                break;
            }
        }
    }
}
