/*
 * Models an Ant fileset for JAXB binding: include and exclude pattern lists, plus any unrecognised
 * child elements kept in others. Both lists stay null until the two-list constructor sets them or
 * addIncludePattern creates the include list on first use.
 */
package com.valtevik.publishing.template.binding;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Model for an Ant fileset.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AntFileset {
  
  /**
   * Dir attribute.
   */
  @XmlAttribute(name="dir")
  private static final String DIR = ".";
  
  /**
   * List of includes.
   */
  @XmlElement(name="include",namespace = "")
  private java.util.List<Pattern> includePatternList;
  
  /**
   * List of excludes.
   */
  @XmlElement(name="exclude",namespace = "")
  private java.util.List<Pattern> excludePatternList;
  
  /**
   * Any other content.
   */
  @XmlAnyElement(lax = true)
  public Object[] others;
  
  public AntFileset() {
  }
  
  /**
   * The given lists are stored by reference, not copied, so later changes made by the caller show
   * through the getters.
   */
  public AntFileset(
      java.util.List<Pattern> includePatternList,
      java.util.List<Pattern> excludePatternList) {
    super();
    this.includePatternList = includePatternList;
    this.excludePatternList = excludePatternList;
  }
  
  /**
   * @return the value of the {@linkplain #includePatternList}.
   */
  public java.util.List<Pattern> getIncludePatterns() {
    // Returns the stored list itself, or null if none was ever set.
    return includePatternList;
  }
  
  /**
   * @return the value of the {@linkplain #excludePatternList}.
   */
  public java.util.List<Pattern> getExcludePatterns() {
    return excludePatternList;
  }

  
  public void addIncludePattern(Pattern includePattern) {
    // Creating the list here lets the first call work on an instance from the no-arg constructor;
    // for example, one call on a new AntFileset leaves a one-element include list.
    if(this.includePatternList == null){
      this.includePatternList = new ArrayList<Pattern>();
    }
    this.includePatternList.add(includePattern);
  }

}
