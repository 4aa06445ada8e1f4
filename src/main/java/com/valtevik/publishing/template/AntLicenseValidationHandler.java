/*
 * Routes license-check callbacks into an Ant build: each message goes to the Ant log, and any
 * error reported after validationStarted makes validationEnded fail the build.
 */
package com.valtevik.publishing.template;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;

import ro.dalvetec.licensemanager.WebhelpLicenseChecker;

public class AntLicenseValidationHandler implements WebhelpLicenseChecker.LicenseValidationHandler {

  private Project antProject;
  /**
   * Cleared only by validationStarted, so a reused handler needs that call first.
   */
  private boolean hasErrors = false;
  private String lastError;

  public AntLicenseValidationHandler(Project antProject) {
    this.antProject = antProject;
  }

  @Override
  public void error(String errorMessage) {
    hasErrors = true;
    lastError = errorMessage;
    antProject.log(errorMessage);
  }

  @Override
  public void info(String infoMessage) {
    antProject.log(infoMessage);
  }

  @Override
  public void validationStarted() {
    hasErrors = false;
  }

  @Override
  public void validationEnded() {
    if (hasErrors) {
      // Only the latest error becomes the failure message; earlier ones exist only in the log.
      throw new BuildException(lastError);
    }
  }
}
