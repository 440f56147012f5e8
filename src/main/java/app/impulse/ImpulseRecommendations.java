/*
 * Keeps recommendation state in static fields and fills it from the network. loadRecommendations
 * asks the recommendations service for the home page and routes the answer to
 * RecommendationCallback. updateOffers merges user-exclusive CRM offers and fetches one product
 * per offer, and fetchMixes requests the offers of a section through MixListDispatcher. Mix lists
 * are kept per section id: currentSectionId chooses which list getCurrentMixes returns, and
 * removeProduct and clear edit that shared map.
 */
package app.impulse;

import common.AppConfigManager;
import network.RequestExecutor;
import network.RequestFactory;
import com.caltanor.core.model.Market;
import com.caltanor.core.model.crm.OfferCRM;
import com.caltanor.core.model.impulse.ImpulseRecommendation;
import com.caltanor.core.products.model.Category;
import com.caltanor.core.products.model.Mix;
import com.caltanor.core.products.model.Product;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.Objects;

import datasource.MarketDataSource;
import app.api.ApiClient;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;

public final class ImpulseRecommendations {
    /**
     * Selects the section read by getCurrentMixes; null means section 0.
     */
    public static Integer currentSectionId;
    public static final ImpulseRecommendations INSTANCE = new ImpulseRecommendations();
    /**
     * Mix lists keyed by section id, kept in insertion order.
     */
    public static Map<Integer, List<Mix>> mixesBySection = new LinkedHashMap<>();
    /**
     * Cleared and refilled by RecommendationCallback on each response that has no error.
     */
    public static List<ImpulseRecommendation> recommendations = new ArrayList<>();
    public static List<ImpulseRecommendation> secondaryRecommendations = new ArrayList<>();
    /**
     * Searched by getCategoryColor and reset to empty by clear().
     */
    public static List<Category> categories = CollectionsKt.emptyList();

    /**
     * Loads the mixes of a section; productIds is not sent.
     */
    public static void fetchMixes(ImpulseRecommendations instance, String pageId, int[] productIds,
                                  int sectionId, Function2 callback, int defaultsMask) {
        // The instance and defaultsMask arguments are ignored, and the second getOffers argument
        // is null. MixListDispatcher receives both the section id and the caller's callback.
        ApiClient.INSTANCE.getService().getOffers(pageId, null, sectionId, new MixListDispatcher(sectionId, callback));
    }

    public final void loadRecommendations(String pageId, Function2<? super List<Mix>, ? super String, Unit> p1) {
        RecommendationCallback callBack = new RecommendationCallback(p1, pageId);
        // The mutable list starts with name=home, so the page name comes before the shared
        // parameters from ImpulseParams.
        List queryParams = CollectionsKt.mutableListOf(new Pair[]{new Pair<>("name", "home")});
        queryParams.addAll(ImpulseParams.buildParams());
        // The URL is the configured recommendations base plus a fixed path. ImpulseTopLoader
        // receives the response together with callBack, which reports to p1.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(AppConfigManager.Companion.getInstance().config.recommendationsUrl + "/v0/pages/recommendations", null, null, queryParams, 1)
                .header("Accept-Encoding", "gzip"), new ImpulseTopLoader(callBack));
    }

    /**
     * Replaces the stored user-exclusive offers with the new ones, then fetches one product per
     * new offer. With no new offers, p1 gets an empty list right away; otherwise the callback for
     * the last answer to arrive calls it.
     */
    public final void updateOffers(List<OfferCRM> newAppExclusiveOffers,
                                    Function2<? super List<Mix>, ? super String, Unit> p1) {
        ArrayList<Mix> mixes = new ArrayList<>();
        ArrayList<Product> products = new ArrayList<>();
        Market market = SessionState.getCurrentMarket();
        String marketId;
        if (market == null || (marketId = market.getId()) == null) {
            marketId = "";
        }

        // Keep only the stored offers that are not user-exclusive, then index the new offers by barcode
        Map<String, OfferCRM> storedOffers = CrmOffers.offersByBarcode;
        Map<String, OfferCRM> keptOffers = new LinkedHashMap<>();
        for (Map.Entry<String, OfferCRM> entry : storedOffers.entrySet()) {
            if (!entry.getValue().isUserExclusive()) {
                keptOffers.put(entry.getKey(), entry.getValue());
            }
        }
        // Reassigning the shared map drops every user-exclusive offer left from the previous
        // update.
        CrmOffers.offersByBarcode = MapsKt.toMutableMap(keptOffers);
        // A null barcode maps to the empty key, and offers sharing a barcode keep only the last
        // one.
        for (OfferCRM offer : newAppExclusiveOffers) {
            Map<String, OfferCRM> offers = CrmOffers.offersByBarcode;
            String barcode = offer.getBarcode();
            if (barcode == null) {
                barcode = "";
            }
            offers.put(barcode, offer);
        }

        // Without this call p1 would never run, because no fetch callback would exist to reach the
        // offer count; the loop below then does nothing.
        if (newAppExclusiveOffers.isEmpty()) {
            p1.invoke(mixes, null);
        }

        int index = 0;
        AtomicInteger answered = new AtomicInteger();
        for (OfferCRM offer : newAppExclusiveOffers) {
            int next = index + 1;
            // Guards against the int index overflowing.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            MarketDataSource api = ApiClient.INSTANCE.getService();
            String barcode = offer.getBarcode();
            // A null barcode is requested as the empty string, the same key used in the offers
            // map.
            String productBarcode = barcode == null ? "" : barcode;
            // All callbacks share products and mixes; answered tells each one whether it is the
            // last answer.
            api.getProductByBarcode(marketId, productBarcode, new ProductFetchCallback(products, index, newAppExclusiveOffers, p1, mixes, answered));
            index = next;
        }
    }

    public final void removeProduct(Product productToRemove) {
        // The product's own section and section 0 are both searched, so a product also listed on
        // the default section is removed there too.
        int[] sectionIds = {productToRemove.getSectionId(), 0};

        for (int index = 0; index < 2; index++) {
            int sectionId = sectionIds[index];
            List<Mix> sectionMixes = mixesBySection.get(sectionId);
            if (sectionMixes != null) {
                Mix foundMix = null;
                // Each section has at most its first mix containing the product edited. Both
                // contains and the filter below rely on Product.equals.
                for (Mix mix : sectionMixes) {
                    if (mix.getProducts().contains(productToRemove)) {
                        foundMix = mix;
                        break;
                    }
                }

                if (foundMix != null) {
                    ArrayList<Product> updatedProducts = new ArrayList<>();
                    for (Product product : foundMix.getProducts()) {
                        if (!Objects.equals(product, productToRemove)) {
                            updatedProducts.add(product);
                        }
                    }
                    foundMix.setProducts(updatedProducts);

                    List<Mix> updatedMixes = null;
                    // A mix left with no products is dropped by id. Otherwise the edited mix
                    // replaces the one with the same id, keeping the list order.
                    if (foundMix.getProducts().isEmpty()) {
                        List<Mix> currentMixes = mixesBySection.get(sectionId);
                        if (currentMixes != null) {
                            updatedMixes = new ArrayList<>();
                            for (Mix mix : currentMixes) {
                                if (mix.getId() != foundMix.getId()) {
                                    updatedMixes.add(mix);
                                }
                            }
                        }
                    } else {
                        List<Mix> currentMixes = mixesBySection.get(sectionId);
                        if (currentMixes != null) {
                            updatedMixes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(currentMixes, 10));
                            for (Mix mix : currentMixes) {
                                if (mix.getId() == foundMix.getId()) {
                                    mix = foundMix;
                                }
                                updatedMixes.add(mix);
                            }
                        }
                    }

                    // A missing list is stored as empty rather than null.
                    if (updatedMixes == null) {
                        updatedMixes = CollectionsKt.emptyList();
                    }
                    mixesBySection.put(sectionId, updatedMixes);
                }
            }
        }
    }

    public final String getCategoryColor(int categoryId) {
        Category match = null;
        // Linear search: the first category with a matching id wins, and null is returned when
        // none matches.
        for (Category category : categories) {
            if (category.getId() == categoryId) {
                match = category;
                break;
            }
        }

        return match != null ? match.getColor() : null;
    }

    public final void clear() {
        // currentSectionId and both recommendation lists are left unchanged.
        mixesBySection = new LinkedHashMap<>();
        categories = CollectionsKt.emptyList();
    }

    public static List<Mix> mixes() {
        return INSTANCE.getCurrentMixes();
    }

    public final List<Mix> getCurrentMixes() {
        try {
            Integer sectionId = currentSectionId;
            List<Mix> mixes = mixesBySection.get(sectionId == null ? 0 : sectionId.intValue());
            return mixes == null ? CollectionsKt.emptyList() : mixes;
        } catch (Exception e) {
            return CollectionsKt.emptyList();
        }
    }
}
