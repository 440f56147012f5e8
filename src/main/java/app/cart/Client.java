/*
 * Holds the client's profile as a process-wide singleton, persisted as JSON in preferences under
 * CURRENT_CLIENT_V7. Companion.getInstance loads it lazily on first use, and save writes an object
 * back; saving uses the ServiceLocator Gson, while loading uses a freshly built one. toMap builds
 * a flat map with snake_case keys that also carries the address map taken from the ClientAddresss
 * singleton.
 */
package app.cart;

import com.google.gson.annotations.SerializedName;

import core.AppContext;

import kotlin.Pair;

import app.callbacks.ServiceLocator;

import kotlin.collections.MapsKt;

import com.caltanor.core.singletons.ClientAddresss;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.impulse.PreferencesStore;

final public class Client {
    /**
     * Cached singleton, assigned only by Companion.getInstance; save does not touch it.
     */
    public static Client instance;
    public static final Companion Companion = new Companion(null);

    @SerializedName(value = "name")
    public String name;

    @SerializedName(value = "email")
    public String email;

    @SerializedName(value = "phoneNumber")
    public String phoneNumber;

    @SerializedName(value = "secondPhoneNumber")
    public String secondPhoneNumber;

    @SerializedName(value = "cpf")
    public String cpf;

    @SerializedName(value = "preferences")
    public String preferences;

    @SerializedName(value = "pushId")
    public String pushId;

    @SerializedName(value = "state_registration")
    public String stateRegistration;

    /**
     * Defaults to true. Because Client has a no-argument constructor, Gson keeps this default when
     * the stored JSON lacks the field.
     */
    @SerializedName(value = "exempted_from_state_registration")
    public boolean exemptedFromStateRegistration = true;

    public Client(DefaultConstructorMarker defaultConstructorMarker) {
    }

    public Client() {
    }

    public static Client getInstance() {
        return Companion.getInstance();
    }

    /**
     * Keys differ from the serialized names above: phoneNumber is sent as phone_number and pushId
     * as push, so this map and the stored JSON do not share a shape.
     */
    public final Map<String, Object> toMap() {
        ClientAddresss address = ClientAddresss.Companion.getInstance();
        Map addressMap = address.merconnectFormattedMap();
        Map map = MapsKt.mapOf(new Pair[] {
                new Pair("name", name),
                new Pair("email", email),
                new Pair("phone_number", phoneNumber),
                new Pair("second_phone_number", secondPhoneNumber),
                new Pair("cpf", cpf),
                new Pair("preferences", preferences),
                new Pair("address_attributes", addressMap),
                new Pair("push", pushId),
                new Pair("state_registration", stateRegistration),
                new Pair("exempted_from_state_registration", exemptedFromStateRegistration)
        });
        return map;
    }

    public final void save() {
        Gson parser = ServiceLocator.getJsonParser();
        PreferencesStore prefs = AppContext.getPreferences();
        String json = parser.toJson(this);
        // Overwrites whatever client JSON was stored before under the same key.
        prefs.putString("CURRENT_CLIENT_V7", json);
    }

    final public static class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        /**
         * Synchronized so concurrent first calls load and assign the instance only once.
         */
        public final synchronized Client getInstance() {
            Client client;
            Client current = instance;
            if (current == null) {
                try {
                    PreferencesStore prefs = AppContext.getPreferences();
                    String json = prefs.getString("CURRENT_CLIENT_V7");
                    // An empty stored string gives a new empty Client. Any exception while reading
                    // or parsing also falls back to one, and that fallback is cached as well, so
                    // preferences are not read again in this process.
                    if (json.length() > 0) {
                        GsonBuilder builder = new GsonBuilder();
                        Gson parser = builder.create();
                        client = parser.fromJson(json, Client.class);
                    } else {
                        client = new Client(null);
                    }
                } catch (Exception e) {
                    client = new Client(null);
                }
                current = instance = client;
            }
            Intrinsics.checkNotNull(current);
            return current;
        }

        public final Client get() {
            return getInstance();
        }
    }
}
