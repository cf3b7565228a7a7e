/*
 * Handles one button on the login screen, with the int mode fixed at construction choosing the
 * action, so one class can serve several buttons. The action is opening the server picker, showing
 * the login panel, or submitting the password-reset form. For a reset, the form is checked in
 * order: blank fields, email pattern, code length, password length, then matching confirmation.
 * The first failed check shows an error toast and stops. Only when every check passes does it
 * switch the activity to loading and launch a ResetPasswordTask coroutine on the activity's
 * lifecycle scope.
 */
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

public final class LoginNavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final LoginActivity activity;

    public LoginNavigationClickListener(int mode, LoginActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity activity = this.activity;
        // Mode 0 and any value above 2 both open the server picker; 1 shows the login panel; 2
        // submits a password reset.
        switch (mode) {
            case 0:
                {
                    activity.showServerPicker();
                    return;
                }
            case 1:
                {
                    activity.showLoginPanel();
                    return;
                }
            case 2:
                {
                    // Email and code are trimmed but the two passwords are taken exactly as typed,
                    // so surrounding spaces in a password count toward its length and must match
                    // in the confirmation.
                    String email = StringsKt.trim(activity.getBinding().etResetEmail.getText().toString()).toString();
                    String code = StringsKt.trim(activity.getBinding().etResetCode.getText().toString()).toString();
                    String newPassword = activity.getBinding().etResetPassword.getText().toString();
                    String confirmPassword = activity.getBinding().etResetConfirmPassword.getText().toString();
                    // Emptiness is tested after trimming, so an email or code made only of spaces
                    // is treated as missing here rather than failing a later check.
                    if (email.length() == 0 || code.length() == 0 || newPassword.length() == 0 || confirmPassword.length() == 0) {
                        ToastUtil.INSTANCE.showError(activity, "请填写所有字段");
                        return;
                    }
                    if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        ToastUtil.INSTANCE.showError(activity, "请输入有效的邮箱地址");
                        return;
                    } else if (code.length() != 6) {
                        ToastUtil.INSTANCE.showError(activity, "请输入6位验证码");
                        return;
                    } else if (newPassword.length() < 6) {
                        ToastUtil.INSTANCE.showError(activity, "密码至少6个字符");
                        return;
                    } else if (!Intrinsics.areEqual(newPassword, confirmPassword)) {
                        ToastUtil.INSTANCE.showError(activity, "两次密码不一致");
                        return;
                    } else {
                        // Loading is switched on only on this path, after every check has passed;
                        // a failed check returns without touching it.
                        activity.setLoading(true);
                        // lifecycleScope ties the coroutine to the activity, so it is cancelled
                        // when the activity is destroyed; the confirmation is passed along even
                        // though it already equals the new password.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResetPasswordTask(email, code, newPassword, confirmPassword, activity));
                        return;
                    }
                }
            default:
                {
                    activity.showServerPicker();
                    return;
                }
        }
    }
}
