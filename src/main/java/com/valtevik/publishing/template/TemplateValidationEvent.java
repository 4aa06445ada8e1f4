package com.valtevik.publishing.template;

/**
 * Object that describes a problem with a template.
 *
 */
public class TemplateValidationEvent {
  
  //The event descriptors
  /**
   * The template root.
   */
  private String templateRootPath;
  /**
   * The descriptor relative path.
   */
  private String descriptorRelPath;
  /**
   * The type of the problem.
   */
  private ProblemType type;
  /**
   * The validation message.
   */
  private String validationMessage;
  /**
   *  The background  corresponding to this message.
   */
  private Throwable validationError;
  /**
   * The template name.
   */
  private String templateName;
  /**
   * The Name of the publishing template author.
   */
  private String authorName;
  /**
   * The publishing template author email.
   */
  private String authorEmail;
  /**
   * The organization.
   */
  private String authorOrganization;
  /**
   * The organization url.
   */
  private String authorOrganizationURL;
  /**
   * The publishing type. Exp: WEBHELP, PDF.
   */
  private ErrorPublishingTemplateType publishingType;


  /**
   * @param templateName The template name.
   * @param authorName the Name of the publishing template author.
   * @param authorEmail the publishing template author email.
   * @param authorOrganization the organization.
   * @param authorOrganizationURL the organization url.
   * @param templatePackageRootPath the package root
   * @param descriptorRelPath the descriptor relative path
   * @param type the type of the problem. e.g. ERROR or WARNING
   * @param publishingFormat the publishing format.
   * @param validationMessage the validation message
   * @param validationError  the background  corresponding to this message
   */
  public TemplateValidationEvent(
      String templateName,
      String templatePackageRootPath, 
      String descriptorRelPath, 
      String authorName,
      String authorEmail,
      String authorOrganization,
      String authorOrganizationURL,
      ProblemType type,
      ErrorPublishingTemplateType publishingFormat,
      String validationMessage, 
      Throwable validationError) {
    // Argument order differs from field order: the root path comes second, after the template
    // name. Any value may be null, and the builder passes null for the name and author fields.
    this.templateName = templateName;
    this.templateRootPath = templatePackageRootPath;
    this.descriptorRelPath = descriptorRelPath;
    this.authorName = authorName;
    this.authorEmail = authorEmail;
    this.authorOrganization = authorOrganization;
    this.authorOrganizationURL = authorOrganizationURL;
    this.type = type;
    this.validationMessage = validationMessage;
    this.validationError = validationError;
    // The publishingFormat argument is stored as publishingType.
    this.publishingType = publishingFormat;
  }
  /**
   * @return the templateRootPath
   */
  public String getTemplateRootPath() {
    // For problems raised by the builder, this is the absolute path of the folder or ZIP archive.
    return templateRootPath;
  }
  /**
   * @return the descriptorRelPath
   */
  public String getDescriptorRelPath() {
    // Descriptor name relative to the root; it is null when detection found none.
    return descriptorRelPath;
  }
  /**
   * @return the type
   */
  public ProblemType getType() {
    return type;
  }
  /**
   * @return the validationMessage
   */
  public String getValidationMessage() {
    // May be null; TemplateValidationListener drops events that carry a null message.
    return validationMessage;
  }
  /**
   * @return the validationError
   */
  public Throwable getValidationError() {
    // The exception behind the problem, such as the JAXB linked exception; it may be null.
    return validationError;
  }
  /**
   * @return the name of the publishing template
   */
  public String getTemplateName() {
    // Null in every event built by the builder.
    return templateName;
  }
  /**
   * @return the author name
   */
  public String getAuthorName() {
    return authorName;
  }
  /**
   * @param authorName the author name to set
   */
  public void setAuthorName(String authorName) {
    // Only author fields have setters; every other field is fixed at construction.
    this.authorName = authorName;
  }
  /**
   * @return the email of the template author
   */
  public String getAuthorEmail() {
    return authorEmail;
  }
  /**
   * @param authorEmail the email of the author to set
   */
  public void setAuthorEmail(String authorEmail) {
    this.authorEmail = authorEmail;
  }
  /**
   * @return the authorOrganization
   */
  public String getAuthorOrganization() {
    return authorOrganization;
  }
  /**
   * @param authorOrganization the authorOrganization to set
   */
  public void setAuthorOrganization(String authorOrganization) {
    this.authorOrganization = authorOrganization;
  }
  /**
   * @return the authorOrganizationURL
   */
  public String getAuthorOrganizationURL() {
    return authorOrganizationURL;
  }
  /**
   * @param authorOrganizationURL the authorOrganizationURL to set
   */
  public void setAuthorOrganizationURL(String authorOrganizationURL) {
    this.authorOrganizationURL = authorOrganizationURL;
  }

  /**
   * COMMON for every problem raised while loading a descriptor.
   */
  public ErrorPublishingTemplateType getPublishingType() {
    return this.publishingType;
  }

}
