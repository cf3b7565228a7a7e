package databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of the game layouts. The duel screen and the three-hero table each fill their own views
 * through their own constructor.
 */
public final class GameActivityBinding {
    public ConstraintLayout root;
    public LinearLayout biddingPanel;
    public TextView biddingStatusText;
    public Button btnBack;
    public Button btnItems;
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
    public TextView statusText;

    /** The three-hero table (layout 2131427370). */
    public GameActivityBinding(ConstraintLayout root, LinearLayout biddingPanel, TextView biddingStatusText,
                               Button btnBack, Button btnItems, Button btnRole0, Button btnRole1,
                               Button btnRole2, Button btnRole3, Button btnShoot, Button btnSkill,
                               TextView tvBullets, TextView tvLog, TextView tvRole,
                               LinearLayout footerLayout, TextView statusText) {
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
        this.statusText = statusText;
    }
}
