/*
 * Keeps the one in-progress checkout order for the whole process and stores it as JSON in
 * preferences under a single key. getInstance restores that stored copy on first use. Most setters
 * write the whole object back through save. clear wipes the stored copy but carries the delivery
 * method over to a fresh order. The fee and total getters combine order fields with the cart total
 * and the current market, which is read from preferences into SessionState when it is not yet set.
 * toJson builds the order request body from these fields plus cart items, client attributes and
 * the CrmOffers cpf value.
 */
package com.caltanor.core.singletons;

import com.google.gson.GsonBuilder;

import kotlin.collections.MapsKt;

import androidx.annotation.Keep;

import com.caltanor.core.enums.DeliveryType;
import com.caltanor.core.model.CustomBag;
import com.caltanor.core.model.DeliveryMethod;
import com.caltanor.core.model.Market;
import com.caltanor.core.model.PaymentType;

import app.cart.CartManager;
import app.cart.Client;

import app.impulse.CrmOffers;
import app.impulse.SessionState;
import app.impulse.PreferencesStore;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import core.AppContext;
import kc.DateUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

import caltanor.fgl.com.mercantildahora.R;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

@Keep
public final class CurrentOrder {
    /**
     * Shared instance, null until the first getInstance call. clear replaces it with a new object,
     * so references taken earlier still point at the old order.
     */
    private static CurrentOrder singleton;

    public static final Companion Companion = new Companion(null);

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
    private String missingItemsOption;
    private Integer missingItemsOptionId;
    private int numberOfParcels;
    private String orderNumber;
    private PaymentType paymentType;
    /**
     * Order-level override. While it is null, getServiceTax falls back to the current market's
     * service tax.
     */
    private Double serviceTax;
    /**
     * Holds the delivery window start. setDeliveryMethod resets it to null, and toJson overwrites
     * it for express orders.
     */
    private String startDTime;
    private double totalDiscounts;
    private double totalPrice;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        // Restores the saved order from preferences, or starts a new one.
        public final synchronized CurrentOrder getInstance() {
            CurrentOrder currentOrder;
            if (CurrentOrder.singleton == null) {
                try {
                    PreferencesStore prefs = AppContext.getPreferences();
                    // This is the same key that save writes and clear empties.
                    String json = prefs.getString("CURRENT_ORDER_JSON_V7");
                    currentOrder = json.length() > 0
                            ? new GsonBuilder().create().fromJson(json, CurrentOrder.class)
                            : new CurrentOrder(null);
                } catch (Exception unused) {
                    currentOrder = new CurrentOrder(null);
                }
                // The instance is cached here, so later changes to the preference are not read
                // again until clear replaces it.
                CurrentOrder.singleton = currentOrder;
            }
            CurrentOrder currentOrder2 = CurrentOrder.singleton;
            // Throws if the cached instance is null. That can happen when Gson parses the stored
            // text to null.
            Intrinsics.checkNotNull(currentOrder2);
            return currentOrder2;
        }
    }

    public static CurrentOrder getInstance() {
        return Companion.getInstance();
    }

    /**
     * numberOfParcels starts at 1, so a fresh order is a single payment unless setNumberOfParcels
     * changes it.
     */
    private CurrentOrder() {
        this.numberOfParcels = 1;
    }

    /**
     * The delivery method is read before the swap because the new instance starts empty. The key
     * is emptied first, but setDeliveryMethod on the new order calls save, so the key ends up
     * holding a new order that has only this delivery method. The object clear runs on is left
     * unchanged, so callers must fetch getInstance again.
     */
    public final void clear() {
        DeliveryMethod delivery = this.deliveryMethod;
        AppContext.getPreferences().putString("CURRENT_ORDER_JSON_V7", "");
        CurrentOrder.singleton = new CurrentOrder(null);
        CurrentOrder.singleton.setDeliveryMethod(delivery);
    }

    /**
     * Each call makes a new random UUID. It is not saved here and reaches preferences only with
     * the next save from another setter.
     */
    public final void updateAppGeneratedToken() {
        this.appGeneratedToken = UUID.randomUUID().toString();
    }

    /**
     * Serializes every field of this object. Failures are swallowed, so the stored copy can fall
     * behind the in-memory one without any signal.
     */
    public final void save() {
        try {
            String jsonValue = new GsonBuilder().create().toJson(this);
            AppContext.getPreferences().putString("CURRENT_ORDER_JSON_V7", jsonValue);
        } catch (Exception unused) {
        }
    }

    public final String getAntifraudSessionId() {
        return this.antifraudSessionId;
    }

    public final String getAppGeneratedToken() {
        return this.appGeneratedToken;
    }

    /**
     * Adds the cart total, the custom bag value (0 without a bag) and the service plus delivery
     * taxes, then subtracts totalDiscounts. Example: cart 100 + bag 0.5 + taxes 7 − discounts 10 =
     * 97.5.
     */
    public final double getCalculatedTotalPrice() {
        return ((CartManager.Companion.getInstance().getTotal() + (this.customBag != null ? this.customBag.getValue() : 0.0)) + this.getServicePlusDeliveryTaxes()) - this.totalDiscounts;
    }

    public final double getCash() {
        return this.cash;
    }

    public final String getClientId() {
        return this.clientId;
    }

    public final String getCouponCode() {
        return this.couponCode;
    }

    public final CustomBag getCustomBag() {
        return this.customBag;
    }

    /**
     * Chooses the fee caption. Whether service and delivery are shown as one fee depends on the
     * market setting, which is false when no market can be found.
     */
    public final String getDeliveryTaxLabel() {
        String label;
        // Same market lookup as getServiceTax: first SessionState, then the stored
        // CURRENT_MARKET_V7 JSON, which is cached back into SessionState.
        Market currentMarket = SessionState.currentMarket;
        if (currentMarket == null) {
            try {
                PreferencesStore prefs = AppContext.getPreferences();
                String json = prefs.getString("CURRENT_MARKET_V7");
                if (!json.isEmpty()) {
                    Objects.requireNonNull(Market.Companion);
                    Intrinsics.checkNotNullParameter(json, "json");
                    currentMarket = new GsonBuilder().create().fromJson(json, Market.class);
                    SessionState.currentMarket = currentMarket;
                }
            } catch (Exception unused) {
                // A parse failure leaves SessionState empty, so the next call tries the preference
                // again.
                SessionState.currentMarket = null;
            }
            // The market is re-read from SessionState so that the value the try block stored, or
            // null, is the one used.
            currentMarket = SessionState.currentMarket;
        }
        boolean shouldSum = currentMarket != null ? currentMarket.getShouldSumServiceWithDeliveryTax() : false;

        if (shouldSum) {
            Double serviceTax = this.getServiceTax();
            double st = serviceTax != null ? serviceTax.doubleValue() : 0.0;
            // In the summed mode, the service fee caption is shown only when there is no delivery
            // tax but a positive service tax. Example: delivery 0, service 3, sum 3 → service fee.
            // Otherwise a drive-thru method gets the drive-thru caption and anything else gets the
            // delivery caption.
            label = this.getDeliveryTax() <= 0.0 && st > 0.0 && this.getServicePlusDeliveryTaxes() > 0.0
                    ? AppContext.getContext().getString(R.string.service_fee)
                    : this.deliveryMethod != null && this.deliveryMethod.isDrivethru()
                    ? AppContext.getContext().getString(R.string.drivethru_fee)
                    : AppContext.getContext().getString(R.string.delivery_fee);
            Intrinsics.checkNotNullExpressionValue(label, "{\n                when {\n                    deliveryTax <= 0 && (serviceTax ?: 0.0) > 0 && servicePlusDeliveryTaxes > 0 ->\n                        CoreApplication.getContext().getString(R.string.service_fee)\n                    else -> {\n                        if (deliveryMethod?.isDrivethru == true) {\n                            CoreApplication.getContext().getString(R.string.drivethru_fee)\n                        } else {\n                            CoreApplication.getContext().getString(R.string.delivery_fee)\n                        }\n                    }\n                }\n            }");
            return label;
        }

        // Without summing, only the delivery method decides: drive-thru gives the drive-thru
        // caption, and any other method, or none, gives the delivery caption.
        label = this.deliveryMethod != null && this.deliveryMethod.isDrivethru()
                ? AppContext.getContext().getString(R.string.drivethru_fee)
                : this.deliveryMethod != null && this.deliveryMethod.isDrivethru()
                ? AppContext.getContext().getString(R.string.drivethru_fee)
                : AppContext.getContext().getString(R.string.delivery_fee);
        Intrinsics.checkNotNullExpressionValue(label, "{\n                when {\n                    deliveryMethod?.isDrivethru == true ->\n                        CoreApplication.getContext().getString(R.string.drivethru_fee)\n\n                    deliveryMethod?.isDrivethru != true ->\n                        CoreApplication.getContext().getString(R.string.delivery_fee)\n                    else -> CoreApplication.getContext().getString(R.string.delivery_fee)\n\n                }\n            }");
        return label;
    }

    public final DeliveryMethod getDeliveryMethod() {
        return this.deliveryMethod;
    }

    /**
     * An online payment uses the method's tax. A null payment type or an offline payment prefers
     * the round-trip value and falls back to the tax. A missing method or missing values give 0.
     * Example: roundTrip 8 and tax 5 give 8 offline and 5 online.
     */
    public final double getDeliveryTax() {
        if (this.paymentType != null && this.paymentType.isOnlinePayment()) {
            Double tax = this.deliveryMethod != null ? this.deliveryMethod.getTax() : null;
            return tax == null ? 0.0 : tax;
        }

        Double deliveryTax = this.deliveryMethod == null ? null : this.deliveryMethod.getRoundTrip();
        if (deliveryTax == null) {
            deliveryTax = this.deliveryMethod == null ? null : this.deliveryMethod.getTax();
        }
        return deliveryTax == null ? 0.0 : deliveryTax;
    }

    public final String getEndDTime() {
        return this.endDTime;
    }

    public final double getFriendCampaignDiscount() {
        return this.friendCampaignDiscount;
    }

    public final Integer getFriendCampaignId() {
        return this.friendCampaignId;
    }

    public final String getFriendCode() {
        return this.friendCode;
    }

    public final int getId() {
        return this.id;
    }

    public final String getMissingItemsOption() {
        return this.missingItemsOption;
    }

    public final Integer getMissingItemsOptionId() {
        return this.missingItemsOptionId;
    }

    public final int getNumberOfParcels() {
        return this.numberOfParcels;
    }

    public final String getOrderNumber() {
        return this.orderNumber;
    }

    public final PaymentType getPaymentType() {
        return this.paymentType;
    }

    /**
     * Returns the order's own override when it is set. Otherwise it returns the current market's
     * service tax, or null when no market is stored. The fallback is not copied into serviceTax,
     * so the lookup runs again on each call.
     */
    public final Double getServiceTax() {
        if (this.serviceTax == null) {
            Market currentMarket = SessionState.currentMarket;
            if (currentMarket == null) {
                try {
                    PreferencesStore prefs = AppContext.getPreferences();
                    String json = prefs.getString("CURRENT_MARKET_V7");
                    if (!json.isEmpty()) {
                        Objects.requireNonNull(Market.Companion);
                        Intrinsics.checkNotNullParameter(json, "json");
                        Market parsedMarket = new GsonBuilder().create().fromJson(json, Market.class);
                        currentMarket = parsedMarket;
                        SessionState.currentMarket = parsedMarket;
                    }
                } catch (Exception unused) {
                    SessionState.currentMarket = null;
                }
                currentMarket = SessionState.currentMarket;
            }
            Double st = currentMarket != null ? Double.valueOf(currentMarket.getServiceTax()) : null;
            return st;
        } else {
            return this.serviceTax;
        }
    }

    /**
     * A null service tax counts as 0. Example: service 2.5 + delivery 5 = 7.5.
     * getCalculatedTotalPrice and getDeliveryTaxLabel both use this sum.
     */
    public final double getServicePlusDeliveryTaxes() {
        Double serviceTax = this.getServiceTax();
        double st = serviceTax != null ? serviceTax.doubleValue() : 0.0;

        return st + this.getDeliveryTax();
    }

    public final String getStartDTime() {
        return this.startDTime;
    }

    public final double getTotalDiscounts() {
        return this.totalDiscounts;
    }

    public final double getTotalPrice() {
        return this.totalPrice;
    }

    /**
     * Like most setters here, this persists the whole order at once through save.
     */
    public final void setAntifraudSessionId(String antifraudSessionId) {
        this.antifraudSessionId = antifraudSessionId;
        this.save();
    }

    /**
     * Unlike most setters, this one does not call save.
     */
    public final void setAppGeneratedToken(String appGeneratedToken) {
        this.appGeneratedToken = appGeneratedToken;
    }

    public final void setCash(double cash) {
        this.cash = cash;
        this.save();
    }

    public final void setClientId(String clientId) {
        this.clientId = clientId;
        this.save();
    }

    public final void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
        this.save();
    }

    public final void setCustomBag(CustomBag customBag) {
        this.customBag = customBag;
        this.save();
    }

    /**
     * The chosen window is reset so that times picked under the previous method are not kept.
     * Callers set them again through setDeliveryTimes.
     */
    public final void setDeliveryMethod(DeliveryMethod deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
        this.startDTime = null;
        this.endDTime = null;
        this.save();
    }

    /**
     * Both values must be non-null, otherwise Intrinsics throws before any field changes. The pair
     * is then saved together.
     */
    public final void setDeliveryTimes(String startDTime, String endDTime) {
        Intrinsics.checkNotNullParameter(startDTime, "startDTime");
        Intrinsics.checkNotNullParameter(endDTime, "endDTime");
        this.startDTime = startDTime;
        this.endDTime = endDTime;
        this.save();
    }

    /**
     * Does not save, unlike setDeliveryTimes.
     */
    public final void setEndDTime(String endDTime) {
        this.endDTime = endDTime;
    }

    public final void setFriendCampaignDiscount(double friendCampaignDiscount) {
        this.friendCampaignDiscount = friendCampaignDiscount;
        this.save();
    }

    public final void setFriendCampaignId(Integer friendCampaignId) {
        this.friendCampaignId = friendCampaignId;
        this.save();
    }

    public final void setFriendCode(String friendCode) {
        this.friendCode = friendCode;
        this.save();
    }

    public final void setId(int id) {
        this.id = id;
        this.save();
    }

    public final void setMissingItemsOption(String missingItemsOption) {
        this.missingItemsOption = missingItemsOption;
        this.save();
    }

    public final void setMissingItemsOptionId(Integer missingItemsOptionId) {
        this.missingItemsOptionId = missingItemsOptionId;
        this.save();
    }

    /**
     * The value is stored and sent as given, with no range check.
     */
    public final void setNumberOfParcels(int numberOfParcels) {
        this.numberOfParcels = numberOfParcels;
        this.save();
    }

    public final void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
        this.save();
    }

    public final void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
        this.save();
    }

    /**
     * Passing null brings back the market fallback in getServiceTax.
     */
    public final void setServiceTax(Double serviceTax) {
        this.serviceTax = serviceTax;
        this.save();
    }

    /**
     * Does not save, unlike setDeliveryTimes.
     */
    public final void setStartDTime(String startDTime) {
        this.startDTime = startDTime;
    }

    public final void setTotalDiscounts(double totalDiscounts) {
        this.totalDiscounts = totalDiscounts;
        this.save();
    }

    public final void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
        this.save();
    }

    /**
     * Constructor used by the Companion's getInstance and by clear. It delegates to the private
     * constructor so that the parcel default is applied.
     */
    public CurrentOrder(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Has side effects. When the delivery method has a preparation time, the order is marked
     * express and both window fields are overwritten with the method's next time, formatted (or ""
     * when there is none). These overwritten fields are not saved.
     */
    public final JSONObject toJson() {
        List orderItems = CartManager.Companion.getInstance().getOrderItems();
        Map clientAttributes = Client.Companion.getInstance().toMap();
        boolean express;
        if ((this.deliveryMethod == null ? null : this.deliveryMethod.getPreparationTime()) != null) {
            Date startTime = this.deliveryMethod == null ? null : this.deliveryMethod.getNextTime();
            this.startDTime = startTime != null ? DateUtils.formatDate(startTime) : "";
            Date endTime = this.deliveryMethod == null ? null : this.deliveryMethod.getNextTime();
            this.endDTime = endTime != null ? DateUtils.formatDate(endTime) : "";
            express = true;
        } else {
            express = false;
        }
        // A null calculation method is sent as an empty string, while other missing values stay
        // null.
        String calculationMethod = this.deliveryMethod == null ? null : this.deliveryMethod.getCalculationMethod();
        DeliveryType deliveryType = this.deliveryMethod == null ? null : this.deliveryMethod.getType();
        // The top level pairs the CrmOffers cpf with the nested order map. delivery_tax and
        // service_tax go through getDeliveryTax and getServiceTax, so they follow the same
        // payment-type and market fallback rules as the displayed totals.
        Map order = MapsKt.mapOf(new Pair[]{new Pair("cpf", CrmOffers.cpf),
                new Pair("order",
                        MapsKt.mapOf(new Pair[]{new Pair("antifraud_session_id", this.antifraudSessionId), new Pair("client_attributes",
                                clientAttributes), new Pair("deliver_start_time", this.startDTime), new Pair("deliver_end_time",
                                this.endDTime), new Pair("missing_items_option", this.missingItemsOption), new Pair(
                                "installment_number_of_parcels",
                                Integer.valueOf(this.numberOfParcels)), new Pair("originator", Integer.valueOf(1)), new Pair(
                                "delivery_tax_calculation_method",
                                calculationMethod == null ? "" : calculationMethod), new Pair(
                                "app_generated_token",
                                this.appGeneratedToken), new Pair("express",
                                Boolean.valueOf(express)), new Pair("friend_campaign_id",
                                this.friendCampaignId), new Pair("delivery_tax",
                                Double.valueOf(this.getDeliveryTax())), new Pair("friend_campaign_discount",
                                Double.valueOf(this.friendCampaignDiscount)), new Pair("friend_code",
                                this.friendCode), new Pair("delivery_method_id",
                                this.deliveryMethod == null ? null : Integer.valueOf(this.deliveryMethod.getId())), new Pair(
                                "delivery_type",
                                deliveryType == null ? null : deliveryType.getCodename()),
                                new Pair("payment_type_id",
                                        this.paymentType == null ? null : Integer.valueOf(this.paymentType.getId())),
                                new Pair("cash", Double.valueOf(this.cash)),
                                new Pair("service_tax", this.getServiceTax()),
                                new Pair("order_items_attributes", orderItems),
                                new Pair("coupon_code", this.couponCode),
                                new Pair("custom_bag_id", this.customBag == null ? null : Integer.valueOf(this.customBag.getId())),
                                new Pair("custom_bag_value",
                                        this.customBag == null ? null : Double.valueOf(this.customBag.getCustomBagsValue())),
                                new Pair("custom_bag_amount", this.customBag == null ? null : Double.valueOf(this.customBag.getBagsQuantity()))})
                )});
        // The nested maps, and the cart item and client attribute values, are handed to org.json
        // to convert into the returned object.
        return new JSONObject(order);
    }
}
