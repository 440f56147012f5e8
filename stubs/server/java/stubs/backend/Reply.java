// Part of the stand-in for the app's backend (see BackendStub): builds its HTTP answers.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

public final class Reply {
    private Reply() {
    }

    public static MockResponse json(int status, JsonElement body) {
        return new MockResponse()
                .setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(BackendStub.GSON.toJson(body));
    }

    public static MockResponse ok(JsonElement body) {
        return json(200, body);
    }

    public static MockResponse status(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return json(status, body);
    }

    /** Thrown by a route to answer with an error status. */
    static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static Failure notFound(String what) {
        return new Failure(404, what + " not found");
    }
}
