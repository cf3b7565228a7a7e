/*
 * Routes a view click to one of two activity handlers, chosen by the ordinal given at
 * construction, so one class serves both buttons.
 */
package app.talmerio.listeners;

import android.view.View;

import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity;

/**
 * Ordinal 0 is the back button. Every other value falls through to the items button.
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
                activity.onBackButtonClick();
                break;

            default:
                activity.onItemsButtonClick();
                break;
        }
    }
}
