/*
 * Handles the result of a cart recommendation fetch, which arrives as two recommendation lists, a
 * list of tracking URLs and an error string. On success it fires every tracking URL and resolves
 * the market id, from the session cache or from stored preferences. It then turns the product ids
 * of both lists into int arrays and asks ApiClient's service for buy-also recommendations, handing
 * CartRecommendationsHandler the lists, the activity and onComplete. On error it dismisses the
 * shared loading dialog and calls onComplete directly.
 */
package app.callbacks;

import android.app.Dialog;

import app.api.ApiClient;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import core.AppContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import app.impulse.PreferencesStore;
import app.impulse.SessionState;
import com.google.gson.GsonBuilder;
import kotlin.jvm.internal.Lambda;
import app.loading.LoadingDialogHolder;
import com.github.kittinunf.fuel.FuelKt;
import network.RequestExecutor;

import com.caltanor.core.activities.CartActivity;
import com.caltanor.core.model.Market;
import com.caltanor.core.model.impulse.ImpulseRecommendation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CartSyncCallback extends Lambda implements Function4 {
   public final CartActivity activity;
   public final Function0<Unit> onComplete;

   public CartSyncCallback(CartActivity activity, Function0<Unit> onComplete) {
      // Arity 4 matches the four arguments that invoke unpacks.
      super(4);
      this.activity = activity;
      this.onComplete = onComplete;
   }

   @Override
   public Object invoke(Object o, Object o1, Object o2, Object o3) {
      // The arguments arrive untyped and are cast here, so a caller passing other types gets a
      // ClassCastException; any of them may be null.
      List recommendationList = (List) o;
      List adsRecommendationList = (List) o1;
      Iterable trackingUrls = (List) o2;
      String error = (String) o3;
      // A null error is the success signal, and the lists are read only on this branch.
      if (error == null) {
         Market market = null;
         if (trackingUrls != null) {
            for (String url : (Iterable<String>) trackingUrls) {
               // Each URL is fired with no use made of the response; a null URL list skips this
               // step.
               RequestExecutor.executeWithoutResponse(FuelKt.httpGet(url, null), CartTrackingCallback.INSTANCE);
            }
         }

         CartActivity activity = this.activity;
         List recommendations;
         if (recommendationList == null) {
            recommendations = null;
         } else {
            // Null lists become empty lists, so the id loops below and the handler never receive
            // null.
            recommendations = CollectionsKt.toList(recommendationList);
         }
         if (recommendations == null) {
            recommendations = CollectionsKt.emptyList();
         }

         List adsRecommendations;
         if (adsRecommendationList == null) {
            adsRecommendations = null;
         } else {
            adsRecommendations = CollectionsKt.toList(adsRecommendationList);
         }
         if (adsRecommendations == null) {
            adsRecommendations = CollectionsKt.emptyList();
         }

         Function0<Unit> onComplete = this.onComplete;
         // Loads the stored market when none is cached yet
         loadMarket: {
            // A cached market skips straight to the read at the end of the block. Otherwise the
            // stored JSON is parsed with Gson and cached in SessionState.currentMarket for later
            // calls.
            if (SessionState.currentMarket == null) {
               try {
                  PreferencesStore preferences = AppContext.getPreferences();
                  if (preferences.getString("CURRENT_MARKET_V7").length() == 0) {
                     // An empty stored string leaves market null, so marketId becomes an empty
                     // string below.
                     break loadMarket;
                  }
                  String json = preferences.getString("CURRENT_MARKET_V7");
                  market = SessionState.currentMarket = new GsonBuilder().create().fromJson(json, Market.class);
                  break loadMarket;
               } catch (Exception e) {
                  // A parse failure clears the cache and falls through to the read below, so
                  // market ends up null.
                  SessionState.currentMarket = null;
               }
            }
            market = SessionState.currentMarket;
         }

         String marketId;
         // A missing market or id sends an empty market id instead of failing.
         if (market == null || (marketId = market.getId()) == null) {
            marketId = "";
         }

         // The size hint comes from the list itself. Each product id string is parsed, so ids "12"
         // and "7" give {12, 7}; a non-numeric id throws NumberFormatException out of invoke.
         ArrayList<Integer> productIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(recommendations, 10));
         Iterator iterator = recommendations.iterator();
         while (iterator.hasNext()) {
            productIds.add(Integer.valueOf(Integer.parseInt(((ImpulseRecommendation) iterator.next()).getProductId())));
         }
         int[] ids = CollectionsKt.toIntArray(productIds);

         int[] adsIds;
         // Ads ids are sent only when the session has the ADS module; otherwise an empty array is
         // sent, though the ads list is still passed to the handler.
         if (SessionState.hasModule(com.caltanor.core.model.brand.Module.ADS)) {
            ArrayList<Integer> adsProductIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(adsRecommendations, 10));
            Iterator iterator1 = adsRecommendations.iterator();
            while (iterator1.hasNext()) {
               adsProductIds.add(Integer.valueOf(Integer.parseInt(((ImpulseRecommendation) iterator1.next()).getProductId())));
            }
            adsIds = CollectionsKt.toIntArray(adsProductIds);
         } else {
            adsIds = new int[0];
         }

         // On success onComplete is not called here; it travels to CartRecommendationsHandler
         // instead.
         ApiClient.INSTANCE.getService().getBuyAlsoRecommendations(marketId, ids, adsIds,
                 new CartRecommendationsHandler(recommendations, adsRecommendations, onComplete, activity));
      } else {
         // In this class, only the error path dismisses the loading dialog.
         Dialog dialog = LoadingDialogHolder.dialog;
         if (dialog != null && dialog.isShowing()) {
            Dialog current = LoadingDialogHolder.dialog;
            if (current != null) {
               current.dismiss();
            }
         }

         this.onComplete.invoke();
      }

      return Unit.INSTANCE;
   }
}
