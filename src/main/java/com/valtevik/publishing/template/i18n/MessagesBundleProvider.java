/*
 * Loads the "MessagesBundle" resource bundle for the en-US locale on the first call, caches it,
 * and returns that cached bundle afterwards.
 */
package com.valtevik.publishing.template.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

public class MessagesBundleProvider {

  private static ResourceBundle instance;

  public static ResourceBundle getBundle() {

    if (instance == null) {
      Locale locale = new Locale("en", "US");
      instance = ResourceBundle.getBundle("MessagesBundle", locale);
    }
    return instance;
  }
}
