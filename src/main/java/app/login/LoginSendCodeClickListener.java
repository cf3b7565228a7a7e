package app.login;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.text.StringsKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.view.View;
import android.widget.Button;

import kotlin.jvm.internal.Intrinsics;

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
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.showProgressView();
                    return;
                }
            case 1:
                {
                    int index = LoginActivity.INITIAL_STATE;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    LoginBinding binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    // The account is trimmed but the password is not, so a password of only spaces
                    // passes the empty check.
                    String account = binding.etLoginAccount.getText().toString();
                    String account2 = StringsKt.trim(account).toString();
                    LoginBinding binding2 = activity.binding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    String password = binding2.etLoginPassword.getText().toString();
                    // Login only checks for empty fields; account format and password length are
                    // not checked here.
                    if (account2.length() == 0 || password.length() == 0) {
                        ToastUtil.INSTANCE.showError(activity, "请填写账号和密码");
                    } else {
                        activity.setLoading(true);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginCoroutine(account2, password, activity));
                    }
                    return;
                }
            default:
                {
                    int index = LoginActivity.INITIAL_STATE;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    LoginBinding binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String email = binding.etRegisterEmail.getText().toString();
                    String email2 = StringsKt.trim(email).toString();
                    // Only the email is validated before a code is requested.
                    java.util.regex.Pattern EMAIL_ADDRESS2 = android.util.Patterns.EMAIL_ADDRESS;
                    java.util.regex.Matcher email3 = EMAIL_ADDRESS2.matcher(email2);
                    if (!email3.matches()) {
                        ToastUtil.INSTANCE.showError(activity, "请输入有效的邮箱地址");
                    } else {
                        LoginBinding binding2 = activity.binding;
                        if (binding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Button btnSendCode = binding2.btnSendCode;
                        Intrinsics.checkNotNullExpressionValue(btnSendCode, "btnSendCode");
                        // Disabled and relabelled before launching so repeated taps cannot start a
                        // second send; nothing in this listener turns it back on.
                        btnSendCode.setEnabled(false);
                        btnSendCode.setText("发送中...");
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterSendCodeTask(email2, activity));
                    }
                    return;
                }
        }
    }
}
