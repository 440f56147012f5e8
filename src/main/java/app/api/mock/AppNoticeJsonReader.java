/*
 * Deserializes a response body into an AppNotice with Gson, taking the target type from
 * AppNoticeTypeToken. The Reader overload calls Gson. The Response overload defers to the
 * interface's default implementation. The String overload returns null, and so do the InputStream
 * and byte[] overloads after calling their defaults.
 */
package app.api.mock;

import java.io.InputStream;
import java.io.Reader;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.core.ResponseDeserializable;
import com.google.gson.Gson;

public final class AppNoticeJsonReader implements ResponseDeserializable {
    public final Gson jsonParser;

    @Override
    public Object deserialize(Reader reader) {
        // Gson needs the token's type, because a generic target class cannot be named with a plain
        // class literal.
        return jsonParser.fromJson(reader, new AppNoticeTypeToken().getType());
    }

    public AppNoticeJsonReader(Gson jsonParser) {
        this.jsonParser = jsonParser;
    }

    @Override
    public Object deserialize(Response response) {
        return ResponseDeserializable.DefaultImpls.deserialize(this, response);
    }

    @Override
    public Object deserialize(String value) {
        return null;
    }

    @Override
    public Object deserialize(InputStream inputStream) {
        ResponseDeserializable.DefaultImpls.deserialize(this, inputStream);
        return null;
    }

    @Override
    public Object deserialize(byte[] bytes) {
        ResponseDeserializable.DefaultImpls.deserialize(this, bytes);
        return null;
    }
}
