package app.support;

import ab.JsonParser;
import app.callbacks.ServiceLocator;

/**
 * Both fields are set once when the class loads, and unset is always null.
 */
public final class ServiceHolder {
   public static final ServiceHolder unset;
   public static final JsonParser scheduler;

   static {
      unset = null;
      scheduler = ServiceLocator.provideJsonParser();
   }
}
