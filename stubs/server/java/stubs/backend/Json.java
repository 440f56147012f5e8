// Part of the stand-in for the app's backend (see BackendStub): small accessors over Gson trees.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

final class Json {
    private Json() {
    }

    static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    static String str(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsString() : null;
    }

    static Integer integer(JsonObject o, String key) {
        return has(o, key) ? (int) o.get(key).getAsDouble() : null;
    }

    static int integer(JsonObject o, String key, int fallback) {
        Integer value = integer(o, key);
        return value == null ? fallback : value;
    }

    static Double dbl(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsDouble() : null;
    }

    static double dbl(JsonObject o, String key, double fallback) {
        Double value = dbl(o, key);
        return value == null ? fallback : value;
    }

    static boolean bool(JsonObject o, String key) {
        return has(o, key) && o.get(key).getAsBoolean();
    }

    static JsonObject obj(JsonObject o, String key) {
        return has(o, key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (has(o, key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                if (e.isJsonObject()) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        if (has(o, key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    static List<Integer> ints(JsonObject o, String key) {
        List<Integer> list = new ArrayList<>();
        for (String s : strings(o, key)) {
            list.add((int) Double.parseDouble(s));
        }
        return list;
    }

    static JsonArray array(Collection<? extends JsonElement> elements) {
        JsonArray array = new JsonArray();
        elements.forEach(array::add);
        return array;
    }

    static JsonArray stringArray(Collection<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    /** A copy of [source] with only [keys]; absent keys become null. */
    static JsonObject pick(JsonObject source, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.add(key, source.has(key) ? source.get(key).deepCopy() : JsonNull.INSTANCE);
        }
        return out;
    }

    static JsonObject object(Object... keyValues) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            out.add((String) keyValues[i], BackendStub.GSON.toJsonTree(keyValues[i + 1]));
        }
        return out;
    }

    /** Digits only, without the Brazilian country code 55 in front of a full number. */
    static String phone(String raw) {
        if (raw == null) {
            return null;
        }
        String digits = raw.replaceAll("\\D", "");
        if (digits.startsWith("55") && digits.length() >= 12) {
            digits = digits.substring(2);
        }
        return digits.isEmpty() ? null : digits;
    }

    static boolean present(String s) {
        return s != null && !s.isBlank();
    }

    static String digits(String raw) {
        return raw == null ? null : raw.replaceAll("\\D", "");
    }

    /** Lower case without accents, for searching. */
    static String fold(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    static double money(double value) {
        return Math.round(value * 100.0) / 100.0;
    }
}
