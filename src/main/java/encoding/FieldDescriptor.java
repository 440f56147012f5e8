package encoding;

import java.util.Collections;
import java.util.Map;

/**
 * Describes a field. A field has a name and properties. Each property is stored in
 * {@link #properties} under its own {@link Class}.
 */
public final class FieldDescriptor {

  public final String name;
  public final Map<Class<?>, Object> properties;

  /**
   * The map is kept as passed, not copied, so later changes to it also change equals, hashCode and
   * toString.
   */
  public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  /**
   * Creates and returns a {@link FieldDescriptor} with the given name as the field name and no
   * properties.
   */
  public static FieldDescriptor of(String name) {
    return new FieldDescriptor(name, Collections.emptyMap());
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof FieldDescriptor)) {
      return false;
    }
    FieldDescriptor fieldDescriptor = (FieldDescriptor) other;
    // Two descriptors with the same name but different properties are not equal; hashCode below
    // mixes both parts to match.
    return name.equals(fieldDescriptor.name) && properties.equals(fieldDescriptor.properties);
  }

  @Override
  public int hashCode() {
    return 31 * name.hashCode() + properties.hashCode();
  }

  @Override
  public String toString() {
    // Only the property values are printed; the Class keys are left out.
    return "FieldDescriptor{" + "name=" + name + ", properties=" + properties.values() + "}";
  }
}
