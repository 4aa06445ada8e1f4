package com.valtevik.publishing.template.binding;

import java.util.Arrays;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Information about XSLT extension point
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XSLTExtensionPoint {
  /**
   * The extension's id.
   */
  @XmlAttribute(name = "id")
  private String extensionPointID;
  
  /**
   * The path to the XSLT file, relative to the package descriptor.
   */
  @XmlAttribute(name = "file")
  private String filePath;
  
  /**
   * Other elements that we don't know about.
   */
  @XmlAnyElement(lax = true)
  public Object[] others;
  
  /**
   * Default constructor.
   */
  protected XSLTExtensionPoint() {}
  
  /**
   * Copy constructor.
   * 
   * @param source The source.
   */
  public XSLTExtensionPoint(XSLTExtensionPoint source) {
    // Both attributes are immutable Strings, so sharing them with the source is enough.
    this.extensionPointID = source.extensionPointID;
    this.filePath = source.filePath;
    
    // Only the array is new; the unknown child elements are shared with the source.
    if (source.others != null) {
      others = Arrays.copyOf(source.others, source.others.length);
    }
  }
  
  /**
   * @return The extension's id.
   */
  public String getExtensionPointID() {
    // This ID is expected to be unique within one template's extension points. Nothing in this
    // class checks that.
    return extensionPointID;
  }
  
  /**
   * @return The path to the XSLT file, relative to the package descriptor.
   */
  public String getFilePath() {
    return filePath;
  }
}
