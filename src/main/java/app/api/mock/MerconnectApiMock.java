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

import app.api.MerconnectApi;
import app.cart.CartManager;
import app.config.AppContext;
import app.config.AppContextHolder;
import app.config.Preferences;
import app.impulse.CrmOffers;
import app.support.AnalyticsTracker;
import app.support.ApiRequestBuilder;
import app.support.IdlingResourceCounter;

public final class MerconnectApiMock implements MerconnectApi {
   public final String baseUrl;

   public MerconnectApiMock() {
      // The base URL is fixed when the object is constructed, so later changes to the app context
      // are not picked up. Every endpoint path below is appended to it.
      AppContext appContext = AppContextHolder.Companion.getInstance().appContext;
      this.baseUrl = appContext.baseUrl + "/mapp/v2";
   }

   @Override
   public void getAppNotices(String marketId, Integer brandId, je.p<? super AppNotice, ? super String, zd.m_2> callBack) {
      p4.x_2 request = ApiRequestBuilder.build(this.baseUrl + "/app_notices", null, null,
            kc.v_2.q(new zd.f[]{new zd.f<>("market_id", marketId), new zd.f<>("brand_id", brandId)}), 3);
      ab.k_2 gson = new ab.k_2();
      AnalyticsTracker.enqueueParsed(request, new AppNoticeParser(gson), new AppNoticeHandler(callBack));
   }

   @Override
   public void inviteToList(int listId, String invitedPhoneNumber, je.l_2<? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/caltanor_market_lists/invite";
      zd.f[] parameters = new zd.f[2];
      Integer id = listId;
      parameters[0] = new zd.f<>("id", id);
      parameters[1] = new zd.f<>("phone_number", invitedPhoneNumber);
      // The list id is sent as a JSON number under "id" in the body, not in the path.
      String body = new JSONObject(ae.o_2.v(parameters)).toString();
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, p4.v_2.POST, body, null, 4), new InviteCallback(callback));
   }

   @Override
   public void getRecommendationsForYou(String marketId, int[] productIds, je.p<? super List<Mix>, ? super String, zd.m_2> callBack) {
      String url = this.baseUrl + "/markets/" + marketId + "/crm_recommendations_for_you";
      // cpf and customer id are read from shared state when the method runs; they are not passed
      // in by the caller.
      String cpf = CrmOffers.cpf;
      Integer customerId = UserProfile.Companion.getCurrent().getId();
      zd.f[] parameters = new zd.f[3];
      // The ids travel as one product_ids string value, not as repeated keys.
      String joinedIds = ae.d.A(productIds, ",", null, null, 0, null, null, 62);
      parameters[0] = new zd.f<>("product_ids", joinedIds);
      parameters[1] = new zd.f<>("cpf", cpf);
      parameters[2] = new zd.f<>("customer_id", customerId);
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, null, null, kc.v_2.q(parameters), 3), new MixListHandler(callBack));
   }

   @Override
   public void rateOrder(String marketId, String orderNumber, String review, int deliveryTime, int itemsVariety, int itemsQuality,
         je.l_2<? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/markets/" + marketId + "/ratings";
      zd.f[] parameters = new zd.f[6];
      parameters[0] = new zd.f<>("order_number", orderNumber);
      parameters[1] = new zd.f<>("review", orderNumber);
      Integer deliveryTimeRating = deliveryTime;
      parameters[2] = new zd.f<>("r_delivery_time", deliveryTimeRating);
      Integer itemsQualityRating = itemsQuality;
      parameters[3] = new zd.f<>("r_items_quality", itemsQualityRating);
      Integer itemsVarietyRating = itemsVariety;
      parameters[4] = new zd.f<>("r_items_variety", itemsVarietyRating);
      parameters[5] = new zd.f<>("review", review);
      Map rating = ae.o_2.v(parameters);
      // The rating fields are nested under a top-level "rating" object in the body.
      String body = new JSONObject(k8.e0_2.k(new zd.f<>("rating", rating))).toString();
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, p4.v_2.POST, body, null, 4), new RatingHandler(callback));
   }

   @Override
   public void getProductLists(String placeId, String searchRadius, je.p<? super List<ProductList>, ? super String, zd.m_2> callback) {
      // The result comes from a background task, not from a request built here.
      n8.x_2.j(te.e0_2.p, te.v_2.a, 0, new ProductListsTask(callback, null), 2, null);
   }

   @Override
   public void getFriendCampaignCredit(String marketId, String phoneNumber, Double orderSubtotal,
         je.p<? super FriendCampaignInfo, ? super String, zd.m_2> callBack) {
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(this.baseUrl + "/friend_campaigns/credit", null, null,
            kc.v_2.q(new zd.f[]{new zd.f<>("order_subtotal", orderSubtotal), new zd.f<>("phone_number", phoneNumber),
            new zd.f<>("market_id", marketId)}), 3), new FriendCampaignHandler(callBack));
   }

   @Override
   public void getItems(String marketId, int[] itemIds, je.p<? super List<Mix>, ? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/markets/" + marketId + "/items";
      // cpf and customer id are taken from current shared state, as in the other item queries.
      String cpf = CrmOffers.cpf;
      Integer customerId = UserProfile.Companion.getCurrent().getId();
      zd.f[] parameters = new zd.f[3];
      // The item ids are sent under items_ids, not under product_ids.
      String joinedIds = ae.d.A(itemIds, ",", null, null, 0, null, null, 62);
      parameters[0] = new zd.f<>("items_ids", joinedIds);
      parameters[1] = new zd.f<>("cpf", cpf);
      parameters[2] = new zd.f<>("customer_id", customerId);
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, null, null, kc.v_2.q(parameters), 3), new ItemsHandler(callback));
   }

   @Override
   public void updateDeliveryScheduleTime(int orderId, OperatingTime time, je.l_2<? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/orders/" + orderId + "/update_delivery_schedule_time";
      zd.f[] parameters = new zd.f[2];
      // time must be non-null, because both its start and end times are read here. Both ends of
      // the new slot are sent.
      String startTime = kc.v_2.z(time.getStartTime());
      parameters[0] = new zd.f<>("new_deliver_start_time", startTime);
      String endTime = kc.v_2.z(time.getEndTime());
      parameters[1] = new zd.f<>("new_deliver_end_time", endTime);
      String body = new JSONObject(ae.o_2.v(parameters)).toString();
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, p4.v_2.POST, body, null, 4), new ScheduleHandler(callback));
   }

   @Override
   public void renameList(int listId, String phoneNumber, String newName, je.l_2<? super String, zd.m_2> callback) {
      // The list id is part of the path. The body carries only the phone number and the new name.
      String url = this.baseUrl + "/caltanor_market_lists/" + listId;
      String body = new JSONObject(ae.o_2.v(new zd.f<>("phone_number", phoneNumber), new zd.f<>("name", newName))).toString();
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, p4.v_2.PATCH, body, null, 4), new StringResultHandler(callback));
   }

   @Override
   public void createChat(String phoneNumber, String name, String playerId, String marketId,
         je.p<? super Integer, ? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/chats";
      String body = new JSONObject(ae.o_2.v(new zd.f<>("player_id", playerId), new zd.f<>("phone_number", phoneNumber),
            new zd.f<>("name", name), new zd.f<>("market_id", marketId))).toString();
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, p4.v_2.POST, body, null, 4), new CreateChatHandler(callback));
   }

   @Override
   public void getPaymentTypes(Integer deliveryMethodId, String marketId, je.p<? super List<PaymentType>, ? super String, zd.m_2> callBack) {
      // The delivery method id is the only query parameter; the market is part of the path.
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(this.baseUrl + "/markets/" + marketId + "/payment_types", null, null,
            kc.v_2.p(new zd.f<>("delivery_method_id", deliveryMethodId)), 3), new PaymentTypeHandler(callBack));
   }

   @Override
   public void getClubOffers(String marketId, int page, je.p<? super List<Mix>, ? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/markets/" + marketId + "/items/club_offers";
      // The page number is boxed so it can go into the query pair.
      Integer pageNumber = page;
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, null, null, kc.v_2.p(new zd.f<>("page", pageNumber)), 3),
            new ClubOffersHandler(callback));
   }

   @Override
   public void sendChatMessage(int chatId, String text, je.l_2<? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/chats/" + chatId + "/send_message";
      String body = new JSONObject(k8.e0_2.k(new zd.f<>("text", text))).toString();
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, p4.v_2.POST, body, null, 4), new SendMessageHandler(callback));
   }

   @Override
   public void searchItems(String marketId, String query, int page, je.p<? super List<Mix>, ? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/markets/" + marketId + "/items/search";
      String cpf = CrmOffers.cpf;
      Integer customerId = UserProfile.Companion.getCurrent().getId();
      zd.f[] parameters = new zd.f[4];
      parameters[0] = new zd.f<>("query", query);
      parameters[1] = new zd.f<>("cpf", cpf);
      Integer pageNumber = page;
      // query, cpf, page and customer_id are all sent as query parameters in this order.
      parameters[2] = new zd.f<>("page", pageNumber);
      parameters[3] = new zd.f<>("customer_id", customerId);
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, null, null, kc.v_2.q(parameters), 3), new SearchItemsHandler(callback));
   }

   @Override
   public void getAdsProducts(String marketId, int[] showcaseProductIds, je.p<? super List<Mix>, ? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/markets/" + marketId + "/items/ads_products";
      String cpf = CrmOffers.cpf;
      Integer customerId = UserProfile.Companion.getCurrent().getId();
      zd.f[] parameters = new zd.f[3];
      // The showcase ids are sent under product_ids, the same key used by the recommendation
      // calls.
      String joinedIds = ae.d.A(showcaseProductIds, ",", null, null, 0, null, null, 62);
      parameters[0] = new zd.f<>("product_ids", joinedIds);
      parameters[1] = new zd.f<>("cpf", cpf);
      parameters[2] = new zd.f<>("customer_id", customerId);
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, null, null, kc.v_2.q(parameters), 3), new AdsProductsHandler(callback));
   }

   @Override
   public void saveListReminder(int listId, Integer weekday, Integer timeInterval, String sendTime, je.l_2<? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/caltanor_market_lists/" + listId + "/market_list_reminders/save";
      // weekday, time_interval and send_time may each be null, since they are boxed or reference
      // arguments.
      String body = new JSONObject(ae.o_2.v(new zd.f<>("weekday", weekday), new zd.f<>("time_interval", timeInterval),
            new zd.f<>("send_time", sendTime))).toString();
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, p4.v_2.POST, body, null, 4), new ReminderSaveHandler(callback));
   }

   @Override
   public void deleteList(int listId, String phoneNumber, je.l_2<? super String, zd.m_2> callback) {
      // The counter is raised before the task is launched, so a test waiting for idle cannot
      // observe zero between this call and the background work. Each increment needs a matching
      // decrement when the work ends, or waits for idle never finish.
      IdlingResourceCounter.increment();
      @ee.e_2(c = "com.caltanor.core.api.mock.MerconnectApiMock$deleteList$1", f = "MerconnectApiMock.kt", l = {}, m = "invokeSuspend")
      final class DeleteListTask extends ee.h_2 implements je.p {
         @Override
         public Object d(Object scope, Object completion) {
            // Each call builds a fresh task and runs its body at once with a unit value, so no
            // state carries over between invocations.
            DeleteListTask task = new DeleteListTask((ce.d) completion);
            zd.m_2 unit = zd.m_2.a;
            task.f(unit);
            return unit;
         }

         // Removes the list from the locally stored test lists, then reports back on the main dispatcher
         @Override
         public final Object f(Object result) {
            d7.a.n(result);
            String storedLists = Preferences.getInstance().getString("TESTING_LISTS");
            Iterable lists = ProductList.Companion.fromJson(storedLists);
            ArrayList remainingLists = new ArrayList<>();
            for (Object list : lists) {
               // Every stored list with this id is dropped, not only the first one. If no list
               // matches, the same lists are written back unchanged.
               if (((ProductList) list).getId() != listId) {
                  remainingLists.add(list);
               }
            }
            String listsJson = new ab.l_2().a().h(remainingLists);
            // This overwrites the whole TESTING_LISTS value, so afterwards the key holds exactly
            // the filtered lists.
            Preferences.getInstance().putString("TESTING_LISTS", listsJson);
            // The callback is reached only through this second task, which is launched after the
            // preference write has been issued.
            n8.x_2.j(te.e0_2.p, ve.h_2.a, 0, new DeleteListResultTask(callback, null), 2, null);
            return zd.m_2.a;
         }

         DeleteListTask(ce.d<? super DeleteListTask> completion) {
            super(2, (ce.d) completion);
         }

         @Override
         public final ce.d<zd.m_2> a(Object value, ce.d<?> completion) {
            // Every start gets a new instance, and the value argument plays no part.
            return (ce.d<zd.m_2>) (ce.d) new DeleteListTask((ce.d) completion);
         }
      }
      n8.x_2.j(te.e0_2.p, te.v_2.a, 0, new DeleteListTask(null), 2, null);
   }

   @Override
   public void sendProductSuggestion(String marketId, String message, je.a<zd.m_2> callback) {
      String url = this.baseUrl + "/product_suggestions";
      zd.f[] parameters = new zd.f[3];
      parameters[0] = new zd.f<>("market_id", marketId);
      // The player id is read from the stored push id at call time. suggestProduct below takes it
      // as an argument instead.
      String playerId = Preferences.getInstance().getString("PUSH_USER_ID_KEY");
      parameters[1] = new zd.f<>("player_id", playerId);
      parameters[2] = new zd.f<>("message", message);
      Map suggestion = ae.o_2.v(parameters);
      // The fields are nested under "product_suggestion", the same shape that suggestProduct
      // sends.
      String body = new JSONObject(k8.e0_2.k(new zd.f<>("product_suggestion", suggestion))).toString();
      AnalyticsTracker.send(ApiRequestBuilder.build(url, p4.v_2.POST, body, null, 4), new SuggestionHandler(callback));
   }

   @Override
   public void getNextAvailableTimes(Integer deliveryMethodId, Integer neighborhoodId, String marketId,
         je.p<? super List<OperatingDay>, ? super String, zd.m_2> callback) {
      // Both ids are boxed arguments and may be null when passed through.
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(this.baseUrl + "/markets/" + marketId + "/next_available_times", null, null,
            kc.v_2.q(new zd.f[]{new zd.f<>("delivery_method_id", deliveryMethodId), new zd.f<>("neighborhood_id", neighborhoodId)}),
            3), new OperatingDaysHandler(callback));
   }

   @Override
   public void updateOrderItems(int orderId,
         je.r_2<? super Integer, ? super OrderTotals, ? super List<CartCheckingProblem>, ? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/orders/" + orderId + "/update_order_items";
      String cpf = CrmOffers.cpf;
      zd.f[] parameters = new zd.f[2];
      parameters[0] = new zd.f<>("cpf", cpf);
      // Order items are read from the cart at call time and nested under "order", next to cpf.
      List orderItems = CartManager.Companion.getInstance().getOrderItemsAttributes();
      Map order = k8.e0_2.k(new zd.f<>("order_items_attributes", orderItems));
      // Both top-level keys, cpf and order, are set before the map is checked for being empty.
      parameters[1] = new zd.f<>("order", order);
      Map parameterMap = ae.o_2.v(parameters);
      if (!parameterMap.isEmpty()) {
         String json;
         try {
            json = new JSONObject(parameterMap).toString();
         } catch (Exception e) {
            String message = e.getMessage();
            // getMessage can return null, and Android's Log rejects a null message, so an empty
            // string is logged in its place.
            Log.e("JSONException", message == null ? "" : message);
            json = null;
         }
         if (json == null) {
            return;
         }
         AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, p4.v_2.POST, json, null, 4), new OrderUpdateHandler(callback));
      } else {
         // When there is nothing to send, the callback runs synchronously with status 406, null
         // totals and problems, and a fixed message.
         Integer statusCode = 406;
         callback.h(statusCode, null, null, "Algo inesperado aconteceu!");
      }
   }

   @Override
   public void getDiscounts(String marketId, String customerPhone, String couponCode, String cpf, Integer neighborhoodId,
         double orderSubtotal, double deliveryTax, boolean freeOfDeliveryTax,
         je.p<? super DiscountManager, ? super String, zd.m_2> callBack) {
      String url = this.baseUrl + "/discount_manager/discounts";
      zd.f[] parameters = new zd.f[7];
      parameters[0] = new zd.f<>("market_id", marketId);
      parameters[1] = new zd.f<>("customer_phone", customerPhone);
      parameters[2] = new zd.f<>("cpf", cpf);
      Boolean isFreeOfDeliveryTax = freeOfDeliveryTax;
      // The flag is sent as a JSON boolean, and the subtotal and delivery tax as numbers.
      parameters[3] = new zd.f<>("is_free_of_delivery_tax", isFreeOfDeliveryTax);
      Double subtotal = orderSubtotal;
      parameters[4] = new zd.f<>("order_subtotal", subtotal);
      Double customerDeliveryTax = deliveryTax;
      parameters[5] = new zd.f<>("delivery_tax_that_the_customer_will_pay", customerDeliveryTax);
      // The cart is read when this method runs, so cart changes made after the call are not part
      // of this request.
      List orderItems = CartManager.Companion.getInstance().getOrderItems();
      parameters[6] = new zd.f<>("order_items", orderItems);
      Map parameterMap = ae.o_2.w(parameters);
      // coupon_code and neighborhood_id are added only when the argument is non-null, so a missing
      // value leaves the key out instead of sending null.
      if (couponCode != null) {
         // Upper-casing with a fixed pt-BR locale makes the code independent of the device locale.
         // Under a Turkish default locale, for example, "i" would become a dotted capital İ and no
         // longer match.
         String upperCaseCode = couponCode.toUpperCase(new Locale("pt", "BR"));
         parameterMap.put("coupon_code", upperCaseCode);
      }
      if (neighborhoodId != null) {
         // The value is unboxed here, so only a non-null id reaches this line.
         parameterMap.put("neighborhood_id", neighborhoodId.intValue());
      }
      String body = new JSONObject(ae.o_2.A(parameterMap)).toString();
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, p4.v_2.POST, body, null, 4), new DiscountHandler(callBack));
   }

   @Override
   public void cancelOrder(int orderId, String cancellationReason, String phoneNumber, je.l_2<? super Boolean, zd.m_2> callback) {
      String url = this.baseUrl + "/orders/" + orderId + "/cancel";
      // The reason and phone number go in the body; the order is identified by the path.
      String body = new JSONObject(ae.o_2.v(new zd.f<>("cancellation_reason", cancellationReason),
            new zd.f<>("phone_number", phoneNumber))).toString();
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, p4.v_2.POST, body, null, 4), new CancelOrderHandler(callback));
   }

   @Override
   public void getCustomerByPhone(String phoneNumber, boolean withOrders, je.p<? super UserProfile, ? super String, zd.m_2> callBack) {
      String url = this.baseUrl + "/customers/by_phone";
      AppContext appContext = AppContextHolder.Companion.getInstance().appContext;
      int brandId = appContext.brandId;
      zd.f[] parameters = new zd.f[2];
      // The phone number goes under the short key "q". The brand comes from the app context rather
      // than from an argument.
      parameters[0] = new zd.f<>("q", phoneNumber);
      Integer brand = brandId;
      parameters[1] = new zd.f<>("brand_id", brand);
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, null, null, kc.v_2.q(parameters), 3),
            new CustomerByPhoneHandler(withOrders, callBack));
   }

   @Override
   public void createOrderChat(int orderId, je.p<? super Integer, ? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/chats/create_order_chat";
      Integer id = orderId;
      // The body holds only the order id; the server is expected to answer with the new chat id.
      String body = new JSONObject(k8.e0_2.k(new zd.f<>("order_id", id))).toString();
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, p4.v_2.POST, body, null, 4), new OrderChatHandler(callback));
   }

   @Override
   public void saveCustomer(je.p<? super UserProfile, ? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/customers/save";
      // The whole current profile map is sent, nested under "customer".
      Map customer = UserProfile.Companion.getCurrent().toMap();
      Map parameters = k8.e0_2.k(new zd.f<>("customer", customer));
      String body = new JSONObject(parameters).toString();
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, p4.v_2.POST, body, null, 4), new SaveCustomerHandler(callback));
   }

   @Override
   public void getBannerItems(String marketId, int bannerId, je.p<? super List<Mix>, ? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/markets/" + marketId + "/banners/" + bannerId;
      String cpf = CrmOffers.cpf;
      Integer customerId = UserProfile.Companion.getCurrent().getId();
      // The banner id is part of the path; only cpf and customer_id go in the query.
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, null, null,
            kc.v_2.q(new zd.f[]{new zd.f<>("cpf", cpf), new zd.f<>("customer_id", customerId)}), 3),
            new BannersMixHandler(callback));
   }

   @Override
   public void getProductDetails(int productId, int[] adsProductIds, int[] productIds, String marketId,
         je.q_2<? super Product, ? super List<Product>, ? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/markets/" + marketId + "/items/" + productId;
      String cpf = CrmOffers.cpf;
      Integer customerId = UserProfile.Companion.getCurrent().getId();
      zd.f[] parameters = new zd.f[2];
      parameters[0] = new zd.f<>("cpf", cpf);
      parameters[1] = new zd.f<>("customer_id", customerId);
      // cpf and customer_id are always present; the optional id lists are appended after them.
      List itemProductsList = kc.v_2.s(parameters);
      // Each id list is appended only when it is non-empty, so an empty array leaves the key out
      // entirely instead of sending an empty value.
      if (productIds.length != 0) {
         String itemsString = ae.d.A(productIds, ",", null, null, 0, null, null, 62);
         itemProductsList.add(new zd.f("product_ids", itemsString));
      }
      if (adsProductIds.length != 0) {
         String adsItemsString = ae.d.A(adsProductIds, ",", null, null, 0, null, null, 62);
         itemProductsList.add(new zd.f("ads_product_ids", adsItemsString));
      }
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, null, null, itemProductsList, 3), new ProductsQuadHandler(callback));
   }

   @Override
   public void saveProductsList(String marketId, Integer listId, String listName, String phoneNumber,
         List<? extends Map<String, ? extends Object>> products, List<? extends Map<String, ? extends Object>> adProducts,
         boolean invitationEnabled, je.l_2<? super String, zd.m_2> callback) {
      // As in deleteList, the counter is raised before the background task is launched.
      IdlingResourceCounter.increment();
      n8.x_2.j(te.e0_2.p, te.v_2.a, 0, new SaveProductsListCallback(listId, listName, this, callback, null), 2, null);
   }

   @Override
   public void leaveList(int listId, String phoneNumber, je.l_2<? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/caltanor_market_lists/leave";
      zd.f[] parameters = new zd.f[2];
      Integer id = listId;
      parameters[0] = new zd.f<>("id", id);
      parameters[1] = new zd.f<>("phone_number", phoneNumber);
      // The body has the same shape as inviteToList: the list id under "id" plus the phone number.
      String body = new JSONObject(ae.o_2.v(parameters)).toString();
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, p4.v_2.POST, body, null, 4), new LeaveListHandler(callback));
   }

   @Override
   public void getCoupons(String marketId, String cpf, je.p<? super List<Coupon>, ? super String, zd.m_2> callback) {
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(this.baseUrl + "/discount_coupons", null, null,
            kc.v_2.q(new zd.f[]{new zd.f<>("cpf", cpf), new zd.f<>("market_id", marketId)}), 3), new CouponsHandler(callback));
   }

   @Override
   public void getRecommendedItems(String marketId, int[] listProducts, int[] promotionalProducts,
         je.p<? super List<Mix>, ? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/markets/" + marketId + "/crm_recommended_items";
      String cpf = CrmOffers.cpf;
      Integer customerId = UserProfile.Companion.getCurrent().getId();
      zd.f[] parameters = new zd.f[3];
      // Only listProducts is turned into product_ids here.
      String joinedIds = ae.d.A(listProducts, ",", null, null, 0, null, null, 62);
      parameters[0] = new zd.f<>("product_ids", joinedIds);
      parameters[1] = new zd.f<>("cpf", cpf);
      parameters[2] = new zd.f<>("customer_id", customerId);
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, null, null, kc.v_2.q(parameters), 3), new RecommendedItemsHandler(callback));
   }

   @Override
   public void getProductByBarcode(String marketId, String barcode, je.p<? super Product, ? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/markets/" + marketId + "/items/by_barcode";
      String cpf = CrmOffers.cpf;
      Integer customerId = UserProfile.Companion.getCurrent().getId();
      // The barcode is sent as a query parameter together with cpf and customer_id.
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, null, null,
            kc.v_2.q(new zd.f[]{new zd.f<>("barcode", barcode), new zd.f<>("cpf", cpf), new zd.f<>("customer_id", customerId)}),
            3), new BarcodeHandler(callback));
   }

   // Loads a bundled mock response by file name in the background
   public final void loadMockResource(String resourceName, je.l_2<? super t4.a, zd.m_2> callback) {
      // The counter goes up before the load starts, so tests see the app as busy until the
      // matching decrement.
      IdlingResourceCounter.increment();
      n8.x_2.j(te.e0_2.p, te.v_2.a, 0, new LoadMockResourceTask(resourceName, callback, null), 2, null);
   }

   @Override
   public void getOrders(String phoneNumber, int brandId, je.p<? super List<Order>, ? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/orders";
      zd.f[] parameters = new zd.f[2];
      parameters[0] = new zd.f<>("phone_number", phoneNumber);
      Integer brand = brandId;
      parameters[1] = new zd.f<>("brand_id", brand);
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, null, null, kc.v_2.q(parameters), 3), new OrdersHandler(callback));
   }

   @Override
   public void suggestProduct(String marketId, String playerId, String message, je.l_2<? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/product_suggestions";
      Map suggestion = ae.o_2.v(new zd.f<>("market_id", marketId), new zd.f<>("player_id", playerId), new zd.f<>("message", message));
      String body = new JSONObject(k8.e0_2.k(new zd.f<>("product_suggestion", suggestion))).toString();
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, p4.v_2.POST, body, null, 4), new ProductSuggestionHandler(callback));
   }

   @Override
   public void sendPushNotification(String chatId, String text, String marketId, String marketPlayerId) {
      String url = this.baseUrl + "/chats/send_push_notification";
      // marketPlayerId is sent under the key player_ids.
      String body = new JSONObject(ae.o_2.v(new zd.f<>("player_ids", marketPlayerId), new zd.f<>("text", text),
            new zd.f<>("chat_id", chatId), new zd.f<>("market_id", marketId))).toString();
      AnalyticsTracker.send(ApiRequestBuilder.build(url, p4.v_2.POST, body, null, 4), PushHandler.INSTANCE);
   }

   @Override
   public void addOrderLog(int orderId, String message) {
      String url = this.baseUrl + "/order_logs";
      zd.f[] parameters = new zd.f[2];
      Integer id = orderId;
      parameters[0] = new zd.f<>("order_id", id);
      parameters[1] = new zd.f<>("message", message);
      Map orderLog = ae.o_2.v(parameters);
      // The log entry is nested under "order_log".
      String body = new JSONObject(k8.e0_2.k(new zd.f<>("order_log", orderLog))).toString();
      AnalyticsTracker.send(ApiRequestBuilder.build(url, p4.v_2.POST, body, null, 4), OrderLogHandler.INSTANCE);
   }

   @Override
   public void sendCustomReviewAnswers(String marketId, Integer orderId, Integer customerId, List<zd.f<Integer, String>> answers,
         Integer customReviewId, je.l_2<? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/markets/" + marketId + "/custom_review_answer_sets";
      zd.f[] parameters = new zd.f[5];
      parameters[0] = new zd.f<>("order_id", orderId);
      parameters[1] = new zd.f<>("customer_id", customerId);
      // market_id is sent both in the URL path and inside the body.
      parameters[2] = new zd.f<>("market_id", marketId);
      parameters[3] = new zd.f<>("custom_review_id", customReviewId);
      // Answers keep the order of the input list. An empty list sends an empty
      // custom_review_answers_attributes array.
      ArrayList answerAttributes = new ArrayList<>(ae.e_2.D(answers, 10));
      for (zd.f<Integer, String> answer : answers) {
         zd.f[] answerParameters = new zd.f[2];
         Object questionId = answer.p;
         answerParameters[0] = new zd.f<>("custom_review_question_id", questionId);
         Object answerText = answer.q;
         answerParameters[1] = new zd.f<>("answer", answerText);
         // Each answer becomes its own map with custom_review_question_id and answer keys.
         answerAttributes.add(ae.o_2.v(answerParameters));
      }
      parameters[4] = new zd.f<>("custom_review_answers_attributes", answerAttributes);
      Map answerSet = ae.o_2.v(parameters);
      // The whole answer set is nested under "custom_review_answer_set".
      String body = new JSONObject(k8.e0_2.k(new zd.f<>("custom_review_answer_set", answerSet))).toString();
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, p4.v_2.POST, body, null, 4), new CustomReviewHandler(callback));
   }

   @Override
   public void getCustomBags(String marketId, je.p<? super List<CustomBag>, ? super String, zd.m_2> callback) {
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(this.baseUrl + "/markets/" + marketId + "/custom_bags", null, null, null, 7),
            new CustomBagsHandler(callback));
   }

   @Override
   public void getListUsers(int listId, je.p<? super List<String>, ? super String, zd.m_2> callback) {
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(this.baseUrl + "/caltanor_market_lists/" + listId + "/users", null, null, null, 7),
            new ListUsersHandler(callback));
   }

   @Override
   public void getAuthProvider(int code, je.l_2<? super AuthProvider, zd.m_2> callback) {
      // This always answers NONE, and the callback runs synchronously before the method returns.
      AuthProvider provider = AuthProvider.NONE;
      callback.g(provider);
   }

   @Override
   public void getFlipbook(String marketId, int flipbookId, je.p<? super Flipbook, ? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/markets/" + marketId + "/flipbooks/" + flipbookId;
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, null, null, null, 7), new FlipbookHandler(callback));
   }

   @Override
   public void createOrder(String marketId,
         je.s_2<? super Integer, ? super String, ? super Integer, ? super List<CartCheckingProblem>, ? super String, zd.m_2> callback) {
      String url = this.baseUrl + "/markets/" + marketId + "/orders/create";
      // The body is the current order's own JSON, read at call time. The string that is logged is
      // the same one that is sent.
      JSONObject order = CurrentOrder.Companion.getInstance().toJson();
      Log.i("json order", order.toString());
      String body = order.toString();
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(url, p4.v_2.POST, body, null, 4), new CreateOrderHandler(callback));
   }

   @Override
   public void getMarketsByNeighborhood(String code, Integer maxDistanceInMeters, Integer brandId,
         je.p<? super List<Market>, ? super String, zd.m_2> callback) {
      // This is answered from one bundled file, and every call gets the same markets.
      this.loadMockResource("by_neighborhood_one_market.json", new MarketListHandler(callback));
   }

   @Override
   public void checkCart(String marketId, je.p<? super List<CartCheckingProblem>, ? super String, zd.m_2> callBack) {
      // This reports no cart problems and no error, synchronously on the calling thread.
      callBack.d(null, null);
   }

   @Override
   public void getOrderStatus(int orderId, je.q_2<? super AntifraudStatus, ? super String, ? super String, zd.m_2> callBack) {
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(this.baseUrl + "/orders/" + orderId + "/status", null, null, null, 7),
            new AntifraudHandler(callBack));
   }

   @Override
   public void notifyCustomerArrived(int orderId, je.l_2<? super String, zd.m_2> callback) {
      // This is a POST with no body; the order is identified only by the path.
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(this.baseUrl + "/orders/" + orderId + "/notify_that_customer_arrived_at_market",
            p4.v_2.POST, null, null, 6), new CustomerArrivedHandler(callback));
   }

   @Override
   public void getBrand(int code, je.p<? super Brand, ? super String, zd.m_2> callBack) {
      // Every code gets the same brand file.
      this.loadMockResource("brand_67.json", new BrandHandler(callBack));
   }

   @Override
   public void calculateDeliveryTax(String marketId, String address, Integer deliveryMethodId, String latitude, String longitude,
         int brandId, je.q_2<? super Double, ? super Double, ? super String, zd.m_2> callback) {
      // Fixed values are passed to the callback synchronously, and no request is built.
      callback.c(10.0, 0.0, null);
   }

   @Override
   public void getDeliveryMethods(String code, DeliveryType mode, Integer maxDistance, String province, String latitude,
         String longitude, je.p<? super List<DeliveryMethod>, ? super String, zd.m_2> callback) {
      // The same bundled delivery methods are returned on every call.
      this.loadMockResource("delivery_methods.json", new DeliveryMethodsHandler(callback));
   }

   @Override
   public void getFlipbooks(String marketId, je.p<? super List<Flipbook>, ? super String, zd.m_2> callback) {
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(this.baseUrl + "/markets/" + marketId + "/flipbooks", null, null, null, 7),
            new FlipbooksHandler(callback));
   }

   @Override
   public void getBanners(String marketId, je.p<? super List<Banner>, ? super String, zd.m_2> callBack) {
      // The same bundled banners are returned for every market.
      this.loadMockResource("banners.json", new BannersHandler(callBack));
   }

   @Override
   public void getDriveThruMarkets(int code, je.p<? super List<SimplifiedMarket>, ? super String, zd.m_2> callBack) {
      // This uses the same file as getSimplifiedMarkets, but a different handler parses it.
      this.loadMockResource("drivethru_markets.json", new DriveThruMarketListHandler(callBack));
   }

   @Override
   public void getSimplifiedMarkets(int code, je.p<? super List<SimplifiedMarket>, ? super String, zd.m_2> callback) {
      // This uses the same file as getDriveThruMarkets, but a different handler parses it.
      this.loadMockResource("drivethru_markets.json", new SimplifiedMarketListHandler(callback));
   }

   @Override
   public void checkStatus(je.q_2<? super Boolean, ? super Boolean, ? super String, zd.m_2> callback) {
      // Both flags are false and there is no error, delivered synchronously.
      Boolean disabled = Boolean.FALSE;
      callback.c(disabled, disabled, null);
   }

   @Override
   public void getCustomReview(String marketId, je.p<? super CustomReview, ? super String, zd.m_2> callback) {
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(this.baseUrl + "/markets/" + marketId + "/custom_reviews", null, null, null, 7),
            new CustomReviewsHandler(callback));
   }

   @Override
   public void sendDataMail(int customerId, je.l_2<? super String, zd.m_2> callback) {
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(this.baseUrl + "/customers/" + customerId + "/send_data_mail", null, null, null, 7),
            new SendDataMailHandler(callback));
   }

   @Override
   public void getVisibleReviews(String marketId, je.p<? super List<Review>, ? super String, zd.m_2> callBack) {
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(this.baseUrl + "/markets/" + marketId + "/ratings/visible", null, null, null, 7),
            new ReviewsHandler(callBack));
   }

   @Override
   public void getSubcategories(String marketId, int categoryId, je.p<? super List<Category>, ? super String, zd.m_2> callback) {
      // The same bundled subcategories are returned on every call.
      this.loadMockResource("subcategories.json", new SubcategoriesHandler(callback));
   }

   @Override
   public void getAppInfos(je.p<? super List<MarketAppInfo>, ? super String, zd.m_2> callback) {
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(this.baseUrl + "/app_infos", null, null, null, 7), new AppInfosHandler(callback));
   }

   @Override
   public void getMarketAppInfos(String marketId, je.p<? super List<MarketAppInfo>, ? super String, zd.m_2> callback) {
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(this.baseUrl + "/markets/" + marketId + "/market_app_infos", null, null, null, 7),
            new MarketAppInfosHandler(callback));
   }

   @Override
   public void getProducts(String marketId, int[] productIds, int page, je.p<? super List<Mix>, ? super String, zd.m_2> callback) {
      // The same bundled products are returned on every call.
      this.loadMockResource("products.json", new ProductsMixHandler(callback));
   }

   @Override
   public void getMissingItemOptions(String marketId, je.p<? super List<MissingItemOption>, ? super String, zd.m_2> callback) {
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(this.baseUrl + "/markets/" + marketId + "/missing_items_options", null, null,
            null, 7), new MissingItemOptionsHandler(callback));
   }

   @Override
   public void getListItems(int listId,
         je.r_2<? super List<ProductListItem>, ? super Boolean, ? super String, ? super String, zd.m_2> callback) {
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(this.baseUrl + "/caltanor_market_lists/" + listId, null, null, null, 7),
            new ListItemsHandler(callback));
   }

   @Override
   public void getCategories(String marketId, je.p<? super List<Category>, ? super String, zd.m_2> callback) {
      // The same bundled categories are returned on every call.
      this.loadMockResource("categories.json", new CategoriesHandler(callback));
   }

   @Override
   public void getListReminder(int listId, je.r_2<? super Integer, ? super Integer, ? super String, ? super String, zd.m_2> callback) {
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(this.baseUrl + "/caltanor_market_lists/" + listId + "/get_reminder", null, null,
            null, 7), new ReminderGetHandler(callback));
   }

   @Override
   public void getOperatingTimes(Integer deliveryMethodId, Integer neighborhoodId, Integer page, String marketId,
         je.q_2<? super List<OperatingDay>, ? super String, ? super String, zd.m_2> callBack) {
      // The same bundled operating times are returned on every call.
      this.loadMockResource("operating_times.json", new OperatingTimesHandler(callBack));
   }

   @Override
   public void getOrderItems(int orderId, je.p<? super List<OrderItem>, ? super String, zd.m_2> callback) {
      AnalyticsTracker.enqueue(ApiRequestBuilder.build(this.baseUrl + "/orders/" + orderId + "/order_items", null, null, null, 7),
            new OrderItemsHandler(callback));
   }

   @Override
   public void getMarket(int code, je.p<? super Market, ? super String, zd.m_2> callBack) {
      // Every code gets the same market file.
      this.loadMockResource("market_3.json", new MarketHandler(callBack));
   }
}
