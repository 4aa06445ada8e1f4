package com.valtevik.publishing.template.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * Bean for a template tag.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Tag {

  /**
   * The tag type.
   */
  @XmlAttribute(name = "type")
  private TagType type;

  /**
   * The tag text.
   */
  @XmlValue
  private String value;

  /**
   * No-arg constructor for JAXB mechanism.
   */
  protected Tag() {
  }

  /**
   * Copy constructor.
   * 
   * @param other The tag to copy.
   */
  public Tag(final Tag other) {
    this.type = other.type;
    this.value = other.value;
  }
}
