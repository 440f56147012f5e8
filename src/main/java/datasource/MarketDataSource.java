/*
 * Declares the asynchronous contract for the market backend: every method returns void and hands
 * its outcome to a Kotlin function object, most often a result followed by a String.
 * sendChatPushNotification and logOrderMessage take no callback at all. Boxed parameters such as
 * Integer neighborhoodId may be null, primitive ones may not. The default methods only forward to
 * abstract ones, and two of them, getFriendCampaignInfo and the four-argument getCoupons, read the
 * cart and client singletons at call time, so their requests depend on that shared state.
 */
package datasource;

import com.caltanor.core.enums.AntifraudStatus;
import com.caltanor.core.enums.AuthProvider;
import com.caltanor.core.enums.DeliveryType;
import com.caltanor.core.model.AppNotice;
import com.caltanor.core.model.CartCheckingProblem;
import com.caltanor.core.model.Coupon;
import com.caltanor.core.model.CustomBag;
import com.caltanor.core.model.DeliveryMethod;
import com.caltanor.core.model.DiscountManager;
import com.caltanor.core.model.Flipbook;
import com.caltanor.core.model.FriendCampaignInfo;
import com.caltanor.core.model.Market;
import com.caltanor.core.model.MarketAppInfo;
import com.caltanor.core.model.MissingItemOption;
import com.caltanor.core.model.OperatingDay;
import com.caltanor.core.model.OperatingTime;
import com.caltanor.core.model.OrderTotals;
import com.caltanor.core.model.PaymentType;
import com.caltanor.core.model.ProductList;
import com.caltanor.core.model.ProductListItem;
import com.caltanor.core.model.Review;
import com.caltanor.core.model.SimplifiedMarket;
import com.caltanor.core.model.UserProfile;
import com.caltanor.core.model.brand.Brand;
import com.caltanor.core.model.customreviews.CustomReview;
import com.caltanor.core.orders.model.Banner;
import com.caltanor.core.orders.model.Order;
import com.caltanor.core.orders.model.OrderItem;
import com.caltanor.core.products.model.Category;
import com.caltanor.core.products.model.Mix;
import com.caltanor.core.products.model.Product;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;

public interface MarketDataSource {
    void getCustomBags(String marketId, Function2<? super List<CustomBag>, ? super String, Unit> callBack);

    /**
     * Here brandId is a boxed Integer and may be null, whereas getBrand, getMarkets and
     * getDriveThruMarkets take a primitive int brand id.
     */
    void getAppNotices(String marketId, Integer brandId, Function2<? super AppNotice, ? super String, Unit> callBack);

    void getProductListUsers(int listId, Function2<? super List<String>, ? super String, Unit> callBack);

    /**
     * Takes the market id as an int, while most methods here take it as a String. Its callback
     * gets only the provider, with no accompanying String.
     */
    void getChosenAuthProvider(int marketId, Function1<? super AuthProvider, Unit> callBack);

    void inviteToProductList(int listId, String invitedPhoneNumber, Function1<? super String, Unit> callBack);

    void getFlipbook(String marketId, int flipbookId, Function2<? super Flipbook, ? super String, Unit> callBack);

    /**
     * The callback receives five values in this order: an Integer, a String, an Integer, the cart
     * problems and a String. The problems list has the same type checkCart reports, so one handler
     * can serve both.
     */
    void createOrder(String marketId, Function5<? super Integer, ? super String, ? super Integer, ? super List<CartCheckingProblem>, ? super String, Unit> callBack);

    void getMarketsByNeighborhood(String cep, Integer neighborhoodId, Integer brandId, Function2<? super List<Market>, ? super String, Unit> callBack);

    void getRecommendationsForYou(String marketId, int[] productIds, Function2<? super List<Mix>, ? super String, Unit> callBack);

    /**
     * The three scores are primitive ints, so each must be supplied; the callback gets a single
     * String.
     */
    void rateOrder(String marketId, String orderNumber, String reviewMessage, int deliveryTime, int variety, int quality, Function1<? super String, Unit> callBack);

    void checkCart(String marketId, Function2<? super List<CartCheckingProblem>, ? super String, Unit> callBack);

    void getOrderStatus(int orderId, Function3<? super AntifraudStatus, ? super String, ? super String, Unit> callBack);

    void notifyCustomerArrived(int orderId, Function1<? super String, Unit> callBack);

    void getBrand(int brandId, Function2<? super Brand, ? super String, Unit> callBack);

    void getProductLists(String marketId, String phoneNumber, Function2<? super List<ProductList>, ? super String, Unit> callBack);

    /**
     * deliveryMethodId is a primitive int here, while getPaymentTypes, getNextAvailableTimes and
     * getDeliveryTimes take it as a nullable Integer.
     */
    void getFullAddressTax(String street, String number, Integer neighborhoodId, String cep, String marketId, int deliveryMethodId, Function3<? super Double, ? super Double, ? super String, Unit> callBack);

    void getFriendCampaignCredit(String marketId, String phoneNumber, Double subtotal, Function2<? super FriendCampaignInfo, ? super String, Unit> callBack);

    /**
     * The delivery mode is an enum and neighborhoodId is boxed and may be null; cep, person_type
     * and document are passed as plain Strings.
     */
    void getDeliveryMethods(String marketId, DeliveryType mode, Integer neighborhoodId, String cep, String person_type, String document, Function2<? super List<DeliveryMethod>, ? super String, Unit> callBack);

    void getItemsByIds(String marketId, int[] itemIds, Function2<? super List<Mix>, ? super String, Unit> callBack);

    void updateDeliveryScheduleTime(int orderId, OperatingTime newTime, Function1<? super String, Unit> callBack);

    void renameProductList(int listId, String phoneNumber, String newName, Function1<? super String, Unit> callBack);

    void createChat(String phoneNumber, String name, String playerId, String marketId, Function2<? super Integer, ? super String, Unit> callBack);

    void getPaymentTypes(Integer deliveryMethodId, String marketId, Function2<? super List<PaymentType>, ? super String, Unit> callBack);

    void getFlipbooks(String marketId, Function2<? super List<Flipbook>, ? super String, Unit> callBack);

    void getClubOffers(String marketId, int currentPage, Function2<? super List<Mix>, ? super String, Unit> callBack);

    void getBanners(String marketId, Function2<? super List<Banner>, ? super String, Unit> callBack);

    void sendChatMessage(int chatId, String text, Function1<? super String, Unit> callBack);

    void getDriveThruMarkets(int brandId, Function2<? super List<SimplifiedMarket>, ? super String, Unit> callBack);

    void getMarkets(int brandId, Function2<? super List<SimplifiedMarket>, ? super String, Unit> callBack);

    void searchItems(String marketId, String term, int currentPage, Function2<? super List<Mix>, ? super String, Unit> callBack);

    /**
     * Takes no request arguments; the callback gets two Booleans followed by a String.
     */
    void checkAppVersion(Function3<? super Boolean, ? super Boolean, ? super String, Unit> callBack);

    void getAdsProducts(String marketId, int[] ads_products_ids, Function2<? super List<Mix>, ? super String, Unit> callBack);

    void saveListReminder(int listId, Integer weekday, Integer timeInterval, String sendTime, Function1<? super String, Unit> callBack);

    void deleteProductList(int listId, String phoneNumber, Function1<? super String, Unit> callBack);

    /**
     * The Function0 callback receives no values, so a caller learns only that the call finished,
     * not how; createProductSuggestion instead reports a String.
     */
    void sendProductSuggestion(String marketId, String message, Function0<Unit> callBack);

    void getCustomReview(String marketId, Function2<? super CustomReview, ? super String, Unit> callBack);

    void sendCustomerDataMail(int customerId, Function1<? super String, Unit> callBack);

    void getVisibleReviews(String marketId, Function2<? super List<Review>, ? super String, Unit> callBack);

    void getNextAvailableTimes(Integer deliveryMethodId, Integer neighborhoodId, String marketId, Function2<? super List<OperatingDay>, ? super String, Unit> callBack);

    void getSubcategories(String marketId, int categoryId, Function2<? super List<Category>, ? super String, Unit> callBack);

    /**
     * Unlike the rest, this parameter is named callback. It receives an Integer, an OrderTotals,
     * the cart problems and a String.
     */
    void updateOrderItems(int orderId, Function4<? super Integer, ? super OrderTotals, ? super List<CartCheckingProblem>, ? super String, Unit> callback);

    void getAppInfos(Function2<? super List<MarketAppInfo>, ? super String, Unit> callBack);

    /**
     * subtotal and deliveryTax are primitive doubles and must always be given, while
     * neighborhoodId may be null.
     */
    void getDiscounts(String marketId, String customerPhone, String coupon, String cpf, Integer neighborhoodId, double subtotal, double deliveryTax, boolean isFreeOfDeliveryTax, Function2<? super DiscountManager, ? super String, Unit> callBack);

    /**
     * The callback gets only a Boolean, with no message string.
     */
    void cancelOrder(int orderId, String orderCancellationDescription, String phoneNumber, Function1<? super Boolean, Unit> callBack);

    void getMarketAppInfos(String marketId, Function2<? super List<MarketAppInfo>, ? super String, Unit> callBack);

    void getCustomerByPhone(String phoneNumber, boolean isMindbox, Function2<? super UserProfile, ? super String, Unit> callBack);

    void createOrderChat(int orderId, Function2<? super Integer, ? super String, Unit> callBack);

    void saveCustomer(Function2<? super UserProfile, ? super String, Unit> callBack);

    void getOffers(String marketId, int[] adsProductsIds, int category, Function2<? super List<Mix>, ? super String, Unit> callBack);

    void getBannerItems(String marketId, int bannerId, Function2<? super List<Mix>, ? super String, Unit> callBack);

    /**
     * id is a primitive int, and the callback receives one Product, a List of Products and a
     * String.
     */
    void getProductDetails(int id, int[] adsProductIds, int[] productIds, String marketId, Function3<? super Product, ? super List<Product>, ? super String, Unit> callBack);

    /**
     * listId is boxed and may be null. Items to add and remove are passed as String-keyed maps,
     * and shouldOverrideItems is a separate flag.
     */
    void saveProductList(String marketId, Integer listId, String listName, String phoneNumber, List<? extends Map<String, ? extends Object>> productsToAdd, List<? extends Map<String, ? extends Object>> productsToRemove, boolean shouldOverrideItems, Function1<? super String, Unit> callBack);

    void leaveProductList(int listId, String phoneNumber, Function1<? super String, Unit> callBack);

    void getCoupons(String marketId, String cpf, Function2<? super List<Coupon>, ? super String, Unit> callBack);

    void getMissingItemOptions(String marketId, Function2<? super List<MissingItemOption>, ? super String, Unit> callBack);

    /**
     * The callback receives the items, a Boolean and two Strings.
     */
    void getProductListItems(int listId, Function4<? super List<ProductListItem>, ? super Boolean, ? super String, ? super String, Unit> callBack);

    void getBuyAlsoRecommendations(String marketId, int[] productIds, int[] adsProductIds, Function2<? super List<Mix>, ? super String, Unit> callBack);

    void getCategories(String marketId, Function2<? super List<Category>, ? super String, Unit> callBack);

    void getProductByBarcode(String marketId, String barcode, Function2<? super Product, ? super String, Unit> callBack);

    void getOrders(String phoneNumber, int brandId, Function2<? super List<Order>, ? super String, Unit> callBack);

    void createProductSuggestion(String marketId, String playerId, String message, Function1<? super String, Unit> callBack);

    /**
     * The callback's first three values match saveListReminder's weekday, timeInterval and
     * sendTime in type and order (Integer, Integer, String), and a fourth String follows.
     */
    void getListReminder(int listId, Function4<? super Integer, ? super Integer, ? super String, ? super String, Unit> callBack);

    /**
     * The three leading ids are boxed so they can be null; getDeliveryTimes$default relies on this
     * when Kotlin callers omit them.
     */
    void getDeliveryTimes(Integer deliveryMethodId, Integer neighborhoodId, Integer idToReschedule, String marketId, Function3<? super List<OperatingDay>, ? super String, ? super String, Unit> callBack);

    /**
     * Has no callback, so neither success nor failure reaches the caller. chatId is a String here
     * but an int in sendChatMessage.
     */
    void sendChatPushNotification(String chatId, String text, String marketId, String marketPlayerId);

    void getOrderItems(int orderId, Function2<? super List<OrderItem>, ? super String, Unit> callBack);

    /**
     * Also takes no callback, so the caller gets no result back.
     */
    void logOrderMessage(int orderId, String message);

    /**
     * Each answer pairs a question id with its text; orderId, customerId and reviewId are boxed
     * and accept null.
     */
    void answerCustomReview(String marketId, Integer orderId, Integer customerId, List<Pair<Integer, String>> answers, Integer reviewId, Function1<? super String, Unit> callBack);

    void getMarket(int marketId, Function2<? super Market, ? super String, Unit> callBack);

    /**
     * Forwards the same arguments, so an implementation only needs to provide
     * updateDeliveryScheduleTime for both names to work.
     */
    default void changeDeliveryTime(int orderId, OperatingTime newTime, Function1<? super String, Unit> callBack) {
        updateDeliveryScheduleTime(orderId, newTime, callBack);
    }

    default void submitReview(String marketId, Function2<? super CustomReview, ? super String, Unit> callBack) {
        getCustomReview(marketId, callBack);
    }

    /**
     * The callback gets an Integer and a String, the same shape createChat reports.
     */
    default void loadChat(int orderId, Function2<? super Integer, ? super String, Unit> callBack) {
        createOrderChat(orderId, callBack);
    }

    /**
     * Both names reach the same implementation unless an implementing class overrides this
     * default.
     */
    default void sendMessage(int chatId, String text, Function1<? super String, Unit> callBack) {
        sendChatMessage(chatId, text, callBack);
    }

    /** The friend campaign and the customer's credit in it (the customer found by phone or document). */
    default void getFriendCampaignInfo(String marketId, String document, Function2<? super FriendCampaignInfo, ? super String, Unit> callBack) {
        // The subtotal is not a parameter: it is the cart singleton's total at the moment of the
        // call, boxed into getFriendCampaignCredit's Double, and the document fills its
        // phoneNumber slot.
        getFriendCampaignCredit(marketId, document, app.cart.CartManager.Companion.getInstance().getTotal(), callBack);
    }

    /** The coupons open to the customer: those of the market and those given to the client's CPF. */
    default void getCoupons(String marketId, String phoneNumber, double subtotal, Function2<? super List<Coupon>, ? super String, Unit> callBack) {
        // Resolves to the three-argument abstract getCoupons, not to itself, because the argument
        // count differs. The CPF is read from the Client singleton at call time.
        getCoupons(marketId, app.cart.Client.getInstance().cpf, callBack);
    }

    default void validateDiscount(String marketId, String customerPhone, String coupon, String cpf, Integer neighborhoodId, double subtotal, double deliveryTax, boolean isFreeOfDeliveryTax, Function2<? super DiscountManager, ? super String, Unit> callBack) {
        // All eight values pass through unchanged, so validating a coupon and loading discounts
        // are the same request.
        getDiscounts(marketId, customerPhone, coupon, cpf, neighborhoodId, subtotal, deliveryTax, isFreeOfDeliveryTax, callBack);
    }

    /** getDeliveryTimes as Kotlin calls it with default arguments: each of the first three whose bit is set in mask is left out (null). */
    static void getDeliveryTimes$default(MarketDataSource source, Integer deliveryMethodId, Integer neighborhoodId, Integer idToReschedule, String marketId, Function3<? super List<OperatingDay>, ? super String, ? super String, Unit> callBack, int mask, Object unused) {
        // Each set mask bit nulls one argument. Mask 5 (bits 1 and 4) sends null deliveryMethodId
        // and idToReschedule but keeps neighborhoodId, and mask 0 passes all three as given.
        // marketId and callBack are never replaced.
        source.getDeliveryTimes((mask & 1) != 0 ? null : deliveryMethodId, (mask & 2) != 0 ? null : neighborhoodId, (mask & 4) != 0 ? null : idToReschedule, marketId, callBack);
    }

    /** The cart check before the order is created. */
    default void prepareOrder(String marketId, Function2<? super List<CartCheckingProblem>, ? super String, Unit> callBack) {
        // checkCart's problem list arrives in the callback; the order itself is created separately
        // by createOrder.
        checkCart(marketId, callBack);
    }
}
