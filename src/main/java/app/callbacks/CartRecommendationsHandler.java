/*
 * Handles the result of fetching recommendation mixes, given the fetched list and an error text.
 * It first closes the loading dialog kept in the static LoadingDialogHolder. On an error or an
 * empty list it continues the flow through onDone. Otherwise it opens the recommendation sheet
 * with the fetched list, the two stored lists and onDone, and records that the sheet was shown.
 */
package app.callbacks;

import android.app.Dialog;

import com.caltanor.core.activities.CartActivity;
import com.caltanor.core.model.impulse.ImpulseRecommendation;

import java.util.List;

import app.dialog.RecommendedProductsBottomSheet;
import app.loading.LoadingDialogHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Hides the loading dialog, then shows the recommended products sheet when mixes arrived
 * without error, or runs {@code onDone} otherwise.
 */
public final class CartRecommendationsHandler extends Lambda implements Function2 {
    /**
     * This holds the constructor's recommendations, not the list passed to invoke, which the local
     * variable of the same name shadows; the sheet receives both.
     */
    public final List<ImpulseRecommendation> mixes;
    public final List<ImpulseRecommendation> otherMixes;
    public final Function0<Unit> onDone;
    public final CartActivity activity;

    @Override
    public Object invoke(Object mixes2, Object error) {
        List mixes = (List) mixes2;
        String errorMessage = (String) error;
        Intrinsics.checkNotNullParameter(mixes, "mixes");
        Dialog dialog = LoadingDialogHolder.dialog;
        // The dialog lives in a static holder that other callbacks share, so it is dismissed only
        // when it exists and is showing.
        if (dialog != null && dialog.isShowing()) {
            Dialog it = LoadingDialogHolder.dialog;
            if (it != null) {
                it.dismiss();
            }
        }
        // A null error with an empty list still takes this branch, so the sheet never opens
        // without items.
        if (errorMessage != null || mixes.isEmpty()) {
            onDone.invoke();
        } else {
            RecommendedProductsBottomSheet recommendedProductsBottomSheet = new RecommendedProductsBottomSheet(mixes, this.mixes, this.otherMixes, this.onDone);
            recommendedProductsBottomSheet.show(this.activity.getSupportFragmentManager(), recommendedProductsBottomSheet.dialogTag);
            // The preference flag is written only on the sheet branch, after show has been called.
            this.activity.preferences.put("SHOWED_RECOMMENDED_CART_PRODUCTS", Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }

    public CartRecommendationsHandler(List<ImpulseRecommendation> recommendations, List<ImpulseRecommendation> otherMixes, Function0<Unit> onDone, CartActivity cartActivity) {
        super(2);
        this.mixes = recommendations;
        this.otherMixes = otherMixes;
        this.onDone = onDone;
        this.activity = cartActivity;
    }
}
