package com.valtevik.publishing.template.binding;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Utility class used to copy a list
 * 
 */
public class CloneUtil {

  /**
   * 
   * Copy a list of pages template read from the descriptor.
   * 
   * @param source
   *          The list to copy.
   * @return A new {@linkplain List} instance containing the copied elements.
   */
  public static List<HTMLPageTemplate> copyPageTemplates(List<HTMLPageTemplate> source) {
    // A null source gives null, not an empty list. Each page template is rebuilt through its copy
    // constructor, so a null element throws NullPointerException.
    List<HTMLPageTemplate> copy = null;
    if (source != null) {
      copy = source.stream().map(HTMLPageTemplate::new).collect(Collectors.toList());
    }
    return copy;
  }

  /**
   * 
   * Copy a list of {@linkplain XSLTExtensionPoint} read from the descriptor.
   * 
   * @param source
   *          The list to copy.
   * @return A new {@linkplain List} instance containing the copied elements.
   */
  public static List<XSLTExtensionPoint> copyXsltExtensionPoints(List<XSLTExtensionPoint> source) {
    // Null in, null out. Elements are new instances built by the copy constructor, in source
    // order.
    List<XSLTExtensionPoint> copy = null;
    if (source != null) {
      copy = source.stream().map(XSLTExtensionPoint::new).collect(Collectors.toList());
    }
    return copy;
  }

  /**
   * 
   * Copy a list of HTML fragments read from the descriptor.
   * 
   * @param source
   *          The list to copy.
   * @return A new {@linkplain List} instance containing the copied elements.
   */
  public static List<HTMLFragment> copyHtmlFragments(List<HTMLFragment> source) {
    // Null in, null out. A null element fails in the HTMLFragment copy constructor.
    List<HTMLFragment> copy = null;
    if (source != null) {
      copy = source.stream().map(HTMLFragment::new).collect(Collectors.toList());
    }
    return copy;
  }

  /**
   * 
   * Copy a list of parameters read from the descriptor.
   * 
   * @param source
   *          The list to copy.
   * @return A new {@linkplain List} instance containing the copied elements.
   */
  public static List<Parameter> copyParameters(List<Parameter> source) {
    // Null in, null out. Each Parameter is rebuilt through its copy constructor.
    List<Parameter> copy = null;
    if (source != null) {
      copy = source.stream().map(Parameter::new).collect(Collectors.toList());
    }
    return copy;
  }

  /**
   * 
   * Copy a list of CSS file read from the descriptor.
   * 
   * @param source
   *          The list to copy.
   * @return A new {@linkplain List} instance containing the copied elements.
   */
  public static List<CSSFile> copyCssFiles(List<CSSFile> source) {
    // Null in, null out. A null element fails in the CSSFile copy constructor.
    List<CSSFile> copy = null;
    if (source != null) {
      copy = source.stream().map(CSSFile::new).collect(Collectors.toList());
    }
    return copy;
  }

  /**
   * 
   * Copy a list of file sets read from the descriptor.
   * 
   * @param source
   *          The list to copy.
   * @return A new {@linkplain List} instance containing the copied elements.
   */
  public static List<TemplateFileset> copyFileSets(List<TemplateFileset> source) {
    // Null in, null out. Each fileset is rebuilt through its copy constructor, in order.
    List<TemplateFileset> copy = null;
    if (source != null) {
      copy = source.stream().map(TemplateFileset::new).collect(Collectors.toList());
    }
    return copy;
  }

  /**
   * 
   * Copy a list of patterns read from the descriptor.
   * 
   * @param source
   *          The list to copy.
   * @return A new {@linkplain List} instance containing the copied elements.
   */
  public static List<Pattern> copyPatternList(List<Pattern> source) {
    // Null in, null out. Collectors.toList makes no promise on the list type or whether it can be
    // changed.
    List<Pattern> copy = null;
    if (source != null) {
      copy = source.stream().map(Pattern::new).collect(Collectors.toList());
    }
    return copy;
  }

  /**
   * 
   * Copy a list of tags read from the descriptor.
   * 
   * @param source
   *          The list to copy.
   * @return A new {@linkplain List} instance containing the copied elements.
   */
  public static List<Tag> copyTags(List<Tag> source) {
    // Null in, null out, like the other copy methods here.
    List<Tag> copy = null;
    if (source != null) {
      copy = source.stream().map(Tag::new).collect(Collectors.toList());
    }
    return copy;
  }
}
