package app.api.mock;

import com.caltanor.core.model.AppNotice;
import com.google.gson.reflect.TypeToken;

/**
 * Carries only the AppNotice type argument, and AppNoticeJsonReader reads its type field.
 */
public final class AppNoticeTypeToken extends TypeToken<AppNotice> {}
