package app.responses;

import com.caltanor.core.model.AppNotice;

import java.io.InputStream;
import java.io.Reader;

import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.core.ResponseDeserializable;
import com.google.gson.Gson;

public final class AppNoticeDeserializer implements ResponseDeserializable<AppNotice> {
    public final Gson gson;

    public AppNoticeDeserializer(Gson gson) {
        this.gson = gson;
    }

    @Override
    public AppNotice deserialize(Reader reader) {
        return this.gson.fromJson(reader, AppNotice.class);
    }

    @Override
    public AppNotice deserialize(Response response) {
        return ResponseDeserializable.DefaultImpls.deserialize(this, response);
    }

    @Override
    public AppNotice deserialize(InputStream inputStream) {
        return ResponseDeserializable.DefaultImpls.deserialize(this, inputStream);
    }

    @Override
    public AppNotice deserialize(byte[] bytes) {
        return ResponseDeserializable.DefaultImpls.deserialize(this, bytes);
    }

    @Override
    public AppNotice deserialize(String content) {
        return ResponseDeserializable.DefaultImpls.deserialize(this, content);
    }
}
