package encoding;

import java.io.IOException;

/**
 * An object that encodes values of type {@code TValue} using a context of type {@code TContext}.
 */
public interface Encoder<TValue, TContext> {
  /**
   * Encodes {@code value} into {@code context}.
   *
   * @param value   The value to encode.
   * @param context The context to write to.
   */
  void encode(TValue value, TContext context)
      throws IOException;
}
