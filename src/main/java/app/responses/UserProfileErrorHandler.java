package app.responses;

import com.caltanor.core.model.UserProfile;

import network.ApiResult;

/**
 * Failure handler for the profile. The callback is called without a null check, so it must not be
 * null.
 */
public final class UserProfileErrorHandler extends ke.j_2 implements je.l_2 {
    public final je.p<UserProfile, String, zd.m_2> $callback;

    public UserProfileErrorHandler(je.p<? super UserProfile, ? super String, zd.m_2> callback) {
        this.$callback = (je.p<UserProfile, String, zd.m_2>) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((ApiResult) obj);
        return zd.m_2.a;
    }

    private void invoke(ApiResult it) {
        this.$callback.d(null, it.getLocalizedMessage());
    }
}
