/*
 * Provides reusable dialog button listeners: three shared instances cover dismiss, cancel and
 * do-nothing, and onClick picks its behavior from the kind stored at construction.
 */
package app.callbacks;

import android.content.DialogInterface;


import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog button listeners: {@code kind} 0 dismisses the dialog, 1 cancels it, 2 does nothing.
 */
public final class DialogButtonAction implements DialogInterface.OnClickListener {
    public static final DialogButtonAction DISMISS_LISTENER = new DialogButtonAction(0);
    public static final DialogButtonAction CANCEL_LISTENER = new DialogButtonAction(1);
    public static final DialogButtonAction NOOP_LISTENER = new DialogButtonAction(2);
    /**
     * Only 1 and 2 have their own branch; 0 and every other value fall through to the dismiss
     * branch.
     */
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int noName_1) {
        switch (this.kind) {
            case 1: {
                    Intrinsics.checkNotNullParameter(dialog, "dialog");
                    // Unlike dismiss, cancel also runs the dialog's cancel listener, if one is
                    // set.
                    dialog.cancel();
                    return;
                }
            case 2: {
                    return;
                }
            default: {
                    Intrinsics.checkNotNullParameter(dialog, "dialog");
                    dialog.dismiss();
                    return;
                }
        }
    }

    public DialogButtonAction(int i) {
        this.kind = i;
    }
}
