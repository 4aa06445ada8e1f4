package com.valtevik.publishing.template;

/**
 * Template loading exception.
 * 
 *
 */
public class PublishingTemplateLoadException extends Exception {

  /**
   * Serial id.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * Constructor.
   * 
   * @param message The message.
   */
  public PublishingTemplateLoadException(String message){
    // Used when no underlying exception exists, e.g. when no descriptor could be detected.
    super(message);
  }
  
  /**
   * Constructor.
   * 
   * @param message The message.
   * @param t The cause.
   */
  public PublishingTemplateLoadException(String message, Throwable t){
    super(message, t);
  }

}
