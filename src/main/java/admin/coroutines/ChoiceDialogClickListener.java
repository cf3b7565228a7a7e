package admin.coroutines;

/**
 * Dialog handler: kind 0 switches to the chosen server and logs out, kind 1 lists
 * the other shots so the second bullet can be picked.
 */
public final class ChoiceDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    public final base.BaseActivity activity;
    public final int cho;

    /**
     * The constructor overload fixes kind: a SettingsActivity gives 0 and a TalmeRioActivity
     * gives 1.
     */
    public ChoiceDialogClickListener(int cho, final com.belrozo.demonroulette.ui.settings.SettingsActivity activity) {
        this.kind = 0;
        this.activity = activity;
        this.cho = cho;
    }

    public ChoiceDialogClickListener(int cho, final com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity activity) {
        this.kind = 1;
        this.cho = cho;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        // For kind 0, cho is the server index. For kind 1, it bounds the shot range, and which is
        // the shot picked first.
        switch (kind) {
            case 0: {
                final com.belrozo.demonroulette.ui.settings.SettingsActivity settingsActivity = (com.belrozo.demonroulette.ui.settings.SettingsActivity) activity;
                // Logout runs right after the launch, without waiting for the server switch to
                // finish.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(settingsActivity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ServerSwitchCoroutine(settingsActivity, cho));
                settingsActivity.logout();
                break;
            }
            default: {
                final com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity talmeRioActivity = (com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity) activity;
                final kotlin.ranges.IntRange others = kotlin.ranges.RangesKt.until(0, cho);
                final java.util.List filtered = new java.util.ArrayList();
                java.util.Iterator iter = others.iterator();
                while (iter.hasNext()) {
                    Object shot = iter.next();
                    // The shot picked first is dropped. With a range of 0 to 5 and which of 2, this
                    // leaves [0, 1, 3, 4, 5].
                    if (((Number) shot).intValue() != which) filtered.add(shot);
                }
                java.util.List indices = kotlin.collections.CollectionsKt.toList(filtered);
                java.util.List labels = new java.util.ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(indices, 10));
                for (Object idxObj : indices) {
                    // Labels are one-based: index 3 is shown as shot 4.
                    labels.add("\u7b2c " + (((Number) idxObj).intValue() + 1) + " \u53d1");
                }
                final String[] items = (String[]) labels.toArray(new String[0]);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(talmeRioActivity);
                builder.setTitle("改命 — 选择第二发子弹");
                // After the removal a position in items no longer equals the shot index, so
                // indices goes along to map it back.
                builder.setItems(items, new app.talmerio.listeners.SwapPositionClickListener(which, talmeRioActivity, indices));
                builder.setNegativeButton("取消", null);
                builder.show();
                com.belrozo.demonroulette.utils.AudioManager.Companion.getInstance(talmeRioActivity)
                    .playThreeSfx("dsk");
                break;
            }
        }
    }
}
