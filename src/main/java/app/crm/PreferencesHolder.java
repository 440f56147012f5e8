/*
 * Holds one shared PreferencesStore, null until a caller creates it.
 */
package app.crm;

import app.impulse.PreferencesStore;

public final class PreferencesHolder {
    public static PreferencesStore preferences;
}
