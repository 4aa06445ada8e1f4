/*
 * Collects the messages of reported template problems into two lists, one for warnings and one for
 * errors, for inspection after a load. The getters hand out the lists themselves, which keep
 * growing across events. The UI-events flag is fixed at construction and defaults to false.
 */
package com.valtevik.publishing.template;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener which can accumulate validation events.
 * 
 * 
 */
public class TemplateValidationListener implements ITemplateValidationListener {

  /**
   * Returned unchanged by shouldIgnoreUiEvents and set only by the constructor.
   */
  private boolean ignoreUiEvents;

  /**
   * All warnings.
   */
  protected List<String> warnings = new ArrayList<>(0);

  /**
   * All errors.
   */
  protected List<String> errors = new ArrayList<>(0);
  public TemplateValidationListener() {
    this(false);
  }

  public TemplateValidationListener(boolean ignoreUiEvents) {
    this.ignoreUiEvents = ignoreUiEvents;
  }

  /**
   * @return the errors
   */
  public List<String> getErrors() {
    return errors;
  }
  /**
   * @return the warnings
   */
  public List<String> getWarnings() {
    return warnings;
  }

  @Override
  public void warning(TemplateValidationEvent event) {
    String message = event.getValidationMessage();
    // Events without a message are dropped, so a list can hold fewer entries than events reported.
    if(message != null) {
      warnings.add(message);
    }
  }

  @Override
  public void error(TemplateValidationEvent event) {
    String message = event.getValidationMessage();
    if(message != null) {
      errors.add(message);
    }
  }

  @Override
  public boolean shouldIgnoreUiEvents() {
    return ignoreUiEvents;
  }

}
