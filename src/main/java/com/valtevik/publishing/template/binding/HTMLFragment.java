package com.valtevik.publishing.template.binding;

import java.util.Arrays;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Bean for an HTML fragment.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class HTMLFragment {

  /**
   * The placeholder of the fragment.
   */
  @XmlAttribute(name = "placeholder")
  private String placeholder;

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
   * Constructor.
   */
  protected HTMLFragment() {
  }

  /**
   * Copy constructor.
   * @param other The HTML fragment instance to copy.
   */
  public HTMLFragment(final HTMLFragment other) {
    // Passes the two attributes to the field constructor, then copies the others array. Its
    // elements are shared with the source, and a null others stays null.
    this(other.placeholder, other.filePath);
    if (other.others != null){
      this.others = Arrays.copyOf(other.others, other.others.length);
    }
  }

  /**
   * Constructor.
   * @param placeholder The placeholder of the fragment.
   * @param filePath HTML fragment file path.
   */
  public HTMLFragment(String placeholder, String filePath) {
    // Neither value is checked here. Either may be null and is kept as given.
    this.placeholder = placeholder;
    this.filePath = filePath;
  }
  
  /**
   * @return the placeholder
   */
  
  public String getPlaceholder() {
    return this.placeholder;
  }

  /**
   * @return the filePath
   */
  public String getFilePath() {
    return this.filePath;
  }
}
