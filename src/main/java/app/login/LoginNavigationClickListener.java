package app.login;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.text.StringsKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.belrozo.demonroulette.ui.login.LoginActivity;
import com.belrozo.demonroulette.utils.ToastUtil;

import databinding.LoginBinding;

public final class LoginNavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final LoginActivity activity;

    public LoginNavigationClickListener(int mode, LoginActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        LoginActivity activity = this.activity;
        // Mode 0 and any value above 2 both open the server picker; 1 shows the progress view; 2
        // submits a password reset.
        switch (mode) {
            case 0:
                {
                    int index = LoginActivity.INITIAL_STATE;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.showServerPicker();
                    return;
                }
            case 1:
                {
                    int index = LoginActivity.INITIAL_STATE;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.showProgressView();
                    return;
                }
            case 2:
                {
                    int index = LoginActivity.INITIAL_STATE;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    LoginBinding binding = activity.binding;
                    // binding is null until the screen sets it up; the helper throws, so the throw
                    // null is never reached.
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Email and code are trimmed; the new passwords are compared exactly as typed.
                    String email = binding.etResetEmail.getText().toString();
                    String email2 = StringsKt.trim(email).toString();
                    LoginBinding binding2 = activity.binding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String code = binding2.etResetCode.getText().toString();
                    String code2 = StringsKt.trim(code).toString();
                    LoginBinding binding3 = activity.binding;
                    if (binding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String newPassword = binding3.etResetPassword.getText().toString();
                    LoginBinding binding4 = activity.binding;
                    if (binding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String confirmPassword = binding4.etResetConfirmPassword.getText().toString();
                    // Unlike registration there is no nickname; the remaining checks match the
                    // register form: valid email, 6-character code, password of at least 6,
                    // matching confirmation.
                    if (email2.length() == 0 || code2.length() == 0 || newPassword.length() == 0 || confirmPassword.length() == 0) {
                        ToastUtil.INSTANCE.showError(activity, "请填写所有字段");
                        return;
                    }
                    java.util.regex.Matcher email3 = android.util.Patterns.EMAIL_ADDRESS.matcher(email2);
                    if (!email3.matches()) {
                        ToastUtil.INSTANCE.showError(activity, "请输入有效的邮箱地址");
                        return;
                    } else if (code2.length() != 6) {
                        ToastUtil.INSTANCE.showError(activity, "请输入6位验证码");
                        return;
                    } else if (newPassword.length() < 6) {
                        ToastUtil.INSTANCE.showError(activity, "密码至少6个字符");
                        return;
                    } else if (!Intrinsics.areEqual(newPassword, confirmPassword)) {
                        ToastUtil.INSTANCE.showError(activity, "两次密码不一致");
                        return;
                    } else {
                        // Loading goes on before launch; the task also gets confirmPassword, which
                        // already equals newPassword at this point.
                        activity.setLoading(true);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResetPasswordTask(email2, code2, newPassword, confirmPassword, activity));
                        return;
                    }
                }
            default:
                {
                    int index = LoginActivity.INITIAL_STATE;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.showServerPicker();
                    return;
                }
        }
    }
}
