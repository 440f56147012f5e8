/*
 * Lets Fuel turn a response body into a Market using the Gson instance supplied at construction.
 * The Reader overload is the one that parses. The Response, InputStream, byte array and String
 * overloads delegate to the interface's default implementations through DefaultImpls, which is how
 * Java code reaches a Kotlin interface's default methods.
 */
package app.responses;

import com.caltanor.core.model.Market;

import java.io.InputStream;
import java.io.Reader;

import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.core.ResponseDeserializable;
import com.google.gson.Gson;

public final class MarketDeserializer implements ResponseDeserializable<Market> {
    public final Gson gson;

    public MarketDeserializer(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Market deserialize(Reader reader) {
        return this.gson.fromJson(reader, Market.class);
    }

    @Override
    public Market deserialize(Response response) {
        return ResponseDeserializable.DefaultImpls.deserialize(this, response);
    }

    @Override
    public Market deserialize(InputStream inputStream) {
        return ResponseDeserializable.DefaultImpls.deserialize(this, inputStream);
    }

    @Override
    public Market deserialize(byte[] bytes) {
        return ResponseDeserializable.DefaultImpls.deserialize(this, bytes);
    }

    @Override
    public Market deserialize(String content) {
        return ResponseDeserializable.DefaultImpls.deserialize(this, content);
    }
}
