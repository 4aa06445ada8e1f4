package com.valtevik.publishing.template.binding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * Template JAXB binding.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class WebHelpTemplateInfo {

  /**
   * The preview image file.
   */
  @XmlElement(name = "preview-image", namespace = PublishingTemplateConstants.PUBLISHING_TEMPLATE_NAMESPACE)
  private PreviewImage previewImage;
  
  /**
   * HTML page templates.
   */
  @XmlElementWrapper(name = "html-page-layout-files")
  @XmlElement(name = "page-layout-file")
  private List<HTMLPageTemplate> htmlPageTemplates;
  
  /**
   * XSLT Extension points.
   */
  @XmlElementWrapper(name = "xslt")
  @XmlElement(name = "extension")
  private List<XSLTExtensionPoint> xslExtensionPoints;
  
  /**
   * The HTML page fragments.
   */
  @XmlElementWrapper(name = "html-fragments", namespace = PublishingTemplateConstants.PUBLISHING_TEMPLATE_NAMESPACE)
  @XmlElement(name = "fragment", namespace = PublishingTemplateConstants.PUBLISHING_TEMPLATE_NAMESPACE)
  private List<HTMLFragment> htmlFragments;
  
  /**
   * The template parameters.
   */
  @XmlElementWrapper(name = "parameters", namespace = PublishingTemplateConstants.PUBLISHING_TEMPLATE_NAMESPACE)
  @XmlElement(name = "parameter", namespace = PublishingTemplateConstants.PUBLISHING_TEMPLATE_NAMESPACE)
  private List<Parameter> paramsList;
  
  /**
   * Information about resources used by the template.
   */
  @XmlElement(name = "resources", namespace = PublishingTemplateConstants.PUBLISHING_TEMPLATE_NAMESPACE)
  private WebHelpResources webhelpResources;
  
  /**
   * The URL for the online preview of the WebHelp.
   */
  @XmlElement(name = "online-preview-url", namespace = PublishingTemplateConstants.PUBLISHING_TEMPLATE_NAMESPACE)
  private String onlinePreviewUrl;
  
  /**
   * Tag descriptors.
   */
  @XmlElementWrapper(name = "tags", namespace = PublishingTemplateConstants.PUBLISHING_TEMPLATE_NAMESPACE)
  @XmlElement(name = "tag", namespace = PublishingTemplateConstants.PUBLISHING_TEMPLATE_NAMESPACE)
  private List<Tag> tags;
  
  /**
   * Other elements that we don't know about.
   */
  @XmlAnyElement(lax = true)
  public Object[] others;

  /**
   * Default constructor.
   */
  public WebHelpTemplateInfo() {
  }
  
  /**
   * Copy constructor.
   * 
   * @param source The source.
   */
  public WebHelpTemplateInfo(WebHelpTemplateInfo source) {
    // A new preview image instance keeps the copy's path edits away from the source.
    if (source.previewImage != null) {
      this.previewImage = new PreviewImage(source.previewImage);
    }
    
    
    // Each list is handed to its own copy helper, even when it is null in the source.
    this.htmlPageTemplates = CloneUtil.copyPageTemplates(source.htmlPageTemplates);
    this.xslExtensionPoints= CloneUtil.copyXsltExtensionPoints(source.xslExtensionPoints);
    this.htmlFragments = CloneUtil.copyHtmlFragments(source.htmlFragments);
    this.paramsList = CloneUtil.copyParameters(source.paramsList);
    
    // The resources object is rebuilt through its copy constructor, which in turn copies CSS
    // files, logo, favicon, JS module and filesets.
    if (source.webhelpResources != null) {
      this.webhelpResources = new WebHelpResources(source.webhelpResources);
    }
    
    this.tags = CloneUtil.copyTags(source.tags);
    this.onlinePreviewUrl = source.onlinePreviewUrl;
    
    // The array is new, but the unknown elements inside are shared with the source.
    if (source.others != null) {
      others = Arrays.copyOf(source.others, source.others.length);
    }
  }
  
  /**
   * Finds the HTML page template, with the given ID, registered by the template.
   * 
   * @param pageID The page ID.
   * @return An HTMLPageTemplate, or <code>null</code>, if none is found.
   */
  public HTMLPageTemplate getHTMLPageTemplate(String pageID) {
    // Stays null when there are no page templates or none has this ID.
    HTMLPageTemplate pageTemplate = null;
    if(this.htmlPageTemplates != null) {
      for (HTMLPageTemplate htmlPageTemplate : htmlPageTemplates) {
        // Exact, case-sensitive match against IDs such as MAIN_HTML_PAGE_ID. The first match wins,
        // so a later template with the same ID is never returned. pageID must be non-null once the
        // list exists.
        if(pageID.equals(htmlPageTemplate.getPageID())) {
          pageTemplate = htmlPageTemplate;
          break;
        }
      }
    }
    return pageTemplate;
  }
  
  /**
   * Checks if there are any page template files specified.
   * 
   * @return <code>true</code> if there are any page template files specified.
   */
  public boolean hasPageTemplates() {
    // An empty page-layout-files wrapper still returns true. Only a missing wrapper, which leaves
    // the list null, gives false.
    return htmlPageTemplates != null;
  }
  
  /**
   * Get the XSLT Extension points.
   * 
   * @return The XSLT Extension points 
   */
  public List<XSLTExtensionPoint> getXSLTExtensionPoints() {
    return xslExtensionPoints;
  }
  
  /**
   * @return A list with the HTML page fragments, or <code>null</code>.
   */
  public List<HTMLFragment> getHTMLFragments() {
    return htmlFragments;
  }
  
  /**
   * Removes the HTML page fragment identified by the given element placeholder. 
   * 
   * @param placeholder Element Placeholder.
   */
  public void removeHTMLFragment(String placeholder) {
    if(this.htmlFragments != null && placeholder != null) {
      // Removes every fragment with this placeholder. Fragments with a null placeholder are never
      // removed.
      this.htmlFragments.removeIf(f -> placeholder.equals(f.getPlaceholder()));
    }
  }
  
  /**
   * Adds the the given HTML fragments to template fragments list.
   * 
   * @param fragments Fragments to add.
   */
  public void addHTMLFragments(List<HTMLFragment> fragments) {
    // A null argument is ignored. The list is created on first use because JAXB leaves it null
    // when html-fragments is absent.
    if(fragments != null) {
      if(this.htmlFragments == null) {
        this.htmlFragments = new ArrayList<>();
      }
      // Appends without checking placeholders, so the same placeholder can appear more than once.
      this.htmlFragments.addAll(fragments);
    }
  }
  
  /**
   * @return The parameters list.
   */
  public List<Parameter> getParamsList() {
    return paramsList;
  }
  
  /**
   * Adds the the given parameters to template parameters list.
   * 
   * @param parameters Parameters to add.
   */
  public void addParameters(List<Parameter> parameters) {
    // A null argument is ignored. The list is created on first use when the descriptor had no
    // parameters element.
    if(parameters != null) {
      if(this.paramsList == null) {
        this.paramsList = new ArrayList<>();
      }
      // No duplicate check; a parameter with an existing name is appended again.
      this.paramsList.addAll(parameters);
    }
  }
  
  /**
   * Removes template's parameter.
   * 
   * @param name Parameter's name.
   */
  public void removeParameter(String name) {
    if(this.paramsList != null && name != null) {
      // Removes every parameter with this name. A null name is ignored.
      this.paramsList.removeIf(p -> name.equals(p.getName()));
    }
  }
  
  /**
   * @return WebHelp resources used by the template.
   */
  public WebHelpResources getWebhelpResources() {
    return webhelpResources;
  }
  
  /**
   * Sets the WebHelp resources used by the template.
   * 
   * @param webhelpResources WebHelp resources used by the template.
   */
  public void setWebhelpResources(WebHelpResources webhelpResources) {
    this.webhelpResources = webhelpResources;
  }
  
  /**
   * @return The preview image, or <code>null</code>.
   */
  public PreviewImage getPreviewImage() {
    return previewImage;
  }
  
  /**
   * Sets the preview image.
   * 
   * @param previewImage The preview image.
   */
  public void setPreviewImage(PreviewImage previewImage) {
    this.previewImage = previewImage;
  }
  
  /**
   * @return The URL for the online preview of the WebHelp, defined in the template package descriptor.
   */
  public String getOnlinePreviewUrl() {
    return onlinePreviewUrl;
  }
  
  /**
   * Sets the online preview URL.
   * 
   * @param onlinePreviewUrl The URL for the online preview.
   */
  public void setOnlinePreviewUrl(String onlinePreviewUrl) {
    this.onlinePreviewUrl = onlinePreviewUrl;
  }
  
  /**
   * @return The list of HTML page templates.
   */
  public List<HTMLPageTemplate> getHtmlPageTemplates() {
    return htmlPageTemplates;
  }
  
  /**
   * Sets the list of HTML page templates.
   * 
   * @param htmlPageTemplates HTML page templates list.
   */
  public void setHtmlPageTemplates(List<HTMLPageTemplate> htmlPageTemplates) {
    this.htmlPageTemplates = htmlPageTemplates;
  }
  
  /**
   * @return The list of tag descriptors, or <code>null</code>.
   */
  public List<Tag> getTags() {
    return tags;
  }
  
  /**
   * Sets the tags.
   *
   * @param tags The list of tags.
   */
  public void setTags(List<Tag> tags) {
    this.tags = tags;
  }
  
  @Override
  public String toString() {
    return String.format(
        "WebHelpTemplateInfo [previewImage=%s, htmlPageTemplates=%s, xslExtensionPoints=%s, "
        + "htmlFragments=%s, paramsList=%s, webhelpResources=%s, onlinePreviewUrl=%s]", 
        previewImage, htmlPageTemplates, xslExtensionPoints, htmlFragments, paramsList, 
        webhelpResources, onlinePreviewUrl);
  }
}
