/*
 * Holds the views of two game screens in one mutable holder whose fields are public and non-final,
 * with no getters. The two constructors each fill one group of fields. statusText is the one field
 * both of them set, so code that touches only statusText works with either layout. Three duel
 * fields point at the one footer view.
 */
package databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the game layouts. The duel screen (game_activity) and the three-hero table (three_activity)
 * each fill their own views through their own constructor and leave the others null.
 */
public final class GameActivityBinding {
    /**
     * Duel root. Unlike LoginBinding and LeaderboardBinding there is no getRoot(), so callers read
     * this field directly.
     */
    public ConstraintLayout rootView;
    /** back_button: asks to leave. */
    public Button backButton;
    /** Asks a spectator to decide (invite_decision). */
    public Button inviteDecisionButton;
    /** Shows my items. */
    public Button myItemsButton;
    /** Shows the opponent's items. */
    public Button opponentItemsButton;
    /** Shoots the opponent. */
    public Button shootOpponentButton;
    /** Shoots oneself. */
    public Button shootSelfButton;
    /**
     * Holds the round counts: total, live and blank.
     */
    public TextView bulletsText;
    /**
     * Player 0's name and HP, taken from the player1Text parameter. The text is the name, a comma,
     * then HP as a fraction whose first number drops by one for each live hit.
     */
    public TextView player1Hp;
    /**
     * Player 1's name and HP, in the same format.
     */
    public TextView player2Hp;
    /**
     * The adapter's list switches between the player's own items and the opponent's.
     */
    public RecyclerView itemsRecycler;
    public LinearLayout itemsLayout;
    /** log_text: the latest log entry. */
    public TextView statusText;
    public TextView phaseText;
    /**
     * Made visible after the dice roll in a duel against a player.
     */
    public TextView turnTimer;
    /** footer_text: the banner; noticeView and bannerView name the same view. */
    public TextView bannerText;
    public TextView noticeView;
    public TextView bannerView;

    // the three-hero table
    public ConstraintLayout root;
    /**
     * The three-hero fields from here down stay null when the duel constructor built the binding.
     */
    public LinearLayout biddingPanel;
    public TextView biddingStatusText;
    public Button btnBack;
    public Button btnItems;
    /**
     * btnRole0 to btnRole3 are filled in index order from the constructor's arguments.
     */
    public Button btnRole0;
    public Button btnRole1;
    public Button btnRole2;
    public Button btnRole3;
    public Button btnShoot;
    public Button btnSkill;
    public TextView tvBullets;
    public TextView tvLog;
    public TextView tvRole;
    public LinearLayout footerLayout;

    /**
     * The parameter names follow the layout's names (bulletText, player1Text, logText,
     * footerText), while the fields use other names. The assignments below are the only record of
     * which parameter feeds which field.
     */
    public GameActivityBinding(ConstraintLayout rootView, Button backButton, Button inviteDecisionButton,
            Button myItemsButton, Button opponentItemsButton, Button shootOpponentButton, Button shootSelfButton,
            TextView bulletText, TextView player1Text, TextView player2Text, RecyclerView itemsRecycler,
            LinearLayout itemsLayout, TextView logText, TextView phaseText, TextView turnTimer, TextView footerText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.inviteDecisionButton = inviteDecisionButton;
        this.myItemsButton = myItemsButton;
        this.opponentItemsButton = opponentItemsButton;
        this.shootOpponentButton = shootOpponentButton;
        this.shootSelfButton = shootSelfButton;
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

    /** The three-hero table (layout three_activity). */
    public GameActivityBinding(ConstraintLayout root, LinearLayout biddingPanel, TextView biddingStatusText,
                               Button btnBack, Button btnItems, Button btnRole0, Button btnRole1,
                               Button btnRole2, Button btnRole3, Button btnShoot, Button btnSkill,
                               TextView tvBullets, TextView tvLog, TextView tvRole,
                               LinearLayout footerLayout, TextView statusText) {
        // Fills only the three-hero fields and statusText. rootView and the other duel fields stay
        // null, so code shared by both screens has to know which constructor ran before reading
        // them.
        this.root = root;
        this.biddingPanel = biddingPanel;
        this.biddingStatusText = biddingStatusText;
        this.btnBack = btnBack;
        this.btnItems = btnItems;
        this.btnRole0 = btnRole0;
        this.btnRole1 = btnRole1;
        this.btnRole2 = btnRole2;
        this.btnRole3 = btnRole3;
        this.btnShoot = btnShoot;
        this.btnSkill = btnSkill;
        this.tvBullets = tvBullets;
        this.tvLog = tvLog;
        this.tvRole = tvRole;
        this.footerLayout = footerLayout;
        // Here statusText is the three-hero status view. In the duel constructor it is the log
        // view.
        this.statusText = statusText;
    }
}
