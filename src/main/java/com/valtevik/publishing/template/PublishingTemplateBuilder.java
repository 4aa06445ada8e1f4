/*
 * Loads a publishing template from a folder, a descriptor file or a ZIP archive. It finds the
 * descriptor, unmarshals it with JAXB against the descriptor schema, then has the resulting object
 * validate its package content. The public method picks the ZIP or folder path, and each path
 * resolves the descriptor name, by detection if needed, before calling its own descriptor loader.
 * The schema and the optional listener are shared by every load made through one builder. Each
 * failure is reported to the listener as an error event first, then thrown as
 * PublishingTemplateLoadException.
 */
package com.valtevik.publishing.template;

import com.valtevik.publishing.template.binding.FilePublishingTemplate;
import com.valtevik.publishing.template.binding.PublishingTemplate;
import com.valtevik.publishing.template.binding.ZIPPublishingTemplate;
import com.valtevik.publishing.template.i18n.MessagesBundleProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Builder for loading a {@link PublishingTemplate} from a parsed template
 * descriptor.
 * 
 *
 */
public class PublishingTemplateBuilder {
  
  /**
   * <p>INTERNAL: The bundle with messages for the default locale.</p>
   */
  private static ResourceBundle messages =
      MessagesBundleProvider.getBundle();
  
  /**
   * Schema used to validate the template descriptor.
   */
  private Schema templateSchema;
  /**
   * May be null; every reporting site checks for null, so a null listener silences the events
   * while load failures are still thrown.
   */
  private ITemplateValidationListener templateValidationListener;
  
  /**
   * The JAXB event handler.
   */
  private static class JaxbValidationEventHandler implements ValidationEventHandler {
    /**
     * Each handler is created for one descriptor load, so these values place every JAXB problem at
     * that descriptor.
     */
    private String templatePackageRootPath;
    private String templateDescriptorRelPath;
    private ITemplateValidationListener templateValidationListener;
    public JaxbValidationEventHandler(String templatePackageRootPath,
        String templateDescriptorRelPath,
        ITemplateValidationListener templateValidationListener) {
      this.templatePackageRootPath = templatePackageRootPath;
      this.templateDescriptorRelPath = templateDescriptorRelPath;
      this.templateValidationListener = templateValidationListener;
    }
    @Override
    public boolean handleEvent(ValidationEvent event) {
      if(templateValidationListener != null) {
        // Only the WARNING severity becomes a warning; both ERROR and FATAL_ERROR are routed to
        // the listener's error method.
        boolean isWarn = event.getSeverity() == ValidationEvent.WARNING;
        ProblemType type = isWarn ? ProblemType.WARNING : ProblemType.ERROR;
        // Only the descriptor location, message and cause are known here, so the template name and
        // the four author fields stay null.
        TemplateValidationEvent templateValidationEv = new TemplateValidationEvent(
            null,
            templatePackageRootPath, 
            this.templateDescriptorRelPath, 
            null, null, null, null, 
            type,
            ErrorPublishingTemplateType.COMMON,
            event.getMessage(), 
            event.getLinkedException());
        if(isWarn) {
          templateValidationListener.warning(templateValidationEv);
        } else {
          templateValidationListener.error(templateValidationEv);
        }
      }
      // Returning false stops the unmarshalling at the first reported problem.
      return false;
    }
  }

  /**
   * Constructor. 
   * @param validationListener Listener notified about the template problems.
   * @throws SAXException If the descriptor schema could not be loaded.
   */
  public PublishingTemplateBuilder(ITemplateValidationListener validationListener) throws SAXException {
    // Stored before the schema is built, so it is set even when schema loading then throws.
    this.templateValidationListener = validationListener;
    SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
    // The descriptor schema is read from the classpath once per builder and reused by every
    // unmarshaller this builder creates.
    try (InputStream resourceAsStream = getClass().getClassLoader().getResourceAsStream("schema/publishing-template-descriptor.xsd")) {
      InputSource is = new InputSource(resourceAsStream);
      this.templateSchema = sf.newSchema(new SAXSource(is));
    } catch (IOException e) {
      // Wrapping the IOException, which can come from closing the stream, keeps SAXException as
      // the constructor's only declared failure.
      throw new SAXException(e);
    }
  }
  
  /**
   * Creates a WebHelp publishing template for given folder or ZIP archive. The 
   * package the template descriptor is looked for in the package
   * root. 
   *
   * @param templatePackage A folder or a ZIP archive.
   * @return The template.
   * 
   * @throws PublishingTemplateLoadException Could not load template.
   */

  public PublishingTemplate loadWebHelpPublishingTemplate(File templatePackage) throws PublishingTemplateLoadException {
    return loadWebHelpPublishingTemplate(templatePackage, null);
  }


  /**
   * Creates a WebHelp publishing template for given folder or ZIP archive and
   * template descriptor name. The package the template descriptor is looked for
   * in the package root, unless the descriptor name is a relative path. If the
   * template root is a descriptor file (".opt"), then the name of that file is
   * used as the descriptor name and the actual package is its parent.
   *
   * @param templatePackage A folder or a ZIP archive.
   * @param descriptorName  The template descriptor name.  A detection algorithm is being
   * used if this is null.
   * @return The template.
   * 
 * @throws PublishingTemplateLoadException Could not load template.
   */
  public PublishingTemplate loadWebHelpPublishingTemplate(File templatePackage, String descriptorName)
        throws PublishingTemplateLoadException {
    // The check actually tries to open the file as a ZIP. Folders, plain descriptor files and
    // anything else that fails to open take the folder path.
    if (PublishingTemplateUtil.isZipArchive(templatePackage)) {
      return internalLoadZipWebHelpPublishingTemplate(templatePackage, descriptorName);
    } else {
      return internalLoadFileWebHelpPublishingTemplate(templatePackage, descriptorName);
    }
  }
  
  private PublishingTemplate internalLoadFileWebHelpPublishingTemplate(File templateRoot, String descriptorName)
        throws PublishingTemplateLoadException {
    
    // A descriptor file given directly becomes the name, and its folder becomes the root. For
    // example, "/t/main.opt" gives name "main.opt" and root "/t". The absolute form matters
    // because a bare relative name such as "main.opt" would have no parent.
    if (templateRoot.getName().endsWith(".opt")) {
      descriptorName = templateRoot.getName();
      templateRoot = templateRoot.getAbsoluteFile().getParentFile();
    }
    
   
   // In the folder path an empty name counts as absent too. Detection returns the first ".opt"
   // file that listFiles yields in the root.
   if (descriptorName == null || "".equals(descriptorName)) {
      // Detect template descriptor
      descriptorName = PublishingTemplateUtil.detectTemplateDescriptor(templateRoot);
    }
    
    // Detection found no ".opt" file directly in the root, or the root could not be listed.
    if (descriptorName == null) {
        String message = MessageFormat.format(messages.getString("Could_not_detect_the_template_descriptor"),
            templateRoot.getAbsolutePath());
        PublishingTemplateLoadException loadException = new PublishingTemplateLoadException(message);
        reportProblem(false, null, templateRoot.getAbsolutePath(), descriptorName, message, 
            loadException, ErrorPublishingTemplateType.COMMON );
        throw loadException;      
    }
    
      // The name is resolved against the root, so a relative path such as "sub/t.opt" points into
      // a subfolder.
      File templateDescriptorFile = new File(templateRoot, descriptorName);
      if (!templateDescriptorFile.exists()) {
        String message = MessageFormat.format(messages.getString("Could_not_find_template_descriptor"),
            templateDescriptorFile.getAbsolutePath());
        PublishingTemplateLoadException loadException = new PublishingTemplateLoadException(message);
        reportProblem(false, null, templateRoot.getAbsolutePath(), descriptorName, message, 
            loadException, ErrorPublishingTemplateType.COMMON );
        throw loadException;
    }

    // Only reached when the descriptor file exists; a fresh File for the same path is handed on.
    return internalLoadFileWebHelpPublishingTemplateDescriptor(new File(templateRoot, descriptorName));
  }

  private PublishingTemplate internalLoadFileWebHelpPublishingTemplateDescriptor(File whTemplateDescriptor)
      throws PublishingTemplateLoadException {
    // The package root is the descriptor's own folder, not the folder the caller passed. For
    // example, root "/r" with name "sub/t.opt" gives package root "/r/sub" and relative path
    // "t.opt".
    File packageRoot = whTemplateDescriptor.getParentFile();
    String descriptorRelPath = whTemplateDescriptor.getName();
    try {
      // A new JAXB context is built for every load, bound only to the folder template class.
      JAXBContext contextObj = JAXBContext.newInstance(FilePublishingTemplate.class);
      Unmarshaller unmarshaller = contextObj.createUnmarshaller();
      unmarshaller.setSchema(templateSchema);
      ValidationEventHandler jaxbValidationHandler = new JaxbValidationEventHandler(
          packageRoot.getAbsolutePath(), descriptorRelPath, templateValidationListener);
      unmarshaller.setEventHandler(jaxbValidationHandler);
      XMLReader xmlreader = XMLReaderFactory.createXMLReader();
      // Do not resolve external entities from the descriptor
      xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // The descriptor is given to the parser as a file URL system id, so the parser opens it
      // itself and relative references resolve against the descriptor's location.
      InputSource input = new InputSource(whTemplateDescriptor.toURI().toURL().toString());
      SAXSource source = new SAXSource(xmlreader, input);
      
      // Because the event handler returns false, the first schema or parse problem aborts this
      // call with a JAXBException, which the catch below reports and rethrows.
      FilePublishingTemplate publishingTemplate = (FilePublishingTemplate) unmarshaller
          .unmarshal(source);
      // Package root and relative path are set on the unmarshalled object before
      // validatePackageContent runs with the same listener.
      publishingTemplate.setPackageRoot(packageRoot);
      publishingTemplate.setDescriptorRelativePath(descriptorRelPath);
      publishingTemplate.validatePackageContent(templateValidationListener);
      return publishingTemplate;
      
    } catch (JAXBException | MalformedURLException | SAXException e) {
      // The descriptor path plus the exception message when it is non-null, since an
      // unmarshalling failure has none of its own.
      String message = MessageFormat.format(
          messages.getString("Could_not_load_template_descriptor"),
          whTemplateDescriptor.getAbsolutePath());
      if(e.getMessage() != null) {
        message += " " + e.getMessage();
      }
      // The listener hears the error before the caller receives the exception, which keeps the
      // original failure as its cause.
      reportProblem(
          false, null, packageRoot.getAbsolutePath(), 
          descriptorRelPath, message, e, ErrorPublishingTemplateType.COMMON );
      throw new PublishingTemplateLoadException(message, e);
    }
  }
  
  private PublishingTemplate internalLoadZipWebHelpPublishingTemplate(
      File templateRoot, String descriptorName) throws PublishingTemplateLoadException {
    try {
      // Unlike the folder path, only null triggers detection here. The detected name can be at the
      // archive root or one folder deep.
      if (descriptorName == null) {
        String detectedDescriptorName = PublishingTemplateUtil.detectTemplateDescriptor(templateRoot);
        if(detectedDescriptorName != null) {
          return internalLoadZipWebHelpPublishingTemplateDescriptor(templateRoot, detectedDescriptorName);
        } else {
          // Could not find template
          String message = MessageFormat.format(
              messages.getString("Could_not_detect_the_template_descriptor"),
              templateRoot.getAbsolutePath());
          PublishingTemplateLoadException ex = new PublishingTemplateLoadException(message);
          reportProblem(
              false, null, templateRoot.getAbsolutePath(), descriptorName, message, 
              ex, ErrorPublishingTemplateType.COMMON );
          throw ex;
        }
      } else {
        // An explicit name is used as the exact archive entry name.
        return internalLoadZipWebHelpPublishingTemplateDescriptor(templateRoot, descriptorName);
      }
    } catch (JAXBException | SAXException e) {
      // Catches unmarshalling and schema failures of the ZIP descriptor.
      // PublishingTemplateLoadException from detection or a missing entry passes through
      // unchanged.
      String message = MessageFormat.format(
          messages.getString("Could_not_load_template_descriptor"),
          templateRoot.getAbsolutePath());
      if(e.getMessage() != null) {
        message += " " + e.getMessage();
      }
      reportProblem(
          false, null, templateRoot.getAbsolutePath(), descriptorName, message, 
          e, ErrorPublishingTemplateType.COMMON );
      throw new PublishingTemplateLoadException(message, e);
    }
  }

  private PublishingTemplate internalLoadZipWebHelpPublishingTemplateDescriptor(
      File templateRoot, String descriptorName) 
      throws JAXBException, SAXException, PublishingTemplateLoadException {
    // The context here is bound to the ZIP template class, so the cast below matches what
    // unmarshalling produces.
    JAXBContext contextObj = JAXBContext.newInstance(ZIPPublishingTemplate.class);
    Unmarshaller unmarshaller = contextObj.createUnmarshaller();
    unmarshaller.setSchema(templateSchema);
    ValidationEventHandler jaxbValidationHandler = new JaxbValidationEventHandler(
        templateRoot.getAbsolutePath(), descriptorName, templateValidationListener);
    unmarshaller.setEventHandler(jaxbValidationHandler);
    
    // The archive is closed when this block exits. The returned template keeps only the archive
    // File as its package root.
    try (ZipFile zipFile = new ZipFile(templateRoot)){
      // Entry names must match exactly, including any folder prefix such as "tpl/t.opt".
      ZipEntry entry = zipFile.getEntry(descriptorName);
      if (entry != null) {
        try(InputStream inputStream = zipFile.getInputStream(entry)){
          // As for a folder, external entities from the descriptor are not resolved.
          XMLReader xmlreader = XMLReaderFactory.createXMLReader();
          xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
          xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          ZIPPublishingTemplate publishingTemplate =
              (ZIPPublishingTemplate) unmarshaller.unmarshal(new SAXSource(xmlreader, new InputSource(inputStream)));
          publishingTemplate.setPackageRoot(templateRoot);
          publishingTemplate.setDescriptorRelativePath(descriptorName);
          publishingTemplate.validatePackageContent(templateValidationListener);
          return publishingTemplate;
        }
      } else {
        // This exception only routes control into the catch below, which builds the reported
        // message from the archive path and keeps this one as the cause.
        throw new IOException(messages.getString("Could_not_find_template_descriptor"));
      }
    } catch (IOException e) {
      String message = MessageFormat.format(
          messages.getString("Could_not_find_template_descriptor"), 
          templateRoot.getAbsolutePath());
      // Read failures and a missing entry are both reported with the "not found" message, and the
      // package root is the archive path itself.
      reportProblem(
          false, null, templateRoot.getAbsolutePath(), descriptorName, message, 
          e, ErrorPublishingTemplateType.COMMON );
      throw new PublishingTemplateLoadException(message, e);
    }    
  }
  
  /**
   * Builds an event that carries only the location, message, cause and format, then routes it by
   * isWarn. Every call in this class passes false and a null template name, so all of them reach
   * the error method.
   */
  private void reportProblem(
      boolean isWarn, 
      String templateName, 
      String templatePackageRootPath, 
      String templateDescriptorRelPath,
      String message,
      Throwable exception,
      ErrorPublishingTemplateType errorPublishingFormat) {
    // With no listener nothing is reported; callers still throw afterwards.
    if(templateValidationListener != null) {
      ProblemType type = isWarn ? ProblemType.WARNING : ProblemType.ERROR;
      TemplateValidationEvent templateValidationEv = 
          new TemplateValidationEvent(
              templateName, 
              templatePackageRootPath, 
              templateDescriptorRelPath, 
              null, null, null, null, 
              type,
              errorPublishingFormat,
              message, 
              exception);
      if(isWarn) {
        templateValidationListener.warning(templateValidationEv);
      } else {
        templateValidationListener.error(templateValidationEv);
      }
    }
  }
}
