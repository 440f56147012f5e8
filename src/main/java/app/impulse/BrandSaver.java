package app.impulse;

import com.caltanor.core.model.brand.Brand;

public final class BrandSaver extends ke.j_2 implements je.p {
    public final je.a<zd.m_2> onSaved;

    public BrandSaver(je.a<zd.m_2> onSaved) {
        super(2);
        this.onSaved = onSaved;
    }

    @Override
    public Object d(Object p1, Object p2) {
        Brand it = (Brand)p1;
        // A non-null p2 skips saving, and onSaved is not called.
        if ((String)p2 != null) return zd.m_2.a;
        SessionState.setCurrentBrand(it);
        this.onSaved.a();
        return zd.m_2.a;
    }
}
