package com.valtevik.publishing.template.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Include or exclude pattern.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Pattern {
  /**
   * Pattern name.
   */
  @XmlAttribute(name = "name")
  private String name;
  
  /**
   * Default constructor.
   */
  public Pattern() {
  }
  
  /**
   * Constructor.
   * 
   * @param name Pattern name.
   */
  public Pattern(String name) {
    this.name = name;
  }
  
  /**
   * Copy constructor
   * 
   * @param source The source.
   */
  public Pattern(Pattern source) {
    // The copy and the source can share the name because it is an immutable String.
    this(source.name);
  }

  /**
   * @return Pattern name.
   */
  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    // The format is used only for debugging output; no code here parses it.
    return String.format("Pattern [name=%s]", name);
  }
}
