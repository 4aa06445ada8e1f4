package com.valtevik.publishing.template.binding;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Bound to the load-parameters element; its file attribute holds the path.
 */
public class LoadParameters {

  /**
   * The Path of the external parameters file
   */
  @XmlAttribute(name = "file")
  private String filePath;

  /**
   * @return The Path of the external parameters file
   */
  public String getFilePath() {
    return filePath;
  }
  
}
