package com.valtevik.publishing.template.binding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;

/**
 * WebHelp file associated resource set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TemplateFileset {
  /**
   * Include patterns.
   */
  @XmlElement(name = "include", namespace = PublishingTemplateConstants.PUBLISHING_TEMPLATE_NAMESPACE)
  private List<Pattern> includePatternList;
  
  /**
   * Exclude patterns.
   */
  @XmlElement(name = "exclude", namespace = PublishingTemplateConstants.PUBLISHING_TEMPLATE_NAMESPACE)
  private List<Pattern> excludePatternList;
  
  /**
   * Other elements that we don't know about.
   */
  @XmlAnyElement(lax = true)
  public Object[] others;
  
  /**
   * Default constructor.
   */
  public TemplateFileset() {
  }
  
  /**
   * Copy constructor.
   * 
   * @param source The source.
   */
  public TemplateFileset(TemplateFileset source) {
    // Include and exclude lists are copied separately. Either may be null when the descriptor has
    // no such elements.
    this.includePatternList = CloneUtil.copyPatternList(source.includePatternList);
    this.excludePatternList = CloneUtil.copyPatternList(source.excludePatternList);
    
    if (source.others != null) {
      // Only the array is new; the unknown elements themselves are shared with the source.
      others = Arrays.copyOf(source.others, source.others.length);
    }
  }
  
  /**
   * @return The scope include patterns, relative to the package.
   */
  public List<Pattern> getIncludePatterns() {
    return includePatternList;
  }
  
  /**
   * @return The scope exclude patterns.
   */
  public List<Pattern> getExcludePatterns() {
    return excludePatternList;
  }
  
  /**
   * Adds an include pattern
   * 
   * @param includePattern Include pattern to add.
   */
  public void addIncludePattern(Pattern includePattern) {
    // The list is created lazily because JAXB leaves it null when there is no include element.
    if(this.includePatternList == null) {
      this.includePatternList = new ArrayList<>();
    }
    // Duplicates and null patterns are added as given, with no checks.
    this.includePatternList.add(includePattern);
  }
  
  /**
   * Adds an exclude pattern.
   * 
   * @param excludePattern Exclude pattern to add.
   */
  public void addExcludePattern(Pattern excludePattern) {
    // Created lazily for the same reason as the include list.
    if(this.excludePatternList == null) {
      this.excludePatternList = new ArrayList<>();
    }
    this.excludePatternList.add(excludePattern);
  }

  @Override
  public String toString() {
    return String.format(
        "TemplateFileset [includePatternList=%s, excludePatternList=%s]",
        includePatternList, excludePatternList);
  }
}
