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
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($accountInput, "$accountInput");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($passwordInput, "$passwordInput");
                // Only the account is trimmed. The password keeps surrounding spaces, and an
                // all-space account counts as empty.
                String account = kotlin.text.StringsKt.trim($accountInput.getText().toString())
                    .toString();
                String password = $passwordInput.getText().toString();
                if (account.length() == 0 || password.length() == 0) {
                    android.widget.Toast.makeText(this$0, "账号和密码不能为空", android.widget.Toast.LENGTH_SHORT).show();
                    // On empty input the whole activity is finished, not just the dialog.
                    this$0.finish();
                    return;
                }
                kotlinx.coroutines.BuildersKt.launch(
                    androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this$0),
                    kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    kotlinx.coroutines.CoroutineStart.DEFAULT,
                    new AdminLoginCoroutine(this$0, account, password, null)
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
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($msgType, "$msgType");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($skillType, "$skillType");
                // Sends {"type": msgType, "data": {gameId, skillType, accept: true}}; this handler
                // only ever accepts.
                java.util.Map<String, Object> message = kotlin.collections.MapsKt.mapOf(
                    new kotlin.Pair<String, Object>("type", $msgType),
                    new kotlin.Pair<String, Object>("data", kotlin.collections.MapsKt.mapOf(
                        new kotlin.Pair<String, Object>("gameId", this$0.gameId),
                        new kotlin.Pair<String, Object>("skillType", $skillType),
                        new kotlin.Pair<String, Object>("accept", true)
                    ))
                );
                this$0.webSocketClient.send(message);
                break;
            }
        }
    }
}
