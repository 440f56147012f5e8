package app.responses;

import com.caltanor.core.orders.model.Order;

import java.util.List;

import data.Payload;

/**
 * Success handler for orders. The payload must itself be an array, and the message is always null.
 */
public final class OrdersSuccessHandler extends ke.j_2 implements je.l_2 {
    public final je.p<List<Order>, String, zd.m_2> $result;

    public OrdersSuccessHandler(je.p<? super List<Order>, ? super String, zd.m_2> callback) {
        this.$result = (je.p<List<Order>, String, zd.m_2>) (je.p) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((Payload) obj);
        return zd.m_2.a;
    }

    private void invoke(Payload it) {
        this.$result.d(Order.Companion.fromJson(it.asArray()), null);
    }
}
