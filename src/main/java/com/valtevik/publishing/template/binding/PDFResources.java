package com.valtevik.publishing.template.binding;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Custom PDF resources (CSS files and file sets) bound with JAXB.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "cssFiles", "fileSets" })
public class PDFResources {


  // The propOrder above writes all css elements before any fileset element.
  @XmlElement(name = "css", namespace="")
  private List<CSSFile> cssFiles;

  @XmlElement(name = "fileset", namespace="")
  private List<TemplateFileset> fileSets;
  
  /**
   * Default constructor for binding with JAXB.
   */
  public PDFResources() {
    //Nothing
  }
  
  /**
   * Copy constructor.
   * 
   * @param sourceResources The source resources object
   */
  public PDFResources(PDFResources sourceResources) {
    // Perform a copy of child elements.
    if (sourceResources.cssFiles != null) {
      // A null source list stays null here rather than becoming an empty list, so a copy keeps an
      // absent CSS list distinct from an empty one.
      cssFiles = CloneUtil.copyCssFiles(sourceResources.cssFiles);
    }
    fileSets = CloneUtil.copyFileSets(sourceResources.fileSets);
  }
  
/**
   * @return the cssFiles
   */
  public List<CSSFile> getCssFiles() {
    // Returns the live list, so changes made through it alter this object; it is null after the
    // default constructor.
    return cssFiles;
  }

  /**
   * @param cssFiles the cssFiles to set
   */
  public void setCssFiles(List<CSSFile> cssFiles) {
    this.cssFiles = cssFiles;
  }

  /**
   * @return the fileSets
   */
  public List<TemplateFileset> getFileSets() {
    return fileSets;
  }

  /**
   * @param fileSets the fileSets to set
   */
  public void setFileSets(List<TemplateFileset> fileSets) {
    this.fileSets = fileSets;
  }

  @Override
  public String toString() {
    return String.format("PdfResources [cssFiles=%s, fileSets=%s]", cssFiles, fileSets);
  }
  
  
}
