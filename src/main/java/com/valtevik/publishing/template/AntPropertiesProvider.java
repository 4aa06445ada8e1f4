package com.valtevik.publishing.template;

import java.util.Optional;

/**
 * Source of Ant property values; a missing property gives an empty Optional, not null.
 */
public interface AntPropertiesProvider {
  /**
   * Retrieves the current value of the property with given name from the Ant
   * build.
   * 
   * @param name The name of the property.
   * 
   * @return The value of the property. It is empty when no such property
   *         exists.
   */
  Optional<String> getProperty(String name);

  /**
   * Retrieves the current value of the boolean property with given name from the
   * Ant build. A value of "yes" or "true" is considered to be a boolean TRUE,
   * while any other property value is considered to be a boolean FALSE.
   * 
   * @param name The name of the property.
   * 
   * @return The value of the property. It is empty when no such property
   *         exists.
   */
  default Optional<Boolean> getBooleanProperty(String name) {
    // The match ignores case, so "YES" and "True" give true. A present value such as "1" or "on"
    // gives Optional.of(false), not empty.
    return getProperty(name).map(p -> {
      return p.equalsIgnoreCase("true") || p.equalsIgnoreCase("yes");
    });
  }
}
