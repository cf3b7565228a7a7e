/*
 * Handles taps on the settings screen with one listener class whose kind picks the action. Kind 0
 * flips the activity's musicOff flag, redraws the toggle and passes the new value to the audio
 * manager. Kind 1 lists ServerList's servers in a single-choice dialog, and kind 2 asks before
 * logging out. Any other kind opens the admin panel. The listener keeps no state of its own: it
 * reads and writes fields on the activity and ServerList, and its dialogs give their buttons to
 * other listener classes that carry the activity along.
 */
package admin.coroutines;

// Settings click listeners: music toggle, server choice, logout and admin panel
public final class SettingsClickListener implements android.view.View.OnClickListener {
    /**
     * Fixed at construction and read on every click; there is no range check on it.
     */
    public final int kind;

    public final com.belrozo.demonroulette.ui.settings.SettingsActivity activity;

    public SettingsClickListener(int kind, final com.belrozo.demonroulette.ui.settings.SettingsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (kind) {
            case 0: {
                // Flipped first; the toggle redraw and setBgmMuted below both use the new value.
                activity.musicOff ^= true;
                android.util.Log.d("SettingsActivity", "toggleBgm: bgmMuted=" + activity.musicOff);
                // Fetched through the singleton accessor with the activity as context; it is
                // handed the new flag only after the coroutine is launched and the toggle redrawn.
                com.belrozo.demonroulette.utils.AudioManager audioManager = com.belrozo.demonroulette.utils.AudioManager.Companion.getInstance(activity);
                // Launched in the activity's lifecycle scope, so the coroutine is cancelled when
                // the activity is destroyed.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BgmToggleCoroutine(activity));
                activity.updateMusicToggle();
                audioManager.setBgmMuted(activity.musicOff);
                android.util.Log.d("SettingsActivity", "toggleBgm: called setBgmMuted(" + activity.musicOff + ")");
                break;
            }
            case 1: {
                int defaultIndex = server.ServerList.currentIndex;
                Iterable serverIterable = server.ServerList.servers;
                // The real size is used when servers is a Collection, and 10 otherwise; the value
                // only presizes the name list.
                int count = kotlin.collections.CollectionsKt.collectionSizeOrDefault(serverIterable, 10);
                java.util.ArrayList<String> names = new java.util.ArrayList<>(count);
                // Names are added in list order, so a position in the dialog equals the index into
                // ServerList.servers.
                for (Object entry : serverIterable) {
                    names.add(((server.ServerList.ServerEntry) entry).name);
                }
                // Turned into an array because the single-choice dialog takes a CharSequence
                // array.
                String[] items = names.toArray(new String[0]);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle("选择服务器");
                // The dialog opens with defaultIndex selected, and the same value is handed to
                // ServerSwitchListener.
                builder.setSingleChoiceItems(items, defaultIndex, new dialog.ChoiceDialogListener(1));
                builder.setPositiveButton("切换", new ServerSwitchListener(defaultIndex, activity));
                // With a null listener the cancel button only closes the dialog.
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
            }
            case 2: {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle("退出登录");
                builder.setMessage("确定要退出登录吗？");
                // Confirming hands off to kind 1 of InviteDialogClickListener.
                builder.setPositiveButton("确定", new app.ui.callbacks.InviteDialogClickListener(activity, 1));
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
            }
            default: {
                // Every kind other than 0, 1 and 2 opens the admin panel.
                activity.startActivity(new android.content.Intent(activity, com.belrozo.demonroulette.ui.settings.AdminPanelActivity.class));
                break;
            }
        }
    }
}
