/*
 * Holds the root element of a generated XML build project, with a base directory, fixed name and
 * default target attributes, and one target element. The three-argument constructor must run
 * before the add methods, because they write through the target's copy task. Template filesets are
 * converted one by one into copy-task filesets, and removeCopyTask drops that task altogether.
 */
package com.valtevik.publishing.template.binding;

import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

//Build project class, used for generating final transformation root xml file 
@XmlRootElement(name = "project")
@XmlAccessorType(XmlAccessType.FIELD)
public class BuildProject {

  @XmlAttribute(name = "basedir")
  private String basedir;

  @XmlAttribute(name = "name")
  private String name = "Copy template resources";

  @XmlAttribute(name = "default")
  private String defaultAttr = "copy-template-resources";

  @XmlElement(name = "target")
  private BuildTarget buildTarget;

  public BuildProject() {}

  
  /**
   * The template root directory becomes basedir, and the other two paths go only to the nested
   * target.
   */
  public BuildProject(String templateRootDirPath, String whOutputFolderPath, String outputTemplatePath) {
    this.basedir = templateRootDirPath;
    buildTarget = new BuildTarget(whOutputFolderPath, outputTemplatePath);
  }

  public void addFileResource(String fileRelPath) {
    // Works only after the three-argument constructor and before removeCopyTask, since both
    // buildTarget and its copyTask are dereferenced.
    buildTarget.copyTask.addFileResource(fileRelPath);
  }

  public void addFilesetList(List<TemplateFileset> fileSets) {
    Iterator<TemplateFileset> iterator = fileSets.iterator();
    while (iterator.hasNext()) {

      TemplateFileset templateFileSet = iterator.next();
      // Only include and exclude patterns carry over from each template fileset, and insertion
      // order follows the list order.
      AntFileset antFileset =  new AntFileset( templateFileSet.getIncludePatterns() , templateFileSet.getExcludePatterns());
      
      buildTarget.copyTask.addFileset(antFileset);
    }

  }
  
  
  public void removeCopyTask() {
    buildTarget.copyTask = null;
  }
  
  
  
}
