// Stand-in for the recommendation service and its collect (view events) service, on 127.0.0.1.
// Recommendations are computed from the backend stub's catalogue: products of the market (the
// request's salesChannel) filed under the categories the device viewed last (product page, cart,
// category views), the products already viewed or in the cart left out; with no view yet, the
// market's products. The first half goes to the "top" widget, the rest to the "middle" one.
package stubs.impulse;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubs.backend.Catalog;

public final class ImpulseStub {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8090;
    static final int PER_WIDGET = 6;

    private final MockWebServer server = new MockWebServer();
    private final Catalog catalog;
    private final List<String> calledUrls = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Set<Integer>> categoriesByDevice = new ConcurrentHashMap<>();
    private final Map<String, Set<Integer>> seenByDevice = new ConcurrentHashMap<>();
    private volatile boolean failing;

    private ImpulseStub(Catalog catalog) {
        this.catalog = catalog;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
    }

    public static ImpulseStub start(Catalog catalog, int port) {
        ImpulseStub stub = new ImpulseStub(catalog);
        try {
            stub.server.start(InetAddress.getByName(HOST), port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on " + HOST + ":" + port, e);
        }
        return stub;
    }

    public void stop() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://" + HOST + ":" + server.getPort();
    }

    /** While on, the recommendations answer 500. */
    public void setFailing(boolean on) {
        failing = on;
    }

    /** The impression, tracking and click URLs called so far (path and query). */
    public List<String> getCalledUrls() {
        synchronized (calledUrls) {
            return new ArrayList<>(calledUrls);
        }
    }

    /** The view events posted so far: {"type": "home"|"cart"|"category"|..., "body": {...}}. */
    public List<JsonObject> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    MockResponse handle(RecordedRequest recorded) {
        HttpUrl url = recorded.getRequestUrl();
        String path = url.encodedPath();
        try {
            if (path.equals("/v0/pages/recommendations") && recorded.getMethod().equals("GET")) {
                return failing ? status(500, "recommendations unavailable") : json(200, recommendations(url));
            }
            if (path.startsWith("/v7/events/views/") && recorded.getMethod().equals("POST")) {
                return view(path.substring("/v7/events/views/".length()), recorded.getBody().readUtf8());
            }
            if (path.startsWith("/impression/") || path.startsWith("/track/") || path.startsWith("/click/")) {
                calledUrls.add(path + (url.encodedQuery() == null ? "" : "?" + url.encodedQuery()));
                return json(200, new JsonObject());
            }
            return status(404, "no such path");
        } catch (RuntimeException e) {
            return status(400, String.valueOf(e));
        }
    }

    private JsonObject recommendations(HttpUrl url) {
        String page = url.queryParameter("name");
        String market = url.queryParameter("salesChannel");
        String device = String.valueOf(url.queryParameter("deviceId"));
        if (market == null || market.isEmpty()) {
            throw new IllegalArgumentException("salesChannel missing");
        }
        List<JsonObject> products = catalog.productsOf(market);
        Set<Integer> categories = new LinkedHashSet<>(categoriesByDevice.getOrDefault(device, Set.of()));
        Set<Integer> excluded = new LinkedHashSet<>(seenByDevice.getOrDefault(device, Set.of()));
        String productId = url.queryParameter("productId");
        if (productId != null) {
            int id = Integer.parseInt(productId);
            excluded.add(id);
            for (JsonObject p : products) {
                if (p.get("product_id").getAsInt() == id) {
                    categories = new LinkedHashSet<>(List.of(category(p)));
                }
            }
        }
        List<Integer> picked = new ArrayList<>();
        for (JsonObject p : products) {
            int id = p.get("product_id").getAsInt();
            if (!excluded.contains(id) && (categories.isEmpty() || categories.contains(category(p)))) {
                picked.add(id);
            }
        }
        int half = Math.min(PER_WIDGET, (picked.size() + 1) / 2);
        JsonObject body = new JsonObject();
        body.add("top", widgets(page + "-top", picked.subList(0, half)));
        body.add("middle", widgets(page + "-middle", picked.subList(half, Math.min(picked.size(), half + PER_WIDGET))));
        return body;
    }

    private static int category(JsonObject product) {
        JsonElement c = product.get("category_id");
        return c == null || c.isJsonNull() ? -1 : c.getAsInt();
    }

    private JsonArray widgets(String widgetId, List<Integer> productIds) {
        JsonArray widgets = new JsonArray();
        if (productIds.isEmpty()) {
            return widgets;
        }
        JsonArray recs = new JsonArray();
        for (int id : productIds) {
            JsonObject rec = new JsonObject();
            rec.addProperty("id", String.valueOf(id));
            rec.addProperty("trackingUrl", url() + "/track/" + widgetId + "/" + id);
            rec.addProperty("url", url() + "/click/" + widgetId + "/" + id);
            recs.add(rec);
        }
        JsonObject display = new JsonObject();
        display.add("recommendations", recs);
        JsonArray displays = new JsonArray();
        displays.add(display);
        JsonObject widget = new JsonObject();
        widget.addProperty("impressionUrl", url() + "/impression/" + widgetId);
        widget.add("displays", displays);
        widgets.add(widget);
        return widgets;
    }

    private MockResponse view(String type, String text) {
        JsonObject body = JsonParser.parseString(text).getAsJsonObject();
        JsonObject event = new JsonObject();
        event.addProperty("type", type);
        event.add("body", body);
        events.add(event);
        String device = body.has("deviceId") ? body.get("deviceId").getAsString() : "null";
        String market = body.has("salesChannel") ? body.get("salesChannel").getAsString() : "";
        Set<Integer> ids = new LinkedHashSet<>();
        if (body.has("items")) {
            for (JsonElement item : body.getAsJsonArray("items")) {
                ids.add(Integer.parseInt(item.getAsJsonObject().get("pid").getAsString()));
            }
        }
        if (body.has("pid")) {
            ids.add(Integer.parseInt(body.get("pid").getAsString()));
        }
        Set<Integer> categories = new LinkedHashSet<>();
        if (body.has("categories")) {
            for (JsonElement c : body.getAsJsonArray("categories")) {
                try {
                    categories.add(Integer.parseInt(c.getAsString()));
                } catch (NumberFormatException e) {
                    // a category named otherwise than by its id narrows nothing
                }
            }
        }
        for (JsonObject p : market.isEmpty() ? List.<JsonObject>of() : catalog.productsOf(market)) {
            if (ids.contains(p.get("product_id").getAsInt())) {
                categories.add(category(p));
            }
        }
        if (!categories.isEmpty()) {
            categoriesByDevice.put(device, categories);
        }
        if (type.equals("cart")) {
            seenByDevice.put(device, ids);
        } else {
            seenByDevice.computeIfAbsent(device, d -> ConcurrentHashMap.newKeySet()).addAll(ids);
        }
        return json(200, new JsonObject());
    }

    private static final Gson GSON = new Gson();

    private static MockResponse json(int status, JsonElement body) {
        return new MockResponse()
                .setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(body));
    }

    private static MockResponse status(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return json(status, body);
    }
}
