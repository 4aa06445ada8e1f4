package com.valtevik.publishing.template.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Bean for a logo file.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class LogoFile {

  /**
   * The file path.
   */
  @XmlAttribute(name = "file")
  private String filePath;

  /**
   * The target URL.
   */
  @XmlAttribute(name = "target-url")
  private String targetURL;

  /**
   * Alternate text.
   */
  @XmlAttribute(name = "alt")
  private String alt;

  /**
   * Constructor.
   */
  protected LogoFile() {
  }

  /**
   * Copy constructor.
   * @param other The logo file instance to copy.
   */
  public LogoFile(final LogoFile other) {
    // Copies all three attributes through the main constructor. None are checked, so nulls carry
    // over.
    this(other.filePath, other.targetURL, other.alt);
  }

  /**
   * Constructor.
   * @param filePath The logo image path.
   * @param targetURL The target URL of the logo.
   * @param alt Alternative text for the image.
   */
  public LogoFile(String filePath, String targetURL, String alt) {
    // Validation checks only filePath. targetURL and alt are kept as given.
    this.filePath = filePath;
    this.targetURL = targetURL;
    this.alt = alt;
  }
  
  /**
   * @return the filePath
   */
  public String getFilePath() {
    return this.filePath;
  }

  /**
   * @return the target URL
   */
  public String getTargetURL() {
    return this.targetURL;
  }

  /**
   * @return the alternate text
   */
  public String getAlt() {
    return this.alt;
  }
}
