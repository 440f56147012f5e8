// Stand-in for the brand's loyalty-club CRM, on 127.0.0.1:8092, under the paths the app's CRM
// clients call for each CRM company the app knows (app/crm, EditProfileActivity): the Propz-type
// promotions, SKUs and loyalty state, the Mercafacil-type user save, user sales and loyalty, the
// Izio-type person lookup and insert, the Zoombox- and Extrabom-type offers and form options, and
// the club sign-in with its membership check. It answers from stubs/server/data/crm.json (its
// customers, SKUs and massive promotions) and from what earlier calls saved. Every path but the
// membership check wants the data's token in the "token" header; the membership check wants the
// Authorization that the sign-in answered.
package stubs.crm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static stubs.backend.Reply.json;
import static stubs.backend.Reply.status;

public final class CrmStub {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8092;
    public static final String DEFAULT_DATA = "stubs/server/data/crm.json";
    /** Where the Mercafacil-type (v1) paths live. */
    public static final String V1 = "/v1";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final MockWebServer server = new MockWebServer();
    private final JsonObject data;
    /** The customers by CPF (digits): the data file's, then what was saved. */
    private final Map<String, JsonObject> customers = new LinkedHashMap<>();
    private final Map<String, String> barcodes = new LinkedHashMap<>();
    private final Set<String> sessions = Collections.synchronizedSet(new HashSet<>());
    private final List<JsonObject> saved = Collections.synchronizedList(new ArrayList<>());

    private CrmStub(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("customers")) {
            JsonObject customer = e.getAsJsonObject().deepCopy();
            customers.put(customer.get("cpf").getAsString(), customer);
        }
        for (JsonElement e : data.getAsJsonArray("skus")) {
            barcodes.put(e.getAsJsonObject().get("sku_id").getAsString(), e.getAsJsonObject().get("barcode").getAsString());
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
    }

    /** Starts a server on 127.0.0.1:[port] with the data file named by -Dstubs.crm.data or the default one. */
    public static CrmStub start(int port) {
        Path file = Paths.get(System.getProperty("stubs.crm.data", DEFAULT_DATA));
        try {
            CrmStub stub = new CrmStub(JsonParser.parseString(Files.readString(file)).getAsJsonObject());
            stub.server.start(InetAddress.getByName(HOST), port);
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the CRM stand-in on " + HOST + ":" + port, e);
        }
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

    /** The bodies of the user saves (Mercafacil-type "/user" and Izio-type insert) received so far. */
    public List<JsonObject> getSavedUsers() {
        synchronized (saved) {
            return new ArrayList<>(saved);
        }
    }

    MockResponse handle(RecordedRequest recorded) {
        HttpUrl url = recorded.getRequestUrl();
        String path = url.encodedPath();
        String method = recorded.getMethod();
        String body = recorded.getBody().readUtf8();
        try {
            synchronized (this) {
                if (path.startsWith("/cliente/belongsToClub/") && method.equals("GET")) {
                    return belongsToClub(recorded.getHeader("Authorization"), last(path));
                }
                if (!data.get("token").getAsString().equals(recorded.getHeader("token"))) {
                    return status(401, "invalid or missing token");
                }
                if (path.equals("/login") && method.equals("POST")) {
                    return login(recorded.getHeader("secret"));
                }
                // Propz type
                if (path.startsWith("/retail/user-promotions/") && method.equals("GET")) {
                    JsonObject customer = customers.get(last(path));
                    List<String> skus = customer == null ? List.of() : strings(customer.getAsJsonArray("skus"));
                    return json(200, items(promotions(page(skus, url))));
                }
                if (path.equals("/retail/promotions") && method.equals("GET")) {
                    return json(200, items(promotions(page(strings(data.getAsJsonArray("massive_promotions")), url))));
                }
                if (path.equals("/retail/skus") && method.equals("GET")) {
                    return json(200, items(skus(url.queryParameter("skuId"))));
                }
                if (path.equals("/retail/pos/loyalty-program-state/v1") && method.equals("POST")) {
                    return loyaltyState(JsonParser.parseString(body).getAsJsonObject());
                }
                // Mercafacil type
                if (path.equals(V1 + "/user") && method.equals("POST")) {
                    JsonObject user = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("user");
                    return json(200, wrap("user", mercafacilUser(save(user, str(user, "client_id")))));
                }
                if (path.startsWith(V1 + "/user-sales/") && method.equals("GET")) {
                    return userSales(customers.get(last(path)));
                }
                if (path.startsWith(V1 + "/loyalty/") && method.equals("GET")) {
                    JsonObject customer = customers.get(last(path));
                    JsonObject state = new JsonObject();
                    state.addProperty("registered", member(customer));
                    state.addProperty("points", member(customer) ? customer.get("points").getAsInt() : 0);
                    return json(200, state);
                }
                // Izio type
                if (path.startsWith("/PessoaRest/api/Pessoa/ConsultarPessoa/") && method.equals("GET")) {
                    JsonObject customer = customers.get(digits(last(path)));
                    return customer == null ? status(404, "person not found") : json(200, customer);
                }
                if (path.startsWith("/PessoaRest/api/Pessoa/InserirPessoa/") && method.equals("POST")) {
                    JsonObject person = JsonParser.parseString(body).getAsJsonObject();
                    return json(200, save(person, str(person, "document")));
                }
                // Zoombox and Extrabom types
                if (path.startsWith("/customers/") && path.endsWith("/offers") && method.equals("GET")) {
                    String cpf = path.substring("/customers/".length(), path.length() - "/offers".length());
                    return json(200, items(offers(customers.get(cpf))));
                }
                if (path.equals("/register/form_options") && method.equals("GET")) {
                    return json(200, data.get("register_form_options"));
                }
            }
            return status(404, "no such path");
        } catch (RuntimeException e) {
            return status(400, String.valueOf(e));
        }
    }

    // ---- the club sign-in and membership

    /** An empty answer whose Authorization header opens a session, for the module's secret. */
    private MockResponse login(String secret) {
        if (!data.get("secret").getAsString().equals(secret)) {
            return status(401, "invalid secret");
        }
        String session = "Bearer " + UUID.randomUUID();
        sessions.add(session);
        return new MockResponse().setResponseCode(200).setHeader("Authorization", session);
    }

    private MockResponse belongsToClub(String authorization, String cpf) {
        if (authorization == null || !sessions.contains(authorization)) {
            return status(401, "not signed in");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("belongs_to_club", member(customers.get(digits(cpf))));
        return json(200, answer);
    }

    // ---- customers

    private static boolean member(JsonObject customer) {
        return customer != null && customer.has("club_member") && customer.get("club_member").getAsBoolean();
    }

    /**
     * Stores [fields] into the customer of [cpf] (a new one when unknown), who is then a club
     * member: a save through the CRM is the club's registration. Returns the customer.
     */
    private JsonObject save(JsonObject fields, String cpf) {
        String key = digits(cpf);
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("the customer's CPF is missing");
        }
        saved.add(fields.deepCopy());
        JsonObject customer = customers.computeIfAbsent(key, k -> {
            JsonObject created = new JsonObject();
            created.addProperty("cpf", k);
            created.addProperty("points", 0);
            created.add("skus", new JsonArray());
            return created;
        });
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            String name = field.getKey().equals("telephone") ? "phone" : field.getKey();
            if (!name.equals("client_id") && !name.equals("document") && !name.equals("person_type")) {
                customer.add(name, field.getValue().deepCopy());
            }
        }
        customer.addProperty("club_member", true);
        return customer;
    }

    /** The customer as the Mercafacil-type "/user" paths write it. */
    private static JsonObject mercafacilUser(JsonObject customer) {
        JsonObject user = new JsonObject();
        user.addProperty("client_id", str(customer, "cpf"));
        for (String key : new String[]{"name", "gender", "birth_date", "email", "phone", "address"}) {
            if (customer.has(key)) {
                user.add(key, customer.get(key).deepCopy());
            }
        }
        return user;
    }

    private MockResponse userSales(JsonObject customer) {
        if (customer == null) {
            return status(404, "customer not found");
        }
        JsonObject answer = mercafacilUser(customer);
        JsonArray promotions = new JsonArray();
        for (String sku : strings(customer.getAsJsonArray("skus"))) {
            promotions.add(wrap("barcode", barcodes.get(sku)));
        }
        answer.add("promotions", promotions);
        return json(200, answer);
    }

    /** The Propz-type loyalty state: the club member's record, or 404 for anyone outside the club. */
    private MockResponse loyaltyState(JsonObject request) {
        JsonObject customer = customers.get(digits(str(request, "customerId")));
        if (!member(customer)) {
            return status(404, "not in the loyalty program");
        }
        JsonObject state = new JsonObject();
        state.addProperty("customerId", str(customer, "cpf"));
        state.addProperty("name", str(customer, "name"));
        state.addProperty("points", customer.get("points").getAsInt());
        return json(200, wrap("customer", state));
    }

    // ---- offers

    private static List<String> page(List<String> all, HttpUrl url) {
        int offset = Integer.parseInt(String.valueOf(url.queryParameter("offset") == null ? "0" : url.queryParameter("offset")));
        int limit = Integer.parseInt(String.valueOf(url.queryParameter("limit") == null ? "200" : url.queryParameter("limit")));
        return all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()));
    }

    /** One Propz-type promotion per SKU. */
    private static List<JsonElement> promotions(List<String> skus) {
        List<JsonElement> list = new ArrayList<>();
        for (String sku : skus) {
            list.add(wrap("properties", wrap("product_id_inclusion", sku)));
        }
        return list;
    }

    private List<JsonElement> skus(String ids) {
        List<JsonElement> list = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            String barcode = barcodes.get(id.trim());
            if (barcode != null) {
                JsonObject sku = new JsonObject();
                sku.addProperty("sku_id", id.trim());
                sku.addProperty("barcode", barcode);
                list.add(sku);
            }
        }
        return list;
    }

    /** The customer's own offers as the Zoombox and Extrabom types list them. */
    private List<JsonElement> offers(JsonObject customer) {
        List<JsonElement> list = new ArrayList<>();
        for (String sku : customer == null ? List.<String>of() : strings(customer.getAsJsonArray("skus"))) {
            JsonObject offer = wrap("barcode", barcodes.get(sku));
            offer.addProperty("is_user_exclusive", true);
            list.add(offer);
        }
        return list;
    }

    // ---- JSON helpers

    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String digits(String raw) {
        return raw == null ? null : raw.replaceAll("\\D", "");
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }

    private static JsonObject wrap(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return o;
    }

    private static JsonObject items(List<JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return wrap("items", array);
    }

}
