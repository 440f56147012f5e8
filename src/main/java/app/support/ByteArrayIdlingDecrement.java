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
 * Completion callback for byte-array results. It calls the handler, then decrements
 * IdlingResourceCounter once and logs the request.
 */
public final class ByteArrayIdlingDecrement extends ke.Lambda implements Function1 {
   public final Function3<Request, Response, Result<byte[], ? extends FuelError>, Unit> handler;
   public final Request request;
   public final Response response;
   public final Result<byte[], FuelError> result;

   public ByteArrayIdlingDecrement(
         Function3<? super Request, ? super Response, ? super Result<byte[], ? extends FuelError>, Unit> handler,
         Request request, Response response, Result<byte[], ? extends FuelError> result) {
      super(1);
      this.handler = (Function3<Request, Response, Result<byte[], ? extends FuelError>, Unit>) (Function3) handler;
      this.request = request;
      this.response = response;
      this.result = (Result<byte[], FuelError>) result;
   }

   @Override
   public Object invoke(Object it) {
      Intrinsics.l(it, "it");
      // The handler runs before the decrement, so the counter stays raised while it runs. If the
      // handler throws, the decrement and the log are skipped.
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
