/*
 * Tests open the product detail screen in three ways: from a cell in the products screen's drinks
 * category, from a hand-built intent carrying a Mix, and from a deep link. Each test runs after
 * the market and delivery are chosen for the CEP and the cart is cleared. Views are found by
 * laying the window out at a fixed size and scanning its TextViews by id and visibility. Cart
 * amounts are read from CartManager's items map, keyed by product id, whose pairs hold the amount
 * as their second value.
 */
package com.caltanor.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.caltanor.core.products.activities.ProductsActivity;
import com.caltanor.core.products.model.Mix;
import com.caltanor.core.products.model.Product;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;


import app.cart.CartManager;
import caltanor.fgl.com.mercantildahora.R;
import format.CurrencyFormatter;
import support.Await;
import support.Session;
import support.BackendRule;
import support.Screens;

/**
 * Product detail as the products screen of market 3 (CEP 80420090) opens it from the drinks category, and from a deep link.
 * Native graphics: the legacy shadow reports a bold font's weight (700) as its Typeface style, which
 * the screen's bold spans then pass to Typeface.defaultFromStyle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductDetailActivityTest {
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private static final String CEP = "80420090";
    /**
     * Product id used as the key into the cart's items map.
     */
    private static final int COLA = 3008;

    @Before
    public void chooseMarket() {
        Session.chooseMarketAndDelivery(CEP);
        CartManager.Companion.getInstance().clear();
    }

    private static View laidOut(Activity activity) {
        // The decor is measured and laid out at an exact 1080×1920, so that recycler rows exist
        // and isShown reflects real layout before views are searched.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return decor;
    }

    /** Taps the cell showing [description] in the products screen's drinks category and opens the screen it starts. */
    private static ProductDetailActivity openFromProducts(String description) {
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class)).setup().get();
        NavigationView drawer = products.findViewById(R.id.sideNavigationView);
        // Menu item 3 appears only once the categories have loaded; performIdentifierAction then
        // selects it as a tap on the drawer would.
        Await.until(() -> drawer.getMenu().findItem(3) != null);
        drawer.getMenu().performIdentifierAction(3, 0);
        // Each poll lays the screen out again, so rows bound after loading become visible to the
        // search.
        Await.until(() -> Screens.visibleTexts(laidOut(products)).contains(description));
        for (TextView text : Screens.views(laidOut(products), TextView.class)) {
            if (text.getId() == R.id.descriptionTextView && description.contentEquals(text.getText())) {
                View cell = text;
                // The code climbs from the text to the view directly under the RecyclerView, the
                // cell whose click opens the detail screen; the text must sit inside a
                // RecyclerView.
                while (!(cell.getParent() instanceof RecyclerView)) {
                    cell = (View) cell.getParent();
                }
                cell.performClick();
                return (ProductDetailActivity) Screens.follow(products);
            }
        }
        throw new AssertionError("no cell " + description);
    }

    /**
     * Returns the first shown TextView with the id, or null when none is shown.
     */
    private static String shown(Activity activity, int id) {
        laidOut(activity);
        for (TextView text : Screens.views(activity.getWindow().getDecorView(), TextView.class)) {
            if (text.getId() == id && text.isShown()) {
                return text.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void aProductCellOpensTheProductWithItsNameAndPrice() {
        ProductDetailActivity detail = openFromProducts("Refrigerante Cola 2 L");

        assertEquals("Refrigerante Cola 2 L", shown(detail, R.id.productPageDescriptionTextView));
        assertEquals(CurrencyFormatter.format(detail.products.get(0).getPrice()), shown(detail, R.id.productPagePriceTextView));
    }

    @Test
    public void theAmountFieldAndTheAddButtonSetTheCartAmountAndTheBoxesFromThePackSize() {
        ProductDetailActivity detail = openFromProducts("Refrigerante Cola 2 L");

        ((EditText) detail.findViewById(R.id.amountEditText)).setText("5");
        Await.until(() -> Integer.valueOf(5).equals(amountInCart()));
        assertEquals("5 unidades", shown(detail, R.id.wholesaleAmountTextView));

        // The sixth unit completes a pack of 6.
        detail.findViewById(R.id.addToCartButton).performClick();
        Await.until(() -> Integer.valueOf(6).equals(amountInCart()));
        // At 6 units the wholesale line counts one box, and the total is six times the unit price.
        assertEquals("1 caixas", shown(detail, R.id.wholesaleAmountTextView));
        assertEquals(CurrencyFormatter.format(6 * detail.products.get(0).getPrice()), shown(detail, R.id.totalPriceLabel));
    }

    private static Integer amountInCart() {
        // A missing key means the product is not in the cart, so null is returned rather than 0.
        kotlin.Pair<?, Integer> line = CartManager.Companion.getInstance().items.get(COLA);
        return line == null ? null : line.getSecond();
    }

    @Test
    public void aTakeMoreOfferWithNoPromotionTableIsAddedLikeAnyProduct() {
        Gson gson = new Gson();
        // The product's JSON gets a promotion kind but no promotion table, and is rebuilt as a
        // Product inside a Mix opened at position 0.
        JsonObject json = gson.toJsonTree(Session.item("3", COLA)).getAsJsonObject();
        json.addProperty("promotion_kind", "buying_x_product_take_y_product_per_z_price");
        json.addProperty("kind_for_promotion_calculation", "full_price");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("mix", new Mix(1, List.of(gson.fromJson(json, Product.class)))).putExtra("position", 0);
        ProductDetailActivity detail = (ProductDetailActivity) Screens.start(intent);

        detail.findViewById(R.id.addToCartButton).performClick();
        // One tap adds one unit at the plain unit price, as for a product without a promotion.
        Await.until(() -> Integer.valueOf(1).equals(amountInCart()));
        assertEquals(CurrencyFormatter.format(detail.products.get(0).getPrice()), shown(detail, R.id.totalPriceLabel));
    }

    @Test
    public void aDeepLinkToAnotherMarketWarnsThatTheCartWillBeEmptied() {
        ProductDetailActivity first = openFromProducts("Refrigerante Cola 2 L");
        first.findViewById(R.id.addToCartButton).performClick();
        Await.until(() -> amountInCart() != null);

        // The link names store 5 and product 5001 while the cart still holds market 3's product.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://loja.example/produto?loja=5&produto=5001"))
                .setClass(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        Robolectric.buildActivity(ProductDetailActivity.class, link).setup();

        // Opening the link only shows the warning dialog; the cart still holds the product, so
        // opening the screen alone does not empty it.
        String message = Screens.message(Screens.nextDialog(null));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.deeplink_warning), message);
        assertTrue(CartManager.Companion.getInstance().items.containsKey(COLA));
    }
}
