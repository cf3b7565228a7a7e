package admin.coroutines;

// Settings click listeners: music toggle, server choice, logout and admin panel
public final class AdminCloseListener implements android.view.View.OnClickListener {
    public final int kind;

    public final com.belrozo.demonroulette.ui.settings.SettingsActivity activity;

    public AdminCloseListener(int kind, final com.belrozo.demonroulette.ui.settings.SettingsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (kind) {
            case 0: {
                int i = com.belrozo.demonroulette.ui.settings.SettingsActivity.DEFAULT_STATE;
                final com.belrozo.demonroulette.ui.settings.SettingsActivity this$0 = activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Flipped first; the toggle redraw and setBgmMuted below both use the new value.
                this$0.musicOff ^= true;
                android.util.Log.d("SettingsActivity", "toggleBgm: bgmMuted=" + this$0.musicOff);
                com.belrozo.demonroulette.utils.AudioManager audioManager = com.belrozo.demonroulette.utils.AudioManager.Companion.getInstance(this$0);
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this$0), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BgmToggleCoroutine(this$0, null));
                this$0.updateMusicToggle();
                audioManager.setBgmMuted(this$0.musicOff);
                android.util.Log.d("SettingsActivity", "toggleBgm: called setBgmMuted(" + this$0.musicOff + ")");
                break;
            }
            case 1: {
                final com.belrozo.demonroulette.ui.settings.SettingsActivity this$0 = activity;
                int i = com.belrozo.demonroulette.ui.settings.SettingsActivity.DEFAULT_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                java.util.List<server.ServerList.ServerEntry> servers = server.ServerList.servers;
                int defaultIndex = server.ServerList.currentIndex;
                Iterable serverIterable = server.ServerList.servers;
                int count = kotlin.collections.CollectionsKt.collectionSizeOrDefault(serverIterable, 10);
                java.util.ArrayList<String> names = new java.util.ArrayList<>(count);
                // Names are added in list order, so a position in the dialog equals the index into
                // ServerList.servers.
                for (Object obj : serverIterable) {
                    names.add(((server.ServerList.ServerEntry) obj).name);
                }
                String[] items = (String[]) names.toArray(new String[0]);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this$0);
                builder.setTitle("选择服务器");
                // The dialog opens with defaultIndex selected, and the same value is handed to
                // ServerSwitchListener.
                builder.setSingleChoiceItems(items, defaultIndex, new dialog.ChoiceDialogListener(1));
                builder.setPositiveButton("切换", new ServerSwitchListener(defaultIndex, this$0));
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
            }
            case 2: {
                final com.belrozo.demonroulette.ui.settings.SettingsActivity this$0 = activity;
                int i = com.belrozo.demonroulette.ui.settings.SettingsActivity.DEFAULT_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this$0);
                builder.setTitle("退出登录");
                builder.setMessage("确定要退出登录吗？");
                // Confirming hands off to kind 1 of InviteDialogClickListener.
                builder.setPositiveButton("确定", new app.ui.callbacks.InviteDialogClickListener(this$0, 1));
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
            }
            default: {
                // Every kind other than 0, 1 and 2 opens the admin panel, and this branch skips
                // the requireParameter call.
                final android.content.Context this$0 = activity;
                this$0.startActivity(new android.content.Intent(this$0, com.belrozo.demonroulette.ui.settings.AdminPanelActivity.class));
                break;
            }
        }
    }
}
