package com.valtevik.publishing.template.fragment;

/**
 * File info associated with an HTML Fragment.
 *
 */
public class HTMLFragmentFileInfo { 

  /**
   * Set only by the constructor. The path points either to the caller's fragment file or to a file
   * in the converter's temporary folder.
   */
  private String absolutePath;
  private String fragmentId;
  
  /**
   * Constructor.
   * @param htmlFragmentId The HTML Fragment ID.
   * @param htmlFragmentAbsolutePath The absolute path of the file holding the fragment.
   */
  public HTMLFragmentFileInfo(String htmlFragmentId, String htmlFragmentAbsolutePath) {
    this.absolutePath = htmlFragmentAbsolutePath;
    this.fragmentId = htmlFragmentId;
  }

  public String getAbsolutePath() {
    return this.absolutePath;
  }
  
  public String getFragmentId() {
    return this.fragmentId;
  }
  
}
