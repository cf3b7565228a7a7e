/*
 * Handles a second group of login-screen buttons, with the int mode chosen at construction. Modes
 * 0 and 1 switch which of the login, register and reset layouts is shown. Mode 2 validates the
 * registration form and launches a RegisterCoroutine, and any other mode validates the reset email
 * and launches a ResetSendCodeTask. Every submit path runs its checks first and returns after the
 * first failing one with an error toast. Loading state or button changes are applied only once the
 * checks pass. Both coroutines run on the activity's lifecycle scope and receive the activity so
 * they can act on it later.
 */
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

public final class LoginPanelClickListener implements View.OnClickListener {
    public final int mode;
    public final LoginActivity activity;

    public LoginPanelClickListener(int mode, LoginActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity activity = this.activity;
        switch (mode) {
            case 0:
                {
                    // Exactly one of the three panels stays visible.
                    activity.getBinding().layoutLogin.setVisibility(View.GONE);
                    activity.getBinding().layoutRegister.setVisibility(View.VISIBLE);
                    activity.getBinding().layoutReset.setVisibility(View.GONE);
                    return;
                }
            case 1:
                {
                    // Same one-visible rule as mode 0, this time leaving only the reset layout
                    // shown.
                    activity.getBinding().layoutLogin.setVisibility(View.GONE);
                    activity.getBinding().layoutRegister.setVisibility(View.GONE);
                    activity.getBinding().layoutReset.setVisibility(View.VISIBLE);
                    return;
                }
            case 2:
                {
                    // Email, code and nickname are trimmed; the password and confirmation are kept
                    // as typed, so spaces in them count.
                    String email = StringsKt.trim(activity.getBinding().etRegisterEmail.getText().toString()).toString();
                    String code = StringsKt.trim(activity.getBinding().etRegisterCode.getText().toString()).toString();
                    String nickname = StringsKt.trim(activity.getBinding().etRegisterNickname.getText().toString()).toString();
                    String password = activity.getBinding().etRegisterPassword.getText().toString();
                    String confirmPassword = activity.getBinding().etRegisterConfirmPassword.getText().toString();
                    // All five registration fields are required; a field holding only spaces is
                    // blank once trimmed and fails here.
                    if (email.length() == 0 || code.length() == 0 || nickname.length() == 0 || password.length() == 0 || confirmPassword.length() == 0) {
                        ToastUtil.INSTANCE.showError(activity, "请填写所有字段");
                        return;
                    }
                    if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        ToastUtil.INSTANCE.showError(activity, "请输入有效的邮箱地址");
                        return;
                    } else if (code.length() != 6) {
                        ToastUtil.INSTANCE.showError(activity, "请输入6位验证码");
                        return;
                    } else if (nickname.length() < 2) {
                        ToastUtil.INSTANCE.showError(activity, "昵称至少2个字符");
                        return;
                    } else if (password.length() < 6) {
                        ToastUtil.INSTANCE.showError(activity, "密码至少6个字符");
                        return;
                    } else if (!Intrinsics.areEqual(password, confirmPassword)) {
                        ToastUtil.INSTANCE.showError(activity, "两次密码不一致");
                        return;
                    } else {
                        // Loading is turned on only after every check passes, just before the
                        // coroutine starts.
                        activity.setLoading(true);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterCoroutine(email, code, nickname, password, confirmPassword, activity));
                        return;
                    }
                }
            default:
                {
                    // Only the email pattern is checked here; an empty string fails the pattern,
                    // so no separate blank check is needed.
                    String email = StringsKt.trim(activity.getBinding().etResetEmail.getText().toString()).toString();
                    if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        ToastUtil.INSTANCE.showError(activity, "请输入有效的邮箱地址");
                    } else {
                        Button btnResetSendCode = activity.getBinding().btnResetSendCode;
                        // Disabling the button before launching stops it from receiving further
                        // taps while the send is in progress; this listener never re-enables it or
                        // restores its text.
                        btnResetSendCode.setEnabled(false);
                        btnResetSendCode.setText("发送中...");
                        // The coroutine gets the trimmed email and the activity; it runs on the
                        // activity's lifecycle scope and is cancelled with it.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResetSendCodeTask(email, activity));
                    }
                    return;
                }
        }
    }
}
