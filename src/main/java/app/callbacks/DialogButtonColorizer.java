/*
 * Applies the app's color resource to the positive, negative and neutral buttons of an AlertDialog
 * when that dialog is shown, using the owning activity as the context for the color lookup. The
 * kind field records which constructor was used: 0 for the cart screen, 1 for the product detail
 * screen, and 2 plus the caller's value for any other activity. Only kind 0 has its own branch.
 * Every other kind falls to the default branch, which does the same work through a plain Context.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.caltanor.core.activities.CartActivity;
import com.caltanor.core.activities.ProductDetailActivity;

import androidx.core.content.ContextCompat;
import caltanor.fgl.com.mercantildahora.R;
import kotlin.jvm.internal.Intrinsics;

/** Tints the dialog's buttons with the app color once it is shown. */
public final class DialogButtonColorizer implements DialogInterface.OnShowListener {
    /**
     * Set by the constructor and read on each onShow to pick the branch; kind 0 requires the owner
     * to be a CartActivity, because that branch casts it.
     */
    public final int kind;
    public final Object owner;
    public DialogButtonColorizer(CartActivity owner, androidx.appcompat.app.AlertDialog dialog) { this.kind = 0; this.owner = owner; this.dialog = dialog; }
    public DialogButtonColorizer(com.caltanor.core.activities.ProductDetailActivity owner, androidx.appcompat.app.AlertDialog dialog) { this.kind = 1; this.owner = owner; this.dialog = dialog; }
    public DialogButtonColorizer(android.app.Activity owner, androidx.appcompat.app.AlertDialog dialog, int kind) { this.kind = 2 + kind; this.owner = owner; this.dialog = dialog; }
    public final androidx.appcompat.app.AlertDialog dialog;

    @Override public final void onShow(DialogInterface dialogInterface) {
        switch (kind) {
            case 0: {
                CartActivity activity = (CartActivity) owner;
                androidx.appcompat.app.AlertDialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$b");
                int color = ContextCompat.getColor(activity, R.color.app_color);
                // -1, -2 and -3 are DialogInterface's positive, negative and neutral button ids.
                dialog.getButton(-1).setTextColor(color);
                dialog.getButton(-2).setTextColor(color);
                dialog.getButton(-3).setTextColor(color);
                return;
            }
            default: {
                android.content.Context activity = (android.content.Context) owner;
                androidx.appcompat.app.AlertDialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$b");
                int color = ContextCompat.getColor(activity, R.color.app_color);
                dialog.getButton(-1).setTextColor(color);
                dialog.getButton(-2).setTextColor(color);
                dialog.getButton(-3).setTextColor(color);
                return;
            }
        }
    }
}
