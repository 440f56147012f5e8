/*
 * Completion callback that only forwards: invoked with a non-null argument, it hands the handler
 * the request, response and result it was built with and returns Unit. Unlike the idling variants
 * in this package, it touches no counter and writes no log.
 */
package app.support;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.github.kittinunf.result.Result;
import kotlin.Unit;

public final class CompleteRequestAction extends Lambda implements Function1 {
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
      // The argument is checked for null but otherwise unused; a null argument throws before the
      // handler runs.
      Intrinsics.checkNotNullParameter(it, "it");
      this.handler.invoke(this.request, this.response, this.result);
      return Unit.INSTANCE;
   }
}
