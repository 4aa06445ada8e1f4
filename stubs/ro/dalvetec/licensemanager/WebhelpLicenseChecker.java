/*
 * Stand-in for the maker's licence manager, which can't be had and is not rebuilt: only the
 * handler interface that AntLicenseValidationHandler implements and the manager drives.
 */
package ro.dalvetec.licensemanager;

public class WebhelpLicenseChecker {

  /**
   * Receives the licence manager's messages while it validates a licence.
   */
  public interface LicenseValidationHandler {
    void error(String errorMessage);

    void info(String infoMessage);

    void validationStarted();

    void validationEnded();
  }
}
