package com.valtevik.publishing.template.binding;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Class containing the web resource files.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"cssFiles","logoFile","faviconFile","jsModule","fileSets"})
public class WebHelpResources  {

  /**
   * List of CSS Files.
   */
  @XmlElement(name = "css", namespace = "")
  private List<CSSFile> cssFiles;

  /**
   * The logo file. 
   */
  @XmlElement(name = "logo", namespace = "")
  private LogoFile logoFile;

  /**
   * The favicon file.
   */
  @XmlElement(name = "favicon", namespace = "")
  private FaviconFile faviconFile;
  
  /**
   * The js-amd-module file.
   */
  @XmlElement(name = "js-amd-module", namespace = "")
  private JsModule jsModule;

  /**
   * The file set.
   */
  @XmlElement(name = "fileset", namespace = "")
  private List<TemplateFileset> fileSets;


  /**
   * Default constructor.
   */
  public WebHelpResources() {
    // Nothing
  }
  
  /**
   * Copy constructor.
   * 
   * @param source The object to be cloned.
   */
  public WebHelpResources(WebHelpResources source) {
    // Each member is copied only when the source has it, so absent members stay null in the copy.
    if (source.cssFiles != null) {
      this.cssFiles = CloneUtil.copyCssFiles(source.cssFiles);
    }

    if (source.logoFile != null) {
      this.logoFile = new LogoFile(source.logoFile);
    }

    if (source.faviconFile != null) {
      this.faviconFile = new FaviconFile(source.faviconFile);
    }
    
    if (source.jsModule != null) {
      this.jsModule = new JsModule(source.jsModule);
    }

    // Unlike the other members, the source list is passed to CloneUtil even when it is null.
    this.fileSets = CloneUtil.copyFileSets(source.fileSets);
  }


  /**
   * @return List of CSS Files.
   */
  public List<CSSFile> getCssFiles() {
    // Returns the stored list itself, so changes made by callers affect this object.
    return cssFiles;
  }

  /**
   * @param cssFiles List of CSS Files.
   */
  public void setCssFiles(List<CSSFile> cssFiles) {
    // Stores the given list without copying it, so the caller and this object share it.
    this.cssFiles = cssFiles;
  }

  /**
   * @return The logo file.
   */
  public LogoFile getLogoFile() {
    return logoFile;
  }

  /**
   * @param logoFile The logo file.
   */
  public void setLogoFile(LogoFile logoFile) {
    this.logoFile = logoFile;
  }

  /**
   * @return The FavIcon  file. 
   */
  public FaviconFile getFaviconFile() {
    return faviconFile;
  }

  /**
   * @param faviconFile The FavIcon file.
   */
  public void setFaviconFile(FaviconFile faviconFile) {
    this.faviconFile = faviconFile;
  }


  /**
   * @return get js amd module file.
   */
  public JsModule getJsModule() {
    return jsModule;
  }
  
  /**
   * Sets the js amd module file.
   * @param scriptFile the js module file.
   */
  public void setJsModule(JsModule scriptFile) {
    this.jsModule = scriptFile;
  }

  /**
   * @return The file set. 
   */
  public List<TemplateFileset> getFileSets() {
    return fileSets;
  }

  /**
   * @param fileSets The file set.
   */
  public void setFileSets(List<TemplateFileset> fileSets) {
    this.fileSets = fileSets;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // Nested members print through their own toString, and absent ones print as "null".
    return String
        .format("WebHelpResources [cssFiles=%s, logoFile=%s, faviconFile=%s, jsModule=%s, fileSets=%s]", cssFiles,
            logoFile, faviconFile, jsModule, fileSets);
  }
  
}
