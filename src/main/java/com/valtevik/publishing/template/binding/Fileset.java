package com.valtevik.publishing.template.binding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * A set of files
 */
public class Fileset  {

  /**
   * Path of the file set directory
   */
  @XmlAttribute(name = "dir")
  private String filePath;
  /**
   * A list of pattern used to include the files
   */
  @XmlElement(name = "include", namespace = "")
  private List<IncludePattern> includePatternList;
  /**
   * A list of pattern used to exclude the files
   */
  @XmlElement(name = "exclude", namespace = "")
  private List<ExcludePattern> excludePatternList;
  
  
  /**
   * Any other elements present in the fileset element.
   */
  @XmlAnyElement(lax = true)
  public Object[] others;
  
  /**
   * @return Path of the file set directory
   */
  public String getFilePath() {
    return filePath;
  }

  /**
   * @return List of pattern used to include the files
   */
  public List<IncludePattern> getIncludePatterns() {
    // Can be null when no include element was unmarshalled and addIncludePattern was never called.
    return includePatternList;
  }

  /**
   * @return List of pattern used to exclude the files
   */
  public List<ExcludePattern> getExcludePatterns() {
    // Can be null; nothing in this class creates the exclude list.
    return excludePatternList;
  }

  /**
   * Set the {@code filePath} with the specified value.
   * 
   * @param dir Path of the file set directory
   */
  public void setDir(String dir) {
    // Named after the dir attribute, though it sets filePath.
    this.filePath = dir;
  }
  
  /**
   * 
   * @param includePattern Include a file or set of files
   */
  public void addIncludePattern(IncludePattern includePattern){
    // Created on first add, so a fileset without includes keeps the null list.
    if (this.includePatternList == null) {
      this.includePatternList = new ArrayList<>();
    }
    this.includePatternList.add(includePattern);
  }

}
