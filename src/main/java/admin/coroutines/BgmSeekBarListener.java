/*
 * Applies the background-music slider to the shared audio manager as it moves, and saves volume
 * settings on user changes and when a drag ends.
 */
package admin.coroutines;

public final class BgmSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    public final com.belrozo.demonroulette.ui.settings.SettingsActivity activity;

    public BgmSeekBarListener(final com.belrozo.demonroulette.ui.settings.SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is divided by 100, so a progress of 75 becomes a volume of 0.75.
        com.belrozo.demonroulette.utils.AudioManager.Companion.getInstance(activity)
            .setBgmVolume(progress / 100.0f);
        // Changes not made by the user adjust the volume but are not saved.
        if (fromUser) {
            com.belrozo.demonroulette.ui.settings.SettingsActivity.saveVolumeSettings(activity);
        }
    }

    @Override
    public final void onStartTrackingTouch(android.widget.SeekBar seekBar) {
        // no-op
    }

    @Override
    public final void onStopTrackingTouch(android.widget.SeekBar seekBar) {
        com.belrozo.demonroulette.ui.settings.SettingsActivity.saveVolumeSettings(activity);
    }
}
