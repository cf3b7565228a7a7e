/*
 * Dispatches settings-screen clicks by kind: closing the activity, toggling sound effects, or
 * opening the about screen.
 */
package admin.coroutines;

/** Settings click handler: kind 0 closes the screen, kind 1 toggles sound effects, other kinds open the about screen. */
public final class SettingsOptionClickListener implements android.view.View.OnClickListener {
    public final int kind;

    public final com.belrozo.demonroulette.ui.settings.SettingsActivity activity;

    public SettingsOptionClickListener(int kind, final com.belrozo.demonroulette.ui.settings.SettingsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (kind) {
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                // The flag is flipped first, so the coroutine, the toggle view and the audio
                // manager's mute state all follow the new value.
                activity.soundEffectsOff ^= true;
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SfxToggleCoroutine(activity));
                activity.updateSoundToggle();
                com.belrozo.demonroulette.utils.AudioManager.Companion.getInstance(activity).setSfxMuted(activity.soundEffectsOff);
                // A sample effect plays only when effects have just been turned back on; turning
                // them off stays silent.
                if (!activity.soundEffectsOff) {
                    com.belrozo.demonroulette.utils.AudioManager.Companion.getInstance(activity)
                        .playSfx("kq");
                }
                break;
            }
            default: {
                // Unlike kind 0, this keeps the settings screen on the back stack.
                activity.startActivity(new android.content.Intent(activity, com.belrozo.demonroulette.ui.about.AboutActivity.class));
                break;
            }
        }
    }
}
