package app.api.mock;

import com.caltanor.core.model.AppNotice;

/**
 * Carries only the AppNotice type argument, and AppNoticeJsonReader reads its b field.
 */
public final class AppNoticeTypeToken extends gb.a<AppNotice> {}
