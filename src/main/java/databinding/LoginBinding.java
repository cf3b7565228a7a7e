package databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the log-in layout (2131427363), in the order LoginActivity looks them up. The
 * activity and the listeners name the three panels and the reset code button differently; both
 * names are fields here.
 */
public final class LoginBinding {
    public final ConstraintLayout rootView;
    public final Button btnAnonymous;
    public final Button btnPassword;
    public final Button btnPasswordLogin;
    public final Button btnConfirm;
    public final Button btnSubmit;
    public final EditText etLoginAccount;
    public final EditText etLoginPassword;
    public final EditText etRegisterCode;
    public final EditText etRegisterConfirmPassword;
    public final EditText etRegisterEmail;
    public final EditText etRegisterNickname;
    public final EditText etRegisterPassword;
    public final EditText etResetCode;
    public final EditText etResetConfirmPassword;
    public final EditText etResetEmail;
    public final EditText etResetPassword;
    public final LinearLayout flProgressLoginMainData;
    public final ProgressBar progressBar;
    public final LinearLayout llLoginMainData;
    public final LinearLayout llLoginFooterSource;
    public final TextView btnCodeLogin;
    public final TextView tvPasswordBack;
    public final TextView tvCodeBack;
    public final TextView tvChangeServer;
    public final Button btnSendCode;
    public final TextView tvCodeLogin;
    public final LinearLayout layoutLogin;
    public final LinearLayout layoutRegister;
    public final LinearLayout layoutReset;
    public final Button btnResetSendCode;

    public LoginBinding(ConstraintLayout rootView, Button btnAnonymous, Button btnPassword,
            Button btnPasswordLogin, Button btnConfirm, Button btnSubmit, EditText etLoginAccount,
            EditText etLoginPassword, EditText etRegisterCode, EditText etRegisterConfirmPassword,
            EditText etRegisterEmail, EditText etRegisterNickname, EditText etRegisterPassword,
            EditText etResetCode, EditText etResetConfirmPassword, EditText etResetEmail,
            EditText etResetPassword, LinearLayout flProgressLoginMainData, ProgressBar progressBar,
            LinearLayout llLoginMainData, LinearLayout llLoginFooterSource, TextView btnCodeLogin,
            TextView tvPasswordBack, TextView tvCodeBack, TextView tvChangeServer, Button btnSendCode,
            TextView tvCodeLogin) {
        this.rootView = rootView;
        this.btnAnonymous = btnAnonymous;
        this.btnPassword = btnPassword;
        this.btnPasswordLogin = btnPasswordLogin;
        this.btnConfirm = btnConfirm;
        this.btnSubmit = btnSubmit;
        this.etLoginAccount = etLoginAccount;
        this.etLoginPassword = etLoginPassword;
        this.etRegisterCode = etRegisterCode;
        this.etRegisterConfirmPassword = etRegisterConfirmPassword;
        this.etRegisterEmail = etRegisterEmail;
        this.etRegisterNickname = etRegisterNickname;
        this.etRegisterPassword = etRegisterPassword;
        this.etResetCode = etResetCode;
        this.etResetConfirmPassword = etResetConfirmPassword;
        this.etResetEmail = etResetEmail;
        this.etResetPassword = etResetPassword;
        this.flProgressLoginMainData = flProgressLoginMainData;
        this.progressBar = progressBar;
        this.llLoginMainData = llLoginMainData;
        this.llLoginFooterSource = llLoginFooterSource;
        this.btnCodeLogin = btnCodeLogin;
        this.tvPasswordBack = tvPasswordBack;
        this.tvCodeBack = tvCodeBack;
        this.tvChangeServer = tvChangeServer;
        this.btnSendCode = btnSendCode;
        this.tvCodeLogin = tvCodeLogin;
        this.layoutLogin = flProgressLoginMainData;
        this.layoutRegister = llLoginMainData;
        this.layoutReset = llLoginFooterSource;
        this.btnResetSendCode = btnConfirm;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
