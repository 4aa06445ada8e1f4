package com.valtevik.publishing.template.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Bean for a JavaScript module file, bound to the "file" attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JsModule {
  /**
   * The file path.
   */
  @XmlAttribute(name = "file")
  private String filePath;
  
  /**
   * Constructor.
   */
  protected JsModule() {
  }

  /**
   * Copy constructor.
   * @param other The js module to copy.
   */
  public JsModule(final JsModule other) {
    // Delegates to the path constructor. The path is the only state.
    this(other.filePath);
  }

  /**
   * Constructor.
   * @param filePath Js module file path.
   */
  public JsModule(String filePath) {
    this.filePath = filePath;
  }

  /**
   * @return the filePath
   */
  public String getFilePath() {
    return this.filePath;
  }

}
