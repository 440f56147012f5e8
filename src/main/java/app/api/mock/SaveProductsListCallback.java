package app.api.mock;

import com.caltanor.core.model.ProductList;

import java.util.Iterator;
import java.util.List;

import app.util.AppContext;
import app.util.Extensions;

@ee.e_2(c = "com.caltanor.core.api.mock.MerconnectApiMock$saveProductsList$1", f = "MerconnectApiMock.kt", l = {}, m = "invokeSuspend")
public final class SaveProductsListCallback extends ee.h_2 implements je.p {
    public final Integer listId;
    public final String name;
    public final MerconnectApiMock api;
    public final je.l_2<String, zd.m_2> callback;

    @Override
    public Object d(Object scope, Object continuation) {
        SaveProductsListCallback task = new SaveProductsListCallback(listId, name, api, callback, (ce.d) continuation);
        zd.m_2 unit = zd.m_2.a;
        task.f(unit);
        return unit;
    }

    @Override
    public final Object f(Object result) {
        String serialized = AppContext.preferences().getString("TESTING_LISTS");
        List lists = ProductList.Companion.fromJson(serialized);
        int newListId;
        if (listId == null) {
            // Next id after the highest stored one
            Iterator iterator = lists.iterator();
            ProductList highest = null;
            if (iterator.hasNext()) {
                highest = (ProductList) iterator.next();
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
            // With stored ids 3, 7 and 5 the new id is 8. With no stored lists the base is 1, so
            // the first id is 2.
            if (highest == null) {
                baseId = 1;
            } else {
                baseId = highest.getId();
            }
            newListId = baseId + 1;
        } else {
            // A given id is used as is and is not checked against the stored ids.
            newListId = listId;
        }
        ProductList newList = new ProductList(newListId, name, true);
        List updatedLists = ae.i_2.L(lists, Extensions.listOf(newList));
        String json = new ab.l_2().a().h(updatedLists);
        // The write under the same key happens before the continuation is dispatched, so the
        // callback runs after the new list is stored.
        AppContext.preferences().putString("TESTING_LISTS", json);
        n8.x_2.j(te.e0_2.p, ve.h_2.a, 0, new SaveProductsListContinuation(callback, null), 2, null);
        return zd.m_2.a;
    }

    public SaveProductsListCallback(Integer listId, String name, MerconnectApiMock api, je.l_2<? super String, zd.m_2> callback, ce.d<? super SaveProductsListCallback> continuation) {
        super(2, (ce.d) continuation);
        this.listId = listId;
        this.name = name;
        this.api = api;
        this.callback = (je.l_2<String, zd.m_2>) callback;
    }

    @Override
    public final ce.d<zd.m_2> a(Object value, ce.d<?> continuation) {
        return (ce.d<zd.m_2>) (ce.d) new SaveProductsListCallback(listId, name, api, callback, (ce.d) continuation);
    }
}
