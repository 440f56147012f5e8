package app.api.mock;

import com.caltanor.core.model.UserProfile;

public final class UserProfileHandler extends ke.j_2 implements je.q_2 {
    public final je.p<UserProfile, String, zd.m_2> callback;

    @Override
    public Object c(Object request, Object response, Object result) {
        w4.a apiResult = (w4.a) result;
        // The success and error handlers share the one callback. Request and response are not
        // used, only the result.
        i.b.j(apiResult, new UserProfileSuccessHandler(callback));
        i.b.e(apiResult, new UserProfileErrorHandler(callback));
        return zd.m_2.a;
    }

    public UserProfileHandler(je.p<? super UserProfile, ? super String, zd.m_2> callback) {
        super(3);
        this.callback = (je.p<UserProfile, String, zd.m_2>) callback;
    }
}
