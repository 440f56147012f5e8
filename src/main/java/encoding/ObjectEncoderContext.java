package encoding;

import java.io.IOException;

/**
 * Defines an object that writes out the fields of an object.
 */
public interface ObjectEncoderContext {
  /** Writes a key value pair */
  ObjectEncoderContext addBoolean(FieldDescriptor field, boolean value)
      throws IOException;

  /** Writes a key value pair */
  ObjectEncoderContext addObject(FieldDescriptor field, Object value)
      throws IOException;

  /** Writes a key value pair */
  ObjectEncoderContext addLong(FieldDescriptor field, long value) throws IOException;

  /** Writes a key value pair */
  ObjectEncoderContext addInt(FieldDescriptor field, int value) throws IOException;
}
