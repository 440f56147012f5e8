// A stand-in for the app's backend (the "mapp/v2" REST API, its OAuth token endpoint and the chats'
// WebSocket under "mapp/v1"), for the tests and for starting the app locally. It answers from the data
// file in stubs/server/data and from what earlier calls stored in memory.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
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
import stubs.crm.CrmStub;
import stubs.impulse.ImpulseStub;
import stubs.payment.PaymentStub;

public final class BackendStub {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8089;
    public static final String API = "/mapp/v2";
    public static final String CHAT_SOCKETS = "/mapp/v1/chats/";
    /** The postal-code lookup the app's "cep_url" setting names: GET /ws/{cep}/json/. */
    public static final String POSTAL_CODES = "/ws/";
    public static final String DEFAULT_DATA = "stubs/server/data/backend.json";

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final MockWebServer server = new MockWebServer();
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<>());
    private volatile boolean maintenance;
    final Catalog catalog;
    final State state;
    private final Api api;
    private ImpulseStub impulse;
    private PaymentStub payment;
    private CrmStub crm;

    private BackendStub(Catalog catalog) {
        this.catalog = catalog;
        this.state = new State();
        this.api = new Api(catalog, state);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
    }

    /** Starts a server on 127.0.0.1:8089 with the data file named by -Dstubs.backend.data or the default one. */
    public static BackendStub start() {
        return start(Paths.get(System.getProperty("stubs.backend.data", DEFAULT_DATA)), PORT);
    }

    public static BackendStub start(Path dataFile, int port) {
        BackendStub stub = new BackendStub(Catalog.load(dataFile));
        try {
            stub.server.start(InetAddress.getByName(HOST), port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on " + HOST + ":" + port, e);
        }
        stub.impulse = ImpulseStub.start(stub.catalog, port + 1);
        stub.payment = PaymentStub.start(port + 2);
        stub.crm = CrmStub.start(port + CrmStub.PORT - PORT);
        return stub;
    }

    /** The recommendation and collect services' stand-in, started with this stub on the next port. */
    public ImpulseStub getImpulse() {
        return impulse;
    }

    /** The payment authorization server's stand-in, started with this stub two ports up. */
    public PaymentStub getPayment() {
        return payment;
    }

    /** The brand's CRM stand-in, started with this stub on 127.0.0.1:8092 (the brand's crm_module points there). */
    public CrmStub getCrm() {
        return crm;
    }

    public void stop() {
        impulse.stop();
        payment.stop();
        crm.stop();
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://" + HOST + ":" + server.getPort();
    }

    /** Tokens issued so far stop being accepted; the next /mapp/v2 call answers 401. */
    public void expireTokens() {
        tokens.clear();
    }

    /** While on, every /mapp/v2 path answers 503. */
    public void setMaintenance(boolean on) {
        maintenance = on;
    }

    public State getState() {
        return state;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public List<JsonObject> getOrders() {
        return state.orders();
    }

    public List<JsonObject> getLists() {
        return state.lists();
    }

    public List<JsonObject> getCustomers() {
        return state.customers();
    }

    public List<JsonObject> getChats() {
        return state.chats();
    }

    /** The market answers in chat [chatId]: the message is stored and sent to the chat's open sockets. */
    public JsonObject replyFromMarket(int chatId, String text) {
        return api.replyFromMarket(chatId, text);
    }

    MockResponse handle(RecordedRequest recorded) {
        Request request = new Request(recorded);
        try {
            if (request.path.equals("/oauth/token") && request.method.equals("POST")) {
                return issueToken(request);
            }
            if (request.path.startsWith(CHAT_SOCKETS) && request.method.equals("GET")) {
                return api.chatSocket(Integer.parseInt(request.path.substring(CHAT_SOCKETS.length())));
            }
            if (request.path.startsWith(POSTAL_CODES) && request.method.equals("GET")) {
                return postalCode(request.path.substring(POSTAL_CODES.length()).replace("/json/", ""));
            }
            if (!request.path.startsWith(API + "/")) {
                return Reply.status(404, "no such path");
            }
            if (maintenance) {
                return Reply.status(503, "under maintenance");
            }
            String auth = recorded.getHeader("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
                return Reply.status(401, "invalid or missing token");
            }
            return api.dispatch(request.method, request.path.substring(API.length()), request);
        } catch (Reply.Failure failure) {
            return Reply.status(failure.status, failure.getMessage());
        } catch (RuntimeException e) {
            return Reply.status(400, String.valueOf(e));
        }
    }

    /** A postal code's street, neighbourhood, city and state (the lookup's keys), from the data. */
    private MockResponse postalCode(String cep) {
        JsonObject street = catalog.street(cep);
        JsonObject neighborhood = catalog.neighborhoodOfCep(cep);
        JsonObject city = catalog.city(cep);
        if (city == null) {
            return Reply.status(404, "unknown postal code " + cep);
        }
        JsonObject body = new JsonObject();
        body.addProperty("cep", cep);
        body.addProperty("logradouro", street == null ? "" : Json.str(street, "street"));
        body.addProperty("bairro", neighborhood == null ? "" : Json.str(neighborhood, "name"));
        body.addProperty("localidade", Json.str(city, "name"));
        body.addProperty("uf", Json.str(city, "state"));
        return Reply.ok(body);
    }

    private MockResponse issueToken(Request request) {
        Map<String, String> form = request.form();
        if (!"client_credentials".equals(form.get("grant_type"))) {
            return Reply.status(400, "unsupported grant_type");
        }
        // Only the client_id is checked. OAuth 2.0's client_credentials grant has the server
        // authenticate the client, usually by a client secret, but this stub never reads a secret,
        // so any client_id listed under "oauth_clients" gets a token.
        String clientId = form.get("client_id");
        if (clientId == null || !catalog.acceptsClient(clientId)) {
            return Reply.status(401, "unknown client_id");
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", token);
        body.addProperty("token_type", "Bearer");
        return Reply.json(200, body);
    }

    public static void main(String[] args) throws InterruptedException {
        Path data = Paths.get(args.length > 0 ? args[0] : System.getProperty("stubs.backend.data", DEFAULT_DATA));
        int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
        BackendStub stub = start(data, port);
        System.out.println("backend stub listening on " + stub.url() + API + " (data " + data.toAbsolutePath() + ")");
        System.out.println("recommendation and collect stub listening on " + stub.getImpulse().url());
        System.out.println("payment authorization stub listening on " + stub.getPayment().url());
        System.out.println("CRM stand-in listening on " + stub.getCrm().url());
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        Thread.currentThread().join();
    }

    /** One HTTP request: method, decoded path, query parameters and body. */
    static final class Request {
        final String method;
        final String path;
        final HttpUrl url;
        final String body;

        Request(RecordedRequest recorded) {
            // Fuel sends PATCH as a POST that names the real method in this header.
            String override = recorded.getHeader("X-HTTP-Method-Override");
            this.method = override != null ? override : recorded.getMethod();
            this.url = recorded.getRequestUrl();
            this.path = url.encodedPath();
            this.body = recorded.getBody().readUtf8();
        }

        /** A query parameter, or for a body-less POST a form field; null when absent or blank. */
        String param(String name) {
            String value = url.queryParameter(name);
            if (value == null && !body.isEmpty() && !body.startsWith("{")) {
                value = form().get(name);
            }
            return value == null || value.isEmpty() ? null : value;
        }

        Integer intParam(String name) {
            String value = param(name);
            return value == null ? null : (int) Double.parseDouble(value);
        }

        Double doubleParam(String name) {
            String value = param(name);
            return value == null ? null : Double.parseDouble(value);
        }

        List<Integer> intsParam(String name) {
            List<Integer> ids = new ArrayList<>();
            String value = param(name);
            if (value != null) {
                for (String part : value.split(",")) {
                    if (!part.isBlank()) {
                        ids.add(Integer.parseInt(part.trim()));
                    }
                }
            }
            return ids;
        }

        JsonObject json() {
            if (body.isBlank()) {
                return new JsonObject();
            }
            JsonElement element = JsonParser.parseString(body);
            if (!element.isJsonObject()) {
                throw new Reply.Failure(400, "body is not a JSON object");
            }
            return element.getAsJsonObject();
        }

        Map<String, String> form() {
            Map<String, String> fields = new LinkedHashMap<>();
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(decode(key), decode(value));
            }
            return fields;
        }

        private static String decode(String s) {
            return java.net.URLDecoder.decode(s, java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
