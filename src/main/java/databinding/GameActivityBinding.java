package databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of layout game_activity. The fields are not final: each screen that uses this class sets
 * its own views through its own constructor and leaves the others null.
 */
public final class GameActivityBinding {
    public ConstraintLayout rootView;
    /** back_button: asks to leave. */
    public Button actionButtonA;
    /** Asks a spectator to decide (invite_decision). */
    public Button confirmButton;
    /** Shows my items. */
    public Button turnButtonA;
    /** Shows the opponent's items. */
    public Button inviteButtonA;
    /** Shoots the opponent. */
    public Button turnButtonB;
    /** Shoots oneself. */
    public Button actionButtonB;
    public TextView bulletsText;
    public TextView player1Hp;
    public TextView player2Hp;
    public RecyclerView itemsRecycler;
    public LinearLayout itemsLayout;
    /** log_text: the latest log entry. */
    public TextView statusText;
    public TextView phaseText;
    public TextView turnTimer;
    /** footer_text: the banner; noticeView and bannerView name the same view. */
    public TextView bannerText;
    public TextView noticeView;
    public TextView bannerView;

    public GameActivityBinding(ConstraintLayout rootView, Button backButton, Button inviteDecisionButton,
            Button myItemsButton, Button opponentItemsButton, Button shootOpponentButton, Button shootSelfButton,
            TextView bulletText, TextView player1Text, TextView player2Text, RecyclerView itemsRecycler,
            LinearLayout itemsLayout, TextView logText, TextView phaseText, TextView turnTimer, TextView footerText) {
        this.rootView = rootView;
        this.actionButtonA = backButton;
        this.confirmButton = inviteDecisionButton;
        this.turnButtonA = myItemsButton;
        this.inviteButtonA = opponentItemsButton;
        this.turnButtonB = shootOpponentButton;
        this.actionButtonB = shootSelfButton;
        this.bulletsText = bulletText;
        this.player1Hp = player1Text;
        this.player2Hp = player2Text;
        this.itemsRecycler = itemsRecycler;
        this.itemsLayout = itemsLayout;
        this.statusText = logText;
        this.phaseText = phaseText;
        this.turnTimer = turnTimer;
        this.bannerText = footerText;
        this.noticeView = footerText;
        this.bannerView = footerText;
    }
}
