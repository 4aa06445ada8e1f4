package com.valtevik.publishing.template.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Bean for a template parameter.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Parameter {

  /**
   * The parameter name.
   */
  @XmlAttribute(name = "name")
  private String name;

  /**
   * The parameter value.
   */
  @XmlAttribute(name = "value")
  private String value;

  /**
   * The parameter type, e.g. "filePath" for a path relative to the template root.
   */
  @XmlAttribute(name = "type")
  private String type;

  /**
   * No-arg constructor for JAXB mechanism.
   */
  protected Parameter() {
  }

  /**
   * Copy constructor.
   * 
   * @param other The parameter to copy.
   */
  public Parameter(final Parameter other) {
    this.name = other.name;
    this.value = other.value;
    this.type = other.type;
  }

  /**
   * @return the name
   */
  public String getName() {
    return this.name;
  }

  /**
   * @return the value
   */
  public String getValue() {
    return this.value;
  }

  /**
   * @return the type
   */
  public String getType() {
    return this.type;
  }
}
