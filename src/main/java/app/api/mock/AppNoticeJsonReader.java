package app.api.mock;

import java.io.InputStream;
import java.io.Reader;

public final class AppNoticeJsonReader implements p4.c0_2 {
    public final ab.k_2 jsonParser;

    @Override
    public Object e(Reader reader) {
        // Only the Reader path produces a value, parsed as an AppNotice through
        // AppNoticeTypeToken.
        return jsonParser.b(reader, new AppNoticeTypeToken().b);
    }

    public AppNoticeJsonReader(ab.k_2 jsonParser) {
        this.jsonParser = jsonParser;
    }

    @Override
    public Object a(p4.b0_2 response) {
        return p4.c0_2.a.b(this, response);
    }

    @Override
    public Object b(String value) {
        // The String, stream and byte overloads always return null.
        return null;
    }

    @Override
    public Object c(InputStream inputStream) {
        p4.c0_2.a.a(inputStream);
        return null;
    }

    @Override
    public Object d(byte[] bytes) {
        p4.c0_2.a.c(bytes);
        return null;
    }
}
