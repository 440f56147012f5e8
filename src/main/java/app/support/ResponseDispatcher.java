/*
 * Response callback that AuthorizedRequestAction passes to Fuel's responseObject. Given the
 * request, response and Result, it null-checks all three and routes the Result through
 * ResultKt.success and ResultKt.failure. The success helper runs its lambda only for a successful
 * Result and the failure helper only for a failed one. Exactly one of IdlingDecrementOnSuccess or
 * IdlingDecrementOnError therefore fires, and either one calls the handler and then decrements the
 * idling counter.
 */
package app.support;

import com.github.kittinunf.result.ResultKt;
import kotlin.jvm.functions.Function3;
import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.github.kittinunf.result.Result;
import kotlin.Unit;

public final class ResponseDispatcher extends Lambda implements Function3 {
   public final Function3<Request, Response, Result<Object, ? extends FuelError>, Unit> handler;

   public ResponseDispatcher(
         Function3<? super Request, ? super Response, ? super Result<Object, ? extends FuelError>, Unit> handler) {
      super(3);
      this.handler = (Function3<Request, Response, Result<Object, ? extends FuelError>, Unit>) (Function3) handler;
   }

   @Override
   public Object invoke(Object rawRequest, Object rawResponse, Object rawResult) {
      Request request = (Request)rawRequest;
      Response response = (Response)rawResponse;
      Result result = (Result)rawResult;
      Intrinsics.checkNotNullParameter(request, "request");
      Intrinsics.checkNotNullParameter(response, "response");
      Intrinsics.checkNotNullParameter(result, "result");
      ResultKt.success(
            result, new IdlingDecrementOnSuccess(this.handler, request, response, result));
      ResultKt.failure(
            result, new IdlingDecrementOnError(this.handler, request, response, result));
      return Unit.INSTANCE;
   }
}
