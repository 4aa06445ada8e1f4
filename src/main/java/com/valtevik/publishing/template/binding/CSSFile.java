package com.valtevik.publishing.template.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Bean for a CSS file.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CSSFile {

  /**
   * The file path.
   */
  @XmlAttribute(name = "file")
  private String filePath;

  /**
   * Constructor for JAXB mechanism.
   */
  public CSSFile() {
  }

  /**
   * Copy constructor.
   * 
   * @param other
   *          The other instance.
   */
  public CSSFile(final CSSFile other) {
    // Copies only the path, the single piece of state a CSSFile has.
    this.filePath = other.filePath;
  }

  /**
   * @return the filePath
   */
  public String getFilePath() {
    return this.filePath;
  }

  /**
   * @param filePath the filePath to set
   */
  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }
}
