/*
 * Keeps each view of the log-in screen in a final field, set once by a 27-argument constructor, so
 * the views are looked up once and then reached by name. The fields make up three panels, each a
 * LinearLayout container (log-in, register and reset), plus a progress bar, the server text views
 * and the send-code button. The launch test expects layoutLogin to be visible when the screen
 * first opens.
 */
package databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the log-in layout (R.layout.activity_login), in the order LoginActivity looks them
 * up.
 */
public final class LoginBinding {
    public final ConstraintLayout rootView;
    public final Button btnToReset;
    public final Button btnLogin;
    public final Button btnReset;
    public final Button btnResetSendCode;
    public final Button btnRegister;
    /**
     * Eleven EditText parameters come in a row. The constructor takes them by position, so
     * swapping two arguments still compiles and only shows up at run time as the wrong field.
     */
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
    /**
     * layoutLogin, layoutRegister and layoutReset are the three panel containers. Switching
     * between panels is done by changing their visibility.
     */
    public final LinearLayout layoutLogin;
    /**
     * Sits between layoutLogin and layoutRegister in both the field order and the parameter order.
     * A new view must go into the fields, the parameters and the assignments at the same place,
     * and into the lookup order in LoginActivity.
     */
    public final ProgressBar progressBar;
    public final LinearLayout layoutRegister;
    public final LinearLayout layoutReset;
    public final TextView tvToRegister;
    public final TextView tvRegisterBack;
    public final TextView tvServer;
    public final TextView tvChangeServer;
    public final Button btnSendCode;
    public final TextView tvResetBack;

    /**
     * Every argument is stored unchanged and none is checked for null, so a view missing from the
     * layout surfaces later as a null field.
     */
    public LoginBinding(ConstraintLayout rootView, Button btnToReset, Button btnLogin,
            Button btnReset, Button btnResetSendCode, Button btnRegister, EditText etLoginAccount,
            EditText etLoginPassword, EditText etRegisterCode, EditText etRegisterConfirmPassword,
            EditText etRegisterEmail, EditText etRegisterNickname, EditText etRegisterPassword,
            EditText etResetCode, EditText etResetConfirmPassword, EditText etResetEmail,
            EditText etResetPassword, LinearLayout layoutLogin, ProgressBar progressBar,
            LinearLayout layoutRegister, LinearLayout layoutReset, TextView tvToRegister,
            TextView tvRegisterBack, TextView tvServer, TextView tvChangeServer, Button btnSendCode,
            TextView tvResetBack) {
        this.rootView = rootView;
        this.btnToReset = btnToReset;
        this.btnLogin = btnLogin;
        this.btnReset = btnReset;
        this.btnResetSendCode = btnResetSendCode;
        this.btnRegister = btnRegister;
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
        this.layoutLogin = layoutLogin;
        this.progressBar = progressBar;
        this.layoutRegister = layoutRegister;
        this.layoutReset = layoutReset;
        this.tvToRegister = tvToRegister;
        this.tvRegisterBack = tvRegisterBack;
        this.tvServer = tvServer;
        this.tvChangeServer = tvChangeServer;
        this.btnSendCode = btnSendCode;
        this.tvResetBack = tvResetBack;
    }

    /**
     * Returns the same view as the public rootView field.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
