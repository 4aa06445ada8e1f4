package com.valtevik.publishing.template;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Miscellaneous utility methods for the publishing templates. 
 *
 *
 */
public class PublishingTemplateUtil {
  /**
   * Publishing template descriptor file extension.
   */
  public static final String DESCRIPTOR_EXTENSION = "opt";

  /**
   * Private constructor to hide the implicit public one.
   */
  private PublishingTemplateUtil() {}

  /**
   * Detect, if theses are, publishing template descriptors in
   * the publishing package provided. If one descriptor is found
   * it will be returned.
   * 
   * @param templatePackageRoot Publishing template package root.
   * 
   * @return The found descriptor.
   * 
 * @throws PublishingTemplateLoadException Could not load template.
   */
  public static String detectTemplateDescriptor(File templatePackageRoot) throws PublishingTemplateLoadException {
    // Uses the same open-as-ZIP test as the builder; anything that cannot be opened as a ZIP is
    // searched as a folder.
    String templateDescriptor = null;
    if (isZipArchive(templatePackageRoot)) {
      templateDescriptor = detectTemplateDescriptorFromZip(templatePackageRoot);
    } else {
      templateDescriptor = detectTemplateDescriptorFromFolder(templatePackageRoot);
    }
    
    return templateDescriptor;
  }

  /**
   * Try to find a template descriptor file in the specified folder.
   * 
   * @param templatePackageRoot Publishing template package root.
   * 
   * @return Path, relative to the specified folder, to the found descriptor; 
   * <code>null</code>, if no template descriptor file could be found.
   */
  public static String detectTemplateDescriptorFromFolder(File templatePackageRoot) {
    // Collect the descriptors from the root
    File[] descriptors = templatePackageRoot.listFiles(file -> file.getName().endsWith("." + DESCRIPTOR_EXTENSION));
    
    // Detect the template descriptor
    String descriptorName = null;
    // listFiles gives null when the path is not a readable directory, and then null is returned.
    // Its order is unspecified, so with several descriptors the chosen one is arbitrary. Only the
    // root is searched.
    if (descriptors != null && descriptors.length > 0) {
      descriptorName = descriptors[0].getName();
    }
    
    return descriptorName;
  }

  /**
   * Try to find a template descriptor file in the ZIP file.
   * 
   * @param templatePackageRoot Publishing template package root.
   * 
   * @return Path, relative to the ZIP root, to the found descriptor; 
   * <code>null</code>, if no template descriptor file could be found.
   * 
 * @throws PublishingTemplateLoadException Could not load template.
   */
  public static String detectTemplateDescriptorFromZip(File templatePackageRoot) throws PublishingTemplateLoadException {
    try (ZipFile zipFile = new ZipFile(templatePackageRoot)) {
      // Find the first descriptor entry in the archive
      String descriptorName = null;
      // The first match in archive order wins. Depth is checked afterwards, so if that match is
      // too deep the result is null even when a shallower descriptor follows.
      for (final Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
        final ZipEntry zipEntry = entries.nextElement();
        if (zipEntry.getName().endsWith("." + DESCRIPTOR_EXTENSION)) {
          descriptorName = zipEntry.getName();
          break;
        }
      }

      // Accept it only in the root or in a first level folder
      if(descriptorName != null){
        // "x.opt" splits into 1 part and "tpl/x.opt" into 2; both are kept. "a/b/x.opt" gives 3
        // and is rejected.
        String[] dirNames = descriptorName.split("/");
        if(dirNames == null || (dirNames.length != 1 && dirNames.length != 2)){
          descriptorName = null;
        }
      }
      
      return descriptorName;
    } catch (IOException e) {
      // An unreadable archive raises an exception instead of returning null.
      throw new PublishingTemplateLoadException("Cannot open the zip template package: " + templatePackageRoot.getAbsolutePath(), e);
    }
  }
  
  /**
   * Verify is the inspected file is a zip archive.
   * 
   * @param f The file to check if it is an archive.
   * 
   * @return <code>true</code> if the inspected resource is an archive.
   */
  public static boolean isZipArchive(final File f) {
    boolean isArchive = false;
    try {
      // Being able to open the file is the test; an IOException means false.
      ZipFile zipRes = new ZipFile(f);
      
      isArchive = true;
      zipRes.close();
    } catch (IOException e) {
      // Not an archive
    }
    
    return isArchive;
  }
}
