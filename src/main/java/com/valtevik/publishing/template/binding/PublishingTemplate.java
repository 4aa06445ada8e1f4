package com.valtevik.publishing.template.binding;

import com.valtevik.publishing.template.ErrorPublishingTemplateType;
import com.valtevik.publishing.template.ITemplateValidationListener;
import com.valtevik.publishing.template.ProblemType;
import com.valtevik.publishing.template.PublishingTemplateLoadException;
import com.valtevik.publishing.template.TemplateValidationEvent;

import java.io.File;
import java.util.Arrays;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a publishing template abstraction.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"name", "description", "developer", "webhelpTemplateInfo", "pdfTemplateInfo", "others"})
public abstract class PublishingTemplate extends PublishingTemplateConstants {
  /**
   * The name
   */
  @XmlElement(name = "name", namespace = PUBLISHING_TEMPLATE_NAMESPACE)
  String name;

  /**
   * The description.
   */
  @XmlElement(name = "description", namespace = PUBLISHING_TEMPLATE_NAMESPACE)
  private String description;

  /**
   * The developer.
   */
  @XmlElement(name = "author", namespace = PUBLISHING_TEMPLATE_NAMESPACE)
  private Author developer;
  
  /**
   * WebHelp templates information.
   */
  @XmlElement(name = "webhelp", namespace = PUBLISHING_TEMPLATE_NAMESPACE)
  protected WebHelpTemplateInfo webhelpTemplateInfo;
  
  /**
   * PDF templates information.
   */
  @XmlElement(name = "pdf", namespace = PUBLISHING_TEMPLATE_NAMESPACE)
  protected PDFTemplateInfo pdfTemplateInfo;
  
  /**
   * Other elements that we don't know about.
   */
  @XmlAnyElement(lax = true)
  public Object[] others;
  
  /**
   * The package root folder which is used to build relative paths.
   */
  @XmlTransient
  protected File packageRoot;
  
  /**
   * Path where the descriptor was found, relative to the package root folder.
   */
  @XmlTransient
  private String descriptorRelPath;
  
  /**
   * Default constructor.
   */
  protected PublishingTemplate() {
  }
  
  /**
   * Copy constructor.
   * 
   * @param source The source.
   */
  public PublishingTemplate(PublishingTemplate source) {
    // Only the bound XML content is copied. packageRoot and descriptorRelPath are left null, so
    // callers must set them again before validating or reporting.
    this.name = source.name;
    this.description = source.description;
    
    // Nested objects are rebuilt with their own copy constructors so that editing the copy does
    // not change the source instance.
    if (source.developer != null) {
      this.developer = new Author(source.developer);
    }
    
    if (source.webhelpTemplateInfo != null) {
      this.webhelpTemplateInfo = new WebHelpTemplateInfo(source.webhelpTemplateInfo);
    }
    
    if (source.pdfTemplateInfo != null) {
      this.pdfTemplateInfo = new PDFTemplateInfo(source.pdfTemplateInfo);
    }
    
    // The array is new, but the unknown elements in it are shared with the source.
    if (source.others != null) {
      this.others = Arrays.copyOf(source.others, source.others.length);
    }
  }

  /**
   * @return The template name.
   */
  public String getName() {
    return name;
  }
  
  /**
   * @return The description.
   */
  public String getDescription() {
    return description;
  }
  
  /**
   * @return The developer.
   */
  public Author getDeveloper() {
    return developer;
  }
  
  /**
   * @return Information of the WebHelp template.
   */
  public WebHelpTemplateInfo getWebhelpTemplateInfo() {
    return webhelpTemplateInfo;
  }
  
  /**
   * @return Information of the PDF templates.
   */
  public PDFTemplateInfo getPDFTemplateInfo() {
    return pdfTemplateInfo;
  }
  
  /**
   * Sets the descriptor relative path.
   * 
   * @param descriptorRelPath The path of the folder containing the descriptor, relative to the package root.
   */
  public void setDescriptorRelativePath(String descriptorRelPath) {
    this.descriptorRelPath = descriptorRelPath;
  }
  
  /**
   * @return Path of the folder containing descriptor. This path is relative to the package root folder.
   */
  public String getDescriptorRelativePath() {
    return descriptorRelPath;
  }

  /**
   * Validates the template.
   * 
   * @param validationListener The listener for problems.
   * @throws PublishingTemplateLoadException
   */
  public abstract void validatePackageContent(ITemplateValidationListener validationListener) throws PublishingTemplateLoadException;
  
  /**
   * @return The folder with package as its root.
   */
  public File getPackageRoot() {
    return packageRoot;
  }

  /**
   * Sets the root folder.
   * 
   * @param rootFolder Root folder.
   */
  public void setPackageRoot(File rootFolder) {
    this.packageRoot = rootFolder;
  }

  /**
   * Report a problem discovered during the validation process.
   * 
   * @param message The message.
   * @param validationListener The listener for problems, or <code>null</code>.
   * @param isWarning Is warning
   * @param publishingFormat The publishing format the problem refers to.
   */
  protected void reportProblem(
      String message, 
      ITemplateValidationListener validationListener,
      boolean isWarning,
      ErrorPublishingTemplateType publishingFormat) {
    // Without a message or a listener the problem is silently dropped, so validation can run with
    // a null listener.
    if (message != null && validationListener != null) {
      ProblemType type = isWarning ? ProblemType.WARNING : ProblemType.ERROR;

      // Stays null when no package root was set. The event then has no root path.
      String templatePackageRootPath = null;
      if (packageRoot != null) {
        templatePackageRootPath = packageRoot.getAbsolutePath();
      }

      // A missing author leaves all four contact fields null rather than failing.
      TemplateValidationEvent templateValidationEv =
          new TemplateValidationEvent(
              name, 
              templatePackageRootPath,
              getDescriptorRelativePath(), 
              developer != null ? developer.getName() : null,
              developer != null ? developer.getEmail() : null,
              developer != null ? developer.getOrganization() : null,
              developer != null ? developer.getOrganizationUrl() : null,
              type, 
              publishingFormat,
              message,
              null);
      // The callback matches the ProblemType chosen above, so warnings never reach error().
      if (isWarning)
        validationListener.warning(templateValidationEv);
      else
        validationListener.error(templateValidationEv);
    }
  }

  /**
   * @return The publishing template type
   */
  public abstract PublishingTemplateType getType();
  
  /**
   * Sets the name.
   * 
   * @param templateName The template's name
   */
  public void setName(String templateName) {
    this.name = templateName;
  }
  
  /**
   * Sets the description.
   * 
   * @param templateDescription The template's description
   */
  public void setDescription(String templateDescription) {
    this.description = templateDescription;
  }
  
  /**
   * Sets the WebHelp template information.
   * 
   * @param webhelpTemplateInfo The WebHelp template information, or <code>null</code>.
   */
  public void setWebhelpTemplateInfo(WebHelpTemplateInfo webhelpTemplateInfo) {
    this.webhelpTemplateInfo = webhelpTemplateInfo;
  }
  
  /**
   * Sets the PDF template information.
   * 
   * @param pdfTemplateInfo The PDF template information, or <code>null</code>.
   */
  public void setPDFTemplateInfo(PDFTemplateInfo pdfTemplateInfo) {
    this.pdfTemplateInfo = pdfTemplateInfo;
  }
  
  @Override
  public String toString() {
    return String.format(
        "PublishingTemplate [name=%s, description=%s, developer=%s, webhelpTemplateInfo=%s]", 
        name, description, developer, webhelpTemplateInfo);
  }
}
