/*
 * Holds a shared Gson instance, obtained once from ServiceLocator.provideJsonParser() when the
 * class is first initialized.
 */
package app.support;

import com.google.gson.Gson;
import app.callbacks.ServiceLocator;

public final class ServiceHolder {
   public static final ServiceHolder unset;
   public static final Gson scheduler;

   static {
      unset = null;
      scheduler = ServiceLocator.provideJsonParser();
   }
}
