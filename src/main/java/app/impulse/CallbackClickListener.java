/*
 * Dialog button listener that runs a stored no-argument callback when clicked, ignoring the dialog
 * and the button index. The kind number decides how a null callback is handled on click. The
 * constructor stores the callback the same way for every kind.
 */
package app.impulse;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackClickListener implements DialogInterface.OnClickListener {
    public final Function0 callback;
    /**
     * Any int is accepted, and only onClick reads it.
     */
    public final int kind;
    public CallbackClickListener(Function0 callback, int kind) { 
    super();
    this.kind=kind;
    switch (kind) {
        case 1:
        case 2:
        case 3:

        case 4: {
            this.callback = callback;
            break;
        }
        default: {
            this.callback = callback;
        }
    }
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                Function0 cb = this.callback;
                // Throws on a null callback, as kinds 1 and 4 also do, whereas kinds 2, 3 and any
                // other value skip the call instead.
                Intrinsics.checkNotNullParameter(cb, "$callback");
                cb.invoke();
                break;
            }
            case 1: {
                Function0 cb = this.callback;
                Intrinsics.checkNotNullParameter(cb, "$positiveCallback");
                cb.invoke();
                break;
            }
            case 2: {
                Function0 cb = this.callback;
                // With a null callback the click does nothing beyond the dialog's own handling.
                if (cb != null) {
                    cb.invoke();
                }
                break;
            }
            case 3: {
                Function0 cb = this.callback;
                if (cb != null) {
                    cb.invoke();
                }
                break;
            }
            case 4: {
                Function0 cb = this.callback;
                Intrinsics.checkNotNullParameter(cb, "$callback");
                cb.invoke();
                break;
            }
            default: {
                Function0 cb = this.callback;
                if (cb != null) {
                    cb.invoke();
                }
                break;
            }
        }
    }
}
