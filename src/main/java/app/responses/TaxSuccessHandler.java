package app.responses;

import data.Payload;
import util.JsonExtensions;

/**
 * Reports "tax" and "round_trip" from the response object, in that order, with a null message.
 * Both values are read through JsonExtensions.getDouble.
 */
public final class TaxSuccessHandler extends ke.j_2 implements je.l_2 {
    public final je.q_2<Double, Double, String, zd.m_2> $callback;

    public TaxSuccessHandler(je.q_2<? super Double, ? super Double, ? super String, zd.m_2> callback) {
        this.$callback = (je.q_2<Double, Double, String, zd.m_2>) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((Payload) obj);
        return zd.m_2.a;
    }

    private void invoke(Payload it) {
        this.$callback.c(Double.valueOf(JsonExtensions.getDouble(it.asObject(), "tax")), Double.valueOf(JsonExtensions.getDouble(it.asObject(), "round_trip")), null);
    }
}
