package app.responses;

import com.caltanor.core.model.UserProfile;

import network.ApiResult;

/**
 * Failure handler for the profile; it reports a null profile with the error message.
 */
public final class UserProfileFailureHandler extends ke.j_2 implements je.l_2 {
    public final je.p<UserProfile, String, zd.m_2> $callback;

    public UserProfileFailureHandler(je.p<? super UserProfile, ? super String, zd.m_2> callback) {
        this.$callback = (je.p<UserProfile, String, zd.m_2>) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((ApiResult) obj);
        return zd.m_2.a;
    }

    private void invoke(ApiResult it) {
        je.p<UserProfile, String, zd.m_2> callback = this.$callback;
        // The callback may be null; in that case the failure is not reported at all.
        if (callback != null) {
            callback.d(null, it.getLocalizedMessage());
        }
    }
}
