package app.support;

import i.ResultBinder;
import je.Function3;
import p4.FuelError;
import p4.Request;
import p4.Response;
import u2.Intrinsics;
import w4.Result;
import zd.Unit;

/**
 * Response callback that registers a success and a failure action on the same result. Each action
 * decrements IdlingResourceCounter, so if both ran, one request would lower the counter twice.
 */
public final class ResponseDispatcher extends ke.Lambda implements Function3 {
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
      Intrinsics.l(request, "request");
      Intrinsics.l(response, "response");
      Intrinsics.l(result, "result");
      // In both branches the handler gets the whole result, not an unwrapped value or error.
      ResultBinder.onSuccess(
            result, new IdlingDecrementOnSuccess(this.handler, request, response, result));
      ResultBinder.onFailure(
            result, new IdlingDecrementOnError(this.handler, request, response, result));
      return Unit.INSTANCE;
   }
}
