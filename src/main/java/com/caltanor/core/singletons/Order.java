/*
 * Holds the customer's in-progress checkout as one shared, mutable Order reached through a static
 * field, stores it as Gson JSON in app preferences, and builds the order request body. Most
 * setters write the whole object back to preferences right after changing a field, so the stored
 * copy follows each change. The delivery window and app token setters do not save, and their
 * values wait for the next save. Fees are worked out on read: the delivery tax from the chosen
 * delivery method and payment type, and the service tax from the order itself or else from the
 * current market. toJson merges these values with the cart items and client data taken from their
 * own singletons into one nested JSON object.
 */
package com.caltanor.core.singletons;

import com.google.gson.GsonBuilder;

import kotlin.collections.MapsKt;

import android.content.Context;

import androidx.annotation.Keep;

import app.cart.CartManager;
import app.cart.Client;
import app.impulse.CrmOffers;
import app.impulse.PreferencesStore;
import app.impulse.SessionState;

import com.caltanor.core.model.CustomBag;
import com.caltanor.core.model.DeliveryMethod;
import com.caltanor.core.model.Market;
import com.caltanor.core.model.PaymentType;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import core.AppContext;
import kc.DateUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

import caltanor.fgl.com.mercantildahora.R;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

/**
 * A Singleton class for an order
 */
@Keep
public final class Order {

    public static final Companion Companion = new Companion(null);
    /**
     * Starts null and stays null until setSingleton or clear runs, so callers of getSingleton must
     * handle null. Because it is static, Gson leaves it out of the saved JSON.
     */
    private static Order singleton;
    private String antifraudSessionId;
    private String appGeneratedToken;
    private double cash;
    private String clientId;
    private String couponCode;
    private CustomBag customBag;
    private DeliveryMethod deliveryMethod;
    private String endDTime;
    private double friendCampaignDiscount;
    private Integer friendCampaignId;
    private String friendCode;
    private int id;
    private String orderNumber;
    private PaymentType paymentType;
    private Double serviceTax;
    private String startDTime;
    private double totalDiscounts;
    private double totalPrice;
    private String missingItemsOption;
    private Integer missingItemsOptionId;
    /**
     * These defaults apply only to orders built through the constructor. The setter can put null
     * back here, and toJson then sends null under missing_items_preference.
     */
    private Integer missingItemsPreference = 0;
    /**
     * A new order starts at one parcel. The setter takes any int without a range check.
     */
    private int numberOfParcels = 1;

    private Order() {
    }

    /**
     * Public route to a fresh, empty Order. The marker argument is ignored, so null is fine, and
     * the new order is neither stored as the singleton nor saved.
     */
    public Order(DefaultConstructorMarker marker) {
        this();
    }

    public static final Order getSingleton() {
        return singleton;
    }

    public static final void setSingleton(Order singleton) {
        Order.singleton = singleton;
    }

    /**
     * Starts a new order but carries over the current delivery method, which is read before the
     * singleton is replaced.
     */
    public final void clear() {
        DeliveryMethod deliveryMethod = this.deliveryMethod;
        // This blank write does not last: the setDeliveryMethod call below saves the new order, so
        // the key ends up holding the fresh order's JSON with only the delivery method set.
        AppContext.getPreferences().putString("CURRENT_ORDER_JSON_V7", "");
        // Replaces the static instance whichever Order clear is called on. Any other references to
        // the old order keep its data.
        singleton = new Order();
        // Going through the setter also nulls the delivery window, so a cleared order keeps its
        // method but needs new times.
        singleton.setDeliveryMethod(deliveryMethod);
    }

    public final String getAntifraudSessionId() {
        return this.antifraudSessionId;
    }

    public final void setAntifraudSessionId(String antifraudSessionId) {
        this.antifraudSessionId = antifraudSessionId;
        save();
    }

    public final String getAppGeneratedToken() {
        return this.appGeneratedToken;
    }

    /**
     * Unlike most setters this does not call save, so the token reaches preferences only with the
     * next save.
     */
    public final void setAppGeneratedToken(String appGeneratedToken) {
        this.appGeneratedToken = appGeneratedToken;
    }

    public final double getCash() {
        return this.cash;
    }

    public final void setCash(double cash) {
        this.cash = cash;
        save();
    }

    public final String getClientId() {
        return this.clientId;
    }

    public final void setClientId(String clientId) {
        this.clientId = clientId;
        save();
    }

    public final String getCouponCode() {
        return this.couponCode;
    }

    public final void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
        save();
    }

    public final CustomBag getCustomBag() {
        return this.customBag;
    }

    public final void setCustomBag(CustomBag customBag) {
        this.customBag = customBag;
        save();
    }

    public final DeliveryMethod getDeliveryMethod() {
        return this.deliveryMethod;
    }

    /**
     * Any delivery window set earlier is dropped here, so setDeliveryTimes must come after this
     * call or its times are wiped.
     */
    public final void setDeliveryMethod(DeliveryMethod deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
        this.startDTime = null;
        this.endDTime = null;
        save();
    }

    /**
     * With no payment type, or an offline one, the method's roundTrip wins over its tax. For
     * example, roundTrip 12.0 and tax 8.0 give 12.0 when paying on delivery but 8.0 when paying
     * online. A missing method or missing values give 0.
     */
    public final double getDeliveryTax() {
        PaymentType paymentType = this.paymentType;
        if (paymentType == null || !paymentType.isOnlinePayment()) {
            DeliveryMethod deliveryMethod = this.deliveryMethod;
            Double roundTrip = deliveryMethod == null ? null : deliveryMethod.getRoundTrip();
            if (roundTrip != null) {
                return roundTrip.doubleValue();
            }
            DeliveryMethod deliveryMethod2 = this.deliveryMethod;
            if (deliveryMethod2 == null) {
                return 0.0d;
            }
            Double tax = deliveryMethod2.getTax();
            if (tax != null) {
                return tax.doubleValue();
            }
            return 0.0d;
        }
        // Online payment ignores roundTrip and uses only the method's tax.
        DeliveryMethod deliveryMethod3 = this.deliveryMethod;
        Double tax2 = deliveryMethod3 != null ? deliveryMethod3.getTax() : null;
        if (tax2 != null) {
            return tax2.doubleValue();
        }
        return 0.0d;
    }

    public final String getEndDTime() {
        return this.endDTime;
    }

    public final double getFriendCampaignDiscount() {
        return this.friendCampaignDiscount;
    }

    public final void setFriendCampaignDiscount(double friendCampaignDiscount) {
        this.friendCampaignDiscount = friendCampaignDiscount;
        save();
    }

    public final Integer getFriendCampaignId() {
        return this.friendCampaignId;
    }

    public final void setFriendCampaignId(Integer friendCampaignId) {
        this.friendCampaignId = friendCampaignId;
        save();
    }

    public final String getFriendCode() {
        return this.friendCode;
    }

    public final void setFriendCode(String friendCode) {
        this.friendCode = friendCode;
        save();
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
        save();
    }

    public final String getMissingItemsOption() {
        return this.missingItemsOption;
    }

    public final void setMissingItemsOption(String missingItemsOption) {
        this.missingItemsOption = missingItemsOption;
        save();
    }

    public final Integer getMissingItemsOptionId() {
        return this.missingItemsOptionId;
    }

    public final void setMissingItemsOptionId(Integer missingItemsOptionId) {
        this.missingItemsOptionId = missingItemsOptionId;
        save();
    }

    public final Integer getMissingItemsPreference() {
        return this.missingItemsPreference;
    }

    public final void setMissingItemsPreference(Integer missingItemsPreference) {
        this.missingItemsPreference = missingItemsPreference;
        save();
    }

    public final int getNumberOfParcels() {
        return this.numberOfParcels;
    }

    public final void setNumberOfParcels(int numberOfParcels) {
        this.numberOfParcels = numberOfParcels;
        save();
    }

    public final String getOrderNumber() {
        return this.orderNumber;
    }

    public final void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
        save();
    }

    public final PaymentType getPaymentType() {
        return this.paymentType;
    }

    public final void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
        save();
    }

    /**
     * A null service tax counts as zero. For example, service 2.5 plus delivery 7.0 gives 9.5.
     */
    public final double getServicePlusDeliveryTaxes() {
        Double serviceTax = getServiceTax();
        return (serviceTax == null ? 0.0d : serviceTax.doubleValue()) + getDeliveryTax();
    }

    /**
     * Returns the order's own service tax when set. Otherwise it falls back to the current
     * market's tax: first the market cached in SessionState, and failing that one parsed from the
     * stored market JSON and cached there. It returns null when no market can be found.
     */
    public final Double getServiceTax() {
        Market market = null;
        Number number = this.serviceTax;
        if (number == null) {
            Market cachedMarket = SessionState.currentMarket;
            if (cachedMarket == null) {
                try {
                    PreferencesStore preferences = AppContext.getPreferences();
                    // An empty stored market string means no market. The null is still written
                    // into SessionState.currentMarket, so the next call reads preferences again.
                    if (preferences.getString("CURRENT_MARKET_V7").length() == 0) {
                        market = null;
                    } else {
                        String marketJson = preferences.getString("CURRENT_MARKET_V7");
                        Intrinsics.checkNotNullParameter(marketJson, "marketJson");
                        market = new GsonBuilder().create().fromJson(marketJson, Market.class);
                    }
                    SessionState.currentMarket = market;
                } catch (Exception e) {
                    SessionState.currentMarket = null;
                    market = SessionState.currentMarket;
                }
            } else {
                market = cachedMarket;
            }
            if (market != null) {
                // The market's tax is returned but not copied into the serviceTax field, so later
                // market changes still show up here.
                return Double.valueOf(market.getServiceTax());
            }
            return null;
        }
        number.doubleValue();
        // An explicit order-level value, even zero, wins over the market's value.
        return this.serviceTax;
    }

    /**
     * Picks the resource string used to label the fee row. Only markets that sum service and
     * delivery taxes can get the service fee label. All other cases choose between the drive-thru
     * and delivery labels based on the delivery method.
     */
    public final String getDeliveryTaxLabel() {
        Market cachedMarket = SessionState.currentMarket;
        if (cachedMarket == null) {
            cachedMarket = null;
            try {
                PreferencesStore preferences = AppContext.getPreferences();
                // Unlike getServiceTax, an empty stored string leaves SessionState.currentMarket
                // untouched here.
                if (!(preferences.getString("CURRENT_MARKET_V7").length() == 0)) {
                    String marketJson = preferences.getString("CURRENT_MARKET_V7");
                    Intrinsics.checkNotNullParameter(marketJson, "marketJson");
                    cachedMarket = new GsonBuilder().create().fromJson(marketJson, Market.class);
                    SessionState.currentMarket = cachedMarket;
                }
            } catch (Exception e) {
                SessionState.currentMarket = null;
                cachedMarket = SessionState.currentMarket;
            }
        }
        // With no market available this is false, and the label falls back to the plain drive-thru
        // or delivery choice.
        boolean shouldSumServiceWithDeliveryTax = cachedMarket == null ? false : cachedMarket.getShouldSumServiceWithDeliveryTax();
        int labelRes = R.string.drivethru_fee;
        if (shouldSumServiceWithDeliveryTax) {
            // For example, with delivery tax 0 and service tax 3.0 the sum is 3.0, so the service
            // fee label is used. With delivery tax 5.0 this check fails and the delivery method
            // decides the label.
            if (getDeliveryTax() <= 0.0d) {
                Double serviceTax = getServiceTax();
                if ((serviceTax == null ? 0.0d : serviceTax.doubleValue()) > 0.0d && getServicePlusDeliveryTaxes() > 0.0d) {
                    return AppContext.getContext().getString(R.string.service_fee);
                }
            }
            DeliveryMethod deliveryMethod = this.deliveryMethod;
            boolean isDrivethru = false;
            if (deliveryMethod != null && deliveryMethod.isDrivethru()) {
                isDrivethru = true;
            }
            Context context = AppContext.getContext();
            if (!isDrivethru) {
                labelRes = R.string.delivery_fee;
            }
            String string2 = context.getString(labelRes);
            // Intrinsics throws with this message if getString returned null.
            Intrinsics.checkNotNullExpressionValue(string2, "{\n                when {\n                    deliveryTax <= 0 && (serviceTax ?: 0.0) > 0 && servicePlusDeliveryTaxes > 0 ->\n                        CoreApplication.getContext().getString(R.string.service_fee)\n                    else -> {\n                        if (deliveryMethod?.isDrivethru == true) {\n                            CoreApplication.getContext().getString(R.string.drivethru_fee)\n                        } else {\n                            CoreApplication.getContext().getString(R.string.delivery_fee)\n                        }\n                    }\n                }\n            }");
            return string2;
        }
        // Markets that do not sum the taxes never get the service fee label, whatever the taxes
        // are.
        DeliveryMethod deliveryMethod2 = this.deliveryMethod;
        int drivethru = 0;
        if (deliveryMethod2 != null && deliveryMethod2.isDrivethru()) {
            drivethru = 1;
        }
        if (drivethru != 0) {
            String string3 = AppContext.getContext().getString(R.string.drivethru_fee);
            Intrinsics.checkNotNullExpressionValue(string3, "{\n                when {\n                    deliveryMethod?.isDrivethru == true ->\n                        CoreApplication.getContext().getString(R.string.drivethru_fee)\n\n                    deliveryMethod?.isDrivethru != true ->\n                        CoreApplication.getContext().getString(R.string.delivery_fee)\n                    else -> CoreApplication.getContext().getString(R.string.delivery_fee)\n\n                }\n            }");
            return string3;
        }
        DeliveryMethod deliveryMethod3 = this.deliveryMethod;
        if (deliveryMethod3 != null) {
            deliveryMethod3.isDrivethru();
        }
        String string4 = AppContext.getContext().getString(R.string.delivery_fee);
        Intrinsics.checkNotNullExpressionValue(string4, "{\n                when {\n                    deliveryMethod?.isDrivethru == true ->\n                        CoreApplication.getContext().getString(R.string.drivethru_fee)\n\n                    deliveryMethod?.isDrivethru != true ->\n                        CoreApplication.getContext().getString(R.string.delivery_fee)\n                    else -> CoreApplication.getContext().getString(R.string.delivery_fee)\n\n                }\n            }");
        return string4;
    }

    public final String getStartDTime() {
        return this.startDTime;
    }

    /**
     * Does not save, unlike setDeliveryTimes, so a change made here persists only at the next
     * save.
     */
    public final void setStartDTime(String startDTime) {
        this.startDTime = startDTime;
    }

    public final double getTotalDiscounts() {
        return this.totalDiscounts;
    }

    public final void setTotalDiscounts(double totalDiscounts) {
        this.totalDiscounts = totalDiscounts;
        save();
    }

    public final double getTotalPrice() {
        return this.totalPrice;
    }

    public final void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
        save();
    }

    public final void setServiceTax(Double serviceTax) {
        this.serviceTax = serviceTax;
        save();
    }

    /**
     * Both times must be non-null. Intrinsics throws on null before either field changes.
     */
    public final void setDeliveryTimes(String startDTime, String endDTime) {
        Intrinsics.checkNotNullParameter(startDTime, "startDTime");
        Intrinsics.checkNotNullParameter(endDTime, "endDTime");
        this.startDTime = startDTime;
        this.endDTime = endDTime;
        save();
    }

    /**
     * Like setStartDTime, this leaves saving to a later call.
     */
    public final void setEndDTime(String endDTime) {
        this.endDTime = endDTime;
    }

    public final void updateAppGeneratedToken() {
        // Makes a new random UUID on each call. It is not saved here, so it stays only in memory
        // until the next save.
        this.appGeneratedToken = UUID.randomUUID().toString();
    }

    /**
     * Gson serializes every instance field and skips static ones such as singleton, then
     * overwrites the single preferences entry. Each call therefore costs a full serialization of
     * the order.
     */
    public final void save() {
        String json = new GsonBuilder().create().toJson(this);
        AppContext.getPreferences().putString("CURRENT_ORDER_JSON_V7", json);
    }

    /**
     * Builds the request body from live state: the cart items and client map are read from their
     * singletons at call time, and the fees are derived again rather than taken from stored
     * totals.
     */
    public final JSONObject toJson() {
        List orderItems = CartManager.Companion.getInstance().getOrderItems();
        Map map = Client.Companion.getInstance().toMap();
        // An order is "express" when its delivery method has a preparation time
        boolean express = this.deliveryMethod != null && this.deliveryMethod.getPreparationTime() != null;
        if (express) {
            // For express orders both ends of the window become the same formatted next time, or
            // empty strings if the method has none. This overwrites the order's own fields without
            // saving.
            this.startDTime = this.deliveryMethod == null || null == this.deliveryMethod.getNextTime() ? "" : DateUtils.formatDate(this.deliveryMethod.getNextTime());
            this.endDTime = this.deliveryMethod == null || null == this.deliveryMethod.getNextTime() ? "" : DateUtils.formatDate(this.deliveryMethod.getNextTime());
        }
        // Read from CrmOffers at call time and sent at the top level under the cpf key, next to
        // the order map.
        String marketId = CrmOffers.cpf;
        String calculationMethod = this.deliveryMethod == null || this.deliveryMethod.getCalculationMethod() == null ? "" : this.deliveryMethod.getCalculationMethod();
        DeliveryMethod deliveryMethod = this.deliveryMethod;
        // A null delivery method or payment type gives null ids instead of failing.
        Integer deliveryMethodId = deliveryMethod == null ? null : Integer.valueOf(deliveryMethod.getId());
        DeliveryMethod deliveryMethod2 = this.deliveryMethod;
        String codename = (deliveryMethod2 == null || null == deliveryMethod2.getType()) ? null : deliveryMethod2.getType().getCodename();
        PaymentType paymentType = this.paymentType;
        Integer paymentTypeId = paymentType == null ? null : Integer.valueOf(paymentType.getId());
        // The delivery_tax value depends on the current payment type, and service_tax may come
        // from the market rather than this order.
        Pair[] orderFields = new Pair[]{
            new Pair<>("antifraud_session_id", this.antifraudSessionId),
            new Pair<>("client_attributes", map),
            new Pair<>("deliver_start_time", this.startDTime),
            new Pair<>("deliver_end_time", this.endDTime),
            new Pair<>("missing_items_option", this.missingItemsOption),
            new Pair<>("missing_items_preference", this.missingItemsPreference),
            new Pair<>("installment_number_of_parcels", Integer.valueOf(this.numberOfParcels)),
            new Pair<>("originator", Integer.valueOf(1)),
            new Pair<>("delivery_tax_calculation_method", calculationMethod),
            new Pair<>("app_generated_token", this.appGeneratedToken),
            new Pair<>("express", Boolean.valueOf(express)),
            new Pair<>("friend_campaign_id", this.friendCampaignId),
            new Pair<>("delivery_tax", Double.valueOf(getDeliveryTax())),
            new Pair<>("friend_campaign_discount", Double.valueOf(this.friendCampaignDiscount)),
            new Pair<>("friend_code", this.friendCode),
            new Pair<>("delivery_method_id", deliveryMethodId),
            new Pair<>("delivery_type", codename),
            new Pair<>("payment_type_id", paymentTypeId),
            new Pair<>("cash", Double.valueOf(this.cash)),
            new Pair<>("service_tax", getServiceTax()),
            new Pair<>("order_items_attributes", orderItems),
            new Pair<>("coupon_code", this.couponCode),
            new Pair<>("custom_bag_id", this.customBag == null ? null : Integer.valueOf(this.customBag.getId())),
            new Pair<>("custom_bag_value", this.customBag == null ? null : Double.valueOf(this.customBag.getCustomBagsValue())),
            new Pair<>("custom_bag_amount", this.customBag == null ? null : Double.valueOf(this.customBag.getBagsQuantity()))
        };
        // The order fields are nested under the order key. mapOf keeps the pairs in the order
        // given, and no key repeats.
        Pair[] fields = new Pair[]{
            new Pair<>("cpf", marketId),
            new Pair<>("order", MapsKt.mapOf(orderFields))
        };
        JSONObject jSONObject = new JSONObject(MapsKt.mapOf(fields));
        return jSONObject;
    }

    public static void getMissingItemsPreference$annotations() {
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
