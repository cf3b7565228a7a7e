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

/**
 * One listener class serves four buttons of the login screen; mode picks the action when the
 * listener is constructed.
 */
public final class LoginPanelClickListener implements View.OnClickListener {
    public final int mode;
    public final LoginActivity activity;

    public LoginPanelClickListener(int mode, LoginActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        LoginActivity activity = this.activity;
        // 0 shows only the register panel, 1 only the reset panel, 2 submits registration, and any
        // other value sends a reset code.
        switch (mode) {
            case 0:
                {
                    int index = LoginActivity.INITIAL_STATE;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    LoginBinding loginBinding = activity.binding;
                    // binding is null until the screen sets it up; the helper throws, so the throw
                    // null after it is never reached.
                    if (loginBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    // 8 hides and 0 shows, so exactly one of the three panels stays visible.
                    loginBinding.layoutLogin.setVisibility(8);
                    LoginBinding loginBinding2 = activity.binding;
                    if (loginBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    loginBinding2.layoutRegister.setVisibility(0);
                    LoginBinding loginBinding3 = activity.binding;
                    if (loginBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    loginBinding3.layoutReset.setVisibility(8);
                    return;
                }
            case 1:
                {
                    int index = LoginActivity.INITIAL_STATE;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    LoginBinding loginBinding = activity.binding;
                    if (loginBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    loginBinding.layoutLogin.setVisibility(8);
                    LoginBinding loginBinding2 = activity.binding;
                    if (loginBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    loginBinding2.layoutRegister.setVisibility(8);
                    LoginBinding loginBinding3 = activity.binding;
                    if (loginBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    loginBinding3.layoutReset.setVisibility(0);
                    return;
                }
            case 2:
                {
                    int index = LoginActivity.INITIAL_STATE;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    LoginBinding loginBinding = activity.binding;
                    if (loginBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Email, code and nickname are trimmed before the checks; passwords are taken
                    // as typed, so spaces count toward their length.
                    String email = loginBinding.etRegisterEmail.getText().toString();
                    String email2 = StringsKt.trim(email).toString();
                    LoginBinding loginBinding2 = activity.binding;
                    if (loginBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String code = loginBinding2.etRegisterCode.getText().toString();
                    String code2 = StringsKt.trim(code).toString();
                    LoginBinding loginBinding3 = activity.binding;
                    if (loginBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String nickname = loginBinding3.etRegisterNickname.getText().toString();
                    String nickname2 = StringsKt.trim(nickname).toString();
                    LoginBinding loginBinding4 = activity.binding;
                    if (loginBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String password = loginBinding4.etRegisterPassword.getText().toString();
                    LoginBinding loginBinding5 = activity.binding;
                    if (loginBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String confirmPassword = loginBinding5.etRegisterConfirmPassword.getText().toString();
                    // Checks run in this order and stop at the first failure with a single error
                    // toast, so only one problem is reported per tap.
                    if (email2.length() == 0 || code2.length() == 0 || nickname2.length() == 0 || password.length() == 0 || confirmPassword.length() == 0) {
                        ToastUtil.INSTANCE.showError(activity, "请填写所有字段");
                        return;
                    }
                    java.util.regex.Pattern EMAIL_ADDRESS = android.util.Patterns.EMAIL_ADDRESS;
                    java.util.regex.Matcher email3 = EMAIL_ADDRESS.matcher(email2);
                    if (!email3.matches()) {
                        ToastUtil.INSTANCE.showError(activity, "请输入有效的邮箱地址");
                        return;
                    } else if (code2.length() != 6) {
                        ToastUtil.INSTANCE.showError(activity, "请输入6位验证码");
                        return;
                    } else if (nickname2.length() < 2) {
                        ToastUtil.INSTANCE.showError(activity, "昵称至少2个字符");
                        return;
                    } else if (password.length() < 6) {
                        ToastUtil.INSTANCE.showError(activity, "密码至少6个字符");
                        return;
                    } else if (!Intrinsics.areEqual(password, confirmPassword)) {
                        ToastUtil.INSTANCE.showError(activity, "两次密码不一致");
                        return;
                    } else {
                        // Loading is switched on before the request is launched on the activity's
                        // scope.
                        activity.setLoading(true);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterCoroutine(email2, code2, nickname2, password, confirmPassword, activity));
                        return;
                    }
                }
            default:
                {
                    int index = LoginActivity.INITIAL_STATE;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    LoginBinding loginBinding = activity.binding;
                    if (loginBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Only the reset email is checked here; code and passwords are checked when
                    // the reset itself is submitted.
                    String email = loginBinding.etResetEmail.getText().toString();
                    String email2 = StringsKt.trim(email).toString();
                    java.util.regex.Pattern EMAIL_ADDRESS4 = android.util.Patterns.EMAIL_ADDRESS;
                    java.util.regex.Matcher email4 = EMAIL_ADDRESS4.matcher(email2);
                    if (!email4.matches()) {
                        ToastUtil.INSTANCE.showError(activity, "请输入有效的邮箱地址");
                    } else {
                        LoginBinding loginBinding2 = activity.binding;
                        if (loginBinding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Button btnResetSendCode = loginBinding2.btnResetSendCode;
                        Intrinsics.checkNotNullExpressionValue(btnResetSendCode, "btnResetSendCode");
                        // The send button is disabled and relabelled before launching, so further
                        // taps cannot start a second request; this listener never re-enables it.
                        btnResetSendCode.setEnabled(false);
                        btnResetSendCode.setText("发送中...");
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResetSendCodeTask(email2, activity));
                    }
                    return;
                }
        }
    }
}
