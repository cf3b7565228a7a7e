package app.login;

import lifecycle.ActivityScopes;

import strings.StringUtilsKt;

import tasks.CoroutineLauncher;

import android.view.View;
import android.widget.Button;

import runtime.Checks;

import com.belrozo.demonroulette.ui.login.LoginActivity;
import com.belrozo.demonroulette.utils.ToastUtil;

import databinding.LoginBinding;

public final class LoginSendCodeClickListener implements View.OnClickListener {
    public final int mode;
    public final LoginActivity activity;

    public LoginSendCodeClickListener(int mode, LoginActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        LoginActivity activity = this.activity;
        // 0 shows the progress view, 1 submits login, and any other value sends a registration
        // code.
        switch (mode) {
            case 0:
                {
                    int index = LoginActivity.INITIAL_STATE;
                    Checks.checkParameterIsNotNull("this$0", activity);
                    activity.showProgressView();
                    return;
                }
            case 1:
                {
                    int index = LoginActivity.INITIAL_STATE;
                    Checks.checkParameterIsNotNull("this$0", activity);
                    LoginBinding binding = activity.binding;
                    if (binding == null) {
                        Checks.throwUninitializedProperty("binding");
                        throw null;
                    }

                    // The account is trimmed but the password is not, so a password of only spaces
                    // passes the empty check.
                    String account = binding.etLoginAccount.getText().toString();
                    String account2 = StringUtilsKt.trim(account).toString();
                    LoginBinding binding2 = activity.binding;
                    if (binding2 == null) {
                        Checks.throwUninitializedProperty("binding");
                        throw null;
                    }

                    String password = binding2.etLoginPassword.getText().toString();
                    // Login only checks for empty fields; account format and password length are
                    // not checked here.
                    if (account2.length() == 0 || password.length() == 0) {
                        ToastUtil.INSTANCE.showError(activity, "请填写账号和密码");
                    } else {
                        activity.setLoading(true);
                        CoroutineLauncher.launch(ActivityScopes.scopeOf(activity), null, new LoginCoroutine(account2, password, activity, null), 3);
                    }
                    return;
                }
            default:
                {
                    int index = LoginActivity.INITIAL_STATE;
                    Checks.checkParameterIsNotNull("this$0", activity);
                    LoginBinding binding = activity.binding;
                    if (binding == null) {
                        Checks.throwUninitializedProperty("binding");
                        throw null;
                    }
                    String email = binding.etRegisterEmail.getText().toString();
                    String email2 = StringUtilsKt.trim(email).toString();
                    // Only the email is validated before a code is requested.
                    java.util.regex.Pattern EMAIL_ADDRESS2 = android.util.Patterns.EMAIL_ADDRESS;
                    java.util.regex.Matcher email3 = EMAIL_ADDRESS2.matcher(email2);
                    if (!email3.matches()) {
                        ToastUtil.INSTANCE.showError(activity, "请输入有效的邮箱地址");
                    } else {
                        LoginBinding binding2 = activity.binding;
                        if (binding2 == null) {
                            Checks.throwUninitializedProperty("binding");
                            throw null;
                        }
                        Button btnSendCode = binding2.btnSendCode;
                        Checks.checkNotNullValue("btnSendCode", btnSendCode);
                        // Disabled and relabelled before launching so repeated taps cannot start a
                        // second send; nothing in this listener turns it back on.
                        btnSendCode.setEnabled(false);
                        btnSendCode.setText("发送中...");
                        CoroutineLauncher.launch(ActivityScopes.scopeOf(activity), null, new RegisterSendCodeTask(email2, activity, null), 3);
                    }
                    return;
                }
        }
    }
}
