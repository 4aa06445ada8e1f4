package com.valtevik.publishing.template.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * The available values for the tag type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public enum TagType {
  /**
   * The tag represents the template's layout.
   */
  @XmlEnumValue("layout")
  LAYOUT, 
  /**
   * The tag represents the template's colors.
   */
  @XmlEnumValue("color")
  COLOR, 
  /**
   * The tag is of other type then {@link #LAYOUT} or {@link #COLOR}.
   */
  @XmlEnumValue("other")
  OTHER;
  
  /**
   * Finds the enum constant associated with the given name.
   *  
   * @param name The constant name.
   * @return The constant associated with this name or OTHER if not found.
   */
  public static TagType getValue(String name) {
    TagType crtTagType = null;
    
    if(name != null) {
      for (TagType tagType : TagType.values()) {
        // Matches the constant name case-insensitively, so "Layout" and "LAYOUT" both give LAYOUT.
        if(name.equalsIgnoreCase(tagType.name())) {
          crtTagType = tagType;
          break;
        }
      }
    }
    
    // A null or unknown name gives OTHER, never null.
    return crtTagType != null ? crtTagType : OTHER;
  }
  
  @Override
  public String toString() {
    // Lower-case output equals each XmlEnumValue, e.g. COLOR prints "color".
    return name().toLowerCase();
  }
}
