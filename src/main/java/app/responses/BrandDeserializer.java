package app.responses;

import com.caltanor.core.model.brand.Brand;

import java.io.InputStream;
import java.io.Reader;

import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.core.ResponseDeserializable;
import com.google.gson.Gson;

public final class BrandDeserializer implements ResponseDeserializable<Brand> {
    public final Gson gson;

    public BrandDeserializer(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Brand deserialize(Reader reader) {
        return this.gson.fromJson(reader, Brand.class);
    }

    @Override
    public Brand deserialize(Response response) {
        return ResponseDeserializable.DefaultImpls.deserialize(this, response);
    }

    @Override
    public Brand deserialize(InputStream inputStream) {
        return ResponseDeserializable.DefaultImpls.deserialize(this, inputStream);
    }

    @Override
    public Brand deserialize(byte[] bytes) {
        return ResponseDeserializable.DefaultImpls.deserialize(this, bytes);
    }

    @Override
    public Brand deserialize(String content) {
        return ResponseDeserializable.DefaultImpls.deserialize(this, content);
    }
}
