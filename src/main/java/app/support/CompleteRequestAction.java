package app.support;

import je.Function1;
import je.Function3;
import p4.FuelError;
import p4.Request;
import p4.Response;
import u2.Intrinsics;
import w4.Result;
import zd.Unit;

/**
 * Deferred callback that forwards the captured request, response and result to the handler
 * unchanged. The argument is only passed to the check on line 31. Unlike the idling variants, it
 * does not decrement IdlingResourceCounter.
 */
public final class CompleteRequestAction extends ke.Lambda implements Function1 {
   public final Function3<Request, Response, Result<Object, ? extends FuelError>, Unit> handler;
   public final Request request;
   public final Response response;
   public final Result<Object, FuelError> result;

   public CompleteRequestAction(
         Function3<? super Request, ? super Response, ? super Result<Object, ? extends FuelError>, Unit> handler,
         Request request, Response response, Result<Object, ? extends FuelError> result) {
      super(1);
      this.handler = (Function3<Request, Response, Result<Object, ? extends FuelError>, Unit>) (Function3) handler;
      this.request = request;
      this.response = response;
      this.result = (Result<Object, FuelError>) result;
   }

   @Override
   public Object invoke(Object it) {
      Intrinsics.l(it, "it");
      this.handler.invoke(this.request, this.response, this.result);
      return Unit.INSTANCE;
   }
}
