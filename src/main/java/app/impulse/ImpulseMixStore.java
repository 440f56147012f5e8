package app.impulse;

import com.caltanor.core.products.model.Mix;

import java.util.List;

/**
 * Appends fetched section mixes to the caller's list, which must be mutable. The error captured at
 * construction decides whether the section is stored, while callback receives the newly received
 * message.
 */
public final class ImpulseMixStore extends ke.j_2 implements je.p {
    public final String error;
    public final int sectionId;
    public final List<Mix> mixes;
    public final je.p<List<Mix>, String, zd.m_2> callback;

    public ImpulseMixStore(String error, int sectionId, List<Mix> mixes, je.p<? super List<Mix>, ? super String, zd.m_2> callback) {
        super(2);
        this.error = error;
        this.sectionId = sectionId;
        this.mixes = mixes;
        this.callback = (je.p<List<Mix>, String, zd.m_2>) (je.p) callback;
    }

    @Override
    public Object d(Object list, Object message) {
        List<Mix> impulseMixes = (List<Mix>) list;
        String result = (String) message;
        if (this.error == null) {
            ImpulseRecommendations.mixesBySection.put(this.sectionId, impulseMixes);
            this.mixes.addAll(impulseMixes);
        } else {
            this.mixes.addAll(ae.k_2.p);
        }
        this.callback.d(this.mixes, result);
        return zd.m_2.a;
    }
}
