package app.callbacks;

import android.content.DialogInterface;

import com.caltanor.core.activities.CartActivity;
import com.caltanor.core.activities.ProductDetailActivity;

import f0.ContextCompatHelper;
import caltanor.fgl.com.mercantildahora.R;
import u2.Intrinsics;

/** Tints the dialog's buttons with the app color once it is shown. */
public final class DialogButtonColorizer implements DialogInterface.OnShowListener {
    /**
     * kind chooses the owner cast in onShow: 0 expects a CartActivity, any other value a
     * ProductDetailActivity.
     */
    public final int kind;
    public final Object owner;
    public DialogButtonColorizer(CartActivity owner, androidx.appcompat.app.b dialog) { this.kind = 0; this.owner = owner; this.dialog = dialog; }
    public DialogButtonColorizer(com.caltanor.core.activities.ProductDetailActivity owner, androidx.appcompat.app.b dialog) { this.kind = 1; this.owner = owner; this.dialog = dialog; }
    public final androidx.appcompat.app.b dialog;

    @Override public final void onShow(DialogInterface dialogInterface) {
        switch (kind) {
            case 0: {
                CartActivity activity = (CartActivity) owner;
                androidx.appcompat.app.b dialog = this.dialog;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$b");
                // The color is resolved from the owning activity each time the dialog is shown.
                int color = ContextCompatHelper.getColor(activity, R.color.app_color);
                // -1, -2 and -3 match DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
                // BUTTON_NEUTRAL, so all three get the same color.
                dialog.d(-1).setTextColor(color);
                dialog.d(-2).setTextColor(color);
                dialog.d(-3).setTextColor(color);
                return;
            }
            default: {
                ProductDetailActivity activity = (ProductDetailActivity) owner;
                androidx.appcompat.app.b dialog = this.dialog;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$b");
                int color = ContextCompatHelper.getColor(activity, R.color.app_color);
                dialog.d(-1).setTextColor(color);
                dialog.d(-2).setTextColor(color);
                dialog.d(-3).setTextColor(color);
                return;
            }
        }
    }
}
