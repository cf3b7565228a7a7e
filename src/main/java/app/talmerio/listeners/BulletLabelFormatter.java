/*
 * Turns a pair of zero-based chamber index and live flag into a one-based label: (0, true) gives
 * "第1发实弹" and (2, false) gives "第3发空弹".
 */
package app.talmerio.listeners;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Formats a bullet-chamber entry as "第N发实弹/空弹". */
public final class BulletLabelFormatter extends Lambda<String> implements Function1<Pair<Integer, Boolean>, String> {
    /**
     * Shared instance; the arity 1 passed to Lambda matches invoke's single argument.
     */
    public static final BulletLabelFormatter INSTANCE = new BulletLabelFormatter(1);

    public BulletLabelFormatter(int arity) {
        super(arity);
    }

    @Override
    public final String invoke(Pair<Integer, Boolean> entry) {
        int index = entry.getFirst();
        boolean isLive = entry.getSecond();
        return "第" + (index + 1) + '发' +
                (isLive ? "实弹" : "空弹");
    }
}
