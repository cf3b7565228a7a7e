/*
 * Handles a third group of login-screen buttons, with the action chosen by the int mode fixed at
 * construction. For login, the account and password must both be non-blank before loading is
 * switched on and a LoginCoroutine is launched. For a registration code, the email field must
 * match the email pattern. The send button is then disabled and relabelled before a
 * RegisterSendCodeTask is launched. Both coroutines run on the activity's lifecycle scope.
 */
package app.login;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.text.StringsKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.view.View;
import android.widget.Button;

import com.belrozo.demonroulette.ui.login.LoginActivity;
import com.belrozo.demonroulette.utils.ToastUtil;

public final class LoginSendCodeClickListener implements View.OnClickListener {
    public final int mode;
    public final LoginActivity activity;

    public LoginSendCodeClickListener(int mode, LoginActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity activity = this.activity;
        // 0 shows the login panel, 1 submits login, and any other value sends a registration
        // code.
        switch (mode) {
            case 0:
                {
                    activity.showLoginPanel();
                    return;
                }
            case 1:
                {
                    // The account is trimmed but the password is not, so spaces around a password
                    // are sent as typed.
                    String account = StringsKt.trim(activity.getBinding().etLoginAccount.getText().toString()).toString();
                    String password = activity.getBinding().etLoginPassword.getText().toString();
                    // Login only checks that both fields are present; the account is not matched
                    // against the email pattern, so any non-blank text is accepted.
                    if (account.length() == 0 || password.length() == 0) {
                        ToastUtil.INSTANCE.showError(activity, "请填写账号和密码");
                    } else {
                        // Loading is set only when the check passes, right before launching the
                        // login coroutine.
                        activity.setLoading(true);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginCoroutine(account, password, activity));
                    }
                    return;
                }
            default:
                {
                    // This reads the register email field, not the reset one, so it works
                    // alongside the registration form.
                    String email = StringsKt.trim(activity.getBinding().etRegisterEmail.getText().toString()).toString();
                    if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        ToastUtil.INSTANCE.showError(activity, "请输入有效的邮箱地址");
                    } else {
                        Button btnSendCode = activity.getBinding().btnSendCode;
                        // The button is disabled before the coroutine starts so it takes no
                        // further taps during the send; nothing here turns it back on.
                        btnSendCode.setEnabled(false);
                        btnSendCode.setText("发送中...");
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterSendCodeTask(email, activity));
                    }
                    return;
                }
        }
    }
}
