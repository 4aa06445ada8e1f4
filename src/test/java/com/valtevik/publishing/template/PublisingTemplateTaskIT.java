/*
 * Runs example/build.xml in a separate Java process through Ant's launcher and checks its exit
 * code, its log and one copied file. The child classpath holds only the locations of Ant's Project
 * and AntMain classes, and the temp and output folders are passed as -D properties.
 */
package com.valtevik.publishing.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.launch.AntMain;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the example build in Ant, in a JVM of its own, with the packaged jar loaded by the
 * example's taskdef.
 */
public class PublisingTemplateTaskIT {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static String jarOf(Class<?> type) throws Exception {
    // Resolves the jar or class folder that a class was loaded from, through its code source
    // location.
    return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
  }

  @Test
  public void theExampleRunsInAnt() throws Exception {
    File output = new File(tmp.getRoot(), "out");
    Process ant = new ProcessBuilder(
        new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-cp", jarOf(Project.class) + File.pathSeparator + jarOf(AntMain.class),
        "org.apache.tools.ant.Main", "-f", "example/build.xml",
        "-Dtemp.dir=" + tmp.newFolder("temp"), "-Doutput.dir=" + output)
        .redirectErrorStream(true).start();
    // Standard error is merged into this stream and read to its end before waitFor, so the child
    // cannot block on a full output pipe.
    String log = new String(ant.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

    assertEquals(log, 0, ant.waitFor());
    // (?s) lets .* span lines; the log must hold a timestamp line of exactly twelve digits.
    assertTrue(log, log.matches("(?s).*Template loader implementation timestamp: \\d{12}\n.*"));
    // The build must copy the template's CSS into output/template.
    assertTrue(log, new File(output, "template/css/skin.css").isFile());
  }
}
