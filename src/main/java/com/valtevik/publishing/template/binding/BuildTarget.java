package com.valtevik.publishing.template.binding;

import java.io.File;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Bean for the Ant build script target.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class BuildTarget {

  /**
   * Target name.
   */
  @XmlAttribute(name = "name")
  private String name = "copy-template-resources";

  
  /**
   * mkdir ant task.
   */
  @XmlElement(name = "mkdir")
  MKDirTask mkdirTask;
  
  /**
   * Copy task.
   */
  @XmlElement(name = "copy")
  CopyTask copyTask;


  /**
   * No-arg constructor for JAXB.
   */
  public BuildTarget() {
    
  }
  
  /**
   * Constructor.
   * 
   * @param whOutputFolderPath The WebHelp output path.
   * @param outputTemplatePath The template output path.
   */
  public BuildTarget(
      String whOutputFolderPath,
      String outputTemplatePath) {
    
    // Example: "out" and "template" give "out/template" on Unix. A null part shows up as the text
    // "null".
    String templateFolder = whOutputFolderPath + File.separator + outputTemplatePath;
    // The mkdir and copy tasks both get this same folder.
    this.mkdirTask = new MKDirTask(templateFolder);    
    this.copyTask = new CopyTask(templateFolder);
  }
  
}
