/*
 * Checks that files named by a folder-based publishing template descriptor exist under the package
 * root, reporting each result to a validation listener. validatePackageContent runs the WebHelp
 * and PDF checks independently, and each check resolves a relative path through checkRelativePath
 * into either a formatted message or null. The resulting problems are passed to reportProblem,
 * tagged WEBHELP or PDF. Preview-image checks are skipped whenever the listener asks to ignore UI
 * events.
 */
package com.valtevik.publishing.template.binding;

import com.valtevik.publishing.template.ErrorPublishingTemplateType;
import com.valtevik.publishing.template.ITemplateValidationListener;
import com.valtevik.publishing.template.i18n.MessagesBundleProvider;

import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "publishing-template", namespace = "")
@XmlAccessorType(XmlAccessType.FIELD)
public class FilePublishingTemplate extends PublishingTemplate {

  /**
   * Static and shared by all instances; it supplies both plain messages and the patterns that
   * checkRelativePath formats from an error tag.
   */
  private static ResourceBundle messages = MessagesBundleProvider.getBundle();

  public FilePublishingTemplate() {
    super();
  }

  public FilePublishingTemplate(PublishingTemplate source) {
    super(source);
  }

  /**
   * A template with both sections gets both sets of reports, and one with neither gets no report
   * at all.
   */
  @Override
  public void validatePackageContent(ITemplateValidationListener templateValidationListener) {
    if (webhelpTemplateInfo != null) {
      validateWebHelpInformation(templateValidationListener);
    }

    if (pdfTemplateInfo != null) {
      validatePDFInformation(templateValidationListener);
    }
  }

  /**
   * PDF checks use Pdf_-prefixed keys and cover the preview image, CSS files and XSLT extensions
   * only.
   */
  private void validatePDFInformation(ITemplateValidationListener problemReporter) {
    // Check preview
    if (!problemReporter.shouldIgnoreUiEvents()) {
      // A missing preview element is reported with a fixed message that has no path, while a
      // declared but absent image gets the resolved path.
      if (pdfTemplateInfo.getPreviewImage() != null) {
        String imagePath = pdfTemplateInfo.getPreviewImage().getImagePath();
        String error = checkRelativePath(imagePath, "Pdf_the_preview_image_does_not_exist");
        // The checkRelativePath result is always passed on, including the null returned when the
        // file exists.
        reportProblem(error, problemReporter, true, ErrorPublishingTemplateType.PDF);

      } else {
        String error = messages.getString("Pdf_no_preview_image_in_template_descriptor");

        reportProblem(error, problemReporter, true, ErrorPublishingTemplateType.PDF);

      }
    }

    // CHeck resources
    PDFResources pdfResources = pdfTemplateInfo.getPdfResources();
    // A missing resources element or CSS list skips these checks without any report.
    if (pdfResources != null) {
      List<CSSFile> cssFiles = pdfResources.getCssFiles();
      if (cssFiles != null) {
        for (Iterator<CSSFile> iterator = cssFiles.iterator(); iterator.hasNext();) {
          CSSFile cssF = iterator.next();
          String error = checkRelativePath(cssF.getFilePath(), "Pdf_CSS_file_missing");
          reportProblem(error, problemReporter, true, ErrorPublishingTemplateType.PDF);
        }
      }
    }

    // Check xslt extension
    List<XSLTExtensionPoint> xsltExtensionPoints = pdfTemplateInfo.getXSLTExtensionPoints();
    // XSLT extension results pass false as the flag, while preview and CSS results pass true.
    if (xsltExtensionPoints != null && !xsltExtensionPoints.isEmpty()) {
      for (Iterator<XSLTExtensionPoint> iterator = xsltExtensionPoints.iterator(); iterator.hasNext();) {
        XSLTExtensionPoint xsltExtensionPoint = iterator.next();
        String error = checkRelativePath(xsltExtensionPoint.getFilePath(),
            "Pdf_Xslt_extension_missing");
        reportProblem(error, problemReporter, false, ErrorPublishingTemplateType.PDF);
      } // for

    }

  }

  // *****************************************************************
  private void validateWebHelpInformation(ITemplateValidationListener templateValidationListener) {

    // Check preview
    if (!templateValidationListener.shouldIgnoreUiEvents()) {
      // Same preview rules as the PDF branch, using unprefixed message keys.
      if (webhelpTemplateInfo.getPreviewImage() != null) {
        String imagePath = webhelpTemplateInfo.getPreviewImage().getImagePath();
        String error = checkRelativePath(imagePath, "The_preview_image_does_not_exist");
        reportProblem(error, templateValidationListener, true, ErrorPublishingTemplateType.WEBHELP);

      } else {
        String error = messages.getString("No_preview_image_in_template_descriptor");

        reportProblem(error, templateValidationListener, true, ErrorPublishingTemplateType.WEBHELP);

      }
    }

    // Layout pages are checked only when page templates are declared, looking up exactly main,
    // search, topic and index-terms in that order.
    if (webhelpTemplateInfo.hasPageTemplates()) {
      // Appended to each not-defined message, so a missing search layout reports the
      // Search_layout_not_defined text followed by this warning.
      String htmlTemplatesWarning = messages.getString("Verify_html_page_templates");
      HTMLPageTemplate pageTemplate = webhelpTemplateInfo.getHTMLPageTemplate("main");

      if (pageTemplate != null) {
        String error = checkRelativePath(pageTemplate.getFilePath(),
            "Main_layout_page_missing");
        reportProblem(error, templateValidationListener, false, ErrorPublishingTemplateType.WEBHELP);

      } else {
        // A main layout that is not declared at all gets this message, distinct from a declared
        // one whose file is absent.
        String error = messages.getString("Main_layout_not_defined") + htmlTemplatesWarning;
        reportProblem(error, templateValidationListener, false, ErrorPublishingTemplateType.WEBHELP);
      }

      pageTemplate = webhelpTemplateInfo.getHTMLPageTemplate("search");
      if (pageTemplate != null) {
        String error = checkRelativePath(pageTemplate.getFilePath(),
            "Search_layout_page_missing");

        reportProblem(error, templateValidationListener, false, ErrorPublishingTemplateType.WEBHELP);

      } else {
        String error = messages.getString("Search_layout_not_defined")
            + htmlTemplatesWarning;

        reportProblem(error, templateValidationListener, false, ErrorPublishingTemplateType.WEBHELP);
      }

      pageTemplate = webhelpTemplateInfo.getHTMLPageTemplate("topic");

      if (pageTemplate != null) {
        String error = checkRelativePath(pageTemplate.getFilePath(),
            "Topic_layout_page_missing");
        reportProblem(error, templateValidationListener, false, ErrorPublishingTemplateType.WEBHELP);
      } else {
        String error = messages.getString("Topic_layout_not_defined")
            + htmlTemplatesWarning;
        reportProblem(error, templateValidationListener, false, ErrorPublishingTemplateType.WEBHELP);
      }

      // Index terms layout page

      pageTemplate = webhelpTemplateInfo.getHTMLPageTemplate("index-terms");
      // index-terms follows the same pattern as the three layouts above.
      if (pageTemplate != null) {
        String error = checkRelativePath(pageTemplate.getFilePath(),
            "Indexterms_layout_page_missing");
        reportProblem(error, templateValidationListener, false, ErrorPublishingTemplateType.WEBHELP);

      } else {
        String error = messages.getString("Indexterms_layout_not_defined")
            + htmlTemplatesWarning;

        reportProblem(error, templateValidationListener, false, ErrorPublishingTemplateType.WEBHELP);
      } // else

    }

    // Check xslt extension
    List<XSLTExtensionPoint> xsltExtensionPoints = webhelpTemplateInfo.getXSLTExtensionPoints();
    // XSLT extensions and layout pages pass false, while fragments and resource files below pass
    // true.
    if (xsltExtensionPoints != null && !xsltExtensionPoints.isEmpty()) {
      for (Iterator<XSLTExtensionPoint> iterator = xsltExtensionPoints.iterator(); iterator.hasNext();) {
        XSLTExtensionPoint xsltExtensionPoint = iterator.next();
        String error = checkRelativePath(xsltExtensionPoint.getFilePath(),
            "Xslt_extension_missing");
        reportProblem(error, templateValidationListener, false, ErrorPublishingTemplateType.WEBHELP);
      } // for

    } // if

    // Each declared HTML fragment must exist on disk, and a null or empty list adds no reports.
    List<HTMLFragment> htmlFragments = webhelpTemplateInfo.getHTMLFragments();
    if (htmlFragments != null && !htmlFragments.isEmpty()) {
      for (Iterator<HTMLFragment> iterator = htmlFragments.iterator(); iterator.hasNext();) {
        HTMLFragment htmlFragment = iterator.next();
        String error = checkRelativePath(htmlFragment.getFilePath(),
            "Html_fragment_missing");
        reportProblem(error, templateValidationListener, true, ErrorPublishingTemplateType.WEBHELP);

      } // for

    } // if

    // Check resources
    WebHelpResources webhelpResources = webhelpTemplateInfo.getWebhelpResources();
    // CSS, logo, favicon and JS module are each optional, so only the entries present are checked.
    if (webhelpResources != null) {
      List<CSSFile> cssFiles = webhelpResources.getCssFiles();
      if (cssFiles != null) {
        for (Iterator<CSSFile> iterator = cssFiles.iterator(); iterator.hasNext();) {
          CSSFile cssF = iterator.next();
          String error = checkRelativePath(cssF.getFilePath(), "CSS_file_missing");
          reportProblem(error, templateValidationListener, true, ErrorPublishingTemplateType.WEBHELP);

        }
      }

      LogoFile logoFile = webhelpResources.getLogoFile();
      if (logoFile != null) {
        String error = checkRelativePath(logoFile.getFilePath(), "Logo_file_missing");

        reportProblem(error, templateValidationListener, true, ErrorPublishingTemplateType.WEBHELP);

      }

      FaviconFile favIconFile = webhelpResources.getFaviconFile();
      if (favIconFile != null) {

        String error = checkRelativePath(favIconFile.getFilePath(), "Favicon_file_missing");
        reportProblem(error, templateValidationListener, true, ErrorPublishingTemplateType.WEBHELP);

      }

      JsModule scriptFile = webhelpResources.getJsModule();
      if (scriptFile != null) {

        String error = checkRelativePath(scriptFile.getFilePath(),
            "Js_module_file_missing");
        reportProblem(error, templateValidationListener, true, ErrorPublishingTemplateType.WEBHELP);

      }

    }

  }


  /**
   * Returns null when the file exists, otherwise the errorTag pattern formatted with the path as
   * its first argument. For example, a relPath of css/site.css that is missing gives the
   * CSS_file_missing text with the absolute path of packageRoot/css/site.css.
   */
  private String checkRelativePath(String relPath, String errorTag) {
    String errorMessage = null;
    // An empty path is caught before touching the disk, because a File built from packageRoot and
    // an empty child resolves to the root directory itself and would pass the existence check.
    if ("".equals(relPath)) {
      errorMessage = MessageFormat.format(messages.getString(errorTag), '"' + relPath + '"');
    } else {
      // Paths resolve against the inherited packageRoot, so a path outside that folder is never
      // looked up.
      File file = new File(packageRoot, relPath);
      if (!file.exists()) {
        errorMessage = MessageFormat.format(messages.getString(errorTag), file.getAbsolutePath());
      }
    }
    return errorMessage;
  }

  @Override
  public PublishingTemplateType getType() {
    // Identifies this validator as the folder kind of template, as opposed to other
    // PublishingTemplateType values.
    return PublishingTemplateType.FOLDER;
  }

}
