/*
 * Supplies list dialogs with a row listener object whose kind value is fixed at construction. A
 * tap changes no state, so the dialog's own behaviour decides what happens next.
 */
package dialog;

import android.content.DialogInterface;

/**
 * Row listener of the list dialogs: kind 1 is a single-choice list (the server pickers), kind 2 a
 * plain list (the seat info). A tapped row needs no work here: the dialog checks the row, or closes
 * by itself, and the dialog's buttons read the checked row.
 */
public final class ChoiceDialogListener implements DialogInterface.OnClickListener {
    public final int kind;

    public ChoiceDialogListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
