/*
 * Checks that the Ant licence-validation handler writes info and error messages to the project's
 * logger and, when a validation ends after errors, throws a BuildException. One handler goes
 * through three runs in order: a clean run, a failing run, and a restarted clean run. The last run
 * shows that validationStarted resets the recorded errors.
 */
package com.valtevik.publishing.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.junit.Test;

public class AntLicenseValidationHandlerTest {

  @Test
  public void anErrorFailsTheBuildWhenValidationEnds() {
    Project project = new Project();
    project.init();
    // The log is captured in memory at info level so the assertions below can search it for both
    // kinds of message.
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    DefaultLogger logger = new DefaultLogger();
    logger.setOutputPrintStream(new PrintStream(log, true));
    logger.setMessageOutputLevel(Project.MSG_INFO);
    project.addBuildListener(logger);
    AntLicenseValidationHandler handler = new AntLicenseValidationHandler(project);

    // A run with no error passes.
    handler.validationStarted();
    handler.info("Checking the licence");
    handler.validationEnded();

    handler.validationStarted();
    handler.error("First problem");
    handler.error("Licence expired");
    // Two errors are recorded, but the exception carries only the last one; the first appears only
    // in the log.
    try {
      handler.validationEnded();
      fail();
    } catch (BuildException e) {
      assertEquals("Licence expired", e.getMessage());
    }
    assertTrue(log.toString(), log.toString().contains("Checking the licence"));
    assertTrue(log.toString(), log.toString().contains("First problem"));

    // A restarted validation forgets the errors of the one before.
    handler.validationStarted();
    // This would throw if the errors of the previous run had survived validationStarted.
    handler.validationEnded();
  }
}
