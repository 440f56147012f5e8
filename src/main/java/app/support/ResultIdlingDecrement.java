/*
 * Handles a finished request whose body was parsed as FuelJson, with the same steps as
 * ResponseIdlingDecrement. All state is fixed at construction, so each invocation replays the same
 * request, response and Result. Calling one instance twice therefore reaches the handler twice and
 * decrements twice.
 */
package app.support;

import android.util.Log;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.json.FuelJson;
import qc.IdlingResourceCounter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.github.kittinunf.result.Result;
import kotlin.Unit;

/**
 * Completion callback for results typed FuelJson. It forwards them to the handler, then decrements
 * IdlingResourceCounter and logs the request under IDLING_RESOURCES.
 */
public final class ResultIdlingDecrement extends Lambda implements Function1 {
   public final Function3<Request, Response, Result<FuelJson, ? extends FuelError>, Unit> handler;
   public final Request request;
   public final Response response;
   public final Result<FuelJson, FuelError> result;

   public ResultIdlingDecrement(
         Function3<? super Request, ? super Response, ? super Result<FuelJson, ? extends FuelError>, Unit> handler,
         Request request, Response response, Result<FuelJson, ? extends FuelError> result) {
      super(1);
      this.handler = (Function3<Request, Response, Result<FuelJson, ? extends FuelError>, Unit>) (Function3) handler;
      this.request = request;
      this.response = response;
      this.result = (Result<FuelJson, FuelError>) result;
   }

   @Override
   public Object invoke(Object it) {
      // The argument's value is never read; a null throws here before the handler or the counter
      // are touched.
      Intrinsics.checkNotNullParameter(it, "it");
      // A handler exception propagates out before decrement(), so the counter is not lowered for
      // that request.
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
