package app.font;

import compat.FontEntry;

import fontres.FontResources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Utility methods for picking and loading font resources on demand.
 */
public class FontLoader {

    /**
     * Candidate item abstraction used when choosing the best matching font.
     *
     * @param <T> candidate type, for example a font entry.
     */
    public interface FontCandidate<T> {
        /** @return weight of the candidate */
        int getWeight(T f);
        /** @return true when the candidate is italic */
        boolean isItalic(T f);
    }

    public FontLoader() {
        // The map is allocated but not kept.
        new ConcurrentHashMap<>();
    }

    /**
     * Loads a font from a font family resource entry; not supported by this base class.
     *
     * @param context  Context to access the resources.
     * @param request  Font family entry.
     * @param resources Resources for file access.
     * @param style    Text style (bold/italic).
     */
    public Typeface loadTypeface(Context context, FontResources.FontFamilyEntry request,
                                 Resources resources, int style) {
        // Always throws NullPointerException; only a subclass that overrides this can load from a
        // family entry.
        throw null;
    }

    /** Loads a font from an {@link InputStream}. */
    public Typeface createFromStream(Context context, InputStream stream) {
        // Copies the stream to a cache file and loads the font from its path; returns null if
        // there is no file, the copy fails, or loading throws.
        File tempFile = FontFiles.cacheFile(context);
        if (tempFile == null) return null;
        try {
            if (!FontFiles.writeStream(tempFile, stream)) return null;
            return Typeface.createFromFile(tempFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Runs after the return value is computed, so the file is removed on success and on
            // every failure path.
            tempFile.delete();
        }
    }

    /** Loads a font from raw resources and returns a {@link Typeface} instance. */
    public Typeface createFromResource(Context context, Resources resources, int resId, String name, int cookie) {
        File tempFile = FontFiles.cacheFile(context);
        if (tempFile == null) return null;
        try {
            if (!FontFiles.writeResource(tempFile, resources, resId)) return null;
            return Typeface.createFromFile(tempFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tempFile.delete();
        }
    }

    /** Loads a font from font entries; not supported by this base class. */
    public Typeface loadTypefaceFromEntries(Context context,
                                            FontEntry[] entries,
                                            int style) {
        throw null;
    }

    /** Picks the best matching font from metadata. */
    public FontEntry pickFont(int style, FontEntry[] entries) {
        // Returns null when entries is empty.
        return pickBestMatch(entries, style, new FontEntryCandidate());
    }

    /**
     * Returns the candidate closest to the given style.
     *
     * @param baseStyle {@link Typeface#BOLD} / {@link Typeface#ITALIC}
     * @param fonts font candidates
     * @param glue helper that exposes weight and italic flag from each candidate
     * @param <T> candidate type
     */
    public static <T> T pickBestMatch(final T[] fonts, final int baseStyle,
                                      final FontCandidate<T> glue) {
        // Score is |weight - target| * 2, plus 1 if italic differs. Doubling makes any weight gap
        // outweigh italic: for BOLD, a 700 italic scores 1 and a 600 upright scores 200.
        final int targetWeight = (baseStyle & Typeface.BOLD) == 0
                ? 400
                : 700;
        final boolean wantedItalic = (baseStyle & Typeface.ITALIC) != 0;
        T best = null;
        int bestScore = Integer.MAX_VALUE;
        for (T font : fonts) {
            final int currentScore = Math.abs(glue.getWeight(font) - targetWeight) * 2
                    + (wantedItalic == glue.isItalic(font) ? 0 : 1);
            // The strict comparison keeps the first of equally scored candidates. An empty array
            // yields null, and a null array throws NullPointerException.
            if (best == null || bestScore > currentScore) {
                best = font;
                bestScore = currentScore;
            }
        }
        return best;
    }
}
