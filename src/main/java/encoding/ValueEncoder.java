package encoding;

import com.google.firebase.encoders.ValueEncoderContext;

/**
 * An {@link Encoder} that writes values through a {@link ValueEncoderContext}.
 */
public interface ValueEncoder<T> extends Encoder<T, ValueEncoderContext> {
}
