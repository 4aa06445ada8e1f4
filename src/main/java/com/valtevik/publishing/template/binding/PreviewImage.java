package com.valtevik.publishing.template.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Preview image
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PreviewImage {
  /**
   * The image file path, relative to the package descriptor.
   */
  @XmlAttribute(name = "file")
  private String imagePath;

  /**
   * @return The path of the image, relative to the folder containing the package descriptor.
   */
  public String getImagePath() {
    return imagePath;
  }

  /**
   * Sets the image path.
   * 
   * @param imagePath The image path.
   */
  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
  }
  
  /**
   * Default constructor.
   */
  public PreviewImage() {
  }
  
  /**
   * Copy constructor
   * 
   * @param source The source.
   */
  public PreviewImage(PreviewImage source) {
    // Only the path string is copied. It stays relative to the folder holding the package
    // descriptor, so it must be resolved against that folder.
    this.imagePath = source.imagePath;
  }
  
  @Override
  public String toString() {
    // Used for debugging; a null path prints as "null".
    return String.format("PreviewImage [imagePath=%s]", imagePath);
  }
}
