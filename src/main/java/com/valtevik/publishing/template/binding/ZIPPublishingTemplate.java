/*
 * Checks a publishing template packaged as a ZIP archive: every resource path its descriptor
 * declares must exist as an entry in the archive, and each missing one is reported to a validation
 * listener. setDescriptorRelativePath records the archive's root directory when the descriptor
 * sits exactly one directory deep. checkRelativePath puts that directory in front of every path
 * before looking it up, so the descriptor path must be set before validation for nested layouts to
 * resolve. validatePackageContent opens the archive once, checks WebHelp resources and then PDF
 * resources, and turns a failure to open the archive into a reported problem plus a
 * PublishingTemplateLoadException.
 */
package com.valtevik.publishing.template.binding;

import com.valtevik.publishing.template.ErrorPublishingTemplateType;
import com.valtevik.publishing.template.ITemplateValidationListener;
import com.valtevik.publishing.template.PublishingTemplateLoadException;
import com.valtevik.publishing.template.i18n.MessagesBundleProvider;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Archive Publishing template descriptor.
 */
@XmlRootElement(name = "publishing-template", namespace="")
@XmlAccessorType(XmlAccessType.FIELD)
public class ZIPPublishingTemplate extends PublishingTemplate {
	/**
	 * Resources bundle.
	 */
	private static ResourceBundle messages = MessagesBundleProvider.getBundle();

	/**
	 * If the publishing template is packaged in an archive, then in most of the
	 * cases the template is not immediately placed inside the archive, because
	 * zip files can contain a root dir. The name of that root dir is computed
	 * here from the descriptor relative path.
	 * 
	 * Example:
	 * 
	 * <pre>
	 * template.zip
	 * 		template1
	 * 			template-descriptor.xml
	 * 			resources
	 * </pre>
	 * 
	 * template1 is the descriptorRootDirName.
	 * 
	 */
	private String descriptorRootDirName;

	/**
	 * Default constructor.
	 */
	public ZIPPublishingTemplate() {
		super();
	}
	
	/**
	 * Create a ZIP publishing template from a PublishingTemplate.
	 * 
	 * @param template Publishing template.
	 */
	public ZIPPublishingTemplate(PublishingTemplate template) {
		super(template);
	}

	/**
	 * @see com.valtevik.publishing.template.binding.PublishingTemplate#toString()
	 */
	@Override
	public String toString() {
		return "ZIPPublishingTemplate [name=" + name + "]";
	}

	/**
	 * Each check passes checkRelativePath's result straight to reportProblem, so a present entry
	 * yields a null message and a missing one yields the formatted bundle text. The boolean
	 * argument is true for preview images, HTML fragments, CSS, logo, favicon and JS module
	 * checks, and false for page layouts, XSLT extensions and the open failure.
	 */
	@Override
	public void validatePackageContent(ITemplateValidationListener templateValidationListener) throws PublishingTemplateLoadException {

		try {
			// The try-with-resources closes the archive even if a check throws. An IOException
			// from opening or from closing reaches the outer catch.
			try (ZipFile zipFile = new ZipFile(packageRoot)) {

				// Include the warnings into the package content validation result
				if (webhelpTemplateInfo != null) {
					// Validate preview image
					if (!templateValidationListener.shouldIgnoreUiEvents()) {
						// The preview image is checked only for UI actions
						if (webhelpTemplateInfo.getPreviewImage() != null) {
							// The path is looked up through checkRelativePath, so it is resolved
							// under the descriptor root directory when one was recorded.
							String imagePath = webhelpTemplateInfo.getPreviewImage().getImagePath();
							reportProblem(checkRelativePath(zipFile, imagePath, "The_preview_image_does_not_exist"), templateValidationListener, true, ErrorPublishingTemplateType.WEBHELP);
						} else {
							reportProblem(messages.getString("No_preview_image_in_template_descriptor"), templateValidationListener, true, ErrorPublishingTemplateType.WEBHELP);
						}
					}
					// Layout pages are checked only when the descriptor declares page templates at
					// all. The four fixed IDs main, search, topic and index-terms are then each
					// either looked up in the archive or reported as not defined.
					if (webhelpTemplateInfo.hasPageTemplates()) {
						
						String htmlTemplatesWarning = messages.getString("Verify_html_page_templates");
						// A null lookup means the descriptor has no page of that ID. The
						// not-defined message is then followed by the shared hint to verify the
						// HTML page templates.
						HTMLPageTemplate pageTemplate = webhelpTemplateInfo.getHTMLPageTemplate("main");
						if (pageTemplate != null) {
							String em = checkRelativePath(zipFile, pageTemplate.getFilePath(), "Main_layout_page_missing");
							reportProblem(em, templateValidationListener, false, ErrorPublishingTemplateType.WEBHELP);
						} else {
							reportProblem(messages.getString("Main_layout_not_defined") + htmlTemplatesWarning, templateValidationListener, false, ErrorPublishingTemplateType.WEBHELP);
						}
						
						pageTemplate = webhelpTemplateInfo.getHTMLPageTemplate("search");
						if (pageTemplate != null) {
							reportProblem(checkRelativePath(zipFile, pageTemplate.getFilePath(), "Search_layout_page_missing"), templateValidationListener, false, ErrorPublishingTemplateType.WEBHELP);
						} else {
							reportProblem(messages.getString("Search_layout_not_defined") + " " + htmlTemplatesWarning, templateValidationListener, false, ErrorPublishingTemplateType.WEBHELP);
						}
						
						pageTemplate = webhelpTemplateInfo.getHTMLPageTemplate("topic");
						if (pageTemplate != null) {
							reportProblem(checkRelativePath(zipFile, pageTemplate.getFilePath(), "Topic_layout_page_missing"), templateValidationListener, false, ErrorPublishingTemplateType.WEBHELP);
						} else {
							reportProblem(messages.getString("Topic_layout_not_defined") + " " + htmlTemplatesWarning, templateValidationListener, false, ErrorPublishingTemplateType.WEBHELP);
						}
						
						pageTemplate = webhelpTemplateInfo.getHTMLPageTemplate("index-terms");
						if (pageTemplate != null) {
							reportProblem(checkRelativePath(zipFile, pageTemplate.getFilePath(), "Indexterms_layout_page_missing"), templateValidationListener, false, ErrorPublishingTemplateType.WEBHELP);
						} else {
							reportProblem(messages.getString("Indexterms_layout_not_defined") + " " + htmlTemplatesWarning, templateValidationListener, false, ErrorPublishingTemplateType.WEBHELP);
						}
					}
					
					List<XSLTExtensionPoint> xsltExtensionPoints = webhelpTemplateInfo.getXSLTExtensionPoints();
					// A null or empty list skips the loop, so templates without XSLT extension
					// points produce no report here.
					if (xsltExtensionPoints != null && !xsltExtensionPoints.isEmpty()) {
						Iterator<XSLTExtensionPoint> iterator = xsltExtensionPoints.iterator();
						while (iterator.hasNext()) {
							XSLTExtensionPoint xsltExtensionPoint = iterator.next();
							String em = checkRelativePath(zipFile, xsltExtensionPoint.getFilePath(), "Xslt_extension_missing");
							reportProblem(em, templateValidationListener, false, ErrorPublishingTemplateType.WEBHELP);
						}
	
					}
					
				    // Additional HTML fragments which must be injected in multiple output pages.
					
					List<HTMLFragment> htmlFragments = webhelpTemplateInfo.getHTMLFragments();
					// Each fragment path is checked on its own, so two missing fragments give two
					// separate reports.
					if (htmlFragments != null && !htmlFragments.isEmpty()) {
						Iterator<HTMLFragment> iterator = htmlFragments.iterator();
						while (iterator.hasNext()) {
							HTMLFragment htmlFragment = iterator.next();
							reportProblem(checkRelativePath(zipFile, htmlFragment.getFilePath(), "Html_fragment_missing"), templateValidationListener, true, ErrorPublishingTemplateType.WEBHELP);
						}
					}
					
					List<CSSFile> cssFiles = webhelpTemplateInfo.getWebhelpResources().getCssFiles();
					Iterator<CSSFile> it = cssFiles.iterator();
					while (it.hasNext()) {
						CSSFile cssF = it.next();
						String em = checkRelativePath(zipFile, cssF.getFilePath(), "CSS_file_missing");
						reportProblem(em, templateValidationListener, true, ErrorPublishingTemplateType.WEBHELP);
					}
	
					// The logo, favicon and JS module are optional single resources. Each is
					// checked only when declared, so leaving one out of the descriptor is never
					// reported.
					LogoFile logoFile = webhelpTemplateInfo.getWebhelpResources().getLogoFile();
					if (logoFile != null) {
						String em = checkRelativePath(zipFile, logoFile.getFilePath(), "Logo_file_missing");
						reportProblem(em, templateValidationListener, true, ErrorPublishingTemplateType.WEBHELP);
					}
					
					FaviconFile favIconFile = webhelpTemplateInfo.getWebhelpResources().getFaviconFile();
					if(favIconFile != null) {
						String em = checkRelativePath(zipFile, favIconFile.getFilePath(), "Favicon_file_missing");
						reportProblem(em, templateValidationListener, true, ErrorPublishingTemplateType.WEBHELP);
					}
					
					JsModule scriptFile = webhelpTemplateInfo.getWebhelpResources().getJsModule();
					if(scriptFile != null) {
						String em = checkRelativePath(zipFile, scriptFile.getFilePath(), "Js_module_file_missing");
						reportProblem(em, templateValidationListener, true, ErrorPublishingTemplateType.WEBHELP);
					}
				}
				// Include the warnings into the package content validation result
				if (pdfTemplateInfo != null) {
					// Validate preview image
					if (!templateValidationListener.shouldIgnoreUiEvents()) {
						// The preview image is checked only for UI actions
						if (pdfTemplateInfo.getPreviewImage() != null) {
							String imagePath = pdfTemplateInfo.getPreviewImage().getImagePath();
							reportProblem(checkRelativePath(zipFile, imagePath, "Pdf_the_preview_image_does_not_exist"), templateValidationListener, true, ErrorPublishingTemplateType.PDF);
						} else {
							reportProblem(messages.getString("Pdf_no_preview_image_in_template_descriptor"), templateValidationListener, true, ErrorPublishingTemplateType.PDF);
						}
					}
					// Unlike the WebHelp branch, the PDF resources and their CSS list may be null.
					PDFResources pdfResources = pdfTemplateInfo.getPdfResources();
					// A missing resources block or a missing CSS list both leave cssFiles null,
					// which skips the CSS checks for the PDF template.
					List<CSSFile> cssFiles = pdfResources != null ? pdfResources.getCssFiles() : null;
					if (cssFiles != null) {
						Iterator<CSSFile> it = cssFiles.iterator();
						while (it.hasNext()) {
							CSSFile cssF = it.next();
							String em = checkRelativePath(zipFile, cssF.getFilePath(), "Pdf_CSS_file_missing");
							reportProblem(em, templateValidationListener, true, ErrorPublishingTemplateType.PDF);
						}
					}
					// PDF extension points follow the same null-or-empty rule as the WebHelp ones,
					// but are tagged with the PDF error type and use their own message key.
					List<XSLTExtensionPoint> xsltExtensionPoints = pdfTemplateInfo.getXSLTExtensionPoints();
					if (xsltExtensionPoints != null && !xsltExtensionPoints.isEmpty()) {
						Iterator<XSLTExtensionPoint> iterator = xsltExtensionPoints.iterator();
						while (iterator.hasNext()) {
							XSLTExtensionPoint xsltExtensionPoint = iterator.next();
							String em = checkRelativePath(zipFile, xsltExtensionPoint.getFilePath(), "Pdf_Xslt_extension_missing");
							reportProblem(em, templateValidationListener, false, ErrorPublishingTemplateType.PDF);
						}
					}
				}
			}
		} catch (IOException e) {
			// The message is built directly rather than from the bundle, and it names the absolute
			// archive path so the user can locate the file.
			String message = "Cannot open the zip template package: " + packageRoot.getAbsolutePath();
			reportProblem(message, templateValidationListener, false, ErrorPublishingTemplateType.COMMON);
			// Validation stops here after reporting, so the listener gets the problem and the
			// caller gets an exception that carries the IOException as its cause.
			throw new PublishingTemplateLoadException(message, e);
		}
	}

	/**
	 * @param zipFile ZIP file.
	 * @param relPath Relative path.
	 * @param errorTag Error tag message.
	 * 
	 * @return the error message, to be displayed to the user, if the resource is not found in the ZIP.
	 */
	private String checkRelativePath(ZipFile zipFile, String relPath,
			String errorTag) {
		// The result stays null when the entry exists; only a missing entry produces a message.
		String errorMessage = null;
		if (descriptorRootDirName != null){
			// Example: with root "template1" and relPath "css/main.css", the looked-up entry name
			// is "template1/css/main.css".
			relPath = descriptorRootDirName + "/" + relPath;
		}
		// ZipFile.getEntry matches the entry name exactly, so the path must use "/" separators and
		// the same case as stored in the archive.
		ZipEntry entry = zipFile.getEntry(relPath);
		if (entry == null) {
			// The prefixed path becomes the first format argument, so the message shows the full
			// entry name that was searched for.
			errorMessage = MessageFormat.format(messages.getString(errorTag), relPath);
		}
		return errorMessage;
	}

	/**
	 * @see com.valtevik.publishing.template.binding.PublishingTemplate#getType()
	 */
	@Override
	public PublishingTemplateType getType() {
		// Every instance reports ARCHIVE, whatever the descriptor contains.
		return PublishingTemplateType.ARCHIVE;
	}

	/**
	 * @see com.valtevik.publishing.template.binding.PublishingTemplate#
	 *      setDescriptorRelativePath(java.lang.String)
	 */
	@Override
	public void setDescriptorRelativePath(String descriptorRelPath) {
		super.setDescriptorRelativePath(descriptorRelPath);

		// Examples: "template1/template-descriptor.xml" splits into two parts and records
		// "template1". A bare "template-descriptor.xml" gives one part, and "a/b/desc.xml" gives
		// three; in both cases the field is left as it was.
		String[] dirNames = descriptorRelPath.split("/");
		if (dirNames != null && dirNames.length == 2){
			this.descriptorRootDirName = dirNames[0];
		}
	}

	/**
	 * @return the root dir name in the ZIP template archive.
	 */
	public String getDescriptorRootDirName() {
		// Returns null unless a descriptor path with exactly one leading directory has been set,
		// which is when paths are checked from the archive root.
		return descriptorRootDirName;
	}
}
