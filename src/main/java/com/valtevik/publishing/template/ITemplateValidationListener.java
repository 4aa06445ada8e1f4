package com.valtevik.publishing.template;

/**
 * Receives template problems, split by severity into warning and error callbacks.
 */
public interface ITemplateValidationListener {

  /**
   * Notification for a problem of warning type in the template.
   * 
   * @param event warning event
   */
  void warning(TemplateValidationEvent event);

  /**
   * Notification for a problem of error type in the template.
   * 
   * @param event error event
   */
  void error(TemplateValidationEvent event);

  /**
   * Should ignore Ui events for this publishing templates.
   *
   * @return true if no Ui events should be triggered
   */
  boolean shouldIgnoreUiEvents();

}
