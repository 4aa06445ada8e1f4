package com.valtevik.publishing.template.binding;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Pattern used to exclude files
 */
public class ExcludePattern {

  /**
   * Exclude pattern name
   */
  @XmlAttribute(name = "name")
  private String name;

}
