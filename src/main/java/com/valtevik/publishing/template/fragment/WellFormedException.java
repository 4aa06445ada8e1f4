package com.valtevik.publishing.template.fragment;

/**
 * The HTML Fragment is not XML well formed.
 *
 */
public class WellFormedException extends Exception {
  
  /**
   * Serial ID 
   */
  private static final long serialVersionUID = -8813396095477274927L;

  /**
   * Constructor.
   * @param originalThrowable The underlying exception.
   */
  public WellFormedException(Throwable originalThrowable) {
    // The message becomes the cause's toString(), so the "Reason" text in build errors includes
    // the parser exception's class name.
    super(originalThrowable);
  }
}
