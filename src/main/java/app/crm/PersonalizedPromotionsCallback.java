/*
 * Filters a personalized promotions page fetched by CrmClient.fetchUserPromotions. It keeps the
 * promotions whose properties name a product-inclusion id and joins them with commas through
 * ProductIdMapper. It then looks them up with CrmClient.fetchSkuById, handing the full page and
 * callback to SkuPromotionsHandler. An error or an empty page is reported as (null, null), and a
 * page with no kept promotions as an empty list.
 */
package app.crm;

import com.caltanor.core.model.crm.OfferCRM;
import com.caltanor.core.model.crm.OfferCRMPropz;
import com.caltanor.core.model.crm.PropertiesProduct;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PersonalizedPromotionsCallback extends Lambda implements Function2 {
    public final Function2<List<OfferCRM>, String, Unit> callback;

    public PersonalizedPromotionsCallback(Function2<? super List<OfferCRM>, ? super String, Unit> callback) {
        super(2);
        this.callback = (Function2<List<OfferCRM>, String, Unit>) (Function2) callback;
    }

    @Override
    public Object invoke(Object r, Object o2) {
        List list = (List) r;
        String error = (String) o2;
        // An error and an empty list give the same (null, null) answer, so the error text is not
        // forwarded. A null list without an error takes the else branch.
        if (error != null || (list != null && list.size() == 0)) {
            callback.invoke(null, null);
        } else {
            // A null list leaves awardInclusionProducts null; that becomes "" below and ends in an
            // empty-list answer.
            ArrayList awardInclusionProducts = list == null ? null : new ArrayList();
            if (awardInclusionProducts != null) {
                for (Object item : list) {
                    PropertiesProduct properties = ((OfferCRMPropz) item).getProperties();
                    boolean hasInclusion = false;
                    // A promotion is kept only when its properties exist and productIdInclusion is
                    // neither null nor "".
                    if ((properties == null ? null : properties.getProductIdInclusion()) != null) {
                        PropertiesProduct properties2 = ((OfferCRMPropz) item).getProperties();
                        if (!Intrinsics.areEqual(properties2 == null ? null : properties2.getProductIdInclusion(), "")) {
                            hasInclusion = true;
                        }
                    }
                    if (hasInclusion) {
                        awardInclusionProducts.add(item);
                    }
                }
            }
            // The items are joined with "," and no prefix, postfix or limit (-1), and
            // ProductIdMapper turns each kept promotion into text. For example, two promotions
            // that map to "10" and "20" give "10,20".
            String awardIdsFromAllPromos = awardInclusionProducts != null ? kotlin.collections.CollectionsKt.joinToString(awardInclusionProducts, ",", "", "", -1, "...", ProductIdMapper.INSTANCE) : null;
            if (awardIdsFromAllPromos == null) {
                awardIdsFromAllPromos = "";
            }
            // With no kept promotions there is no SKU request; an empty list is reported with a null
            // error.
            if (awardIdsFromAllPromos.length() > 0) {
                // The full page, not only the kept items, goes to SkuPromotionsHandler along with
                // callback.
                CrmClient.fetchSkuById(CrmClient.instance, awardIdsFromAllPromos, new SkuPromotionsHandler(list, callback));
            } else {
                callback.invoke(kotlin.collections.CollectionsKt.emptyList(), null);
            }
        }
        return Unit.INSTANCE;
    }
}
