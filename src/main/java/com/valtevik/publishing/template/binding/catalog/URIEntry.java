package com.valtevik.publishing.template.binding.catalog;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * <p>
 *   Binding for the <code>&lt;uri></code> tag.
 * </p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class URIEntry {
  /**
   * A prefix which is added to the extension point IDs written in the catalog.
   */
  private static final String EXTENSION_POINT_PREFIX ="template:xsl/";
  
  /**
   * The extension point ID
   */
  @XmlAttribute(name = "name")
  private String extensionPointID;
  
  /**
   * It is the xslFile parameter.
   * 
   * This is the link given in the catalog to the publishing template XSLT extension point file. 
   * The link points a XSLT file that exists in the publishing template.
   */
  @XmlAttribute(name = "uri")
  private String xslFilePath;
  
  /**
   * Default constructor
   */
  public URIEntry () {}
  
  /**
   * Constructor
   * 
   * @param extensionPointID Extension point ID
   * @param xslURI XSL URI
   */
  public URIEntry(String extensionPointID, String xslURI) {
    // The prefix is added only here, so "foo" becomes "template:xsl/foo". Entries filled by
    // unmarshalling keep the name attribute exactly as read.
    this.extensionPointID = EXTENSION_POINT_PREFIX + extensionPointID;
    // The URI is stored unchanged and written as the uri attribute.
    this.xslFilePath = xslURI;
  }
}
