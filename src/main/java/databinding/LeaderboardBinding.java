/*
 * Holds the leaderboard screen's views in final fields set once in the constructor. The root stays
 * private and is reached only through getRoot().
 */
package databinding;

import com.belrozo.demonroulette.R;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of the leaderboard layout (R.layout.activity_leaderboard). */
public final class LeaderboardBinding {
    /**
     * Private, unlike the other views, so callers go through getRoot().
     */
    private final ConstraintLayout rootView;
    public final ImageView backButton;
    public final LinearLayout rankListContainer;
    public final TextView tvTypeTitle;
    public final TextView tvPeriodSelector;

    public LeaderboardBinding(ConstraintLayout rootView, ImageView backButton, LinearLayout rankListContainer,
            TextView tvTypeTitle, TextView tvPeriodSelector) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.rankListContainer = rankListContainer;
        this.tvTypeTitle = tvTypeTitle;
        this.tvPeriodSelector = tvPeriodSelector;
    }

    /**
     * Returns the root layout passed to the constructor.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
