package app.profile;

/** Click handler for the profile screen: kind 0 closes it, any other kind opens the edit dialog. */
public final class ProfileClickListener implements android.view.View.OnClickListener {
    public final int kind;

    public final com.belrozo.demonroulette.ui.profile.ProfileActivity activity;

    /**
     * Argument order is activity then kind, unlike the settings listeners, which take kind first.
     */
    public ProfileClickListener(final com.belrozo.demonroulette.ui.profile.ProfileActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        // Only 0 is special; any other value, negatives included, falls to the edit-dialog branch.
        switch (kind) {
            case 0: {
                activity.finish();
                break;
            }
            default: {
                activity.showEditIdDialog();
                break;
            }
        }
    }
}
