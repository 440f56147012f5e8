/*
 * Serves the MarketDataSource calls in three ways. Most methods build a request under baseUrl with
 * RequestFactory.createRequestWithDefaults and pass it to RequestExecutor, along with a handler
 * that wraps the caller's callback. Several catalogue and market lookups read a named bundled JSON
 * file through loadMockResource, which launches a LoadMockResourceTask on the default dispatcher.
 * A few methods call the callback at once with fixed values. Every method returns void, so results
 * reach callers only through callbacks; the callback thread depends on the handler or task, and
 * the list deletion here posts back on Dispatchers.getMain.
 */
package app.api.mock;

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
import com.caltanor.core.singletons.CurrentOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import datasource.MarketDataSource;
import app.cart.CartManager;
import common.AppConfig;
import common.AppConfigManager;
import core.AppContext;
import app.impulse.CrmOffers;
import network.RequestExecutor;
import network.RequestFactory;
import qc.IdlingResourceCounter;
import app.responses.*;
import common.Utils;
import com.github.kittinunf.fuel.core.Method;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.json.FuelJson;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * Keeps no state besides the base URL. The CPF, the customer id, the cart and the current order
 * are read from shared singletons each time a method runs, so a call always sends the values
 * current at that moment.
 */
public final class MerconnectApiMock implements MarketDataSource {
   /**
    * This is the prefix for every endpoint built below. It is final and set once in the
    * constructor, so later changes to the configured server URL do not reach an instance that
    * already exists.
    */
   public final String baseUrl;

   public MerconnectApiMock() {
      AppConfig appContext = AppConfigManager.Companion.getInstance().config;
      this.baseUrl = appContext.serverUrl + "/mapp/v2";
   }

   @Override
   public void getAppNotices(String marketId, Integer brandId, Function2<? super AppNotice, ? super String, Unit> callBack) {
      // market_id and brand_id go in as a list of query pairs. brandId is nullable, and how a null
      // value is encoded is left to RequestFactory.
      Request request = RequestFactory.createRequestWithDefaults(this.baseUrl + "/app_notices", null, null,
            CollectionsKt.listOf(new Pair[]{new Pair<>("market_id", marketId), new Pair<>("brand_id", brandId)}), 3);
      Gson gson = new Gson();
      // Unlike the other requests, this one uses executeAndParse with a separate Gson-based
      // reader. The reader turns the body into an AppNotice before AppNoticeHandler passes it to
      // the callback.
      RequestExecutor.executeAndParse(request, new AppNoticeJsonReader(gson), new AppNoticeHandler(callBack));
   }

   @Override
   public void inviteToProductList(int listId, String invitedPhoneNumber, Function1<? super String, Unit> callback) {
      String url = this.baseUrl + "/caltanor_market_lists/invite";
      Pair[] parameters = new Pair[2];
      Integer id = listId;
      parameters[0] = new Pair<>("id", id);
      parameters[1] = new Pair<>("phone_number", invitedPhoneNumber);
      // The list id is boxed so that it can share the untyped Pair array with the phone number.
      // The JSON body is then {"id": listId, "phone_number": ...}.
      String body = new JSONObject(MapsKt.mapOf(parameters)).toString();
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ErrorMessageResponseHandler(callback));
   }

   @Override
   public void getRecommendationsForYou(String marketId, int[] productIds, Function2<? super List<Mix>, ? super String, Unit> callBack) {
      // The market id goes into the path, while the product ids, CPF and customer id go in as
      // query parameters.
      String url = this.baseUrl + "/markets/" + marketId + "/crm_recommendations_for_you";
      String cpf = CrmOffers.cpf;
      Integer customerId = UserProfile.Companion.getCurrent().getId();
      Pair[] parameters = new Pair[3];
      // Joins with a plain comma and no prefix or postfix. The -1 limit means no truncation, so
      // the "..." marker is never added. For example, {12, 7, 40} becomes "12,7,40", and an empty
      // array becomes "".
      String joinedIds = ArraysKt.joinToString(productIds, ",", "", "", -1, "...", null);
      parameters[0] = new Pair<>("product_ids", joinedIds);
      parameters[1] = new Pair<>("cpf", cpf);
      parameters[2] = new Pair<>("customer_id", customerId);
      // MixListHandler receives the result here, whereas the other item endpoints below use
      // MixListResponseHandler.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, CollectionsKt.listOf(parameters), 3), new MixListHandler(callBack));
   }

   @Override
   public void rateOrder(String marketId, String orderNumber, String review, int deliveryTime, int itemsVariety, int itemsQuality,
         Function1<? super String, Unit> callback) {
      // The three integer scores are boxed so they can sit in one Pair array with the text fields.
      String url = this.baseUrl + "/markets/" + marketId + "/ratings";
      Pair[] parameters = new Pair[6];
      parameters[0] = new Pair<>("order_number", orderNumber);
      parameters[1] = new Pair<>("review", orderNumber);
      Integer deliveryTimeRating = deliveryTime;
      parameters[2] = new Pair<>("r_delivery_time", deliveryTimeRating);
      Integer itemsQualityRating = itemsQuality;
      parameters[3] = new Pair<>("r_items_quality", itemsQualityRating);
      Integer itemsVarietyRating = itemsVariety;
      parameters[4] = new Pair<>("r_items_variety", itemsVarietyRating);
      parameters[5] = new Pair<>("review", review);
      Map rating = MapsKt.mapOf(parameters);
      // The flat rating map is nested under a single "rating" key, so the POST body has the form
      // {"rating": {...}}.
      String body = new JSONObject(MapsKt.mapOf(new Pair<>("rating", rating))).toString();
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ErrorMessageResponseHandler(callback));
   }

   @Override
   public void getProductLists(String placeId, String searchRadius, Function2<? super List<ProductList>, ? super String, Unit> callback) {
      // Builds no HTTP request. ProductListsTask runs on the default dispatcher and gets only the
      // callback, so placeId and searchRadius do not affect the result.
      BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new ProductListsTask(callback, null));
   }

   @Override
   public void getFriendCampaignCredit(String marketId, String phoneNumber, Double orderSubtotal,
         Function2<? super FriendCampaignInfo, ? super String, Unit> callBack) {
      // All three values are sent as query parameters. orderSubtotal is a boxed Double and may be
      // null.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/friend_campaigns/credit", null, null,
            CollectionsKt.listOf(new Pair[]{new Pair<>("order_subtotal", orderSubtotal), new Pair<>("phone_number", phoneNumber),
            new Pair<>("market_id", marketId)}), 3), new GetFriendCampaignCreditResponseHandler(callBack));
   }

   @Override
   public void getItemsByIds(String marketId, int[] itemIds, Function2<? super List<Mix>, ? super String, Unit> callback) {
      // The query key here is "items_ids", not the "product_ids" used by the recommendation
      // endpoints, and the server path is /items rather than a CRM route.
      String url = this.baseUrl + "/markets/" + marketId + "/items";
      String cpf = CrmOffers.cpf;
      Integer customerId = UserProfile.Companion.getCurrent().getId();
      Pair[] parameters = new Pair[3];
      String joinedIds = ArraysKt.joinToString(itemIds, ",", "", "", -1, "...", null);
      parameters[0] = new Pair<>("items_ids", joinedIds);
      parameters[1] = new Pair<>("cpf", cpf);
      parameters[2] = new Pair<>("customer_id", customerId);
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, CollectionsKt.listOf(parameters), 3), new MixListResponseHandler(callback));
   }

   @Override
   public void updateDeliveryScheduleTime(int orderId, OperatingTime time, Function1<? super String, Unit> callback) {
      String url = this.baseUrl + "/orders/" + orderId + "/update_delivery_schedule_time";
      Pair[] parameters = new Pair[2];
      // Both ends of the OperatingTime slot are converted to strings by Utils.formatTime before
      // they go into the POST body under the new_deliver_* keys.
      String startTime = Utils.formatTime(time.getStartTime());
      parameters[0] = new Pair<>("new_deliver_start_time", startTime);
      String endTime = Utils.formatTime(time.getEndTime());
      parameters[1] = new Pair<>("new_deliver_end_time", endTime);
      String body = new JSONObject(MapsKt.mapOf(parameters)).toString();
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ErrorMessageResponseHandler(callback));
   }

   @Override
   public void renameProductList(int listId, String phoneNumber, String newName, Function1<? super String, Unit> callback) {
      String url = this.baseUrl + "/caltanor_market_lists/" + listId;
      String body = new JSONObject(MapsKt.mapOf(new Pair<>("phone_number", phoneNumber), new Pair<>("name", newName))).toString();
      // Renaming is the only call here that uses PATCH. Its result goes through
      // StringResultHandler instead of ErrorMessageResponseHandler.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.PATCH, body, null, 4), new StringResultHandler(callback));
   }

   @Override
   public void createChat(String phoneNumber, String name, String playerId, String marketId,
         Function2<? super Integer, ? super String, Unit> callback) {
      String url = this.baseUrl + "/chats";
      // The four chat fields go in one flat JSON object. ChatIdResponseHandler passes the new
      // chat's integer id, or an error string, to the callback.
      String body = new JSONObject(MapsKt.mapOf(new Pair<>("player_id", playerId), new Pair<>("phone_number", phoneNumber),
            new Pair<>("name", name), new Pair<>("market_id", marketId))).toString();
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ChatIdResponseHandler(callback));
   }

   @Override
   public void getPaymentTypes(Integer deliveryMethodId, String marketId, Function2<? super List<PaymentType>, ? super String, Unit> callBack) {
      // The market id goes into the path and the delivery method id is the only query pair. That
      // id is nullable.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/payment_types", null, null,
            CollectionsKt.listOf(new Pair<>("delivery_method_id", deliveryMethodId)), 3), new GetPaymentTypesResponseHandler(callBack));
   }

   @Override
   public void getClubOffers(String marketId, int page, Function2<? super List<Mix>, ? super String, Unit> callback) {
      String url = this.baseUrl + "/markets/" + marketId + "/items/club_offers";
      Integer pageNumber = page;
      // Sends only the page number, boxed for the Pair. No CPF or customer id goes with it, unlike
      // search and banners.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, CollectionsKt.listOf(new Pair<>("page", pageNumber)), 3),
            new MixListResponseHandler(callback));
   }

   @Override
   public void sendChatMessage(int chatId, String text, Function1<? super String, Unit> callback) {
      String url = this.baseUrl + "/chats/" + chatId + "/send_message";
      // Only the message text goes in the body. The chat is identified by the id in the path.
      String body = new JSONObject(MapsKt.mapOf(new Pair<>("text", text))).toString();
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ErrorMessageResponseHandler(callback));
   }

   @Override
   public void searchItems(String marketId, String query, int page, Function2<? super List<Mix>, ? super String, Unit> callback) {
      // Search sends four query pairs: query, CPF, page and customer id. The CPF and customer id
      // come from CrmOffers and the current UserProfile.
      String url = this.baseUrl + "/markets/" + marketId + "/items/search";
      String cpf = CrmOffers.cpf;
      Integer customerId = UserProfile.Companion.getCurrent().getId();
      Pair[] parameters = new Pair[4];
      parameters[0] = new Pair<>("query", query);
      parameters[1] = new Pair<>("cpf", cpf);
      Integer pageNumber = page;
      parameters[2] = new Pair<>("page", pageNumber);
      parameters[3] = new Pair<>("customer_id", customerId);
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, CollectionsKt.listOf(parameters), 3), new MixListResponseHandler(callback));
   }

   @Override
   public void getAdsProducts(String marketId, int[] showcaseProductIds, Function2<? super List<Mix>, ? super String, Unit> callback) {
      String url = this.baseUrl + "/markets/" + marketId + "/items/ads_products";
      String cpf = CrmOffers.cpf;
      Integer customerId = UserProfile.Companion.getCurrent().getId();
      Pair[] parameters = new Pair[3];
      // The showcase ids are joined the same way as elsewhere, for example {4, 5} becomes "4,5",
      // and sent under "product_ids".
      String joinedIds = ArraysKt.joinToString(showcaseProductIds, ",", "", "", -1, "...", null);
      parameters[0] = new Pair<>("product_ids", joinedIds);
      parameters[1] = new Pair<>("cpf", cpf);
      parameters[2] = new Pair<>("customer_id", customerId);
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, CollectionsKt.listOf(parameters), 3), new MixListResponseHandler(callback));
   }

   @Override
   public void saveListReminder(int listId, Integer weekday, Integer timeInterval, String sendTime, Function1<? super String, Unit> callback) {
      String url = this.baseUrl + "/caltanor_market_lists/" + listId + "/market_list_reminders/save";
      // weekday and timeInterval are nullable Integers and are put in the map unchanged. sendTime
      // is sent as the string the caller gave.
      String body = new JSONObject(MapsKt.mapOf(new Pair<>("weekday", weekday), new Pair<>("time_interval", timeInterval),
            new Pair<>("send_time", sendTime))).toString();
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ErrorMessageResponseHandler(callback));
   }

   @Override
   public void deleteProductList(int listId, String phoneNumber, Function1<? super String, Unit> callback) {
      // The shared counter goes up before the background coroutine starts, so it counts this
      // deletion from the moment the call begins.
      IdlingResourceCounter.increment();
      // Runs as a coroutine body on the default dispatcher. It reads and rewrites the JSON list
      // array in preferences, then hands the callback to DeleteListContinuation on the main
      // dispatcher.
      @DebugMetadata(c = "com.caltanor.core.api.mock.MerconnectApiMock$deleteList$1", f = "MerconnectApiMock.kt", l = {}, m = "invokeSuspend")
      final class DeleteListTask extends SuspendLambda implements Function2<Object, Object, Object> {
         @Override
         public Object invoke(Object scope, Object completion) {
            DeleteListTask task = new DeleteListTask((Continuation) completion);
            Unit unit = Unit.INSTANCE;
            task.invokeSuspend(unit);
            return unit;
         }

         // Removes the list from the locally stored test lists, then reports back on the main dispatcher
         @Override
         public final Object invokeSuspend(Object result) {
            // throwOnFailure rethrows the exception if the result passed in is a failure.
            // Otherwise the deletion goes ahead.
            ResultKt.throwOnFailure(result);
            // Lists are kept as one JSON string under the "TESTING_LISTS" preference key and
            // parsed back through ProductList.Companion.fromJson.
            String storedLists = AppContext.getPreferences().getString("TESTING_LISTS");
            Iterable lists = ProductList.Companion.fromJson(storedLists);
            ArrayList remainingLists = new ArrayList<>();
            for (Object list : lists) {
               // Keeps every list whose id differs from listId. All entries with that id are
               // dropped, including duplicates, and if none match, the same lists are written back
               // and the callback still runs.
               if (((ProductList) list).getId() != listId) {
                  remainingLists.add(list);
               }
            }
            // Rewrites the filtered lists as a single JSON array under the same key. This replaces
            // the whole stored value, not only the removed entry.
            String listsJson = new GsonBuilder().create().toJson(remainingLists);
            AppContext.getPreferences().putString("TESTING_LISTS", listsJson);
            // The callback is posted to the main dispatcher from inside this task, so it runs
            // after the preferences write.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new DeleteListContinuation(callback, null));
            return Unit.INSTANCE;
         }

         DeleteListTask(Continuation<? super DeleteListTask> completion) {
            // The arity of 2 matches the Function2 this lambda implements, which takes a scope and
            // a completion.
            super(2, (Continuation) completion);
         }

         @Override
         public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            // Each coroutine start gets a new task bound to the given completion. The value
            // argument is not used.
            return (Continuation<Unit>) (Continuation) new DeleteListTask((Continuation) completion);
         }
      }
      // Launched with a null completion in GlobalScope, so the work is not tied to the lifecycle
      // of any caller.
      BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new DeleteListTask(null));
   }

   @Override
   public void sendProductSuggestion(String marketId, String message, Function0<Unit> callback) {
      // Unlike createProductSuggestion, this method takes no player id from the caller. It reads
      // the id from preferences under "PUSH_USER_ID_KEY".
      String url = this.baseUrl + "/product_suggestions";
      Pair[] parameters = new Pair[3];
      parameters[0] = new Pair<>("market_id", marketId);
      String playerId = AppContext.getPreferences().getString("PUSH_USER_ID_KEY");
      parameters[1] = new Pair<>("player_id", playerId);
      parameters[2] = new Pair<>("message", message);
      Map suggestion = MapsKt.mapOf(parameters);
      // The three fields are nested under "product_suggestion". executeWithoutResponse ignores the
      // response body, and the handler only calls the no-argument callback.
      String body = new JSONObject(MapsKt.mapOf(new Pair<>("product_suggestion", suggestion))).toString();
      RequestExecutor.executeWithoutResponse(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new SendProductSuggestionResponseHandler(callback));
   }

   @Override
   public void getNextAvailableTimes(Integer deliveryMethodId, Integer neighborhoodId, String marketId,
         Function2<? super List<OperatingDay>, ? super String, Unit> callback) {
      // Both ids are nullable query values. Only the market id goes into the path.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/next_available_times", null, null,
            CollectionsKt.listOf(new Pair[]{new Pair<>("delivery_method_id", deliveryMethodId), new Pair<>("neighborhood_id", neighborhoodId)}),
            3), new GetNextAvailableTimesResponseHandler(callback));
   }

   @Override
   public void updateOrderItems(int orderId,
         Function4<? super Integer, ? super OrderTotals, ? super List<CartCheckingProblem>, ? super String, Unit> callback) {
      // Builds a body of the form {"cpf": ..., "order": {"order_items_attributes": [...]}}. The
      // item attributes come from the CartManager singleton at call time.
      String url = this.baseUrl + "/orders/" + orderId + "/update_order_items";
      String cpf = CrmOffers.cpf;
      Pair[] parameters = new Pair[2];
      parameters[0] = new Pair<>("cpf", cpf);
      List orderItems = CartManager.Companion.getInstance().getOrderItemsAttributes();
      Map order = MapsKt.mapOf(new Pair<>("order_items_attributes", orderItems));
      parameters[1] = new Pair<>("order", order);
      Map parameterMap = MapsKt.mapOf(parameters);
      // The map is built from two fixed pairs, so this check sends the request whenever the map
      // has entries. The else branch passes a fixed status and message to the callback with null
      // totals and problems.
      if (!parameterMap.isEmpty()) {
         String json;
         try {
            json = new JSONObject(parameterMap).toString();
         } catch (Exception e) {
            String message = e.getMessage();
            Log.e("JSONException", message == null ? "" : message);
            json = null;
         }
         if (json == null) {
            return;
         }
         // CartCheckingResultHandler passes a status code, the order totals, any cart problems and
         // an error string to the four-argument callback.
         RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, json, null, 4), new CartCheckingResultHandler(callback));
      } else {
         Integer statusCode = 406;
         callback.invoke(statusCode, null, null, "Algo inesperado aconteceu!");
      }
   }

   @Override
   public void getDiscounts(String marketId, String customerPhone, String couponCode, String cpf, Integer neighborhoodId,
         double orderSubtotal, double deliveryTax, boolean freeOfDeliveryTax,
         Function2<? super DiscountManager, ? super String, Unit> callBack) {
      // Seven fixed fields are always sent. The coupon and neighbourhood keys are added only when
      // they are non-null, which is why the map is built mutable.
      String url = this.baseUrl + "/discount_manager/discounts";
      Pair[] parameters = new Pair[7];
      parameters[0] = new Pair<>("market_id", marketId);
      parameters[1] = new Pair<>("customer_phone", customerPhone);
      parameters[2] = new Pair<>("cpf", cpf);
      Boolean isFreeOfDeliveryTax = freeOfDeliveryTax;
      parameters[3] = new Pair<>("is_free_of_delivery_tax", isFreeOfDeliveryTax);
      Double subtotal = orderSubtotal;
      parameters[4] = new Pair<>("order_subtotal", subtotal);
      Double customerDeliveryTax = deliveryTax;
      parameters[5] = new Pair<>("delivery_tax_that_the_customer_will_pay", customerDeliveryTax);
      // The order items come from the CartManager singleton at call time, not from a parameter, so
      // the discount reflects the cart's contents at that moment.
      List orderItems = CartManager.Companion.getInstance().getOrderItems();
      parameters[6] = new Pair<>("order_items", orderItems);
      Map parameterMap = MapsKt.mutableMapOf(parameters);
      if (couponCode != null) {
         // Upper-cases the coupon code with Brazilian Portuguese locale rules, so "promo10" is
         // sent as "PROMO10".
         String upperCaseCode = couponCode.toUpperCase(new Locale("pt", "BR"));
         parameterMap.put("coupon_code", upperCaseCode);
      }
      if (neighborhoodId != null) {
         // Unboxes the id to int. A null neighbourhood leaves the key out of the body entirely.
         parameterMap.put("neighborhood_id", neighborhoodId.intValue());
      }
      // Copies the mutable map to a read-only map before JSON conversion. The body's keys are the
      // same as the map's.
      String body = new JSONObject(MapsKt.toMap(parameterMap)).toString();
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new GetDiscountsResponseHandler(callBack));
   }

   @Override
   public void cancelOrder(int orderId, String cancellationReason, String phoneNumber, Function1<? super Boolean, Unit> callback) {
      // The reason and phone number go in the POST body. CancelOrderResponseHandler reduces the
      // outcome to a single Boolean for the callback.
      String url = this.baseUrl + "/orders/" + orderId + "/cancel";
      String body = new JSONObject(MapsKt.mapOf(new Pair<>("cancellation_reason", cancellationReason),
            new Pair<>("phone_number", phoneNumber))).toString();
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new CancelOrderResponseHandler(callback));
   }

   @Override
   public void getCustomerByPhone(String phoneNumber, boolean withOrders, Function2<? super UserProfile, ? super String, Unit> callBack) {
      String url = this.baseUrl + "/customers/by_phone";
      // The brand id comes from the app config and not from the caller, so every lookup is scoped
      // to the configured brand.
      AppConfig appContext = AppConfigManager.Companion.getInstance().config;
      int brandId = appContext.brandId;
      Pair[] parameters = new Pair[2];
      parameters[0] = new Pair<>("q", phoneNumber);
      Integer brand = brandId;
      parameters[1] = new Pair<>("brand_id", brand);
      // withOrders is not sent to the server. It is given only to the response handler together
      // with the callback.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, CollectionsKt.listOf(parameters), 3),
            new GetCustomerByPhoneResponseHandler(withOrders, callBack));
   }

   @Override
   public void createOrderChat(int orderId, Function2<? super Integer, ? super String, Unit> callback) {
      // Only the order id goes in the body. The chat id in the response comes back through the
      // same handler used by createChat.
      String url = this.baseUrl + "/chats/create_order_chat";
      Integer id = orderId;
      String body = new JSONObject(MapsKt.mapOf(new Pair<>("order_id", id))).toString();
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ChatIdResponseHandler(callback));
   }

   @Override
   public void saveCustomer(Function2<? super UserProfile, ? super String, Unit> callback) {
      String url = this.baseUrl + "/customers/save";
      // Serialises the current UserProfile through its own toMap and nests it under "customer".
      // The saved profile comes back through UserProfileHandler.
      Map customer = UserProfile.Companion.getCurrent().toMap();
      Map parameters = MapsKt.mapOf(new Pair<>("customer", customer));
      String body = new JSONObject(parameters).toString();
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new UserProfileHandler(callback));
   }

   @Override
   public void getBannerItems(String marketId, int bannerId, Function2<? super List<Mix>, ? super String, Unit> callback) {
      // The banner id is part of the path. Only the CPF and customer id are sent as query pairs.
      String url = this.baseUrl + "/markets/" + marketId + "/banners/" + bannerId;
      String cpf = CrmOffers.cpf;
      Integer customerId = UserProfile.Companion.getCurrent().getId();
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null,
            CollectionsKt.listOf(new Pair[]{new Pair<>("cpf", cpf), new Pair<>("customer_id", customerId)}), 3),
            new MixListResponseHandler(callback));
   }

   @Override
   public void getProductDetails(int productId, int[] adsProductIds, int[] productIds, String marketId,
         Function3<? super Product, ? super List<Product>, ? super String, Unit> callback) {
      String url = this.baseUrl + "/markets/" + marketId + "/items/" + productId;
      String cpf = CrmOffers.cpf;
      Integer customerId = UserProfile.Companion.getCurrent().getId();
      Pair[] parameters = new Pair[2];
      parameters[0] = new Pair<>("cpf", cpf);
      parameters[1] = new Pair<>("customer_id", customerId);
      // Starts a mutable list with the CPF and customer id so the optional id lists can be
      // appended after it.
      List itemProductsList = CollectionsKt.mutableListOf(parameters);
      // Each id list is sent only when it is non-empty. For example, productIds {3, 9} with no ads
      // ids sends cpf, customer_id and product_ids="3,9", and no ads_product_ids.
      if (productIds.length != 0) {
         String itemsString = ArraysKt.joinToString(productIds, ",", "", "", -1, "...", null);
         itemProductsList.add(new Pair("product_ids", itemsString));
      }
      if (adsProductIds.length != 0) {
         String adsItemsString = ArraysKt.joinToString(adsProductIds, ",", "", "", -1, "...", null);
         itemProductsList.add(new Pair("ads_product_ids", adsItemsString));
      }
      // GetProductDetailsResponseHandler passes the product, a list of related products and an
      // error string to the three-argument callback.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, itemProductsList, 3), new GetProductDetailsResponseHandler(callback));
   }

   @Override
   public void saveProductList(String marketId, Integer listId, String listName, String phoneNumber,
         List<? extends Map<String, ? extends Object>> productsToAdd, List<? extends Map<String, ? extends Object>> productsToRemove,
         boolean shouldOverrideItems, Function1<? super String, Unit> callback) {
      // Counts the save on the shared counter before the coroutine is launched, in the same way as
      // deleteProductList.
      IdlingResourceCounter.increment();
      // Builds no HTTP request. SaveProductsListCallback receives listId, listName, this instance
      // and the callback, so the market, phone, product maps and override flag passed in here do
      // not reach it.
      BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new SaveProductsListCallback(listId, listName, this, callback, null));
   }

   @Override
   public void leaveProductList(int listId, String phoneNumber, Function1<? super String, Unit> callback) {
      String url = this.baseUrl + "/caltanor_market_lists/leave";
      Pair[] parameters = new Pair[2];
      Integer id = listId;
      parameters[0] = new Pair<>("id", id);
      parameters[1] = new Pair<>("phone_number", phoneNumber);
      // The body has the same shape as inviteToProductList: the boxed list id plus a phone number,
      // POSTed to /leave.
      String body = new JSONObject(MapsKt.mapOf(parameters)).toString();
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ErrorMessageResponseHandler(callback));
   }

   @Override
   public void getCoupons(String marketId, String cpf, Function2<? super List<Coupon>, ? super String, Unit> callback) {
      // The CPF is a parameter here, not read from CrmOffers. It is sent with the market id as
      // query pairs to the coupon endpoint.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/discount_coupons", null, null,
            CollectionsKt.listOf(new Pair[]{new Pair<>("cpf", cpf), new Pair<>("market_id", marketId)}), 3), new GetCouponsResponseHandler(callback));
   }

   @Override
   public void getBuyAlsoRecommendations(String marketId, int[] listProducts, int[] promotionalProducts,
         Function2<? super List<Mix>, ? super String, Unit> callback) {
      // Only listProducts is joined and sent as "product_ids". The promotionalProducts array does
      // not go into any query pair.
      String url = this.baseUrl + "/markets/" + marketId + "/crm_recommended_items";
      String cpf = CrmOffers.cpf;
      Integer customerId = UserProfile.Companion.getCurrent().getId();
      Pair[] parameters = new Pair[3];
      String joinedIds = ArraysKt.joinToString(listProducts, ",", "", "", -1, "...", null);
      parameters[0] = new Pair<>("product_ids", joinedIds);
      parameters[1] = new Pair<>("cpf", cpf);
      parameters[2] = new Pair<>("customer_id", customerId);
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, CollectionsKt.listOf(parameters), 3), new MixListResponseHandler(callback));
   }

   @Override
   public void getProductByBarcode(String marketId, String barcode, Function2<? super Product, ? super String, Unit> callback) {
      String url = this.baseUrl + "/markets/" + marketId + "/items/by_barcode";
      String cpf = CrmOffers.cpf;
      Integer customerId = UserProfile.Companion.getCurrent().getId();
      // The barcode goes in with the usual CPF and customer id pairs. The result is a single
      // Product, or an error string.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null,
            CollectionsKt.listOf(new Pair[]{new Pair<>("barcode", barcode), new Pair<>("cpf", cpf), new Pair<>("customer_id", customerId)}),
            3), new GetProductByBarcodeResponseHandler(callback));
   }

   // Loads a bundled mock response by file name in the background
   public final void loadMockResource(String resourceName, Function1<? super FuelJson, Unit> callback) {
      // The counter is raised before launch, so it already counts the pending load while
      // LoadMockResourceTask runs on the default dispatcher.
      IdlingResourceCounter.increment();
      // The callback receives the parsed FuelJson. Every resource-backed method below passes a
      // handler that adapts this JSON to its own callback type.
      BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new LoadMockResourceTask(resourceName, callback, null));
   }

   @Override
   public void getOrders(String phoneNumber, int brandId, Function2<? super List<Order>, ? super String, Unit> callback) {
      String url = this.baseUrl + "/orders";
      Pair[] parameters = new Pair[2];
      parameters[0] = new Pair<>("phone_number", phoneNumber);
      Integer brand = brandId;
      parameters[1] = new Pair<>("brand_id", brand);
      // Unlike getCustomerByPhone, this takes the brand id from its caller and not from the app
      // config.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, CollectionsKt.listOf(parameters), 3), new GetOrdersResponseHandler(callback));
   }

   @Override
   public void createProductSuggestion(String marketId, String playerId, String message, Function1<? super String, Unit> callback) {
      String url = this.baseUrl + "/product_suggestions";
      // The player id comes from the caller, and the result goes through
      // ErrorMessageResponseHandler, not the no-argument callback that sendProductSuggestion uses.
      Map suggestion = MapsKt.mapOf(new Pair<>("market_id", marketId), new Pair<>("player_id", playerId), new Pair<>("message", message));
      String body = new JSONObject(MapsKt.mapOf(new Pair<>("product_suggestion", suggestion))).toString();
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ErrorMessageResponseHandler(callback));
   }

   @Override
   public void sendChatPushNotification(String chatId, String text, String marketId, String marketPlayerId) {
      String url = this.baseUrl + "/chats/send_push_notification";
      // The market's player id is sent under the plural key "player_ids".
      String body = new JSONObject(MapsKt.mapOf(new Pair<>("player_ids", marketPlayerId), new Pair<>("text", text),
            new Pair<>("chat_id", chatId), new Pair<>("market_id", marketId))).toString();
      // There is no caller callback. The outcome goes only to ResultLogger.INSTANCE.
      RequestExecutor.executeWithoutResponse(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), ResultLogger.INSTANCE);
   }

   @Override
   public void logOrderMessage(int orderId, String message) {
      String url = this.baseUrl + "/order_logs";
      Pair[] parameters = new Pair[2];
      Integer id = orderId;
      parameters[0] = new Pair<>("order_id", id);
      parameters[1] = new Pair<>("message", message);
      Map orderLog = MapsKt.mapOf(parameters);
      // The order id and message are nested under "order_log". As with the chat push, only
      // ResultLogger sees the response.
      String body = new JSONObject(MapsKt.mapOf(new Pair<>("order_log", orderLog))).toString();
      RequestExecutor.executeWithoutResponse(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), ResultLogger.INSTANCE);
   }

   @Override
   public void answerCustomReview(String marketId, Integer orderId, Integer customerId, List<Pair<Integer, String>> answers,
         Integer customReviewId, Function1<? super String, Unit> callback) {
      String url = this.baseUrl + "/markets/" + marketId + "/custom_review_answer_sets";
      Pair[] parameters = new Pair[5];
      parameters[0] = new Pair<>("order_id", orderId);
      parameters[1] = new Pair<>("customer_id", customerId);
      parameters[2] = new Pair<>("market_id", marketId);
      parameters[3] = new Pair<>("custom_review_id", customReviewId);
      // Presizes the list to the number of answers, since collectionSizeOrDefault returns the size
      // of any collection and 10 only for other iterables.
      ArrayList answerAttributes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(answers, 10));
      // Each (questionId, text) pair becomes one attribute map. For example, [(5, "Sim")] becomes
      // [{"custom_review_question_id": 5, "answer": "Sim"}].
      for (Pair<Integer, String> answer : answers) {
         Pair[] answerParameters = new Pair[2];
         Object questionId = answer.getFirst();
         answerParameters[0] = new Pair<>("custom_review_question_id", questionId);
         Object answerText = answer.getSecond();
         answerParameters[1] = new Pair<>("answer", answerText);
         answerAttributes.add(MapsKt.mapOf(answerParameters));
      }
      parameters[4] = new Pair<>("custom_review_answers_attributes", answerAttributes);
      Map answerSet = MapsKt.mapOf(parameters);
      // The answer set, with its nested answer list, goes under the single key
      // "custom_review_answer_set".
      String body = new JSONObject(MapsKt.mapOf(new Pair<>("custom_review_answer_set", answerSet))).toString();
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new ErrorMessageResponseHandler(callback));
   }

   @Override
   public void getCustomBags(String marketId, Function2<? super List<CustomBag>, ? super String, Unit> callback) {
      // This GET has no query pairs. The market id is given only in the path.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/custom_bags", null, null, null, 7),
            new GetCustomBagsResponseHandler(callback));
   }

   @Override
   public void getProductListUsers(int listId, Function2<? super List<String>, ? super String, Unit> callback) {
      // The list id is in the path. The handler passes the members as a list of strings.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/caltanor_market_lists/" + listId + "/users", null, null, null, 7),
            new GetProductListUsersResponseHandler(callback));
   }

   @Override
   public void getChosenAuthProvider(int code, Function1<? super AuthProvider, Unit> callback) {
      // Answers at once with AuthProvider.NONE, whatever the code, and makes no request.
      AuthProvider provider = AuthProvider.NONE;
      callback.invoke(provider);
   }

   @Override
   public void getFlipbook(String marketId, int flipbookId, Function2<? super Flipbook, ? super String, Unit> callback) {
      // Both the market and flipbook ids are in the path, and there is no query.
      String url = this.baseUrl + "/markets/" + marketId + "/flipbooks/" + flipbookId;
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, null, null, null, 7), new GetFlipbookResponseHandler(callback));
   }

   @Override
   public void createOrder(String marketId,
         Function5<? super Integer, ? super String, ? super Integer, ? super List<CartCheckingProblem>, ? super String, Unit> callback) {
      String url = this.baseUrl + "/markets/" + marketId + "/orders/create";
      // The body is the CurrentOrder singleton's own JSON, so it must be filled before this call.
      // It is logged at info level before it is sent.
      JSONObject order = CurrentOrder.Companion.getInstance().toJson();
      Log.i("json order", order.toString());
      String body = order.toString();
      // CartCheckingIndexedHandler calls the five-argument callback with the created order's
      // result fields or the cart problems.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(url, Method.POST, body, null, 4), new CartCheckingIndexedHandler(callback));
   }

   @Override
   public void getMarketsByNeighborhood(String code, Integer maxDistanceInMeters, Integer brandId,
         Function2<? super List<Market>, ? super String, Unit> callback) {
      // Reads the bundled "by_neighborhood_one_market.json" file, so the code, distance and brand
      // arguments do not affect the result.
      this.loadMockResource("by_neighborhood_one_market.json", new MarketListHandler(callback));
   }

   @Override
   public void checkCart(String marketId, Function2<? super List<CartCheckingProblem>, ? super String, Unit> callBack) {
      // Calls the callback at once with no problems and no error, so every cart passes this check.
      callBack.invoke(null, null);
   }

   @Override
   public void getOrderStatus(int orderId, Function3<? super AntifraudStatus, ? super String, ? super String, Unit> callBack) {
      // Asks for the status by order id. The handler gives the antifraud status plus two strings
      // to the callback.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/orders/" + orderId + "/status", null, null, null, 7),
            new GetOrderStatusResponseHandler(callBack));
   }

   @Override
   public void notifyCustomerArrived(int orderId, Function1<? super String, Unit> callback) {
      // This is a POST with a null body, and the order id in the path is the only input.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/orders/" + orderId + "/notify_that_customer_arrived_at_market",
            Method.POST, null, null, 6), new ErrorMessageResponseHandler(callback));
   }

   @Override
   public void getBrand(int code, Function2<? super Brand, ? super String, Unit> callBack) {
      // Always loads the bundled "brand_67.json" file; the code argument does not affect it.
      this.loadMockResource("brand_67.json", new BrandHandler(callBack));
   }

   @Override
   public void getFullAddressTax(String marketId, String address, Integer deliveryMethodId, String latitude, String longitude,
         int brandId, Function3<? super Double, ? super Double, ? super String, Unit> callback) {
      // Returns fixed values at once, 10.0 then 0.0 with no error. Address, coordinates, delivery
      // method and brand do not affect the result.
      callback.invoke(10.0, 0.0, null);
   }

   @Override
   public void getDeliveryMethods(String code, DeliveryType mode, Integer maxDistance, String province, String latitude,
         String longitude, Function2<? super List<DeliveryMethod>, ? super String, Unit> callback) {
      // Loads the bundled "delivery_methods.json" file, so none of the mode, distance or location
      // arguments affect the list.
      this.loadMockResource("delivery_methods.json", new DeliveryMethodsHandler(callback));
   }

   @Override
   public void getFlipbooks(String marketId, Function2<? super List<Flipbook>, ? super String, Unit> callback) {
      // Lists all flipbooks for the market in one GET with no query.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/flipbooks", null, null, null, 7),
            new GetFlipbooksResponseHandler(callback));
   }

   @Override
   public void getBanners(String marketId, Function2<? super List<Banner>, ? super String, Unit> callBack) {
      // Loads the bundled "banners.json" file for any market id.
      this.loadMockResource("banners.json", new BannersHandler(callBack));
   }

   @Override
   public void getDriveThruMarkets(int code, Function2<? super List<SimplifiedMarket>, ? super String, Unit> callBack) {
      // This uses the same file as getMarkets, and the same handler parses it.
      this.loadMockResource("drivethru_markets.json", new SimplifiedMarketListHandler(callBack));
   }

   @Override
   public void getMarkets(int code, Function2<? super List<SimplifiedMarket>, ? super String, Unit> callback) {
      // This uses the same file as getDriveThruMarkets, and the same handler parses it.
      this.loadMockResource("drivethru_markets.json", new SimplifiedMarketListHandler(callback));
   }

   @Override
   public void checkAppVersion(Function3<? super Boolean, ? super Boolean, ? super String, Unit> callback) {
      // Both Booleans passed are false, and the error is null. No request is made.
      Boolean disabled = Boolean.FALSE;
      callback.invoke(disabled, disabled, null);
   }

   @Override
   public void getCustomReview(String marketId, Function2<? super CustomReview, ? super String, Unit> callback) {
      // Fetches the market's custom review form. The answers to it are sent through
      // answerCustomReview.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/custom_reviews", null, null, null, 7),
            new GetCustomReviewResponseHandler(callback));
   }

   @Override
   public void sendCustomerDataMail(int customerId, Function1<? super String, Unit> callback) {
      // Triggers the mail with a GET to the customer path. Only an error message, if any, reaches
      // the callback.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/customers/" + customerId + "/send_data_mail", null, null, null, 7),
            new ErrorMessageResponseHandler(callback));
   }

   @Override
   public void getVisibleReviews(String marketId, Function2<? super List<Review>, ? super String, Unit> callBack) {
      // Fetches the ratings marked visible for the market. These are separate from the ratings
      // posted by rateOrder.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/ratings/visible", null, null, null, 7),
            new GetVisibleReviewsResponseHandler(callBack));
   }

   @Override
   public void getSubcategories(String marketId, int categoryId, Function2<? super List<Category>, ? super String, Unit> callback) {
      // Loads the bundled "subcategories.json" file, so the market and category id do not select
      // which subcategories come back.
      this.loadMockResource("subcategories.json", new SubcategoriesHandler(callback));
   }

   @Override
   public void getAppInfos(Function2<? super List<MarketAppInfo>, ? super String, Unit> callback) {
      // Fetches app-wide infos. getMarketAppInfos below uses the same handler for one market's
      // infos.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/app_infos", null, null, null, 7), new MarketAppInfoListHandler(callback));
   }

   @Override
   public void getMarketAppInfos(String marketId, Function2<? super List<MarketAppInfo>, ? super String, Unit> callback) {
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/market_app_infos", null, null, null, 7),
            new MarketAppInfoListHandler(callback));
   }

   @Override
   public void getOffers(String marketId, int[] productIds, int page, Function2<? super List<Mix>, ? super String, Unit> callback) {
      // Loads the bundled "products.json" file. The market, product ids and page do not affect it,
      // and there is no paging.
      this.loadMockResource("products.json", new MixesResponseHandler(callback));
   }

   @Override
   public void getMissingItemOptions(String marketId, Function2<? super List<MissingItemOption>, ? super String, Unit> callback) {
      // Fetches the choices offered when an item is missing for the market, with no query.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/markets/" + marketId + "/missing_items_options", null, null,
            null, 7), new MissingItemOptionsHandler(callback));
   }

   @Override
   public void getProductListItems(int listId,
         Function4<? super List<ProductListItem>, ? super Boolean, ? super String, ? super String, Unit> callback) {
      // The list id path is also the one renameProductList PATCHes. The handler passes the items,
      // a Boolean and two strings to the callback.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/caltanor_market_lists/" + listId, null, null, null, 7),
            new GetProductListItemsResponseHandler(callback));
   }

   @Override
   public void getCategories(String marketId, Function2<? super List<Category>, ? super String, Unit> callback) {
      // Loads the bundled "categories.json" file for any market.
      this.loadMockResource("categories.json", new CategoriesHandler(callback));
   }

   @Override
   public void getListReminder(int listId, Function4<? super Integer, ? super Integer, ? super String, ? super String, Unit> callback) {
      // Reads the reminder stored by saveListReminder. The handler passes two integers and two
      // strings back.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/caltanor_market_lists/" + listId + "/get_reminder", null, null,
            null, 7), new GetListReminderResponseHandler(callback));
   }

   @Override
   public void getDeliveryTimes(Integer deliveryMethodId, Integer neighborhoodId, Integer page, String marketId,
         Function3<? super List<OperatingDay>, ? super String, ? super String, Unit> callBack) {
      // Loads the bundled "operating_times.json" file. The method, neighbourhood, page and market
      // arguments do not change the days returned.
      this.loadMockResource("operating_times.json", new OperatingTimesHandler(callBack));
   }

   @Override
   public void getOrderItems(int orderId, Function2<? super List<OrderItem>, ? super String, Unit> callback) {
      // Fetches the items of a placed order by its id, with no query.
      RequestExecutor.execute(RequestFactory.createRequestWithDefaults(this.baseUrl + "/orders/" + orderId + "/order_items", null, null, null, 7),
            new GetOrderItemsResponseHandler(callback));
   }

   @Override
   public void getMarket(int code, Function2<? super Market, ? super String, Unit> callBack) {
      // Always loads the bundled "market_3.json" file, so every code returns the same market.
      this.loadMockResource("market_3.json", new MarketResponseHandler(callBack));
   }
}
