/*
 * Byte-array completion callback with the same steps as ByteArrayIdlingDecrement. It null-checks
 * its argument, invokes the handler with the request, response and Result captured at
 * construction, calls IdlingResourceCounter.decrement() and logs the request URL under
 * IDLING_RESOURCES. Each invocation decrements once, so invoking the same instance twice
 * decrements twice.
 */
package app.support;

import android.util.Log;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import qc.IdlingResourceCounter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.github.kittinunf.result.Result;
import kotlin.Unit;

public final class PayloadIdlingDecrement extends Lambda implements Function1 {
   public final Function3<Request, Response, Result<byte[], ? extends FuelError>, Unit> handler;
   public final Request request;
   public final Response response;
   public final Result<byte[], FuelError> result;

   public PayloadIdlingDecrement(
         Function3<? super Request, ? super Response, ? super Result<byte[], ? extends FuelError>, Unit> handler,
         Request request, Response response, Result<byte[], ? extends FuelError> result) {
      super(1);
      // The double cast narrows the wildcard handler type to the field's type without any runtime
      // check of its type arguments.
      this.handler = (Function3<Request, Response, Result<byte[], ? extends FuelError>, Unit>) (Function3) handler;
      this.request = request;
      this.response = response;
      this.result = (Result<byte[], FuelError>) result;
   }

   @Override
   public Object invoke(Object it) {
      Intrinsics.checkNotNullParameter(it, "it");
      // If this call throws, control never reaches the decrement or the log, so the counter is
      // left as it was.
      this.handler.invoke(this.request, this.response, this.result);
      IdlingResourceCounter counter = IdlingResourceCounter.INSTANCE;
      IdlingResourceCounter.decrement();
      StringBuilder message = new StringBuilder();
      message.append("Decremented for: ");
      message.append(this.request.getUrl());
      Log.d("IDLING_RESOURCES", message.toString());
      return Unit.INSTANCE;
   }
}
