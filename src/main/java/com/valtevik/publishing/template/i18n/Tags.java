/*
 * Holds string constants naming problems and steps in checking a publishing template: finding or
 * loading its descriptor, preview images, layout pages, and referenced XSLT, HTML, CSS, logo,
 * favicon and JS files. Each value repeats its constant's name with underscores kept, in mixed
 * case.
 */
package com.valtevik.publishing.template.i18n;

/**
 * Fields declared in an interface are implicitly public, static and final, so the explicit
 * modifiers change nothing.
 */
public interface Tags {

  public static final String COULD_NOT_DETECT_THE_TEMPLATE_DESCRIPTOR = "Could_not_detect_the_template_descriptor";
  public static final String THE_PREVIEW_IMAGE_DOES_NOT_EXIST = "The_preview_image_does_not_exist";
  /**
   * Each Pdf_ entry parallels an unprefixed entry for the same check.
   */
  public static final String PDF_THE_PREVIEW_IMAGE_DOES_NOT_EXIST = "Pdf_the_preview_image_does_not_exist";
  public static final String NO_PREVIEW_IMAGE_IN_TEMPLATE_DESCRIPTOR = "No_preview_image_in_template_descriptor";
  public static final String PDF_NO_PREVIEW_IMAGE_IN_TEMPLATE_DESCRIPTOR = "Pdf_no_preview_image_in_template_descriptor";
  public static final String VERIFY_HTML_PAGE_TEMPLATES = "Verify_html_page_templates";
  /**
   * Each layout kind (main, search, topic, index terms) has two entries: one for a missing page
   * and one for an undefined layout.
   */
  public static final String MAIN_LAYOUT_PAGE_MISSING = "Main_layout_page_missing";
  public static final String MAIN_LAYOUT_NOT_DEFINED = "Main_layout_not_defined";
  public static final String SEARCH_LAYOUT_PAGE_MISSING= "Search_layout_page_missing";
  public static final String SEARCH_LAYOUT_NOT_DEFINED= "Search_layout_not_defined";
  public static final String TOPIC_LAYOUT_PAGE_MISSING="Topic_layout_page_missing";
  public static final String TOPIC_LAYOUT_NOT_DEFINED="Topic_layout_not_defined";
  public static final String INDEXTERMS_LAYOUT_PAGE_MISSING="Indexterms_layout_page_missing";
  public static final String INDEXTERMS_LAYOUT_NOT_DEFINED="Indexterms_layout_not_defined";
  public static final String XSLT_EXTENSION_MISSING="Xslt_extension_missing";
  public static final String PDF_XSLT_EXTENSION_MISSING="Pdf_Xslt_extension_missing";
  public static final String HTML_FRAGMENT_MISSING="Html_fragment_missing";
  /**
   * Letter case is not uniform across values, as "CSS" stays uppercase here.
   */
  public static final String CSS_FILE_MISSING="CSS_file_missing";
  public static final String PDF_CSS_FILE_MISSING="Pdf_CSS_file_missing";
  public static final String LOGO_FILE_MISSING="Logo_file_missing";
  public static final String FAVICON_FILE_MISSING="Favicon_file_missing";
  public static final String JS_MODULE_FILE_MISSING ="Js_module_file_missing";
  public static final String COULD_NOT_FIND_TEMPLATE_DESCRIPTOR="Could_not_find_template_descriptor";
  public static final String COULD_NOT_LOAD_TEMPLATE_DESCRIPTOR="Could_not_load_template_descriptor";
}
