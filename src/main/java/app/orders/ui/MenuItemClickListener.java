/*
 * One popup-menu listener serves two screens, chosen by the constructor: type 0 for
 * OrderDetailActivity and type 1 for ProductsActivity, with host holding that activity. On the
 * order screen a click opens a dialog whose buttons run ChangeDeliveryTimeAction or
 * CancelReasonAction. On the products screen the item title is matched against four sort labels,
 * and the match goes to the view model's sortBy.
 */
package app.orders.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import app.core.AppUtils;
import app.impulse.CallbackClickListener;
import app.impulse.SortOption;

import com.caltanor.core.orders.activities.OrderDetailActivity;
import com.caltanor.core.products.activities.ProductsActivity;

import kotlin.jvm.internal.Intrinsics;

import caltanor.fgl.com.mercantildahora.R;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    // 0: order detail options menu, 1: products sort menu
    public final int type;
    /**
     * Cast in onMenuItemClick to the activity type that matches type; each constructor sets both
     * fields together so they agree.
     */
    public final Object host;

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        switch (type) {
            case 0: {
                // The clicked item is not read in this branch, so every item of this menu opens
                // the same dialog.
                final OrderDetailActivity act = (OrderDetailActivity) host;

                final String string = act.getString(R.string.cancel_order_dialog_text);
                final String changeDeliveryTime = act.getString(R.string.change_delivery_time);
                final String cancelOrder = act.getString(R.string.cancel_order);

                final ChangeDeliveryTimeAction action1 = new ChangeDeliveryTimeAction(act);

                final CancelReasonAction action2 = new CancelReasonAction(act);

                // When the activity is finishing, no dialog is shown, but the click is still
                // reported as handled.
                if (!act.isFinishing()) {
                    final AlertDialog.Builder b = new AlertDialog.Builder(act, R.style.AppCompatAlertDialogStyle);
                    b.setTitle(null);
                    b.setMessage(string);
                    b.setPositiveButton(changeDeliveryTime, new CallbackClickListener(action1, 1));
                    b.setNegativeButton(cancelOrder, new CallbackClickListener(action2, 2));
                    b.create().show();
                    try {
                        // Announcing the dialog text may throw; the exception is printed and
                        // ignored, so the method still returns true.
                        AppUtils.announce(act, string);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
            // default covers type 1 and any other value, so host must then be a ProductsActivity
            // or the cast throws.
            default: {
                final ProductsActivity act = (ProductsActivity) host;
                final CharSequence title = item.getTitle();
                // Titles are checked in order "A-Z", "Z-A", "Menor Preço", "Maior Preço". For
                // example, "Z-A" fails the first check and stops at ALPHABETICALLY_DESC. A title
                // matching none returns true without calling sortBy.
                SortOption sortOption = SortOption.ALPHABETICALLY_ASC;
                if (!Intrinsics.areEqual(title, "A-Z")) {
                    sortOption = SortOption.ALPHABETICALLY_DESC;
                    if (!Intrinsics.areEqual(title, "Z-A")) {
                        sortOption = SortOption.PRICE_ASC;
                        if (!Intrinsics.areEqual(title, "Menor Preço")) {
                            sortOption = SortOption.PRICE_DESC;
                            if (!Intrinsics.areEqual(title, "Maior Preço")) {
                                return true;
                            }
                        }
                    }
                }
                act.getViewModel().sortBy(sortOption);
                return true;
            }
        }
    }

    public MenuItemClickListener(OrderDetailActivity activity) {
        type = 0;
        host = activity;
    }

    public MenuItemClickListener(ProductsActivity activity) {
        type = 1;
        host = activity;
    }
}
