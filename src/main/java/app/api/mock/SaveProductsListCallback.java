/*
 * Coroutine body that appends a new ProductList to the JSON list stored under the "TESTING_LISTS"
 * preference. It reads and parses the stored lists, then picks an id: the given listId, or one
 * past the highest stored id. It writes the extended list back as JSON with Gson. Finally it
 * launches SaveProductsListContinuation on the main dispatcher so the callback is told after the
 * write.
 */
package app.api.mock;

import com.caltanor.core.model.ProductList;

import java.util.Iterator;
import java.util.List;

import core.AppContext;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import com.google.gson.GsonBuilder;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

@DebugMetadata(c = "com.caltanor.core.api.mock.MerconnectApiMock$saveProductsList$1", f = "MerconnectApiMock.kt", l = {}, m = "invokeSuspend")
public final class SaveProductsListCallback extends SuspendLambda implements Function2<Object, Object, Object> {
    // A null listId means an id is chosen from the stored lists. A non-null value is used as
    // given, even when a stored list already has it.
    public final Integer listId;
    public final String name;
    public final MerconnectApiMock api;
    public final Function1<String, Unit> callback;

    @Override
    public Object invoke(Object scope, Object continuation) {
        // invoke runs the body directly on a fresh instance and returns Unit, ignoring the body's
        // return value.
        SaveProductsListCallback task = new SaveProductsListCallback(listId, name, api, callback, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String serialized = AppContext.preferences().getString("TESTING_LISTS");
        List lists = ProductList.Companion.fromJson(serialized);
        int newListId;
        if (listId == null) {
            // Next id after the highest stored one
            Iterator iterator = lists.iterator();
            ProductList highest = null;
            if (iterator.hasNext()) {
                highest = (ProductList) iterator.next();
                // This is a linear maximum scan. Only a strictly greater id replaces the current
                // one, so on equal ids the first seen is kept.
                int highestId = highest.getId();
                while (iterator.hasNext()) {
                    ProductList candidate = (ProductList) iterator.next();
                    int candidateId = candidate.getId();
                    if (highestId < candidateId) {
                        highest = candidate;
                        highestId = candidateId;
                    }
                }
            }
            int baseId;
            // With no stored lists baseId is 1, so the first automatic id is 2. With stored ids 3,
            // 7 and 5 the scan keeps 7 and the new id is 8.
            if (highest == null) {
                baseId = 1;
            } else {
                baseId = highest.getId();
            }
            newListId = baseId + 1;
        } else {
            newListId = listId;
        }
        // Every list created here gets true as its third constructor argument.
        ProductList newList = new ProductList(newListId, name, true);
        // plus returns a new list with the new entry last and leaves the parsed list unchanged.
        List updatedLists = CollectionsKt.plus(lists, CollectionsKt.listOf(newList));
        String json = new GsonBuilder().create().toJson(updatedLists);
        // The whole array is written back under the same key it was read from.
        AppContext.preferences().putString("TESTING_LISTS", json);
        // Posting happens only after putString, so the callback runs once the write has been
        // issued.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new SaveProductsListContinuation(callback, null));
        return Unit.INSTANCE;
    }

    public SaveProductsListCallback(Integer listId, String name, MerconnectApiMock api, Function1<? super String, Unit> callback, Continuation<? super SaveProductsListCallback> continuation) {
        // Arity 2 matches the (scope, continuation) arguments of Function2.
        super(2, (Continuation) continuation);
        this.listId = listId;
        this.name = name;
        this.api = api;
        this.callback = (Function1<String, Unit>) callback;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // create copies all four captured values into a new instance bound to the given
        // continuation.
        return (Continuation<Unit>) (Continuation) new SaveProductsListCallback(listId, name, api, callback, (Continuation) continuation);
    }
}
