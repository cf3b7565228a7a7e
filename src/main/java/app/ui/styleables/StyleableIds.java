/*
 * Holds five static arrays of integer attribute ids. Each array is in ascending numeric order, and
 * code that reads values by position within an array depends on that order being kept.
 */
package app.ui.styleables;

public final class StyleableIds {
    public static final int[] cardAttrs = {16843173, 16843551, 16844359, 2130903086, 2130903651};
    public static final int[] buttonAttrs = {2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903554, 2130903555};
    public static final int[] toolbarAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903547, 2130903556, 2130903557,
            2130903558, 2130904246};
    public static final int[] editTextAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051};
    public static final int[] dividerAttrs = {16843173, 16844052};
}
