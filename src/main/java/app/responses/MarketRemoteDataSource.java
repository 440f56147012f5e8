/*
 * Turns each data-source call into one HTTP request under the configured server's "/mapp/v2" root.
 * Most requests are then handed to a handler class built around the caller's Kotlin function
 * callback. Read calls pass a list of key/value Pairs that RequestFactory turns into query
 * parameters. Write calls build nested Kotlin maps and serialize them with JSONObject into a body
 * string. A few calls go through executeAndParse with a Gson-backed deserializer, and the
 * fire-and-forget calls use executeWithoutResponse. Many requests read shared global state at call
 * time: CrmOffers.cpf, the current UserProfile, CartManager, CurrentOrder, ClientAddresss and
 * AppContext preferences. Those singletons must therefore be filled before the matching method is
 * called.
 */
package app.responses;

import android.util.Log;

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
import com.caltanor.core.singletons.ClientAddresss;
import com.caltanor.core.singletons.CurrentOrder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

import app.cart.CartManager;
import common.AppConfig;
import common.AppConfigManager;
import core.AppContext;
import common.Utils;
import app.impulse.CrmOffers;
import app.impulse.PreferencesStore;
import datasource.MarketDataSource;
import network.RequestExecutor;
import network.RequestFactory;
import com.github.kittinunf.fuel.core.Method;
import com.github.kittinunf.fuel.core.Request;
import com.google.gson.Gson;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;

/**
 * Remote implementation of MarketDataSource. Every method builds one request under baseUrl and
 * returns void. Results reach the caller only through the …ResponseHandler that
 * wraps the given callback.
 */
public final class MarketRemoteDataSource implements MarketDataSource {
    /**
     * Root that every endpoint path below is appended to. It is computed once in the constructor,
     * so later changes to AppConfigManager's config do not reach an existing instance.
     */
    public final String baseUrl;

    /**
     * requireNonNull throws NullPointerException when AppConfigManager holds no config yet, so an
     * instance can only be built after configuration is loaded. With a serverUrl of S, baseUrl
     * becomes S + "/mapp/v2".
     */
    public MarketRemoteDataSource() {
        AppConfig config = AppConfigManager.Companion.getInstance().config;
        Objects.requireNonNull(config);
        this.baseUrl = config.serverUrl + "/mapp/v2";
    }

    /**
     * Reads the market's custom bags with no query parameters. The list or an error string is
     * delivered by GetCustomBagsResponseHandler.
     */
    @Override
    public void getCustomBags(String marketId, Function2<? super List<CustomBag>, ? super String, Unit> callBack) {
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/custom_bags", null, null, null, 7), new GetCustomBagsResponseHandler(callBack));
    }

    @Override
    public void getAppNotices(String marketId, Integer brandId, Function2<? super AppNotice, ? super String, Unit> callBack) {
        // market_id and brand_id travel as query pairs. brandId is a boxed Integer and may be
        // null.
        Request request = RequestFactory.createRequestWithDefaults(this.baseUrl + "/app_notices", null, null, CollectionsKt.listOf(new Pair[]{new Pair<>("market_id", marketId), new Pair<>("brand_id", brandId)}), 3);
        // A new Gson is created per call and wrapped in AppNoticeDeserializer, so no parser
        // instance is shared between requests. executeAndParse runs the deserializer before the
        // handler sees the result.
        Gson parser = new Gson();
        RequestExecutor.executeAndParse(request, new AppNoticeDeserializer(parser), new GetAppNoticesResponseHandler(callBack));
    }

    /**
     * Lists the users of one product list, addressed by its numeric id in the path.
     */
    @Override
    public void getProductListUsers(int listId, Function2<? super List<String>, ? super String, Unit> callBack) {
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/caltanor_market_lists/" + listId + "/users", null, null, null, 7), new GetProductListUsersResponseHandler(callBack));
    }

    /**
     * Unlike most methods here, the callback takes only the chosen AuthProvider and has no slot
     * for an error string. The market id is boxed into the single market_id query pair.
     */
    @Override
    public void getChosenAuthProvider(int marketId, Function1<? super AuthProvider, Unit> callBack) {
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/caltanor_authentication_flags/chosen", null, null, CollectionsKt.listOf(new Pair<>("market_id", Integer.valueOf(marketId))), 3), new GetChosenAuthProviderResponseHandler(callBack));
    }

    @Override
    public void inviteToProductList(int listId, String invitedPhoneNumber, Function1<? super String, Unit> callBack) {
        String url = this.baseUrl + "/caltanor_market_lists/invite";
        // The body becomes {"id": listId, "phone_number": invitedPhoneNumber}. The callback
        // receives only a String through ErrorMessageResponseHandler.
        Map parameters = MapsKt.mapOf(new Pair[]{new Pair<>("id", Integer.valueOf(listId)), new Pair<>("phone_number", invitedPhoneNumber)});
        String body = new JSONObject(parameters).toString();
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ErrorMessageResponseHandler(callBack));
    }

    @Override
    public void getFlipbook(String marketId, int flipbookId, Function2<? super Flipbook, ? super String, Unit> callBack) {
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/flipbooks/" + flipbookId, null, null, null, 7), new GetFlipbookResponseHandler(callBack));
    }

    @Override
    public void createOrder(String marketId, Function5<? super Integer, ? super String, ? super Integer, ? super List<CartCheckingProblem>, ? super String, Unit> callBack) {
        String url = this.baseUrl + "/markets/" + marketId + "/orders/create";
        // The body is whatever CurrentOrder's toJson() holds at this moment, so the order
        // singleton must be completely filled before calling. The same JSON text is logged at info
        // level and then posted.
        JSONObject orderData = CurrentOrder.Companion.getInstance().toJson();
        Log.i("json order", orderData.toString());
        // CreateOrderResponseHandler decodes the reply into the five callback slots: an Integer, a
        // String, an Integer, a list of cart-checking problems and a String.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, orderData.toString(), null, 4), new CreateOrderResponseHandler(callBack));
    }

    @Override
    public void getMarketsByNeighborhood(String cep, Integer neighborhoodId, Integer brandId, Function2<? super List<Market>, ? super String, Unit> callBack) {
        // The neighborhood id, brand id and CEP all go as query pairs. The boxed Integer arguments
        // may be null.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/by_neighborhood", null, null, CollectionsKt.listOf(new Pair[]{new Pair<>("neighborhood_id", neighborhoodId), new Pair<>("brand_id", brandId), new Pair<>("cep", cep)}), 3), new GetMarketsByNeighborhoodResponseHandler(callBack));
    }

    @Override
    public void getRecommendationsForYou(String marketId, int[] productIds, Function2<? super List<Mix>, ? super String, Unit> callBack) {
        String url = this.baseUrl + "/markets/" + marketId + "/crm_recommendations_for_you";
        // cpf and the customer id are read from global state when the call runs, not passed in, so
        // they reflect whoever is logged in at that moment.
        String cpf = CrmOffers.cpf;
        Integer id = UserProfile.Companion.getCurrentUser().getId();
        // Kotlin joinToString is called with separator ",", an empty prefix and postfix, and limit
        // -1, which means no truncation, so "..." is never appended. For example, ids {101, 205}
        // become "101,205" and an empty array becomes "".
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, CollectionsKt.listOf(new Pair[]{new Pair<>("product_ids", ArraysKt.joinToString(productIds, ",", "", "", -1, "...", null)), new Pair<>("cpf", cpf), new Pair<>("customer_id", id)}), 3), new MixListResponseHandler(callBack));
    }

    @Override
    public void rateOrder(String marketId, String orderNumber, String reviewMessage, int deliveryTime, int variety, int quality, Function1<? super String, Unit> callBack) {
        String url = this.baseUrl + "/markets/" + marketId + "/ratings";
        // The scores and text are nested under a top-level "rating" key. The delivery-time,
        // quality and variety integers are boxed so JSONObject can hold them.
        Map parameters = MapsKt.mapOf(new Pair<>("rating", MapsKt.mapOf(new Pair[]{new Pair<>("order_number", orderNumber), new Pair<>("review", orderNumber), new Pair<>("r_delivery_time", Integer.valueOf(deliveryTime)), new Pair<>("r_items_quality", Integer.valueOf(quality)), new Pair<>("r_items_variety", Integer.valueOf(variety)), new Pair<>("review", reviewMessage)})));
        String body = new JSONObject(parameters).toString();
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ErrorMessageResponseHandler(callBack));
    }

    @Override
    public void checkCart(String marketId, Function2<? super List<CartCheckingProblem>, ? super String, Unit> callBack) {
        String url = this.baseUrl + "/markets/" + marketId + "/orders/check";
        // The item payload comes from CartManager's check-item attributes, so the cart must hold
        // the items to be checked before this call.
        List orderItems = CartManager.Companion.getInstance().getCheckItemsAttributes();
        String cpf = CrmOffers.cpf;
        Integer id = UserProfile.Companion.getCurrentUser().getId();
        // cpf and customer_id go as query parameters, while the items go in the POST body.
        List params = CollectionsKt.listOf(new Pair[]{new Pair<>("cpf", cpf), new Pair<>("customer_id", id)});
        // The body shape is {"order": {"order_items_attributes": [...]}}.
        Map parameters = MapsKt.mapOf(new Pair<>("order", MapsKt.mapOf(new Pair<>("order_items_attributes", orderItems))));
        // This call uses createRequest with an explicit parameter list instead of
        // createRequestWithDefaults, so the request carries a query string and a JSON body
        // together.
        RequestExecutor.execute(RequestFactory.createRequest(url, Method.POST, new JSONObject(parameters).toString(), params), new CheckCartResponseHandler(callBack));
    }

    @Override
    public void getOrderStatus(int orderId, Function3<? super AntifraudStatus, ? super String, ? super String, Unit> callBack) {
        // The three-slot callback receives an AntifraudStatus and two Strings as decoded by
        // GetOrderStatusResponseHandler.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/orders/" + orderId + "/status", null, null, null, 7), new GetOrderStatusResponseHandler(callBack));
    }

    @Override
    public void notifyCustomerArrived(int orderId, Function1<? super String, Unit> callBack) {
        // POST with a null body, so the order is identified only by its id in the path.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/orders/" + orderId + "/notify_that_customer_arrived_at_market", Method.POST, null, null, 6), new ErrorMessageResponseHandler(callBack));
    }

    @Override
    public void getBrand(int brandId, Function2<? super Brand, ? super String, Unit> callBack) {
        Request request = RequestFactory.createRequestWithDefaults(this.baseUrl + "/brands/" + brandId, null, null, null, 7);
        // Same parse path as getAppNotices: a new Gson per call, wrapped in BrandDeserializer and
        // run by executeAndParse.
        Gson parser = new Gson();
        RequestExecutor.executeAndParse(request, new BrandDeserializer(parser), new GetBrandResponseHandler(callBack));
    }

    @Override
    public void getProductLists(String marketId, String phoneNumber, Function2<? super List<ProductList>, ? super String, Unit> callBack) {
        // The market id and phone number are concatenated into the URL text as given, rather than
        // passed as query pairs like the other read calls.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/caltanor_market_lists?market_id=" + marketId + "&phone_number=" + phoneNumber, null, null, null, 7), new GetProductListsResponseHandler(callBack));
    }

    @Override
    public void getFullAddressTax(String street, String number, Integer neighborhoodId, String cep, String marketId, int deliveryMethodId, Function3<? super Double, ? super Double, ? super String, Unit> callBack) {
        // The delivery method is chosen by the path and the address parts travel as query pairs.
        // The callback's two Doubles and String come from GetFullAddressTaxResponseHandler.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/delivery_methods/" + deliveryMethodId + "/full_address_tax", null, null, CollectionsKt.listOf(new Pair[]{new Pair<>("neighborhood_id", neighborhoodId), new Pair<>("street", street), new Pair<>("cep", cep), new Pair<>("number", number)}), 3), new GetFullAddressTaxResponseHandler(callBack));
    }

    @Override
    public void getFriendCampaignCredit(String marketId, String phoneNumber, Double subtotal, Function2<? super FriendCampaignInfo, ? super String, Unit> callBack) {
        // The order subtotal is sent as a query value next to the phone number and market id, so
        // the credit is computed for that specific subtotal.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/friend_campaigns/credit", null, null, CollectionsKt.listOf(new Pair[]{new Pair<>("order_subtotal", subtotal), new Pair<>("phone_number", phoneNumber), new Pair<>("market_id", marketId)}), 3), new GetFriendCampaignCreditResponseHandler(callBack));
    }

    @Override
    public void getDeliveryMethods(String marketId, DeliveryType mode, Integer neighborhoodId, String cep, String person_type, String document, Function2<? super List<DeliveryMethod>, ? super String, Unit> callBack) {
        // mode.getCodename() is called directly, so mode must not be null or a
        // NullPointerException is thrown before any request is built. The other filters pass
        // through as given.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/delivery_methods", null, null, CollectionsKt.listOf(new Pair[]{new Pair<>("mode", mode.getCodename()), new Pair<>("neighborhood_id", neighborhoodId), new Pair<>("person_type", person_type), new Pair<>("document", document), new Pair<>("cep", cep)}), 3), new GetDeliveryMethodsResponseHandler(callBack));
    }

    @Override
    public void getItemsByIds(String marketId, int[] itemIds, Function2<? super List<Mix>, ? super String, Unit> callBack) {
        String url = this.baseUrl + "/markets/" + marketId + "/items";
        // Same global cpf and customer-id lookup as the other item queries. The joined ids travel
        // under the key "items_ids".
        String cpf = CrmOffers.cpf;
        Integer id = UserProfile.Companion.getCurrentUser().getId();
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, CollectionsKt.listOf(new Pair[]{new Pair<>("items_ids", ArraysKt.joinToString(itemIds, ",", "", "", -1, "...", null)), new Pair<>("cpf", cpf), new Pair<>("customer_id", id)}), 3), new MixListResponseHandler(callBack));
    }

    @Override
    public void updateDeliveryScheduleTime(int orderId, OperatingTime newTime, Function1<? super String, Unit> callBack) {
        String url = this.baseUrl + "/orders/" + orderId + "/update_delivery_schedule_time";
        // Utils.formatTime turns the OperatingTime's start and end into the strings sent as
        // new_deliver_start_time and new_deliver_end_time. newTime must be non-null.
        Map parameters = MapsKt.mapOf(new Pair[]{new Pair<>("new_deliver_start_time", Utils.formatTime(newTime.getStartTime())), new Pair<>("new_deliver_end_time", Utils.formatTime(newTime.getEndTime()))});
        String body = new JSONObject(parameters).toString();
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ErrorMessageResponseHandler(callBack));
    }

    @Override
    public void renameProductList(int listId, String phoneNumber, String newName, Function1<? super String, Unit> callBack) {
        String url = this.baseUrl + "/caltanor_market_lists/" + listId;
        Map parameters = MapsKt.mapOf(new Pair[]{new Pair<>("phone_number", phoneNumber), new Pair<>("name", newName)});
        String body = new JSONObject(parameters).toString();
        // Renames with PATCH, not POST. The phone number rides in the body next to the new name.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.PATCH, body, null, 4), new ErrorMessageResponseHandler(callBack));
    }

    @Override
    public void createChat(String phoneNumber, String name, String playerId, String marketId, Function2<? super Integer, ? super String, Unit> callBack) {
        String url = this.baseUrl + "/chats";
        // The body carries the push player id, phone, name and market. ChatIdResponseHandler, also
        // used by createOrderChat, yields the new chat's Integer id.
        Map parameters = MapsKt.mapOf(new Pair[]{new Pair<>("player_id", playerId), new Pair<>("phone_number", phoneNumber), new Pair<>("name", name), new Pair<>("market_id", marketId)});
        String body = new JSONObject(parameters).toString();
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ChatIdResponseHandler(callBack));
    }

    @Override
    public void getPaymentTypes(Integer deliveryMethodId, String marketId, Function2<? super List<PaymentType>, ? super String, Unit> callBack) {
        // Payment types are filtered by the delivery method, sent as a single delivery_method_id
        // query pair.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/payment_types", null, null, CollectionsKt.listOf(new Pair<>("delivery_method_id", deliveryMethodId)), 3), new GetPaymentTypesResponseHandler(callBack));
    }

    @Override
    public void getFlipbooks(String marketId, Function2<? super List<Flipbook>, ? super String, Unit> callBack) {
        // Lists every flipbook of the market. getFlipbook fetches a single one by id.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/flipbooks", null, null, null, 7), new GetFlipbooksResponseHandler(callBack));
    }

    @Override
    public void getClubOffers(String marketId, int currentPage, Function2<? super List<Mix>, ? super String, Unit> callBack) {
        // Only the page number is sent. Unlike searchItems, no cpf or customer id goes with this
        // query.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/items/club_offers", null, null, CollectionsKt.listOf(new Pair<>("page", Integer.valueOf(currentPage))), 3), new MixListResponseHandler(callBack));
    }

    @Override
    public void getBanners(String marketId, Function2<? super List<Banner>, ? super String, Unit> callBack) {
        // The path keeps a trailing slash after "banners", as getCategories does after
        // "categories".
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/banners/", null, null, null, 7), new GetBannersResponseHandler(callBack));
    }

    @Override
    public void sendChatMessage(int chatId, String text, Function1<? super String, Unit> callBack) {
        String url = this.baseUrl + "/chats/" + chatId + "/send_message";
        // The body is {"text": text}. The chat is identified only by its id in the path.
        Map parameters = MapsKt.mapOf(new Pair<>("text", text));
        String body = new JSONObject(parameters).toString();
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ErrorMessageResponseHandler(callBack));
    }

    @Override
    public void getDriveThruMarkets(int brandId, Function2<? super List<SimplifiedMarket>, ? super String, Unit> callBack) {
        // brand_id is written straight into the URL. getMarkets uses the same handler, so both
        // return SimplifiedMarket lists of the same shape.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/drivethru_markets?brand_id=" + brandId, null, null, null, 7), new SimplifiedMarketsResponseHandler(callBack));
    }

    @Override
    public void getMarkets(int brandId, Function2<? super List<SimplifiedMarket>, ? super String, Unit> callBack) {
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets?brand_id=" + brandId, null, null, null, 7), new SimplifiedMarketsResponseHandler(callBack));
    }

    @Override
    public void searchItems(String marketId, String term, int currentPage, Function2<? super List<Mix>, ? super String, Unit> callBack) {
        String url = this.baseUrl + "/markets/" + marketId + "/items/search";
        String cpf = CrmOffers.cpf;
        Integer id = UserProfile.Companion.getCurrentUser().getId();
        // currentPage goes out as the page value, so callers page through results by calling again
        // with the next number and the same term.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, CollectionsKt.listOf(new Pair[]{new Pair<>("query", term), new Pair<>("cpf", cpf), new Pair<>("page", Integer.valueOf(currentPage)), new Pair<>("customer_id", id)}), 3), new MixListResponseHandler(callBack));
    }

    @Override
    public void checkAppVersion(Function3<? super Boolean, ? super Boolean, ? super String, Unit> callBack) {
        // The app name comes from the loaded config. requireNonNull throws here if the config is
        // missing.
        AppConfig config = AppConfigManager.Companion.getInstance().config;
        Objects.requireNonNull(config);
        String appName = config.appName;
        // The platform value is the fixed literal "android". The callback's two Booleans and
        // String are filled by CheckAppVersionResponseHandler.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/app_version/get", null, null, CollectionsKt.listOf(new Pair[]{new Pair<>("app", appName), new Pair<>("plataform", "android")}), 3), new CheckAppVersionResponseHandler(callBack));
    }

    @Override
    public void getAdsProducts(String marketId, int[] ads_products_ids, Function2<? super List<Mix>, ? super String, Unit> callBack) {
        String url = this.baseUrl + "/markets/" + marketId + "/items/ads_products";
        String cpf = CrmOffers.cpf;
        Integer id = UserProfile.Companion.getCurrentUser().getId();
        // The ads product ids are sent under the key "product_ids", joined the same way as in
        // getRecommendationsForYou.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, CollectionsKt.listOf(new Pair[]{new Pair<>("product_ids", ArraysKt.joinToString(ads_products_ids, ",", "", "", -1, "...", null)), new Pair<>("cpf", cpf), new Pair<>("customer_id", id)}), 3), new MixListResponseHandler(callBack));
    }

    @Override
    public void saveListReminder(int listId, Integer weekday, Integer timeInterval, String sendTime, Function1<? super String, Unit> callBack) {
        String url = this.baseUrl + "/caltanor_market_lists/" + listId + "/market_list_reminders/save";
        // weekday and timeInterval are boxed Integers and may be null. sendTime is sent as the
        // caller formatted it.
        Map parameters = MapsKt.mapOf(new Pair[]{new Pair<>("weekday", weekday), new Pair<>("time_interval", timeInterval), new Pair<>("send_time", sendTime)});
        String body = new JSONObject(parameters).toString();
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ErrorMessageResponseHandler(callBack));
    }

    @Override
    public void deleteProductList(int listId, String phoneNumber, Function1<? super String, Unit> callBack) {
        // DELETE with no body; the phone number travels as a query pair.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/caltanor_market_lists/" + listId, Method.DELETE, null, CollectionsKt.listOf(new Pair<>("phone_number", phoneNumber)), 2), new ErrorMessageResponseHandler(callBack));
    }

    @Override
    public void sendProductSuggestion(String marketId, String message, Function0<Unit> callBack) {
        String url = this.baseUrl + "/product_suggestions";
        // player_id comes from preferences under PUSH_USER_ID_KEY, while createProductSuggestion
        // takes it as an argument. The body is wrapped under "product_suggestion".
        Map product_suggestion = MapsKt.mapOf(new Pair[]{new Pair<>("market_id", marketId), new Pair<>("player_id", AppContext.getPreferences().getString("PUSH_USER_ID_KEY")), new Pair<>("message", message)});
        String body = new JSONObject(MapsKt.mapOf(new Pair<>("product_suggestion", product_suggestion))).toString();
        // executeWithoutResponse is paired with a callback that takes no arguments, so no result
        // or error text can reach the caller.
        RequestExecutor.executeWithoutResponse(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new SendProductSuggestionResponseHandler(callBack));
    }

    @Override
    public void getCustomReview(String marketId, Function2<? super CustomReview, ? super String, Unit> callBack) {
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/custom_reviews", null, null, null, 7), new GetCustomReviewResponseHandler(callBack));
    }

    /**
     * Built like the read calls, with a null method and a null body. The customer id in the path
     * selects whose data is mailed.
     */
    @Override
    public void sendCustomerDataMail(int customerId, Function1<? super String, Unit> callBack) {
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/customers/" + customerId + "/send_data_mail", null, null, null, 7), new ErrorMessageResponseHandler(callBack));
    }

    @Override
    public void getVisibleReviews(String marketId, Function2<? super List<Review>, ? super String, Unit> callBack) {
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/ratings/visible", null, null, null, 7), new GetVisibleReviewsResponseHandler(callBack));
    }

    /**
     * Unlike getDeliveryTimes, this sends no cart item ids, only the delivery method and
     * neighborhood.
     */
    @Override
    public void getNextAvailableTimes(Integer deliveryMethodId, Integer neighborhoodId, String marketId, Function2<? super List<OperatingDay>, ? super String, Unit> callBack) {
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/next_available_times", null, null, CollectionsKt.listOf(new Pair[]{new Pair<>("delivery_method_id", deliveryMethodId), new Pair<>("neighborhood_id", neighborhoodId)}), 3), new GetNextAvailableTimesResponseHandler(callBack));
    }

    @Override
    public void getSubcategories(String marketId, int categoryId, Function2<? super List<Category>, ? super String, Unit> callBack) {
        // Both the parent category id and the market id are in the path. No query parameters are
        // sent.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/categories/" + categoryId + "/subcategories", null, null, null, 7), new GetSubcategoriesResponseHandler(callBack));
    }

    @Override
    public void updateOrderItems(int orderId, Function4<? super Integer, ? super OrderTotals, ? super List<CartCheckingProblem>, ? super String, Unit> callback) {
        String body;
        String url = this.baseUrl + "/orders/" + orderId + "/update_order_items";
        String cpf = CrmOffers.cpf;
        // The items come from CartManager's order-item attributes, so the cart must reflect the
        // edited order before calling.
        List orderItems = CartManager.Companion.getInstance().getOrderItemsAttributes();
        Map order = MapsKt.mapOf(new Pair<>("order_items_attributes", orderItems));
        // The body is {"cpf": ..., "order": {"order_items_attributes": [...]}}.
        Map parameters = MapsKt.mapOf(new Pair[]{new Pair<>("cpf", cpf), new Pair<>("order", order)});
        if (!parameters.isEmpty()) {
            // If JSONObject construction throws, the message is logged and body stays null. The
            // null-message fallback keeps Log.e from receiving null. The method then returns
            // without sending a request and without invoking the callback.
            try {
                body = new JSONObject(parameters).toString();
            } catch (Exception exception) {
                String message = exception.getMessage();
                if (message == null) {
                    message = "";
                }
                Log.e("JSONException", message);
                body = null;
            }
            if (body == null) {
                return;
            }
            // UpdateOrderItemsResponseHandler fills the four callback slots: an Integer, the new
            // OrderTotals, any cart problems and a String.
            RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new UpdateOrderItemsResponseHandler(callback));
            return;
        }
        // For an empty parameter map, no request is sent. The callback gets 406, null totals, null
        // problems and a fixed user-facing message.
        callback.invoke(Integer.valueOf(406), null, null, "Algo inesperado aconteceu!");
    }

    @Override
    public void getAppInfos(Function2<? super List<MarketAppInfo>, ? super String, Unit> callBack) {
        // Shares MarketAppInfosResponseHandler with getMarketAppInfos. This variant is app-wide,
        // with no market in the path.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/app_infos", null, null, null, 7), new MarketAppInfosResponseHandler(callBack));
    }

    @Override
    public void getDiscounts(String marketId, String customerPhone, String coupon, String cpf, Integer neighborhoodId, double subtotal, double deliveryTax, boolean isFreeOfDeliveryTax, Function2<? super DiscountManager, ? super String, Unit> callBack) {
        String upperCase;
        String url = this.baseUrl + "/discount_manager/discounts";
        List order_items = CartManager.Companion.getInstance().getDiscountOrderItems();
        // A mutable map is needed because coupon_code and neighborhood_id are added below only
        // when present. Items come from CartManager's discount items.
        Map parameters = MapsKt.mutableMapOf(new Pair[]{new Pair<>("market_id", marketId), new Pair<>("customer_phone", customerPhone), new Pair<>("cpf", cpf), new Pair<>("is_free_of_delivery_tax", Boolean.valueOf(isFreeOfDeliveryTax)), new Pair<>("order_subtotal", Double.valueOf(subtotal)), new Pair<>("delivery_tax_that_the_customer_will_pay", Double.valueOf(deliveryTax)), new Pair<>("order_items", order_items)});
        if (coupon != null) {
            // The pt-BR locale is fixed so upper-casing does not depend on the device's default
            // locale. For example, "promo10" becomes "PROMO10". A null coupon adds no coupon_code
            // key at all.
            upperCase = coupon.toUpperCase(new Locale("pt", "BR"));
            parameters.put("coupon_code", upperCase);
        }
        if (neighborhoodId != null) {
            // A null neighborhoodId omits the key instead of sending it empty.
            parameters.put("neighborhood_id", Integer.valueOf(neighborhoodId.intValue()));
        }
        // toMap copies the mutable map into a read-only one before serialization. The whole set of
        // values goes in the POST body, not the query.
        String body = new JSONObject(MapsKt.toMap(parameters)).toString();
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new GetDiscountsResponseHandler(callBack));
    }

    @Override
    public void cancelOrder(int orderId, String orderCancellationDescription, String phoneNumber, Function1<? super Boolean, Unit> callBack) {
        String url = this.baseUrl + "/orders/" + orderId + "/cancel";
        // The body carries the cancellation reason and phone number. The callback receives only a
        // Boolean from CancelOrderResponseHandler.
        Map parameters = MapsKt.mapOf(new Pair[]{new Pair<>("cancellation_reason", orderCancellationDescription), new Pair<>("phone_number", phoneNumber)});
        String body = new JSONObject(parameters).toString();
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new CancelOrderResponseHandler(callBack));
    }

    @Override
    public void getMarketAppInfos(String marketId, Function2<? super List<MarketAppInfo>, ? super String, Unit> callBack) {
        // Same handler as getAppInfos, scoped to one market by the path.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/market_app_infos", null, null, null, 7), new MarketAppInfosResponseHandler(callBack));
    }

    @Override
    public void getCustomerByPhone(String phoneNumber, boolean isMindbox, Function2<? super UserProfile, ? super String, Unit> callBack) {
        String url = this.baseUrl + "/customers/by_phone";
        AppConfig config = AppConfigManager.Companion.getInstance().config;
        Objects.requireNonNull(config);
        // The brand comes from the loaded config, not from an argument, and requireNonNull throws
        // if the config is missing. The phone number is sent as the q parameter.
        int brandId = config.brandId;
        // isMindbox is not sent to the server; it is only handed to
        // GetCustomerByPhoneResponseHandler together with the callback.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, CollectionsKt.listOf(new Pair[]{new Pair<>("q", phoneNumber), new Pair<>("brand_id", Integer.valueOf(brandId))}), 3), new GetCustomerByPhoneResponseHandler(isMindbox, callBack));
    }

    @Override
    public void createOrderChat(int orderId, Function2<? super Integer, ? super String, Unit> callBack) {
        String url = this.baseUrl + "/chats/create_order_chat";
        // The body is {"order_id": orderId}. The resulting chat id arrives through
        // ChatIdResponseHandler, as in createChat.
        Map parameters = MapsKt.mapOf(new Pair<>("order_id", Integer.valueOf(orderId)));
        String body = new JSONObject(parameters).toString();
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ChatIdResponseHandler(callBack));
    }

    @Override
    public void saveCustomer(Function2<? super UserProfile, ? super String, Unit> callBack) {
        String url = this.baseUrl + "/customers/save";
        // The whole current user's toMap() output is posted under "customer", so the profile must
        // be filled before calling. The handler returns a UserProfile.
        Map parameters = MapsKt.mapOf(new Pair<>("customer", UserProfile.Companion.getCurrentUser().toMap()));
        String body = new JSONObject(parameters).toString();
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new SaveCustomerResponseHandler(callBack));
    }

    @Override
    public void getOffers(String marketId, int[] adsProductsIds, int category, Function2<? super List<Mix>, ? super String, Unit> callBack) {
        String url = this.baseUrl + "/markets/" + marketId + "/items/offers";
        // A category of 0 keeps the offers path. Any other value switches to the items path with
        // category_id already in the URL. For example, category 12 gives
        // ".../items?category_id=12", and RequestFactory still adds the pairs below.
        if (category != 0) {
            url = this.baseUrl + "/markets/" + marketId + "/items?category_id=" + category;
        }
        String cpf = CrmOffers.cpf;
        Integer id = UserProfile.Companion.getCurrentUser().getId();
        // The neighborhood comes from the ClientAddresss singleton, so it reflects the address
        // chosen before this call.
        int neighborhoodId = ClientAddresss.Companion.getInstance().getNeighborhoodId();
        // Loads the stored visitor identifier, creating and storing a new one when none exists yet
        if (AppContext.uniqueDeviceId == null) {
            AppContext.uniqueDeviceId = AppContext.getPreferences().getString("UNIQUE_DEVICE_ID");
            if (AppContext.uniqueDeviceId.length() == 0) {
                AppContext.uniqueDeviceId = UUID.randomUUID().toString();
                PreferencesStore preferences = AppContext.getPreferences();
                String deviceId = AppContext.uniqueDeviceId;
                preferences.putString("UNIQUE_DEVICE_ID", deviceId != null ? deviceId : "");
            }
        }
        String visitorId = AppContext.uniqueDeviceId;
        // Guarantees visitor_identifier always gets a String, empty when the shared field is still
        // null.
        if (visitorId == null) {
            visitorId = "";
        }
        // ads_product_ids is null when the array is null; otherwise it is comma-joined as in the
        // other item queries.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, CollectionsKt.listOf(new Pair[]{new Pair<>("cpf", cpf), new Pair<>("customer_id", id), new Pair<>("neighborhood_id", Integer.valueOf(neighborhoodId)), new Pair<>("originator", Integer.valueOf(1)), new Pair<>("visitor_identifier", visitorId), new Pair<>("ads_product_ids", adsProductsIds == null ? null : ArraysKt.joinToString(adsProductsIds, ",", "", "", -1, "...", null))}), 3), new GetOffersResponseHandler(callBack));
    }

    @Override
    public void getBannerItems(String marketId, int bannerId, Function2<? super List<Mix>, ? super String, Unit> callBack) {
        String url = this.baseUrl + "/markets/" + marketId + "/banners/" + bannerId;
        String cpf = CrmOffers.cpf;
        Integer id = UserProfile.Companion.getCurrentUser().getId();
        // Returns the items behind one banner, with the same global cpf and customer-id pair as
        // the other item queries.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, CollectionsKt.listOf(new Pair[]{new Pair<>("cpf", cpf), new Pair<>("customer_id", id)}), 3), new MixListResponseHandler(callBack));
    }

    @Override
    public void getProductDetails(int id, int[] adsProductIds, int[] productIds, String marketId, Function3<? super Product, ? super List<Product>, ? super String, Unit> callBack) {
        String url = this.baseUrl + "/markets/" + marketId + "/items/" + id;
        String cpf = CrmOffers.cpf;
        Integer customerId = UserProfile.Companion.getCurrentUser().getId();
        List params = CollectionsKt.mutableListOf(new Pair[]{new Pair<>("cpf", cpf), new Pair<>("customer_id", customerId)});
        // Both arrays are dereferenced, so they must not be null. An empty array leaves its key
        // out entirely. For example, productIds {12, 40} adds product_ids "12,40", while an empty
        // adsProductIds adds nothing.
        if (!(productIds.length == 0)) {
            params.add(new Pair("product_ids", ArraysKt.joinToString(productIds, ",", "", "", -1, "...", null)));
        }
        if (!(adsProductIds.length == 0)) {
            params.add(new Pair("ads_product_ids", ArraysKt.joinToString(adsProductIds, ",", "", "", -1, "...", null)));
        }
        // The callback gets the main Product, a list of related Products and a String, as split by
        // GetProductDetailsResponseHandler.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, params, 3), new GetProductDetailsResponseHandler(callBack));
    }

    @Override
    public void saveProductList(String marketId, Integer listId, String listName, String phoneNumber, List<? extends Map<String, ? extends Object>> productsToAdd, List<? extends Map<String, ? extends Object>> productsToRemove, boolean shouldOverrideItems, Function1<? super String, Unit> callBack) {
        String url = this.baseUrl + "/caltanor_market_lists/save";
        // listId is a boxed Integer and may be null. should_override_items and the add and remove
        // lists of maps go in the same body.
        Map parameters = MapsKt.mapOf(new Pair[]{new Pair<>("market_id", marketId), new Pair<>("id", listId), new Pair<>("name", listName), new Pair<>("phone_number", phoneNumber), new Pair<>("should_override_items", Boolean.valueOf(shouldOverrideItems)), new Pair<>("products_to_add", productsToAdd), new Pair<>("products_to_remove", productsToRemove)});
        String body = new JSONObject(parameters).toString();
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ErrorMessageResponseHandler(callBack));
    }

    @Override
    public void leaveProductList(int listId, String phoneNumber, Function1<? super String, Unit> callBack) {
        String url = this.baseUrl + "/caltanor_market_lists/leave";
        // The body is {"id": listId, "phone_number": phoneNumber}, the same shape as
        // inviteToProductList, posted to the leave path.
        Map parameters = MapsKt.mapOf(new Pair[]{new Pair<>("id", Integer.valueOf(listId)), new Pair<>("phone_number", phoneNumber)});
        String body = new JSONObject(parameters).toString();
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ErrorMessageResponseHandler(callBack));
    }

    @Override
    public void getCoupons(String marketId, String cpf, Function2<? super List<Coupon>, ? super String, Unit> callBack) {
        // cpf here is an argument, not the global CrmOffers value used by the item queries.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/discount_coupons", null, null, CollectionsKt.listOf(new Pair[]{new Pair<>("cpf", cpf), new Pair<>("market_id", marketId)}), 3), new GetCouponsResponseHandler(callBack));
    }

    @Override
    public void getMissingItemOptions(String marketId, Function2<? super List<MissingItemOption>, ? super String, Unit> callBack) {
        // Lists the market's options for handling missing items, with no query parameters.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/missing_items_options", null, null, null, 7), new GetMissingItemOptionsResponseHandler(callBack));
    }

    @Override
    public void getProductListItems(int listId, Function4<? super List<ProductListItem>, ? super Boolean, ? super String, ? super String, Unit> callBack) {
        // GetProductListItemsResponseHandler fills four slots: the items, a Boolean and two
        // Strings.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/caltanor_market_lists/" + listId, null, null, null, 7), new GetProductListItemsResponseHandler(callBack));
    }

    @Override
    public void getBuyAlsoRecommendations(String marketId, int[] productIds, int[] adsProductIds, Function2<? super List<Mix>, ? super String, Unit> callBack) {
        String url = this.baseUrl + "/markets/" + marketId + "/crm_recommendations_buy_also";
        String cpf = CrmOffers.cpf;
        Integer id = UserProfile.Companion.getCurrentUser().getId();
        // Unlike getProductDetails, both id lists are always sent. An empty array goes out as an
        // empty string instead of being omitted.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, CollectionsKt.listOf(new Pair[]{new Pair<>("ads_product_ids", ArraysKt.joinToString(adsProductIds, ",", "", "", -1, "...", null)), new Pair<>("product_ids", ArraysKt.joinToString(productIds, ",", "", "", -1, "...", null)), new Pair<>("cpf", cpf), new Pair<>("customer_id", id)}), 3), new MixListResponseHandler(callBack));
    }

    @Override
    public void getCategories(String marketId, Function2<? super List<Category>, ? super String, Unit> callBack) {
        // Top-level categories of the market. Subcategories come from getSubcategories.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/categories/", null, null, null, 7), new GetCategoriesResponseHandler(callBack));
    }

    @Override
    public void getProductByBarcode(String marketId, String barcode, Function2<? super Product, ? super String, Unit> callBack) {
        String url = this.baseUrl + "/markets/" + marketId + "/items/by_barcode";
        String cpf = CrmOffers.cpf;
        Integer id = UserProfile.Companion.getCurrentUser().getId();
        // The barcode is passed as given, with the global cpf and customer id. The handler yields
        // a single Product.
        List params = CollectionsKt.listOf(new Pair[]{new Pair<>("barcode", barcode), new Pair<>("cpf", cpf), new Pair<>("customer_id", id)});
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, params, 3), new GetProductByBarcodeResponseHandler(callBack));
    }

    @Override
    public void getOrders(String phoneNumber, int brandId, Function2<? super List<Order>, ? super String, Unit> callBack) {
        // Orders are filtered by phone number and brand, and both go as query pairs.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/orders", null, null, CollectionsKt.listOf(new Pair[]{new Pair<>("phone_number", phoneNumber), new Pair<>("brand_id", Integer.valueOf(brandId))}), 3), new GetOrdersResponseHandler(callBack));
    }

    @Override
    public void createProductSuggestion(String marketId, String playerId, String message, Function1<? super String, Unit> callBack) {
        String url = this.baseUrl + "/product_suggestions";
        // Same body shape as sendProductSuggestion, but the player id is an argument. The reply
        // goes through ErrorMessageResponseHandler to a String callback.
        Map params = MapsKt.mapOf(new Pair[]{new Pair<>("market_id", marketId), new Pair<>("player_id", playerId), new Pair<>("message", message)});
        String body = new JSONObject(MapsKt.mapOf(new Pair<>("product_suggestion", params))).toString();
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ErrorMessageResponseHandler(callBack));
    }

    @Override
    public void getListReminder(int listId, Function4<? super Integer, ? super Integer, ? super String, ? super String, Unit> callBack) {
        // The four-slot callback receives two Integers and two Strings from
        // GetListReminderResponseHandler.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/caltanor_market_lists/" + listId + "/get_reminder", null, null, null, 7), new GetListReminderResponseHandler(callBack));
    }

    @Override
    public void getDeliveryTimes(Integer deliveryMethodId, Integer neighborhoodId, Integer idToReschedule, String marketId, Function3<? super List<OperatingDay>, ? super String, ? super String, Unit> callBack) {
        String url = this.baseUrl + "/markets/" + marketId + "/times";
        Map<Integer, Pair<Product, Integer>> items = CartManager.Companion.getInstance().items;
        // The ArrayList is presized to the cart size, and each key of CartManager.items is an item
        // id added in the map's iteration order. For example, keys 7 and 9 become "7,9", and an
        // empty cart sends "".
        Collection<Integer> itemIdList = new ArrayList<>(items.size());
        for (Map.Entry<Integer, Pair<Product, Integer>> entry : items.entrySet()) {
            itemIdList.add(entry.getKey().intValue());
        }
        String itemIds = CollectionsKt.joinToString(itemIdList, ",", "", "", -1, "...", null);
        // idToReschedule may be null for a new order. When it is set, it goes out as
        // order_id_for_reschedule.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, CollectionsKt.listOf(new Pair[]{new Pair<>("item_ids", itemIds), new Pair<>("delivery_method_id", deliveryMethodId), new Pair<>("neighborhood_id", neighborhoodId), new Pair<>("order_id_for_reschedule", idToReschedule)}), 3), new GetDeliveryTimesResponseHandler(callBack));
    }

    @Override
    public void sendChatPushNotification(String chatId, String text, String marketId, String marketPlayerId) {
        String url = this.baseUrl + "/chats/send_push_notification";
        // marketPlayerId is sent as one String under player_ids. There is no callback, and the
        // reply goes to IgnoredResponseHandler.INSTANCE.
        Map parameters = MapsKt.mapOf(new Pair[]{new Pair<>("player_ids", marketPlayerId), new Pair<>("text", text), new Pair<>("chat_id", chatId), new Pair<>("market_id", marketId)});
        String body = new JSONObject(parameters).toString();
        RequestExecutor.executeWithoutResponse(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), IgnoredResponseHandler.INSTANCE);
    }

    @Override
    public void getOrderItems(int orderId, Function2<? super List<OrderItem>, ? super String, Unit> callBack) {
        // Lists the items of one existing order, addressed by its id in the path.
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/orders/" + orderId + "/order_items", null, null, null, 7), new GetOrderItemsResponseHandler(callBack));
    }

    @Override
    public void logOrderMessage(int orderId, String message) {
        String url = this.baseUrl + "/order_logs";
        Map log = MapsKt.mapOf(new Pair[]{new Pair<>("order_id", Integer.valueOf(orderId)), new Pair<>("message", message)});
        // The body is {"order_log": {"order_id": ..., "message": ...}}. Like
        // sendChatPushNotification, the reply is ignored and the caller gets nothing back.
        String body = new JSONObject(MapsKt.mapOf(new Pair<>("order_log", log))).toString();
        RequestExecutor.executeWithoutResponse(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), IgnoredResponseHandler.INSTANCE);
    }

    @Override
    public void answerCustomReview(String marketId, Integer orderId, Integer customerId, List<Pair<Integer, String>> answers, Integer reviewId, Function1<? super String, Unit> callBack) {
        String url = this.baseUrl + "/markets/" + marketId + "/custom_review_answer_sets";
        // collectionSizeOrDefault returns answers.size() for a Collection and 10 otherwise; the
        // value only presizes the list.
        ArrayList answersAttributes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(answers, 10));
        for (Pair<Integer, String> answer : answers) {
            // Each Pair becomes one map. For example, (3, "Yes") and (5, "Fast") become
            // [{"custom_review_question_id":3,"answer":"Yes"},{"custom_review_question_id":5,"answer":"Fast"}].
            answersAttributes.add(MapsKt.mapOf(new Pair[]{new Pair<>("custom_review_question_id", answer.getFirst()), new Pair<>("answer", answer.getSecond())}));
        }
        Map parameters = MapsKt.mapOf(new Pair[]{new Pair<>("order_id", orderId), new Pair<>("customer_id", customerId), new Pair<>("market_id", marketId), new Pair<>("custom_review_id", reviewId), new Pair<>("custom_review_answers_attributes", answersAttributes)});
        // The order, customer, market, review id and answer list are nested under
        // "custom_review_answer_set".
        String body = new JSONObject(MapsKt.mapOf(new Pair<>("custom_review_answer_set", parameters))).toString();
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ErrorMessageResponseHandler(callBack));
    }

    @Override
    public void getMarket(int marketId, Function2<? super Market, ? super String, Unit> callBack) {
        // Here the market id is an int, not the String used by the other market paths. It goes
        // through the same executeAndParse path with a new Gson wrapped in MarketDeserializer.
        Request request = RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId, null, null, null, 7);
        Gson parser = new Gson();
        RequestExecutor.executeAndParse(request, new MarketDeserializer(parser), new GetMarketResponseHandler(callBack));
    }
}
