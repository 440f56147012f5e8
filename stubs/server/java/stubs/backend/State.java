// Part of the stand-in for the app's backend (see BackendStub): what earlier calls stored, kept in
// memory while the server runs. The getters hand out copies for tests to read.
package stubs.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class State {
    final Map<Integer, JsonObject> customers = new LinkedHashMap<>();
    final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    final Map<Integer, JsonObject> lists = new LinkedHashMap<>();
    final Map<Integer, JsonObject> chats = new LinkedHashMap<>();
    final List<JsonObject> ratings = new ArrayList<>();
    final List<JsonObject> reviewAnswers = new ArrayList<>();
    final List<JsonObject> suggestions = new ArrayList<>();
    final List<JsonObject> pushNotifications = new ArrayList<>();
    final List<JsonObject> dataMails = new ArrayList<>();
    /** Units (or kilos) left per item id; starts from the data file's "stock". */
    final Map<Integer, Double> stock = new LinkedHashMap<>();
    private int nextId = 1;

    synchronized int newId() {
        return nextId++;
    }

    private static List<JsonObject> copies(Iterable<JsonObject> source) {
        List<JsonObject> out = new ArrayList<>();
        source.forEach(o -> out.add(o.deepCopy()));
        return out;
    }

    public synchronized List<JsonObject> customers() {
        return copies(customers.values());
    }

    public synchronized List<JsonObject> orders() {
        return copies(orders.values());
    }

    public synchronized List<JsonObject> lists() {
        return copies(lists.values());
    }

    public synchronized List<JsonObject> chats() {
        return copies(chats.values());
    }

    public synchronized List<JsonObject> ratings() {
        return copies(ratings);
    }

    public synchronized List<JsonObject> reviewAnswers() {
        return copies(reviewAnswers);
    }

    public synchronized List<JsonObject> suggestions() {
        return copies(suggestions);
    }

    public synchronized List<JsonObject> pushNotifications() {
        return copies(pushNotifications);
    }

    public synchronized List<JsonObject> dataMails() {
        return copies(dataMails);
    }

    public synchronized Double stockOf(int itemId) {
        return stock.get(itemId);
    }
}
