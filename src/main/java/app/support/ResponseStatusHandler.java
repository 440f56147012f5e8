/*
 * Error callback that chooses a reaction from the HTTP status inside a FuelError. A 401 asks
 * OAuthClient to refresh the token and hands it an AuthorizedRequestAction, which re-sends
 * retryRequest with a bearer header, decodes it with the stored deserializer and reports to the
 * same handler. A 503 opens MaintenanceActivity from the current activity. Every other status
 * passes the original request, response and Result straight to the handler, and only this last
 * branch calls the handler directly.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;

import com.caltanor.core.activities.MaintenanceActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import app.crm.OAuthClient;
import core.AppContext;
import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.core.ResponseDeserializable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.github.kittinunf.result.Result;
import kotlin.Unit;

public final class ResponseStatusHandler extends Lambda implements Function1 {
   public final Request request;
   public final Response response;
   public final Result<Object, FuelError> result;
   public final Request retryRequest;
   public final ResponseDeserializable<Object> deserializer;
   public final Function3<Request, Response, Result<Object, ? extends FuelError>, Unit> handler;

   public ResponseStatusHandler(
         Function3<? super Request, ? super Response, ? super Result<Object, ? extends FuelError>, Unit> handler,
         Request request,
         Response response,
         Result<Object, ? extends FuelError> result,
         Request retryRequest,
         ResponseDeserializable<Object> deserializer) {
      super(1);
      this.request = request;
      this.response = response;
      this.result = (Result<Object, FuelError>) result;
      this.retryRequest = retryRequest;
      this.deserializer = deserializer;
      this.handler = (Function3<Request, Response, Result<Object, ? extends FuelError>, Unit>) (Function3) handler;
   }

   @Override
   public Object invoke(Object it) {
      Intrinsics.checkNotNullParameter(it, "it");
      // The argument must be a FuelError carrying a response; the cast fails for any other type.
      int statusCode = ((FuelError)it).getResponse().getStatusCode();
      if (statusCode != 401) {
         if (statusCode != 503) {
            // A 404 or a 500, for example, lands here, and the caller sees the original failure
            // unchanged.
            this.handler.invoke(this.request, this.response, this.result);
         } else {
            Activity activity = AppContext.getCurrentActivity();
            Activity currentActivity = AppContext.getCurrentActivity();
            // With no current activity, the 503 case does nothing at all: no screen opens and the
            // handler is not called.
            if (currentActivity != null) {
               Intent intent = new Intent(activity, MaintenanceActivity.class);
               // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
               currentActivity.startActivity(intent);
            }
         }
      } else {
         // Unauthorized: refresh the token, then repeat the request with the new one
         OAuthClient oauthClient = OAuthClient.instance;
         // The retry's result goes through ResponseDispatcher rather than through this class, so a
         // second 401 reaches the handler instead of starting another refresh.
         OAuthClient.refreshToken(new AuthorizedRequestAction(this.retryRequest, this.deserializer, this.handler));
      }

      return Unit.INSTANCE;
   }
}
