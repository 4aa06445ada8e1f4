package com.valtevik.publishing.template.binding;

import java.util.Arrays;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Bean for a HTML page template.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class HTMLPageTemplate {

  /**
   * The page ID.
   */
  @XmlAttribute(name = "page")
  private String pageID;

  /**
   * The file path.
   */
  @XmlAttribute(name = "file")
  private String filePath;

  /**
   * Any other content.
   */
  @XmlAnyElement(lax = true)
  public Object[] others;
  
  /** 
   * No-arg constructor for JAXB mechanism.
   */
  protected HTMLPageTemplate() {
  }

  /**
   * Copy constructor
   * @param other
   *          Instance to copy.
   */
  public HTMLPageTemplate(final HTMLPageTemplate other) {
    // Same copy rules as HTMLFragment: attributes copied, others array copied with shared
    // elements, a null others kept null.
    this.pageID = other.pageID;
    this.filePath = other.filePath;
    if (other.others != null){
      this.others = Arrays.copyOf(other.others, other.others.length);
    }
  }

  /**
   * Constructor.
   * @param pageID The page ID.
   * @param filePath The file path.
   */
  public HTMLPageTemplate(String pageID, String filePath) {
    // Leaves others null. Validation asks for page IDs such as "main" and "search".
    this.pageID = pageID;
    this.filePath = filePath;
  }
  /**
   * @return the pageID
   */
  
  public String getPageID() {
    return this.pageID;
  }

  /**
   * @return the filePath
   */
  public String getFilePath() {
    return this.filePath;
  }

}
