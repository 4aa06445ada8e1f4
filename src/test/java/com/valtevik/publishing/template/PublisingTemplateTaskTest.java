/*
 * Runs PublisingTemplateTask in the test's own process against templates written by Templates. It
 * then checks the Ant properties the task sets, the fragment, catalog and copy files it writes
 * under the temp folder, and the BuildException messages it raises. Each test gets a freshly
 * initialised Project, a temp folder and an output path that is not created beforehand. run passes
 * absolute paths, and the template root may be a folder, a descriptor file or a path that does not
 * exist.
 */
package com.valtevik.publishing.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PublisingTemplateTaskTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private Project project;

  private File tempDir;

  private File outputDir;

  @Before
  public void setUp() throws IOException {
    project = new Project();
    project.init();
    tempDir = tmp.newFolder("temp");
    // The output folder is only named here; running the generated copy file is what fills it.
    outputDir = new File(tmp.getRoot(), "out");
  }

  private void run(File templateRootPath) {
    PublisingTemplateTask task = new PublisingTemplateTask();
    task.setProject(project);
    task.setTemplateRootPath(templateRootPath.getAbsolutePath());
    task.setTempDir(tempDir.getAbsolutePath());
    task.setOutputDir(outputDir.getAbsolutePath());
    task.execute();
  }

  private static String read(String path) throws IOException {
    return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void setsThePropertiesAndWritesTheCopyFileAndTheCatalog() throws Exception {
    File root = Templates.write(tmp.newFolder("tpl"), Templates.LAYOUTS
        + "<html-fragments>"
        + "<fragment placeholder='webhelp.fragment.footer' file='fragments/footer.html'/>"
        + "<fragment placeholder='webhelp.fragment.header' file='fragments/header.html'/>"
        + "</html-fragments>"
        + "<parameters>"
        + "<parameter name='webhelp.resources.dir' value='res' type='filePath'/>"
        + "<parameter name='webhelp.fragment.after.body' value='&lt;p&gt;Apr&#232;s&lt;/p&gt;'/>"
        + "</parameters>"
        + "<resources><css file='css/skin.css'/><css file='css/more.css'/>"
        + "<logo file='img/logo.png' target-url='https://example.com/'/><favicon file='img/favicon.ico'/>"
        + "<fileset><include name='res/**'/><exclude name='res/skip.txt'/></fileset></resources>",
        Templates.FILES);
    Templates.writeFile(new File(root, "css/more.css"), "p {}");
    Templates.writeFile(new File(root, "img/favicon.ico"), "ico");
    Templates.writeFile(new File(root, "res/a.txt"), "a");
    Templates.writeFile(new File(root, "res/skip.txt"), "skip");
    Templates.writeFile(new File(root, "fragments/footer.html"),
        "<div><p>Footer<br><script>if (a < b) { x--; }</script></div>");
    Templates.writeFile(new File(root, "fragments/header.html"), "<div>Header</div>");
    // A value passed to the build wins over the template's page layout.
    project.setUserProperty("webhelp.template.file.path", "custom-topic.html");

    run(root);

    // Only the first CSS file becomes the skin path; the second is only copied.
    assertEquals("css/skin.css", project.getProperty("webhelp.responsive.custom.template.skin.relpath"));
    assertEquals("img/logo.png", project.getProperty("webhelp.logo.image"));
    assertEquals("https://example.com/", project.getProperty("webhelp.logo.image.target.url"));
    assertEquals("img/favicon.ico", project.getProperty("webhelp.favicon"));
    assertEquals(new File(root, "pages/main.html").getPath(), project.getProperty("webhelp.template.index.file"));
    assertEquals("custom-topic.html", project.getProperty("webhelp.template.file.path"));
    assertEquals(new File(root, "pages/search.html").getPath(), project.getProperty("webhelp.template.search.file"));
    assertEquals(new File(root, "pages/index-terms.html").getPath(), project.getProperty("webhelp.template.index.terms.file"));
    // A parameter of type filePath is resolved against the template root.
    assertEquals(new File(root, "res").getPath(), project.getProperty("webhelp.resources.dir"));

    // A well-formed fragment file is used in place, a malformed one is converted with its script
    // commented, and an inline fragment always ends in a file.
    File fragments = new File(tempDir, "whr-html-fragments");
    assertEquals(new File(root, "fragments/header.html").getPath(), project.getProperty("webhelp.fragment.header"));
    // The footer is malformed (unclosed p and br), so it is converted into a file named after the
    // placeholder, with dots turned to underscores and an .xml suffix.
    assertEquals(new File(fragments, "webhelp_fragment_footer.xml").getPath(), project.getProperty("webhelp.fragment.footer"));
    String footer = read(project.getProperty("webhelp.fragment.footer"));
    // The script body is wrapped in an XML comment, and "--" inside it becomes "-\-" because a
    // double hyphen may not appear within a comment.
    assertTrue(footer, footer.contains("<script><!--\nif (a < b) { x-\\-; }\n--></script>"));
    assertTrue(footer, footer.contains("<br />"));
    assertEquals(new File(fragments, "webhelp_fragment_after_body.xml").getPath(), project.getProperty("webhelp.fragment.after.body"));
    // The escaped inline value decodes to this markup, and the file holds exactly that text with
    // nothing added around it.
    assertEquals("<p>Apr\u00e8s</p>", read(project.getProperty("webhelp.fragment.after.body")));

    // The catalog maps "template:xsl/" plus the extension id to the file URI of the extension
    // file.
    String catalog = read(project.getProperty("webhelp.responsive.xsl.extensions.xml.catalog.file.path"));
    assertTrue(catalog, catalog.contains("<uri name=\"template:xsl/ext.point\" uri=\""
        + new File(root, "xsl/ext.xsl").toURI() + "\"/>"));

    // The copy file, run in Ant, copies the CSS files, logo, favicon and filesets.
    File copyFile = new File(project.getProperty("webhelp.copy.resources.ant.file.path"));
    assertEquals(new File(tempDir, "wh-template-copy-resources.xml"), copyFile);
    // Surefire sets the basedir system property, which Ant would take over the file's own basedir.
    System.clearProperty("basedir");
    Project copyProject = new Project();
    copyProject.init();
    // The generated file is parsed and its default target is run in a project of its own, as a
    // separate Ant build would run it.
    ProjectHelper.configureProject(copyProject, copyFile);
    copyProject.executeTarget(copyProject.getDefaultTarget());
    File copied = new File(outputDir, "template");
    for (String path : new String[] {"css/skin.css", "css/more.css", "img/logo.png", "img/favicon.ico", "res/a.txt"}) {
      assertTrue(path, new File(copied, path).isFile());
    }
    // The excluded file and the page layouts, which are not resources, must stay out of the copy.
    assertFalse(new File(copied, "res/skip.txt").exists());
    assertFalse(new File(copied, "pages").exists());
  }

  @Test
  public void loadAndValidationErrorsFailTheBuild() throws Exception {
    File root = tmp.newFolder("tpl");
    // Each case is matched by message prefix: a path that does not exist, a folder without a
    // descriptor, and a descriptor that breaks the schema.
    assertFails(new File(root, "missing"), "The publishing template package does not exist");
    assertFails(root, "Could not detect the template descriptor from package");

    Templates.write(root, "<css file='css/skin.css'/>");
    assertFails(root, "Cannot load template: " + new File(root, "template.opt"));

    // A missing page layout is an error, a missing logo only a warning.
    Templates.write(root, Templates.WEBHELP, Templates.FILES);
    // With the logo deleted, the run through the descriptor file must still pass, since an absent
    // logo is only a warning.
    new File(root, "img/logo.png").delete();
    run(new File(root, "template.opt"));
    new File(root, "pages/topic.html").delete();
    // Deleting a page layout turns the same package into a failing build.
    assertFails(root, "The topic page layout file is missing: " + new File(root, "pages/topic.html"));
  }

  private void assertFails(File templateRootPath, String message) {
    try {
      run(templateRootPath);
      fail();
    } catch (BuildException e) {
      // startsWith leaves room for details the task may append after the expected text.
      assertTrue(e.getMessage(), e.getMessage().startsWith(message));
    }
  }

  @Test
  public void theConverterTakesItsSettingsFromTheProject() throws Exception {
    File root = Templates.write(tmp.newFolder("tpl"), Templates.WEBHELP
        + "<parameters><parameter name='args.hdr' value='&lt;p&gt;Header&lt;br&gt;&lt;/p&gt;'/></parameters>",
        Templates.FILES);
    // The converter reads its options from the file named by this project property; with both
    // options on, the output has no XML declaration and no surrounding envelope.
    File settings = tmp.newFile("converter.properties");
    Templates.writeFile(settings, "omitXmlDeclaration=true\nomitEnvelope=true\n");
    project.setProperty("webhelp.html.fragments.converter.properties.file", settings.getPath());
    run(root);
    // The unclosed br comes back self-closed; trim drops any trailing whitespace the converter
    // writes.
    assertEquals("<p>Header<br /></p>", read(project.getProperty("args.hdr")).trim());

    // With cleanup off, the same malformed fragment is not converted and fails the build instead.
    project.setProperty("webhelp.enable.html.fragments.cleanup", "false");
    assertFails(root, "HTML Fragment with ID 'args.hdr' is not XML well-formed.");
  }
}
