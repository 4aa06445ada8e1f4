/*
 * Exercises PublishingTemplateBuilder on packages that Templates writes to a temporary folder: a
 * folder, its descriptor file, a bare descriptor name and a zip archive. Each load in a test
 * reports to one shared TemplateValidationListener, so errors and warnings pile up across loads,
 * and the tests read or clear them in order. The tests check that missing files reach the
 * listener, that an absent or schema-breaking descriptor raises PublishingTemplateLoadException,
 * and that edits to a FilePublishingTemplate copy leave its source unchanged.
 */
package com.valtevik.publishing.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valtevik.publishing.template.binding.FilePublishingTemplate;
import com.valtevik.publishing.template.binding.HTMLFragment;
import com.valtevik.publishing.template.binding.Parameter;
import com.valtevik.publishing.template.binding.PublishingTemplate;
import com.valtevik.publishing.template.binding.PublishingTemplateType;
import com.valtevik.publishing.template.binding.WebHelpTemplateInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PublishingTemplateBuilderTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * JUnit makes a new test instance for each test method, so every test starts with an empty
   * listener.
   */
  private final TemplateValidationListener listener = new TemplateValidationListener(true);

  private PublishingTemplate load(File templatePackage) throws Exception {
    return new PublishingTemplateBuilder(listener).loadWebHelpPublishingTemplate(templatePackage);
  }

  @Test
  public void loadsAFolderItsDescriptorAndAZipArchive() throws Exception {
    File root = Templates.write(tmp.newFolder("tpl"), Templates.WEBHELP, Templates.FILES);

    PublishingTemplate fromFolder = load(root);
    assertEquals(PublishingTemplateType.FOLDER, fromFolder.getType());
    assertEquals("template.opt", fromFolder.getDescriptorRelativePath());
    // Loading the descriptor file itself still gives the folder that contains it as the package
    // root.
    assertEquals(root, load(new File(root, "template.opt")).getPackageRoot());
    // A bare descriptor name is taken from the working folder.
    File bare = new File("bare-descriptor.opt");
    Files.write(bare.toPath(), "<publishing-template><name>Bare</name></publishing-template>".getBytes(StandardCharsets.UTF_8));
    try {
      // A relative name with no parent folder resolves to the current working folder, taken as an
      // absolute file.
      assertEquals(new File("").getAbsoluteFile(), load(bare).getPackageRoot());
    } finally {
      // The file is written outside the temporary folder, so it is removed by hand even when the
      // assertion fails.
      bare.delete();
    }

    PublishingTemplate fromZip = load(Templates.zip(root, tmp.newFile("tpl.zip")));
    assertEquals(PublishingTemplateType.ARCHIVE, fromZip.getType());
    // Templates.zip puts every entry under a "tpl/" folder, so the descriptor path inside the
    // archive includes that prefix.
    assertEquals("tpl/template.opt", fromZip.getDescriptorRelativePath());
    assertEquals("Example", fromZip.getName());
    assertEquals("css/skin.css", fromZip.getWebhelpTemplateInfo().getWebhelpResources().getCssFiles().get(0).getFilePath());
    // Every file was found, in the archive under its root folder.
    assertEquals(Collections.emptyList(), listener.getErrors());
    assertEquals(Collections.emptyList(), listener.getWarnings());
  }

  @Test
  public void missingFilesAndLayoutsReachTheListener() throws Exception {
    // Only the topic layout and the logo are there.
    File root = Templates.write(tmp.newFolder("tpl"),
        Templates.WEBHELP.replace("<page-layout-file page='search' file='pages/search.html'/>", ""),
        "pages/topic.html", "img/logo.png");
    load(root);
    // The errors come in descriptor order; the topic page is absent from the list because its file
    // exists. The absent CSS file only raises a warning.
    assertEquals(Arrays.asList(
        "The main page layout file is missing: " + new File(root, "pages/main.html"),
        "The search page layout is not defined. Verify the HTML page layout files of the template descriptor.",
        "The index terms page layout file is missing: " + new File(root, "pages/index-terms.html"),
        "The WebHelp XSLT extension file is missing: " + new File(root, "xsl/ext.xsl")),
        listener.getErrors());
    assertEquals(Arrays.asList("The WebHelp CSS file is missing: " + new File(root, "css/skin.css")),
        listener.getWarnings());

    // Only the errors are cleared so the archive load's messages can be checked alone; in the
    // archive they name entry paths, not file system paths.
    listener.getErrors().clear();
    load(Templates.zip(root, tmp.newFile("tpl.zip")));
    assertTrue(listener.getErrors().contains("The main page layout file is missing: tpl/pages/main.html"));
  }

  @Test
  public void aBrokenOrMissingDescriptorFailsTheLoad() throws Exception {
    File root = tmp.newFolder("tpl");
    try {
      load(root);
      fail();
    } catch (PublishingTemplateLoadException e) {
      // An empty folder has no template.opt to find.
      assertEquals("Could not detect the template descriptor in: " + root, e.getMessage());
    }

    // A CSS file straight under webhelp breaks the schema.
    Templates.write(root, "<css file='css/skin.css'/>");
    try {
      load(root);
      fail();
    } catch (PublishingTemplateLoadException e) {
      assertEquals("Could not load the template descriptor from: " + new File(root, "template.opt"), e.getMessage());
      // The listener has each failure, and the schema's reason before the last.
      List<String> errors = listener.getErrors();
      assertEquals(3, errors.size());
      assertTrue(errors.get(1), errors.get(1).contains("'css'"));
      assertEquals(e.getMessage(), errors.get(2));
    }
  }

  @Test
  public void editsOfACopyDoNotReachTheSource() throws Exception {
    // The source has one footer fragment and the parameters a and b, in that order.
    PublishingTemplate source = load(Templates.write(tmp.newFolder("tpl"),
        Templates.WEBHELP
        + "<html-fragments><fragment placeholder='webhelp.fragment.footer' file='footer.html'/></html-fragments>"
        + "<parameters><parameter name='a' value='1'/><parameter name='b' value='2'/></parameters>",
        Templates.FILES));

    WebHelpTemplateInfo copy = new FilePublishingTemplate(source).getWebhelpTemplateInfo();
    copy.removeParameter("a");
    // After "a" is removed, index 0 is "b"; adding a copy of it gives two parameters named "b", so
    // duplicate names are kept.
    copy.addParameters(Arrays.asList(new Parameter(copy.getParamsList().get(0))));
    copy.removeHTMLFragment("webhelp.fragment.footer");
    copy.addHTMLFragments(Arrays.asList(new HTMLFragment("webhelp.fragment.header", "header.html")));

    assertEquals(Arrays.asList("b", "b"), names(copy.getParamsList()));
    assertEquals("webhelp.fragment.header", copy.getHTMLFragments().get(0).getPlaceholder());
    // The source still holds a, b and its single footer fragment, so the copy edited lists of its
    // own.
    WebHelpTemplateInfo original = source.getWebhelpTemplateInfo();
    assertEquals(Arrays.asList("a", "b"), names(original.getParamsList()));
    assertEquals(1, original.getHTMLFragments().size());
    assertEquals("webhelp.fragment.footer", original.getHTMLFragments().get(0).getPlaceholder());
  }

  private static List<String> names(List<Parameter> parameters) {
    return parameters.stream().map(Parameter::getName).collect(Collectors.toList());
  }
}
