/*
 * Writes each template warning or error to the SLF4J logger at the matching level, prefixed with
 * its kind and using only the event message, and never asks for UI events to be ignored.
 */
package com.valtevik.publishing.template;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsoleValidationListener implements ITemplateValidationListener {

  /**
   * Logger used to report the validation problems.
   */
  private static final Logger logger = LoggerFactory.getLogger(ConsoleValidationListener.class.getName());

  @Override
  public void warning(TemplateValidationEvent event) {
    logger.warn("Warning:" + event.getValidationMessage());    
  }

  @Override
  public void error(TemplateValidationEvent event) {
    logger.error("Error:" + event.getValidationMessage());
    
  }

  @Override
  public boolean shouldIgnoreUiEvents() {
    return false;
  }

}
