package com.valtevik.publishing.template.binding;

/**
 * Constants of this package
 */
public abstract class PublishingTemplateConstants {
  
  /**
   * The Namespace of the Template XSD.
   */
  public static final String PUBLISHING_TEMPLATE_NAMESPACE = "";
  
  /**
   * Identifies the page templates
   */
  public static final String MAIN_HTML_PAGE_ID = "main";
  /**
   * These IDs are matched exactly and case-sensitively against each page template's ID by
   * WebHelpTemplateInfo.getHTMLPageTemplate.
   */
  public static final String SEARCH_HTML_PAGE_ID = "search";
  public static final String TOPIC_HTML_PAGE_ID = "topic";
  public static final String INDEX_TERMS_HTML_PAGE_ID = "index-terms";
  
  /**
   * XML Catalog namespace
   */
  public static final String XML_CATALOG_NAMESPACE = "urn:oasis:names:tc:entity:xmlns:xml:catalog";
  
  /**
   * Default constructor.
   */
  protected PublishingTemplateConstants() {}
}
