/*
 * Callback that re-sends a stored request with a bearer token. When invoked with two arguments, it
 * ignores them, reads the current access token from the app preferences, sets it as the
 * Authorization header and sends the request with responseObject. The decoded result goes through
 * ResponseDispatcher, which calls the stored handler and then lowers the idling counter.
 * ResponseStatusHandler builds one of these around its retry request and passes it to
 * OAuthClient.refreshToken when a response comes back 401.
 */
package app.support;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import core.AppContext;
import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.core.ResponseDeserializable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.github.kittinunf.result.Result;
import kotlin.Unit;

public final class AuthorizedRequestAction extends Lambda implements Function2 {
   public final Request request;
   public final ResponseDeserializable<Object> deserializer;
   public final Function3<Request, Response, Result<Object, ? extends FuelError>, Unit> handler;

   public AuthorizedRequestAction(
         Request request, ResponseDeserializable<Object> deserializer,
         Function3<? super Request, ? super Response, ? super Result<Object, ? extends FuelError>, Unit> handler) {
      super(2);
      this.request = request;
      this.deserializer = deserializer;
      this.handler = (Function3<Request, Response, Result<Object, ? extends FuelError>, Unit>) (Function3) handler;
   }

   @Override
   public Object invoke(Object first, Object second) {
      // The token is read when the callback is invoked rather than when it is built, so the header
      // carries whatever token is stored at that moment.
      String accessToken = AppContext.getPreferences().getString("CURRENT_ACCESS_TOKEN");
      Request authorizedRequest = this.request.header(
            "Authorization", Intrinsics.stringPlus("Bearer ", accessToken));
      ResponseDeserializable<Object> deserializer = this.deserializer;
      Function3 handler = this.handler;
      Intrinsics.checkNotNullParameter(authorizedRequest, "<this>");
      Intrinsics.checkNotNullParameter(deserializer, "deserializer");
      Intrinsics.checkNotNullParameter(handler, "handler");
      authorizedRequest.responseObject(deserializer, new ResponseDispatcher(handler));
      return Unit.INSTANCE;
   }
}
