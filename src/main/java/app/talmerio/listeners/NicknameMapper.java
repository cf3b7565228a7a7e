/*
 * Maps a player record to its nickname for display, using "?" in place of a null nickname.
 */
package app.talmerio.listeners;

import com.belrozo.demonroulette.data.model.ThreePlayerInfo;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Returns a player's nickname; "?" if none. */
public final class NicknameMapper extends Lambda<String> implements Function1<ThreePlayerInfo, String> {
    /**
     * Shared instance; arity 1 matches invoke's single argument.
     */
    public static final NicknameMapper INSTANCE = new NicknameMapper(1);

    public NicknameMapper(int arity) {
        super(arity);
    }

    @Override
    public final String invoke(ThreePlayerInfo it) {
        String nickname = it.getNickname();
        return nickname == null ? "?" : nickname;
    }
}
