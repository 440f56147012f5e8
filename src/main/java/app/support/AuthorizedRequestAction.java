package app.support;

import je.Function2;
import je.Function3;
import kc.AppContext;
import p4.FuelError;
import p4.Request;
import p4.Response;
import p4.c0_2;
import u2.Intrinsics;
import w4.Result;
import zd.Unit;

public final class AuthorizedRequestAction extends ke.Lambda implements Function2 {
   public final Request request;
   public final c0_2<Object> deserializer;
   public final Function3<Request, Response, Result<Object, ? extends FuelError>, Unit> handler;

   public AuthorizedRequestAction(
         Request request, c0_2<Object> deserializer,
         Function3<? super Request, ? super Response, ? super Result<Object, ? extends FuelError>, Unit> handler) {
      super(2);
      this.request = request;
      this.deserializer = deserializer;
      this.handler = (Function3<Request, Response, Result<Object, ? extends FuelError>, Unit>) (Function3) handler;
   }

   @Override
   public Object invoke(Object first, Object second) {
      AppContext appContext = AppContext.INSTANCE;
      // The token is read when this runs, not when the action is built, so the retry sends the
      // preference value current at that moment.
      String accessToken = AppContext.getPreferences().getString("CURRENT_ACCESS_TOKEN");
      Request authorizedRequest = this.request.i(
            "Authorization", Intrinsics.stringPlus("Bearer ", accessToken));
      c0_2<Object> deserializer = this.deserializer;
      Function3 handler = this.handler;
      Intrinsics.l(authorizedRequest, "<this>");
      Intrinsics.l(deserializer, "deserializer");
      Intrinsics.l(handler, "handler");
      // The retry goes through ResponseDispatcher, not ResponseStatusHandler, so a second 401
      // reaches the handler as a plain failure instead of starting another refresh.
      authorizedRequest.w(deserializer, new ResponseDispatcher(handler));
      return Unit.INSTANCE;
   }
}
