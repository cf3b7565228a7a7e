/*
 * Drives the sound-effect volume from a slider, saving on user changes and when a drag ends, and
 * plays a preview when effects are not muted.
 */
package admin.coroutines;

public final class SfxSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    public final com.belrozo.demonroulette.ui.settings.SettingsActivity activity;

    public SfxSeekBarListener(final com.belrozo.demonroulette.ui.settings.SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        com.belrozo.demonroulette.utils.AudioManager.Companion.getInstance(activity)
            .setSfxVolume(progress / 100.0f);
        if (fromUser) {
            com.belrozo.demonroulette.ui.settings.SettingsActivity.saveVolumeSettings(activity);
            // The preview plays on every user-driven progress step, so a drag replays it
            // repeatedly, and it never plays while sound effects are switched off.
            if (!activity.soundEffectsOff) {
                com.belrozo.demonroulette.utils.AudioManager.Companion.getInstance(activity)
                    .playSfx("kq");
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(android.widget.SeekBar seekBar) {
        // no-op
    }

    @Override
    public final void onStopTrackingTouch(android.widget.SeekBar seekBar) {
        // Saves once more when the drag ends, even though each user step has already saved.
        com.belrozo.demonroulette.ui.settings.SettingsActivity.saveVolumeSettings(activity);
    }
}
