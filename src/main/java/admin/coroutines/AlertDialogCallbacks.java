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
        // The pressed button in which is never read, so attach this only to the button that should
        // act.
        switch (kind) {
            case 0: {
                com.belrozo.demonroulette.ui.settings.AdminPanelActivity activity = (com.belrozo.demonroulette.ui.settings.AdminPanelActivity) target;
                android.widget.EditText accountInput = (android.widget.EditText) firstArg;
                android.widget.EditText passwordInput = (android.widget.EditText) secondArg;
                int i = com.belrozo.demonroulette.ui.settings.AdminPanelActivity.DEFAULT_STATE;

                final com.belrozo.demonroulette.ui.settings.AdminPanelActivity this$0 = activity;
                final android.widget.EditText $accountInput = accountInput;
                final android.widget.EditText $passwordInput = passwordInput;
                collections.Intrinsics.requireParameter("this$0", this$0);
                collections.Intrinsics.requireParameter("$accountInput", $accountInput);
                collections.Intrinsics.requireParameter("$passwordInput", $passwordInput);
                // Only the account is trimmed. The password keeps surrounding spaces, and an
                // all-space account counts as empty.
                String account = text.StringUtilsKt.trim($accountInput.getText().toString())
                    .toString();
                String password = $passwordInput.getText().toString();
                if (account.length() == 0 || password.length() == 0) {
                    android.widget.Toast.makeText(this$0, "账号和密码不能为空", android.widget.Toast.LENGTH_SHORT).show();
                    // On empty input the whole activity is finished, not just the dialog.
                    this$0.finish();
                    return;
                }
                coroutines.CoroutineLauncher.launch(
                    compat.ActivityScopes.lifecycleScope(this$0),
                    null,
                    new AdminLoginCoroutine(this$0, account, password, null),
                    3
                );
                break;
            }
            default: {
                com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity activity = (com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity) target;
                String msgType = (String) firstArg;
                String skillType = (String) secondArg;
                int i = com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity.SEAT_ZERO;

                final com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity this$0 = activity;
                final String $msgType = msgType;
                final String $skillType = skillType;
                collections.Intrinsics.requireParameter("this$0", this$0);
                collections.Intrinsics.requireParameter("$msgType", $msgType);
                collections.Intrinsics.requireParameter("$skillType", $skillType);
                // Sends {"type": msgType, "data": {gameId, skillType, accept: true}}; this handler
                // only ever accepts.
                java.util.Map<String, Object> message = collections.MapUtilsKt.mapOf(
                    new lang.Pair<String, Object>("type", $msgType),
                    new lang.Pair<String, Object>("data", collections.MapUtilsKt.mapOf(
                        new lang.Pair<String, Object>("gameId", this$0.gameId),
                        new lang.Pair<String, Object>("skillType", $skillType),
                        new lang.Pair<String, Object>("accept", true)
                    ))
                );
                this$0.webSocketClient.send(message);
                break;
            }
        }
    }
}
