package com.valtevik.publishing.template.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Bean for a favicon file.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class FaviconFile {

  /**
   * The file path.
   */
  @XmlAttribute(name = "file")
  private String filePath;

  /**
   * Constructor.
   */
  protected FaviconFile() {
  }

  /**
   * Copy constructor.
   * @param other The favicon instance to copy.
   */
  public FaviconFile(final FaviconFile other) {
    // Delegates to the path constructor, so both ways of building an instance set the same single
    // field.
    this(other.filePath);
  }

  /**
   * Constructor.
   * @param filePath Favicon file path.
   */
  public FaviconFile(String filePath) {
    // Null is accepted and kept as is.
    this.filePath = filePath;
  }

  /**
   * @return the filePath
   */
  public String getFilePath() {
    return this.filePath;
  }
}
