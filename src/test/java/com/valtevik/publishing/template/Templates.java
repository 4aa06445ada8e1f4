package com.valtevik.publishing.template;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes template folders and archives for the tests.
 */
final class Templates {

  /**
   * WebHelp content naming a page layout for each page, an XSLT extension, a CSS file and a logo.
   */
  static final String LAYOUTS = "<html-page-layout-files>"
      + "<page-layout-file page='main' file='pages/main.html'/>"
      + "<page-layout-file page='topic' file='pages/topic.html'/>"
      + "<page-layout-file page='search' file='pages/search.html'/>"
      + "<page-layout-file page='index-terms' file='pages/index-terms.html'/>"
      + "</html-page-layout-files>"
      + "<xslt><extension id='ext.point' file='xsl/ext.xsl'/></xslt>";

  static final String WEBHELP = LAYOUTS
      + "<resources><css file='css/skin.css'/><logo file='img/logo.png'/></resources>";

  /**
   * The files that {@link #WEBHELP} names.
   */
  static final String[] FILES = {"pages/main.html", "pages/topic.html", "pages/search.html",
      "pages/index-terms.html", "xsl/ext.xsl", "css/skin.css", "img/logo.png"};

  private Templates() {
  }

  /**
   * Writes template.opt around the given WebHelp content, and each of the files with some content.
   */
  static File write(File root, String webhelp, String... files) throws IOException {
    writeFile(new File(root, "template.opt"),
        "<publishing-template><name>Example</name><webhelp>" + webhelp + "</webhelp></publishing-template>");
    for (String file : files) {
      writeFile(new File(root, file), "<html/>");
    }
    return root;
  }

  static void writeFile(File file, String content) throws IOException {
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Archives the folder with its files under one root folder named as the folder.
   */
  static File zip(File root, File zipFile) throws IOException {
    try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
      for (File file : Files.walk(root.toPath()).map(p -> p.toFile()).filter(File::isFile).toArray(File[]::new)) {
        zos.putNextEntry(new ZipEntry(root.getName() + "/" + root.toURI().relativize(file.toURI())));
        zos.write(Files.readAllBytes(file.toPath()));
      }
    }
    return zipFile;
  }
}
