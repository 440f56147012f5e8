/*
 * Failure-side callback that ResponseDispatcher creates for each completed request. When
 * ResultKt.failure runs it with the FuelError, it forwards the full request, response and Result
 * to the handler, then calls IdlingResourceCounter.decrement() and logs the request URL under
 * IDLING_RESOURCES. ResultKt.failure only calls it for a failed Result, so this class and
 * IdlingDecrementOnSuccess never both run for the same response.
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

public final class IdlingDecrementOnError extends Lambda implements Function1 {
   public final Function3<Request, Response, Result<Object, ? extends FuelError>, Unit> handler;
   public final Request request;
   public final Response response;
   public final Result<Object, FuelError> result;

   public IdlingDecrementOnError(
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
      Intrinsics.checkNotNullParameter(it, "it");
      // The handler runs before the decrement, so an exception from the handler leaves the counter
      // undecremented and nothing logged.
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
