package com.valtevik.publishing.template.binding;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Pattern used to include files
 */
public class IncludePattern {

  /**
   * Include pattern name
   */
  @XmlAttribute(name = "name")
  private String name;

  /**
   * JAXB needs a no-argument constructor to create instances while unmarshalling.
   */
  public IncludePattern() {}

  public IncludePattern(String name) {
    this.name = name;
  }
}
