package app.responses;

import network.ApiResult;

/**
 * On failure both amounts are 0.0, so only the non-null message separates a failure from a zero
 * tax.
 */
public final class TaxFailureHandler extends ke.j_2 implements je.l_2 {
    public final je.q_2<Double, Double, String, zd.m_2> $callback;

    public TaxFailureHandler(je.q_2<? super Double, ? super Double, ? super String, zd.m_2> callback) {
        this.$callback = (je.q_2<Double, Double, String, zd.m_2>) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((ApiResult) obj);
        return zd.m_2.a;
    }

    private void invoke(ApiResult it) {
        this.$callback.c(Double.valueOf(0.0d), Double.valueOf(0.0d), it.getLocalizedMessage());
    }
}
