package com.valtevik.publishing.template.binding.catalog;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * <p>
 *   Binding for the <code>&lt;catalog></code> tag.
 * </p>
 *
 */
@XmlRootElement(name = "catalog", namespace="urn:oasis:names:tc:entity:xmlns:xml:catalog")
@XmlAccessorType(XmlAccessType.FIELD)
public class XMLCatalog {
  /**
   * Defaults to "system" and is written with that value unless changed.
   */
  @XmlAttribute(name = "prefer")
  private String prefer = "system";
  
  /**
   * Stays null until the first addURIEntry; a null list marshals no uri elements.
   */
  @XmlElement(name = "uri", namespace="urn:oasis:names:tc:entity:xmlns:xml:catalog")
  private List<URIEntry> uriEntries;
  
  @XmlElement(name = "nextCatalog", namespace="urn:oasis:names:tc:entity:xmlns:xml:catalog")
  private NextCatalog nextCatalog;
  
  /**
   * Default constructor
   */
  public XMLCatalog() {}
  
  /**
   * Constructor
   * 
   * @param nextCatalogURL Next catalog URL
   */
  public XMLCatalog(String nextCatalogURL) {
    // Only this constructor creates nextCatalog. The default constructor leaves it null, so no
    // nextCatalog element is written.
    this.nextCatalog = new NextCatalog(nextCatalogURL);
  }
  
  /**
   * Add an URI entry
   * 
   * @param extensionPointID Extension point ID
   * @param xslFilePath XSL file path
   */
  public void addURIEntry(String extensionPointID, String xslFilePath) {
    // The list is created lazily on the first added entry.
    if (this.uriEntries == null) {
      uriEntries = new ArrayList<>();
    }
    
    // Entries keep insertion order, and duplicate IDs are not filtered.
    URIEntry entry = new URIEntry(extensionPointID, xslFilePath);
    uriEntries.add(entry);
  }
}
