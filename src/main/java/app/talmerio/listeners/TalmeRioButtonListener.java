package app.talmerio.listeners;

import android.view.View;

import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity;

/**
 * Ordinal 0 is the header button. Every other value falls through to the control button.
 */
public final class TalmeRioButtonListener implements View.OnClickListener {

    public final TalmeRioActivity activity;
    public final int ordinal;

    public TalmeRioButtonListener(int ordinal, TalmeRioActivity activity) {
        this.ordinal = ordinal;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        switch (ordinal) {
            case 0:
                activity.onHeaderButtonClick();
                break;

            default:
                activity.onControlButtonClick();
                break;
        }
    }
}
