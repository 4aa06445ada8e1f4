package com.valtevik.publishing.template.binding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Bean for an Ant copy task.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CopyTask {
  
  /**
   * Destination directory attribute.
   */
  @XmlAttribute(name="todir")
  private String whOutputFolderPath;
  
  /**
   * Overwrite attribute.
   */
  @XmlAttribute(name="overwrite")
  private String overwrite = "yes";
  
  /**
   * Fail on error attribute.
   */
  @XmlAttribute(name="failonerror")
  private String failonerror = "yes";
  
  /**
   * Verbose attribute.
   */
  @XmlAttribute(name="verbose")
  private String verbose = "yes";
  
  /**
   * A list of {@linkplain AntFileset} objects.
   * 
   */
  @XmlElement(name="fileset")
  private List<AntFileset> filesetList;
  
  /**
   * Constructor
   * 
   * @param whOutputFolderPath The WebHelpOutputFolder
   */
  public CopyTask(String whOutputFolderPath) {
    // The path becomes the todir attribute. overwrite, failonerror and verbose keep their "yes"
    // defaults.
    this.whOutputFolderPath = whOutputFolderPath;
  }

  
  /**
   * Add a resource file to copy.
   * 
   * @param fileRelPath Relative path to the resource to copy
   */
  public void addFileResource(String fileRelPath) {
    // One fileset per file, with the relative path as its only include pattern.
    AntFileset fileSet = new AntFileset();
    fileSet.addIncludePattern(new Pattern(fileRelPath));
    addFileset(fileSet);
  }

  /**
   * Add a file set to the list of file sets.
   * 
   * @param fileset The file set to add.
   */
  public void addFileset(AntFileset fileset) {
    // The list is created on first use, so a task with no filesets writes none out. Duplicates are
    // not filtered.
    if(this.filesetList == null){
      this.filesetList = new ArrayList<AntFileset>();
    }
    this.filesetList.add(fileset);
    
  }
}
