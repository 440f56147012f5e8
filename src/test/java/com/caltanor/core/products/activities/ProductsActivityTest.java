/*
 * Robolectric tests of the products screen and the search screen, run against the backend held by
 * the class rule. Before each test, Session picks the market and delivery method for the CEP. Then
 * open() builds ProductsActivity, and shown()/collect() read the visible texts for a view id from
 * the window after a layout pass. Tests switch categories through drawer menu ids and sort through
 * the sort popup's listener. They also bind adapter cells directly to check label recycling and
 * follow the search button's intent into ProductsSearchActivity. One test also reads the backend's
 * recorded recommendation events to confirm that a category view was reported.
 */
package com.caltanor.core.products.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.caltanor.core.activities.ProductsSearchActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.caltanor.core.model.impulse.ImpulseRecommendation;
import com.caltanor.core.products.model.Category;
import com.caltanor.core.products.model.Mix;
import com.caltanor.core.products.model.Product;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import app.impulse.ImpulseRecommendations;
import app.product.list.ProductLayoutMode;
import app.product.list.ProductListAdapter;
import app.product.list.ProductViewHolder;
import caltanor.fgl.com.mercantildahora.R;
import kotlin.Unit;
import support.Await;
import support.Session;
import support.BackendRule;
import support.Screens;

/** The products screen as the entry flow opens it: market 3 (CEP 80420090) chosen, a delivery method set. */
@RunWith(RobolectricTestRunner.class)
public class ProductsActivityTest {
    /**
     * One rule instance serves every test in the class.
     */
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private static final String CEP = "80420090";

    /**
     * Runs before each test, so every activity opens with a market and delivery already chosen.
     */
    @Before
    public void chooseMarket() {
        Session.chooseMarketAndDelivery(CEP);
    }

    private static ProductsActivity open() {
        // An explicit intent is passed so the activity starts as it would from the app, with the
        // application as context.
        return Robolectric.buildActivity(ProductsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class)).setup().get();
    }

    /** The texts of the views with this id, in screen order, after a layout pass. */
    private static List<String> shown(Activity activity, int id) {
        // The layout pass is done first; without it the RecyclerView has no child cells to read.
        Screens.layout(activity);
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, out);
        return out;
    }

    /**
     * Walks the tree depth-first, in child order, so texts come out in screen order. A view that
     * is not VISIBLE (INVISIBLE or GONE) is skipped together with its whole subtree, so hidden
     * cells add nothing.
     */
    private static void collect(View view, int id, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    private static double price(String shown) {
        // Keeps only digits and commas, then turns the decimal comma into a point. For example,
        // "R$ 12,90" becomes "12,90" and then 12.9, and "R$ 1.234,56" becomes 1234.56. A text with
        // no digits leaves an empty string, and parseDouble throws on it.
        return Double.parseDouble(shown.replaceAll("[^0-9,]", "").replace(',', '.'));
    }

    @Test
    public void showsTheOffersAndTheCategories() {
        ProductsActivity activity = open();
        NavigationView drawer = activity.findViewById(R.id.sideNavigationView);
        // "Bebidas" appearing in the drawer signals that the categories have loaded. The next
        // check then covers both parent categories and subcategories.
        Await.until(() -> Screens.menuTitles(drawer.getMenu()).contains("Bebidas"));
        assertTrue(Screens.menuTitles(drawer.getMenu()).containsAll(List.of("Ofertas do Batel", "Hortifrúti", "Frutas", "Refrigerantes", "Limpeza")));
        Await.until(() -> Screens.offered(activity).contains("Refrigerante Cola 2 L"));
        // The offers page must show exactly one section header, the offers one.
        assertEquals(List.of("Ofertas do Batel"), shown(activity, R.id.sectionTitleTextView));
        assertEquals("Ofertas do Batel", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void theOffersPageShowsTheRecommendedProductsFirst() {
        ProductsActivity activity = open();
        // Nothing can be checked until the view model holds at least one entry of mixes.
        Await.until(() -> !activity.getViewModel().getMixes().getValue().isEmpty());
        Set<String> recommended = new HashSet<>();
        // Product ids of the secondary recommendations are gathered as strings. The mix's numeric
        // productId is converted with String.valueOf to compare against them.
        for (ImpulseRecommendation r : ImpulseRecommendations.secondaryRecommendations) {
            recommended.add(r.getProductId());
        }
        Mix first = activity.getViewModel().getMixes().getValue().get(0).getSecond().get(0);
        // The set is passed as the failure message, so a failing run shows which ids were
        // recommended.
        assertTrue(recommended.toString(), recommended.contains(String.valueOf(first.getProducts().get(0).getProductId())));
        assertEquals(first.getProducts().get(0).getDescription(), shown(activity, R.id.descriptionTextView).get(0));
        // A mix whose products all moved to the recommendations shows no blank cell.
        assertFalse(shown(activity, R.id.descriptionTextView).contains(""));
    }

    @Test
    public void aCategoryShowsItsSections() {
        ProductsActivity activity = open();
        NavigationView drawer = activity.findViewById(R.id.sideNavigationView);
        Await.until(() -> Screens.menuTitles(drawer.getMenu()).contains("Bebidas"));
        // Performs the drawer item with id 3. The event check at the end of this test expects
        // category "3".
        drawer.getMenu().performIdentifierAction(3, 0);
        Await.until(() -> shown(activity, R.id.sectionTitleTextView).equals(List.of("Refrigerantes", "Sucos", "Cervejas")));
        // The two colas are one mix (one cell, showing its first product).
        assertEquals(List.of("Refrigerante Cola 2 L", "Suco de laranja integral 1 L", "Cerveja pilsen lata 350 ml"),
                shown(activity, R.id.descriptionTextView));
        assertEquals("Bebidas", activity.getSupportActionBar().getTitle());
        // The category view reached the recommendation service's collect endpoint.
        Await.until(() -> {
            // Polls the recorded events until one has type "category" and lists "3" as its first
            // category. A missing field in an event would throw instead of returning false.
            for (JsonObject event : BACKEND.backend.getImpulse().getEvents()) {
                if ("category".equals(event.get("type").getAsString())
                        && "3".equals(event.getAsJsonObject("body").getAsJsonArray("categories").get(0).getAsString())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The texts of the label slots [ids] that show in [holder]'s cell. */
    private static List<String> labels(RecyclerView.ViewHolder holder, int... ids) {
        // Each id is looked up in the cell's item view, and a slot is kept only when visible. An
        // id missing from the layout would give null and throw.
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            TextView label = holder.itemView.findViewById(id);
            if (label.getVisibility() == View.VISIBLE) {
                out.add(label.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void aCellShowsEachOfFivePromotionLabelsAndARecycledCellOnlyItsOwn() {
        ProductsActivity activity = open();
        // The base product used for both mixes below.
        Product cans = Session.item("3", 3011);
        Gson gson = new Gson();
        // A five-label copy is made by editing the product's JSON tree and parsing it back. This
        // avoids needing a setter on Product.
        JsonObject json = gson.toJsonTree(cans).getAsJsonObject();
        json.add("promotion_labels", gson.toJsonTree(List.of("Leve 12", "Pague menos", "Só no app", "Gelada", "Novo")));
        Product fiveLabels = gson.fromJson(json, Product.class);
        // Two single-product mixes are used: the first with five labels, the second with the
        // product's own labels.
        ProductListAdapter adapter = new ProductListAdapter(List.of(new Mix(1, List.of(fiveLabels)), new Mix(2, List.of(cans))),
                ProductLayoutMode.GRID, Category.Companion.createDefault(), (mix, position) -> Unit.INSTANCE, null, false);
        // A single holder is created and bound to both positions in turn, which mimics a recycled
        // cell.
        ProductViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        int[] grid = {R.id.tvUm, R.id.tvDois, R.id.tvTres, R.id.tvQuatro, R.id.tvCinco};
        int[] list = {R.id.tvUmL, R.id.tvDoisL, R.id.tvTresL, R.id.tvQuatroL, R.id.tvCincoL};

        adapter.onBindViewHolder(cell, 0);
        assertEquals(fiveLabels.getPromotionLabels(), labels(cell, grid));
        // Rebinding to the second mix must hide slots two to five that the first bind filled. Only
        // the product's own single label may remain.
        adapter.onBindViewHolder(cell, 1);
        assertEquals(List.of("Leve 12, pague menos"), labels(cell, grid));

        // LIST mode uses a separate set of label views, the L-suffixed ids, so the same recycling
        // check is repeated on them.
        adapter.setViewMode(ProductLayoutMode.LIST);
        adapter.onBindViewHolder(cell, 0);
        assertEquals(fiveLabels.getPromotionLabels(), labels(cell, list));
        adapter.onBindViewHolder(cell, 1);
        assertEquals(List.of("Leve 12, pague menos"), labels(cell, list));
    }

    private static void sortBy(ProductsActivity activity, String label) {
        activity.findViewById(R.id.sortButton).performClick();
        // The sort button opens a PopupMenu, taken as the most recent one Robolectric saw.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            // Titles are CharSequence, hence contentEquals. If no title matches, no listener is
            // called and the test fails later on the order checks.
            if (label.contentEquals(popup.getMenu().getItem(i).getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
    }

    @Test
    public void sortingByPriceOrdersTheCells() {
        ProductsActivity activity = open();
        NavigationView drawer = activity.findViewById(R.id.sideNavigationView);
        Await.until(() -> Screens.menuTitles(drawer.getMenu()).contains("Hortifrúti"));
        // Opens the drawer item with id 1, after waiting for the "Hortifrúti" entry to load.
        drawer.getMenu().performIdentifierAction(1, 0);
        // Sorting is only meaningful once all four products of this category are on screen.
        Await.until(() -> shown(activity, R.id.descriptionTextView).size() == 4);
        List<String> before = shown(activity, R.id.descriptionTextView);

        sortBy(activity, "Menor Preço");
        List<String> ascending = shown(activity, R.id.priceTextView);
        // The description order must change after sorting, so a sort that did nothing fails even
        // if the prices happened to be ordered.
        assertNotEquals(before, shown(activity, R.id.descriptionTextView));
        // Each section (Frutas, then Verduras e legumes) is sorted on its own.
        assertTrue(price(ascending.get(0)) <= price(ascending.get(1)) && price(ascending.get(2)) <= price(ascending.get(3)));

        // The same cell pairs, 0 and 1 then 2 and 3, are compared in reverse order for the
        // descending sort.
        sortBy(activity, "Maior Preço");
        List<String> descending = shown(activity, R.id.priceTextView);
        assertTrue(price(descending.get(0)) >= price(descending.get(1)) && price(descending.get(2)) >= price(descending.get(3)));
    }

    @Test
    public void searchFindsProductsAndSaysWhenThereAreNone() {
        ProductsActivity products = open();
        products.findViewById(R.id.searchButton).performClick();
        // The search button only starts an intent. The test takes it from the shadow and builds
        // the search activity from it, so any extras are carried over.
        Intent started = shadowOf(products).getNextStartedActivity();
        ProductsSearchActivity search = Robolectric.buildActivity(ProductsSearchActivity.class, started).setup().get();

        ((EditText) search.findViewById(R.id.searchEditText)).setText("arroz");
        search.findViewById(R.id.searchButton).performClick();
        Await.until(() -> shown(search, R.id.descriptionTextView).equals(List.of("Arroz branco tipo 1 5 kg")));

        ((EditText) search.findViewById(R.id.searchEditText)).setText("xyzzy");
        search.findViewById(R.id.searchButton).performClick();
        // An unmatched query must show the empty-state text with the query quoted, and no product
        // descriptions.
        Await.until(() -> shown(search, R.id.searchEmptyTextView).equals(List.of("Nenhum produto encontrado para \"xyzzy\".")));
        assertEquals(List.of(), shown(search, R.id.descriptionTextView));
    }
}
