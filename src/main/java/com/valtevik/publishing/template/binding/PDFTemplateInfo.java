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
 * Class containing the PDF specific template information.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PDFTemplateInfo {

  /**
   * The image used to preview the template in the UI.
   */
  @XmlElement(name = "preview-image", namespace = "")
  private PreviewImage previewImage;

  /**
   * List of template tags (see {@link Tag}).
   */
  @XmlElementWrapper(name = "tags", namespace = "")
  @XmlElement(name = "tag", namespace = "")
  private List<Tag> tags;

  /**
   * Stays null when the document has no parameters element, which is why addParameters creates the
   * list on demand.
   */
  @XmlElementWrapper(name = "parameters", namespace = "")
  @XmlElement(name = "parameter", namespace = "")
  private List<Parameter> paramsList;

  /**
   * PDF resources (see {@link PDFResources}).
   */
  @XmlElement(name = "resources", namespace = "")
  private PDFResources pdfResources;

  @XmlElementWrapper(name = "xslt")
  @XmlElement(name = "extension")
  private List<XSLTExtensionPoint> xslExtensionPoints;

  /**
   * The URL where we can find an online preview.
   */
  @XmlElement(name = "online-preview-url", namespace = "")
  private String onlinePreviewUrl;

  /**
   * Other elements.
   */
  @XmlAnyElement(lax=true)
  public Object[] others;

  /**
   * Default constructor.
   */
  public PDFTemplateInfo() {
    // Nothing
  }

  /**
   * Copy constructor.
   *
   * @param source The info object to be cloned.
   */
  public PDFTemplateInfo(PDFTemplateInfo source) {
    // Nested objects are copied so that edits to the copy leave the source unchanged. Members that
    // are null in the source stay null.
    if (source.previewImage != null) {
      this.previewImage = new PreviewImage(source.previewImage);
    }
    
    this.tags = CloneUtil.copyTags(source.tags);
    this.paramsList = CloneUtil.copyParameters(source.paramsList);
    this.xslExtensionPoints = CloneUtil.copyXsltExtensionPoints(source.xslExtensionPoints);
    
    if (source.pdfResources != null) {
      this.pdfResources = new PDFResources(source.pdfResources);
    }

    this.onlinePreviewUrl = source.onlinePreviewUrl;
    if (source.others != null) {
      // A new array is made, but it holds the same element objects as the source.
      others = Arrays.copyOf(source.others, source.others.length);
    }
  }

  /**
   * @return The image used to preview the template in the UI.
   */
  public PreviewImage getPreviewImage() {
    return previewImage;
  }

  /**
   * @param previewImage The image used to preview the template in the UI.
   */
  public void setPreviewImage(PreviewImage previewImage) {
    this.previewImage = previewImage;
  }

  /**
   * @return List of template tags.
   */
  public List<Tag> getTags() {
    return tags;
  }

  /**
   * @param tags List of template tags.
   */
  public void setTags(List<Tag> tags) {
    this.tags = tags;
  }

  /**
   * @return PDF resources.
   */
  public PDFResources getPdfResources() {
    return pdfResources;
  }

  /**
   * @param pdfResources PDF resources.
   */
  public void setPdfResources(PDFResources pdfResources) {
    this.pdfResources = pdfResources;
  }

  /**
   * @return XSLT extension points.
   */
  public List<XSLTExtensionPoint> getXSLTExtensionPoints() {
    return xslExtensionPoints;
  }

  /**
   * @param xslExtensionPoints XSLT extension points.
   */
  public void setXslExtensionPoints(List<XSLTExtensionPoint> xslExtensionPoints) {
    this.xslExtensionPoints = xslExtensionPoints;
  }

  /**
   * @return The URL where we can find an online preview.
   */
  public String getOnlinePreviewUrl() {
    return onlinePreviewUrl;
  }

  /**
   * @param onlinePreviewUrl The URL where we can find an online preview.
   */
  public void setOnlinePreviewUrl(String onlinePreviewUrl) {
    this.onlinePreviewUrl = onlinePreviewUrl;
  }

  public void setParamsList(List<Parameter> paramsList) {
    this.paramsList = paramsList;
  }

  public List<Parameter> getParamsList() {
    return paramsList;
  }

  /**
   * A null argument is ignored, and the list is created on first use. Items are appended in order
   * with no duplicate check, so adding a name twice keeps both.
   */
  public void addParameters(List<Parameter> parameters) {
    if (parameters != null) {
      if (this.paramsList == null) {
        this.paramsList = new ArrayList<>();
      }
      this.paramsList.addAll(parameters);
    }
  }

  public void removeParameter(String name) {
    if (paramsList != null && name != null) {
      // Removes every parameter with that name, not just the first. A null name, or a null list,
      // leaves the list unchanged.
      paramsList.removeIf(p -> name.equals(p.getName()));
    }
  }
}
