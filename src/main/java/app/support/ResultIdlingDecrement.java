package app.support;

import android.util.Log;

import je.Function1;
import je.Function3;
import p4.FuelError;
import p4.Request;
import p4.Response;
import qc.IdlingResourceCounter;
import u2.Intrinsics;
import w4.Result;
import zd.Unit;

/**
 * Completion callback for results typed t4.a. It forwards them to the handler, then decrements
 * IdlingResourceCounter and logs the request under IDLING_RESOURCES.
 */
public final class ResultIdlingDecrement extends ke.Lambda implements Function1 {
   public final Function3<Request, Response, Result<t4.a, ? extends FuelError>, Unit> handler;
   public final Request request;
   public final Response response;
   public final Result<t4.a, FuelError> result;

   public ResultIdlingDecrement(
         Function3<? super Request, ? super Response, ? super Result<t4.a, ? extends FuelError>, Unit> handler,
         Request request, Response response, Result<t4.a, ? extends FuelError> result) {
      super(1);
      this.handler = (Function3<Request, Response, Result<t4.a, ? extends FuelError>, Unit>) (Function3) handler;
      this.request = request;
      this.response = response;
      this.result = (Result<t4.a, FuelError>) result;
   }

   @Override
   public Object invoke(Object it) {
      Intrinsics.l(it, "it");
      // The handler is called first, so the counter stays raised during handling. If the handler
      // throws, no decrement or log happens for this request.
      this.handler.invoke(this.request, this.response, this.result);
      IdlingResourceCounter counter = IdlingResourceCounter.INSTANCE;
      IdlingResourceCounter.decrement();
      StringBuilder message = new StringBuilder();
      message.append("Decremented for: ");
      message.append(this.request.o());
      Log.d("IDLING_RESOURCES", message.toString());
      return Unit.INSTANCE;
   }
}
