package com.valtevik.publishing.template.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Bean for an Ant mkdir task.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class MKDirTask {

  /**
   * Directory attribute.
   */
  @XmlAttribute(name="dir")
  private String dir = "yes";

  /**
   * Constructor.
   */
  public MKDirTask() {
    
  }
  
  /**
   * Constructor.
   * 
   * @param dir Directory path.
   */
  public MKDirTask(String dir) {
    // Replaces the default. BuildTarget passes the same folder it gives to the copy task.
    this.dir = dir;
  }
}
