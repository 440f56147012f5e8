// Stand-in for the payment authorization server the app names (POST /api/v1/authorizations/authorize),
// on 127.0.0.1 ("payment_url" in the app's settings). A billing stand-in: each authorization it
// accepts gets a payment link and stays unpaid; only a test's own call (markPaid) marks it paid. The
// buyer fields arrive encrypted with the market's public key and are kept as they came.
package stubs.payment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubs.backend.Reply;

public final class PaymentStub {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8091;
    static final String AUTHORIZE = "/api/v1/authorizations/authorize";
    static final String PAY = "/pay/";
    static final String[] BUYER_FIELDS = {"value_to_authorize", "order_number", "buyer_first_name", "buyer_last_name",
            "buyer_phone_number", "buyer_email", "buyer_document"};

    private final MockWebServer server = new MockWebServer();
    /** Each accepted authorization's body as received, by payment id, in arrival order. */
    private final Map<String, JsonObject> authorizations = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, Boolean> paid = new ConcurrentHashMap<>();

    private PaymentStub() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
    }

    public static PaymentStub start(int port) {
        PaymentStub stub = new PaymentStub();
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

    /** The ids of the accepted authorizations, oldest first. */
    public List<String> paymentIds() {
        synchronized (authorizations) {
            return new ArrayList<>(authorizations.keySet());
        }
    }

    /** The body authorization [id] came with. */
    public JsonObject authorization(String id) {
        return authorizations.get(id);
    }

    public boolean isPaid(String id) {
        return paid.getOrDefault(id, false);
    }

    /** For a test: the buyer paid [id]. */
    public void markPaid(String id) {
        if (!paid.containsKey(id)) {
            throw new IllegalArgumentException("no payment " + id);
        }
        paid.put(id, true);
    }

    MockResponse handle(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.equals(AUTHORIZE) && "POST".equals(request.getMethod())) {
            return authorize(request);
        }
        if (path.startsWith(PAY) && "GET".equals(request.getMethod()) && paid.containsKey(path.substring(PAY.length()))) {
            boolean done = paid.get(path.substring(PAY.length()));
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<p>" + (done ? "Pagamento confirmado." : "Pagamento pendente.") + "</p>");
        }
        return Reply.status(404, "no such path");
    }

    private MockResponse authorize(RecordedRequest request) {
        String token = request.getHeader("Auth-Token");
        if (token == null || token.isBlank()) {
            return Reply.status(401, "missing Auth-Token");
        }
        JsonObject body;
        try {
            JsonElement element = JsonParser.parseString(request.getBody().readUtf8());
            body = element.getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.status(400, "body is not a JSON object");
        }
        JsonElement payment = body.get("payment");
        if (!body.has("market_id") || !body.has("order_id") || payment == null || !payment.isJsonObject()) {
            return Reply.status(422, "market_id, order_id and payment are required");
        }
        for (String field : BUYER_FIELDS) {
            JsonElement value = payment.getAsJsonObject().get(field);
            if (value == null || !value.isJsonPrimitive() || value.getAsString().isEmpty()) {
                return Reply.status(422, "payment." + field + " is required");
            }
        }
        String id = UUID.randomUUID().toString();
        paid.put(id, false);
        authorizations.put(id, body);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("status", "unpaid");
        answer.addProperty("payment_url", url() + PAY + id);
        return Reply.ok(answer);
    }
}
