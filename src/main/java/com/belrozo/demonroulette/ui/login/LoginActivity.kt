/*
 * Builds the login screen by inflating the layout, looking up every required child view and
 * packing them into a LoginBinding, then hands each clickable view a listener object that receives
 * an integer and the activity itself. It points the shared Retrofit client at a token-refresh
 * interceptor backed by the same PreferenceStore, and collects that store's token flow so any
 * non-empty token leaves for the menu. The public helpers below act on the binding built in
 * onCreate, so none of them may run before it is assigned. Background music follows pause and
 * resume, and the reset countdown job is cancelled on destroy.
 */
package com.belrozo.demonroulette.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.belrozo.demonroulette.R
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.data.api.TokenRefreshInterceptor
import com.belrozo.demonroulette.ui.menu.MenuActivity
import com.belrozo.demonroulette.utils.AudioManager
import databinding.LoginBinding
import datastore.PreferenceStore
import dialog.ChoiceDialogListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.login.CountdownJob
import app.login.LoginServerSwitchListener
import app.login.LoginNavigationClickListener
import app.login.LoginPanelClickListener
import app.login.LoginSendCodeClickListener
import org.json.JSONObject
import server.ServerList

/**
 * Login screen. Opens [MenuActivity] once the stored login state reports a logged-in user.
 */
class LoginActivity : BaseActivity() {

    /**
     * Assigned in onCreate before setContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: LoginBinding
    /**
     * One instance serves both the interceptor and the token flow, so both read the same stored
     * state.
     */
    lateinit var dataStoreManager: PreferenceStore
    /**
     * Cancelled in onDestroy; startCountdown can hand a fresh job back through onStarted so it can
     * be stored here in place of the old one.
     */
    var resetCountdownJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent so the same root can be cast to ConstraintLayout and passed to
        // setContentView.
        val view = layoutInflater.inflate(R.layout.activity_login, null, false)

        // Look up a required child view; a missing one aborts with its resource name
        fun <T : View> bind(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val btnToReset = bind<Button>(R.id.btn_to_reset)
        val btnLogin = bind<Button>(R.id.btn_login)
        val btnReset = bind<Button>(R.id.btn_reset)
        val btnResetSendCode = bind<Button>(R.id.btn_reset_send_code)
        val btnRegister = bind<Button>(R.id.btn_register)
        // The card is only required to be present
        bind<CardView>(R.id.card_login)
        // Order matters: indexes 0 to 10 feed LoginBinding's constructor by position, so
        // reordering these IDs swaps which EditText lands in which field.
        val inputs = listOf(
            R.id.et_login_account, R.id.et_login_password,
            R.id.et_register_code, R.id.et_register_confirm_password, R.id.et_register_email,
            R.id.et_register_nickname, R.id.et_register_password,
            R.id.et_reset_code, R.id.et_reset_confirm_password, R.id.et_reset_email, R.id.et_reset_password
        ).map { bind<EditText>(it) }
        val layoutLogin = bind<LinearLayout>(R.id.layout_login)
        val progressBar = bind<ProgressBar>(R.id.progress_bar)
        val layoutRegister = bind<LinearLayout>(R.id.layout_register)
        val layoutReset = bind<LinearLayout>(R.id.layout_reset)
        val tvToRegister = bind<TextView>(R.id.tv_to_register)
        val tvRegisterBack = bind<TextView>(R.id.tv_register_back)
        val tvServer = bind<TextView>(R.id.tv_server)
        val tvChangeServer = bind<TextView>(R.id.tv_change_server)
        val btnSendCode = bind<Button>(R.id.btn_send_code)
        val tvResetBack = bind<TextView>(R.id.tv_reset_back)
        // Throws ClassCastException if the layout's root is not a ConstraintLayout.
        val root = view as ConstraintLayout
        binding = LoginBinding(
            root, btnToReset, btnLogin, btnReset, btnResetSendCode, btnRegister,
            inputs[0], inputs[1], inputs[2], inputs[3], inputs[4], inputs[5],
            inputs[6], inputs[7], inputs[8], inputs[9], inputs[10],
            layoutLogin, progressBar, layoutRegister, layoutReset,
            tvToRegister, tvRegisterBack, tvServer, tvChangeServer, btnSendCode, tvResetBack
        )
        setContentView(root)

        // Initialize token manager and set up API interceptor
        dataStoreManager = PreferenceStore(this)
        // Set on a shared client each time onCreate runs, so the newest activity's store is the
        // one in use.
        RetrofitClient.setAuthInterceptor(TokenRefreshInterceptor(dataStoreManager))

        // Check if already authenticated → skip login
        lifecycleScope.launch {
            // Collection lasts until lifecycleScope is cancelled, so a token saved later also opens
            // the menu.
            dataStoreManager.tokenFlow.collect { token ->
                if (!token.isNullOrEmpty()) {
                    // Both null and empty count as logged out; the first non-empty emission
                    // navigates and finishes this activity.
                    navigateToMenu()
                }
            }
        }

        // ---- Click listeners ----
        binding.tvResetBack.setOnClickListener(LoginSendCodeClickListener(0, this))
        // The same number is passed to different listener classes, for example 0 here and in
        // LoginPanelClickListener, so a number only means something together with its class.
        binding.btnSendCode.setOnClickListener(LoginSendCodeClickListener(2, this))
        binding.tvToRegister.setOnClickListener(LoginPanelClickListener(0, this))
        binding.tvRegisterBack.setOnClickListener(LoginNavigationClickListener(1, this))
        binding.btnToReset.setOnClickListener(LoginPanelClickListener(1, this))
        binding.btnLogin.setOnClickListener(LoginSendCodeClickListener(1, this))
        binding.btnReset.setOnClickListener(LoginNavigationClickListener(2, this))
        binding.btnRegister.setOnClickListener(LoginPanelClickListener(2, this))
        binding.btnResetSendCode.setOnClickListener(LoginPanelClickListener(3, this))
        binding.tvServer.setOnClickListener(LoginNavigationClickListener(3, this))
        binding.tvChangeServer.setOnClickListener(LoginNavigationClickListener(0, this))

        // Play login-specific background music
        AudioManager.getInstance(this).playBgm("dl")
    }

    /**
     * Pairs with onResume so the music stops while the screen is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        AudioManager.getInstance(this).pauseBgm()
    }

    override fun onResume() {
        super.onResume()
        AudioManager.getInstance(this).resumeBgm()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Does nothing when no countdown was stored.
        resetCountdownJob?.cancel()
    }

    // ---- Navigation ----

    fun navigateToMenu() {
        val intent = Intent(this, MenuActivity::class.java).apply {
            // CLEAR_TASK with NEW_TASK empties the current task, so MenuActivity becomes its root
            // and Back cannot return here.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        finish()
    }

    companion object {
        /** The tasks' way to [navigateToMenu] from [activity]. */
        @JvmStatic
        fun navigateToMenu(activity: LoginActivity) = activity.navigateToMenu()
    }

    // ---- UI helpers ----

    /**
     * Cancel [job] if given and start a countdown of [seconds] on [button].
     * The new job is handed to [onStarted] when one is given.
     */
    fun startCountdown(
        button: Button,
        job: Job?,
        seconds: Int = 300,
        onStarted: ((Job) -> Unit)? = null
    ) {
        // Cancelling first keeps two countdowns from driving the same button at once.
        job?.cancel()
        // The returned Job covers the coroutine in which CountdownJob is created, and it is also
        // cancelled when lifecycleScope ends.
        val countdown = lifecycleScope.launch { CountdownJob(seconds, button) }
        // Without onStarted the caller keeps no handle, so only a later call passing this job, or
        // the end of the scope, can stop it.
        onStarted?.invoke(countdown)
    }

    /**
     * Toggle loading state.
     * When loading, show the progress bar and disable all login buttons.
     *
     * @param loading true for loading state, false to restore
     */
    fun setLoading(loading: Boolean) {
        // GONE also removes the bar from layout, not just from view.
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        // Disable all login buttons while loading
        binding.btnToReset.isEnabled = !loading
        binding.btnLogin.isEnabled = !loading
        binding.btnReset.isEnabled = !loading
        binding.btnRegister.isEnabled = !loading
        binding.btnResetSendCode.isEnabled = !loading
        // The text links are disabled too, so every view given a click listener in onCreate is
        // blocked while loading.
        binding.tvResetBack.isEnabled = !loading
        binding.btnSendCode.isEnabled = !loading
        binding.tvToRegister.isEnabled = !loading
        binding.tvRegisterBack.isEnabled = !loading
        binding.tvServer.isEnabled = !loading
        binding.tvChangeServer.isEnabled = !loading
    }

    /** Show the log-in panel and hide the other two. */
    fun showLoginPanel() {
        // Whichever of register or reset was open is hidden, leaving exactly one panel visible.
        binding.layoutLogin.visibility = View.VISIBLE
        binding.layoutRegister.visibility = View.GONE
        binding.layoutReset.visibility = View.GONE
    }

    /**
     * Show server selection dialog.
     */
    fun showServerPicker() {
        // Labels keep the order of ServerList.servers, so currentIndex marks the matching entry as
        // checked.
        val labels = ServerList.servers.map { it.name }.toTypedArray()
        val currentIndex = ServerList.currentIndex
        AlertDialog.Builder(this)
            .setTitle("选择服务器")
            .setSingleChoiceItems(labels, currentIndex, ChoiceDialogListener(1))
            .setPositiveButton("切换", LoginServerSwitchListener(currentIndex, this))
            .setNegativeButton("取消", null)
            .show()
    }

    /** Read the wait time from an error body's message, in seconds; minutes are converted. */
    fun parseRetrySeconds(errorBody: String?): Int {
        // Returns 0 for null, non-JSON, a missing message, a message without digits, or digits too
        // large for Int.
        if (errorBody == null) return 0
        return try {
            val json = JSONObject(errorBody)
            val msg = json.optString("message", "")
            // Only the first run of digits is used; "请 5 分钟后重试" gives 5 and, since it contains 分钟,
            // 300, while "wait 30 s" gives 30.
            val match = Regex("(\\d+)").find(msg)
            match?.groupValues?.get(1)?.toIntOrNull()?.let {
                if (msg.contains("分钟")) it * 60 else it
            } ?: 0
        } catch (e: Exception) { 0 }
    }
}
