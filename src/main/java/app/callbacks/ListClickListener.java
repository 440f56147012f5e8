/*
 * Handles a dialog click with an action fixed by the constructor that built the listener; each
 * constructor stores a kind and two untyped values that onClick casts back. Kinds 0 and 2 treat
 * which as an index into a list of product lists and save either the whole cart or the product
 * shown in the detail pager into the chosen list. Kind 1 saves the typed observation for a
 * product, and the remaining kind deletes a list. Save and delete requests report back through
 * result handlers tied to the calling activity.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.viewpager2.widget.ViewPager2;

import com.caltanor.core.activities.CartActivity;
import com.caltanor.core.activities.ProductDetailActivity;
import com.caltanor.core.activities.ProductListActivity;
import com.caltanor.core.model.Market;
import com.caltanor.core.model.ProductList;
import com.caltanor.core.products.model.Product;

import app.api.ApiClient;
import app.cart.CartManager;
import core.AppContext;
import kotlin.collections.CollectionsKt;
import app.databinding.ActivityProductDetailBinding;
import app.impulse.PreferencesStore;
import app.impulse.SessionState;
import com.google.gson.GsonBuilder;
import app.support.TextHelper;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

/**
 * Dialog click listener whose body is chosen by {@code kind}: 0 copies the cart to the chosen
 * list, 1 passes the typed text and the product to the cart manager, 2 copies the shown product
 * to the chosen list, any other value sends the given list to the API.
 */
public final class ListClickListener implements DialogInterface.OnClickListener {
    /**
     * Only the constructors set this: 0 for the cart, 1 for the product observation, 2 for the
     * detail product and 3 for delete. onClick also sends any value other than 0, 1 or 2 to the
     * delete branch.
     */
    public final int kind;
    /**
     * The types of first and second depend on kind, and onClick casts them without checking.
     */
    public final Object first;
    public final Object second;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Market mercado = null;
        switch (this.kind) {
            case 0: {
                    List lists = (List) this.first;
                    CartActivity cartActivity = (CartActivity) this.second;
                    Intrinsics.checkNotNullParameter(lists, "$lists");
                    Intrinsics.checkNotNullParameter(cartActivity, "this$0");
                    // which is the chosen row and must be a valid index into lists, or get throws.
                    ProductList supportCopyInNewList = (ProductList) lists.get(which);
                    int listId = supportCopyInNewList.getId();
                    String report = supportCopyInNewList.getName();
                    // Uses the cached market, loading it from the stored JSON when not cached yet
                    loadMarket: {
                        // When no market is cached, it is parsed from the JSON stored under
                        // CURRENT_MARKET_V7 and then cached. An empty stored string leaves the
                        // market null, and a parse failure clears the cache and also yields null.
                        if (SessionState.currentMarket == null) {
                            try {
                                AppContext appContext = AppContext.instance;
                                PreferencesStore storeSupportPreferences = AppContext.preferences();
                                if (storeSupportPreferences.getString("CURRENT_MARKET_V7").length() == 0) {
                                    break loadMarket;
                                }
                                String marketJson = storeSupportPreferences.getString("CURRENT_MARKET_V7");
                                mercado = SessionState.currentMarket = new GsonBuilder().create().fromJson(marketJson, Market.class);
                                break loadMarket;
                            } catch (Exception e) {
                                SessionState.currentMarket = null;
                            }
                        }
                        mercado = SessionState.currentMarket;
                    }
                    String marketId;
                    // A missing market or market id becomes an empty id, and the request is still
                    // sent.
                    if (mercado == null || (marketId = mercado.getId()) == null) {
                        marketId = "";
                    }
                    String phone = TextHelper.onlyDigits(cartActivity.preferences.getString("TELEFONE1"));
                    List<Map<String, Object>> items = CartManager.Companion.getInstance().getItemsAsMaps();
                    // The whole cart is sent as a list of maps; this branch passes true where the
                    // detail branch passes false.
                    ApiClient.INSTANCE.getService().saveProductList(marketId, listId, report, phone, items, null, true, new CartCopyResultHandler(cartActivity));
                    return;
                }
            case 1: {
                    EditText input = (EditText) this.first;
                    Product data = (Product) this.second;
                    Intrinsics.checkNotNullParameter(input, "$input");
                    Intrinsics.checkNotNullParameter(data, "$product");
                    // which is ignored; the text is read at click time, so it is whatever was
                    // typed when the button was pressed.
                    CartManager.Companion.getInstance().setObservation(input.getText().toString(), data);
                    return;
                }
            case 2: {
                    List lists = (List) this.first;
                    ProductDetailActivity productDetailActivity = (ProductDetailActivity) this.second;
                    Intrinsics.checkNotNullParameter(lists, "$lists");
                    Intrinsics.checkNotNullParameter(productDetailActivity, "this$0");
                    ProductList productList = (ProductList) lists.get(which);
                    int listId = productList.getId();
                    String data2 = productList.getName();
                    // Unlike the cart branch, this branch gets the market id from the activity
                    // rather than from the cached market.
                    String marketId = productDetailActivity.resolveMarketId();
                    AppContext appContext2 = AppContext.instance;
                    String phone = TextHelper.onlyDigits(AppContext.preferences().getString("TELEFONE1"));
                    List<Product> discover = productDetailActivity.products;
                    ActivityProductDetailBinding binding = productDetailActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The product is the page currently selected in the pager, so that index must
                    // be valid in products.
                    Product mail = discover.get(binding.viewPager.getCurrentItem());
                    Pair[] pairs = new Pair[2];
                    pairs[0] = new Pair<>("product_id", mail.getId());
                    // At least one unit is sent: a product with 0 in the cart is saved with amount
                    // 1, while an amount of 3 stays 3.
                    pairs[1] = new Pair<>("amount", Math.max(mail.getAmountInCart(), 1));
                    List items = CollectionsKt.listOf(MapsKt.mapOf(pairs));
                    ApiClient.INSTANCE.getService().saveProductList(marketId, listId, data2, phone, items, null, false, new ProductCopyResultHandler(productDetailActivity));
                    return;
                }
            default: {
                    // This branch handles kind 3 and any unknown kind; which is ignored, and the
                    // list given at construction is deleted.
                    ProductList productList2 = (ProductList) this.first;
                    ProductListActivity productListActivity = (ProductListActivity) this.second;
                    Intrinsics.checkNotNullParameter(productList2, "$list");
                    Intrinsics.checkNotNullParameter(productListActivity, "this$0");
                    int listId = productList2.getId();
                    // As in the cart branch, the phone comes from the preference TELEFONE1 after
                    // TextHelper.onlyDigits.
                    String enviar = TextHelper.onlyDigits(productListActivity.preferences.getString("TELEFONE1"));
                    ApiClient.INSTANCE.getService().deleteProductList(listId, enviar, new ListRemovalResultHandler(productListActivity));
                    return;
                }
        }
    }

    /**
     * There are four constructors, each pairing one kind with the argument types its branch casts
     * to.
     */
    public ListClickListener(EditText editText, Product product) {
        this.kind = 1;
        this.first = editText;
        this.second = product;
    }

    public ListClickListener(ProductList productList, ProductListActivity productListActivity) {
        this.kind = 3;
        this.first = productList;
        this.second = productListActivity;
    }

    public ListClickListener(List list, CartActivity cartActivity) {
        this.kind = 0;
        this.first = list;
        this.second = cartActivity;
    }

    public ListClickListener(List list, ProductDetailActivity productDetailActivity) {
        this.kind = 2;
        this.first = list;
        this.second = productDetailActivity;
    }
}
