package com.valtevik.publishing.template;

import com.valtevik.publishing.template.binding.BuildProject;
import com.valtevik.publishing.template.binding.CSSFile;
import com.valtevik.publishing.template.binding.FaviconFile;
import com.valtevik.publishing.template.binding.HTMLFragment;
import com.valtevik.publishing.template.binding.HTMLPageTemplate;
import com.valtevik.publishing.template.binding.LogoFile;
import com.valtevik.publishing.template.binding.Parameter;
import com.valtevik.publishing.template.binding.PublishingTemplate;
import com.valtevik.publishing.template.binding.TemplateFileset;
import com.valtevik.publishing.template.binding.WebHelpResources;
import com.valtevik.publishing.template.binding.WebHelpTemplateInfo;
import com.valtevik.publishing.template.binding.XSLTExtensionPoint;
import com.valtevik.publishing.template.binding.catalog.XMLCatalog;
import com.valtevik.publishing.template.fragment.HtmlFragmentConverter;
import com.valtevik.publishing.template.fragment.HtmlFragmentUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.log4j.Logger;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.LogLevel;
import org.xml.sax.SAXException;

/**
 * Ant task that loads a WebHelp publishing template descriptor, writes helper files to the temp
 * folder and exposes template resources as Ant properties. Properties are set only when the task
 * has a project; the helper files are written either way.
 */
public class PublisingTemplateTask extends Task implements AntLogger {
	
	private static final Logger logger = Logger.getLogger(PublisingTemplateTask.class.getName());
	
	/**
	 * Name of the ANT property that references copy-resource ant file
	 */
	public static final String ANT_PROPERTY_COPY_RESOURCES_ANT_FILE_PATH = "webhelp.copy.resources.ant.file.path";

	/**
	 * ANT property that references the skin.css relative path
	 */
	private static final String ANT_PROPERTY_CSS_SKIN_PATH = "webhelp.responsive.custom.template.skin.relpath";

	/**
	 * ANT property that references the logo image path
	 */
	private static final String ANT_PROPERTY_LOGO_FILE_PATH = "webhelp.logo.image";

	/**
	 * ANT property that references the logo image target URL
	 */
	private static final String ANT_PROPERTY_LOGO_TARGET_URL = "webhelp.logo.image.target.url";

	/**
	 * ANT property that favicon path
	 */
	private static final String ANT_PROPERTY_FAVICON_FILE_PATH = "webhelp.favicon";

	/**
	 * The descriptor extension
	 */
	private static final String DESCRIPTOR_EXTENSION ="opt";
	
	/**
	 * Property that references the XML catalog that connects XSL extension points
	 * with concrete implementations.
	 */
	private static final String ANT_PROPERTY_XSL_EXTENSIONS_CATALOG_FILE_PATH = "webhelp.responsive.xsl.extensions.xml.catalog.file.path";

	/**
	 * XSL Extension point identifiers
	 */
	public final static String[] XSLT_EXTENSION_POINTS = {
		"com.valtevik.webhelp.responsive.xsl.dita2webhelp"};

	/**
	 * Folder where the generated Ant file and XML catalog are written.
	 */
	private String tempDir;
	
	/**
	 * Output folder where HTML5 WebHelp build output files are generated
	 */
	private String outputDir;
	
	/**
	 * Either a template folder or a path to a ".opt" descriptor file inside it.
	 */
	private String templateRootPath;
	
	/**
	 * The publishing template descriptor path.
	 */
	private String templateDescriptor;
	
	/**
	 * The folder containing resources of the publishing template to be copied.
	 */
	File templateRootFile;	
	
	/**
	 * The descriptor file. Can be either the whole publishing template package or the internal extracted
	 * template descriptor which reference outside the resources.
	 */
	private File templateDescriptorFile;
	
	/**
	 * The publishing template model.
	 */
	PublishingTemplate publishingTemplate;
	
	/**
	 * Holds the path to ant file composed with commands to copy the template resources.
	 */
	File copyResourcesAntFile;
	
	/**
	 * ANT Project object to set properties
	 */
	private Project antProject;
	
	/**
	 * The path to the XML catalog that connect XSL extension points with concrete XSL extensions
	 */
	File xslExtensionsCatalogFile;
	
	/**
	 * Converts the HTML fragments that are not well-formed XML. Created when the task has a project.
	 */
	private HtmlFragmentConverter htmlFragmentConverter;
	
	/**
	 * Sets the folder for the generated helper files. It must be set before execute.
	 */
	public void setTempDir(String tempDir) {
		this.tempDir = tempDir;
	}
	
	/**
	 * Set the output directory where the HTML5 WebHelp target is expected to be generated.
	 * @param outputDir the output dir
	 */
	public void setOutputDir(String outputDir) {
		this.outputDir = outputDir;
	}
	
	/**
	 * Set the web help publishing template file path
	 * @param templateFilePath
	 */
	public void setTemplateRootPath(String templateFilePath) {
		this.templateRootPath = templateFilePath;
	}
	
	/**
	 * Set the web help publishing template descriptor info
	 * @param templateDescriptor
	 */
	public void setTemplateDescriptor(String templateDescriptor) {
		this.templateDescriptor = templateDescriptor;
	}
	
	/**
	 * The order matters. Loading must come first because every later step reads publishingTemplate
	 * and templateRootFile. Template parameters are written after the resource and page-template
	 * properties, and HTML fragments are written last. Since setProperty overwrites, a parameter
	 * or placeholder with the same name replaces the earlier value.
	 */
	@Override
	public void execute() throws BuildException {
		// JAXB looks for its runtime in the thread's context class loader, which Ant leaves on its
		// own loader rather than the one it loaded this task with.
		Thread thread = Thread.currentThread();
		ClassLoader contextClassLoader = thread.getContextClassLoader();
		thread.setContextClassLoader(getClass().getClassLoader());
		try {
			displayBuildInformation();
		
			antProject = getProject();
		
			// First load the descriptor to see if everything is ok.
			loadWebHelpTemplateDescriptor();
			// Build the required resources.
			writeCopyResourcesAntFile();
			// Build the required properties and set them as ANT properties
			if(antProject != null) {
				htmlFragmentConverter = new HtmlFragmentConverter(
						name -> Optional.ofNullable(antProject.getProperty(name)), this, new File(tempDir));
			}
		
			writeResourcesAntProperties();
			writeHTMLPageTemplatesProperties();
			writeANTProperties();
			writeHTMLFragmentsProperties();
		
			writeXSLTExtensionsCatalog();
		} finally {
			thread.setContextClassLoader(contextClassLoader);
		}
	}

	/**
	 * Write custom HTML fragments as ANT properties.
	 */
	private void writeHTMLFragmentsProperties() {
		if(antProject != null) {
			List<HTMLFragment> htmlFragments = publishingTemplate.getWebhelpTemplateInfo().getHTMLFragments();
			if(htmlFragments != null) {
				log("Settig ANT properties for custom HTML fragments...");
				for (Iterator<HTMLFragment> iterator = htmlFragments.iterator(); iterator.hasNext();) {
					HTMLFragment htmlFragment = iterator.next();
					File fragmentFile = new File(templateRootFile, htmlFragment.getFilePath());
					String fragmentPath = fragmentFile.getAbsolutePath();
					// A missing fragment file was reported as a warning while loading, so it is not read.
					if(fragmentFile.exists()) {
						fragmentPath = htmlFragmentConverter.processFileFragment(htmlFragment.getPlaceholder(), fragmentFile).getAbsolutePath();
					}
					log("'" + htmlFragment.getPlaceholder() + "' -> " + fragmentPath);
					setANTProperty(htmlFragment.getPlaceholder(), fragmentPath);
				}
			}
		}
	}
	
	/**
	 * Propagates the parameters from webhelp template model as properties available globally for ANT build system
	 *
	 */
	private void writeANTProperties() {
		if(antProject != null) {
			List<Parameter> paramsList = publishingTemplate.getWebhelpTemplateInfo().getParamsList();
			if(paramsList != null) {
				Iterator<Parameter> iterator = paramsList.iterator();
				while (iterator.hasNext()) {
					Parameter parameter = iterator.next();
					String value = parameter.getValue();
					// Values of type "filePath" are resolved against the template root. For
					// example, "img/a.png" under "/t" becomes "/t/img/a.png". A missing file
					// only logs a warning, and the property is still set.
					if("filePath".equals(parameter.getType())) {
						File res = new File(templateRootFile, value);
						if(!res.exists()){
							log("The resource referenced by the property '" + parameter.getName() 
									+ "' does not exists: " + value, LogLevel.WARN.getLevel());
						}
						value = res.getAbsolutePath();
					}
					// An HTML fragment parameter is set to the file holding its well-formed content.
					if(HtmlFragmentUtil.isHtmlFragmentParameter(parameter.getName())) {
						value = htmlFragmentConverter.processHtmlFragmentParameter(parameter.getName(), value).getAbsolutePath();
					}
					setANTProperty(parameter.getName(), value);
				}
			}
		}
	}
	/**
	 * Sets ANT properties for the template resources (CSS skin, logo and favicon).
	 */
	private void writeResourcesAntProperties() {
		if(antProject != null) {
			// The CSS skin, the first CSS file, is required, because it is read without a null
			// check. The logo and favicon are optional.
			setANTProperty(ANT_PROPERTY_CSS_SKIN_PATH, publishingTemplate.getWebhelpTemplateInfo().getWebhelpResources().getCssFiles().get(0).getFilePath());
			WebHelpResources webhelpResources = publishingTemplate.getWebhelpTemplateInfo().getWebhelpResources();
			LogoFile logoFile = webhelpResources.getLogoFile();
			if(logoFile != null){
				setANTProperty(ANT_PROPERTY_LOGO_FILE_PATH, logoFile.getFilePath());
				// A blank target URL is skipped so it does not set an empty property.
				if(logoFile.getTargetURL() != null && logoFile.getTargetURL().trim().length() > 0){
					setANTProperty(ANT_PROPERTY_LOGO_TARGET_URL, logoFile.getTargetURL());
				}
			}
			FaviconFile faviconFile = webhelpResources.getFaviconFile();
			if(faviconFile != null){
				System.out.println("Set favicon prop webhelp.favicon - to " + faviconFile.getFilePath());
				setANTProperty(ANT_PROPERTY_FAVICON_FILE_PATH, faviconFile.getFilePath());
			}
		}
	}

	/**
	 * Write ANT properties for HTML page templates.
	 */
	private void writeHTMLPageTemplatesProperties() {
		if(antProject != null) {
			HTMLPageTemplate pageTemplate = publishingTemplate.getWebhelpTemplateInfo().getHTMLPageTemplate("main");
			// setNewProperty leaves an already defined property untouched, so a value passed to
			// the build wins over the template. All four pages ("main", "topic", "search",
			// "index-terms") are dereferenced without a check, so the descriptor must define each
			// one.
			antProject.setNewProperty("webhelp.template.index.file", new File(templateRootFile, pageTemplate.getFilePath()).getAbsolutePath());
			pageTemplate = publishingTemplate.getWebhelpTemplateInfo().getHTMLPageTemplate("topic");
			antProject.setNewProperty("webhelp.template.file.path", new File(templateRootFile, pageTemplate.getFilePath()).getAbsolutePath());
			pageTemplate = publishingTemplate.getWebhelpTemplateInfo().getHTMLPageTemplate("search");
			antProject.setNewProperty("webhelp.template.search.file", new File(templateRootFile, pageTemplate.getFilePath()).getAbsolutePath());
			pageTemplate = publishingTemplate.getWebhelpTemplateInfo().getHTMLPageTemplate("index-terms");
			antProject.setNewProperty("webhelp.template.index.terms.file", new File(templateRootFile, pageTemplate.getFilePath()).getAbsolutePath());
		}
	}
	
	/**
	 * Displays build implementation date if available in the JAR Manifest files.
	 */
	private void displayBuildInformation() {
		try {
			// Scans every manifest on the class path and reads only the one of the JAR that holds
			// this task.
			String taskJar = "jar:" + getClass().getProtectionDomain().getCodeSource().getLocation() + "!";
			Enumeration<URL> resources = getClass().getClassLoader().getResources("META-INF/MANIFEST.MF");
			if(resources != null){
				while (resources.hasMoreElements()) {
					URL urlResource = resources.nextElement();
					if(urlResource.toString().startsWith(taskJar)){
						try (InputStream manifestStream = urlResource.openStream()) {
							Manifest manifest = new Manifest(manifestStream);
							Attributes mainAttribs = manifest.getMainAttributes();
							String tm = mainAttribs.getValue("Implementation-Timestamp");
							if(tm != null){
								log("Template loader implementation timestamp: " + tm, LogLevel.INFO.getLevel());
							}
						}
					}
				}
			}
		} catch (IOException e) {
			// A manifest that cannot be read is logged at debug level and does not fail the build.
			log("Cannot load JAR manifest: " + e, LogLevel.DEBUG.getLevel());
		}
	}
	
	/**
	 * Writes ANT commands in a file to copy the template resources.
	 * @throws BuildException
	 */
	void writeCopyResourcesAntFile() {
		// The CSS files are always copied. The favicon, logo and extra filesets are copied only when
		// the descriptor declares them.
		BuildProject buildProject = new BuildProject(templateRootFile.getAbsolutePath(), outputDir, "template");
		WebHelpTemplateInfo webhelpTemplateInfo = publishingTemplate.getWebhelpTemplateInfo();
		if(webhelpTemplateInfo != null){
			//Add CSS files resources
			WebHelpResources webhelpResources = webhelpTemplateInfo.getWebhelpResources();
			for (CSSFile cssFile : webhelpResources.getCssFiles()) {
				buildProject.addFileResource(cssFile.getFilePath());
			}
			//Add favicon file resource
			FaviconFile faviconFile = webhelpResources.getFaviconFile();
			if(faviconFile != null){
				buildProject.addFileResource(faviconFile.getFilePath());
			}
			//	Add logo file resource
			LogoFile logoFile = webhelpResources.getLogoFile();
			if(logoFile != null){
				buildProject.addFileResource(logoFile.getFilePath());
			}
			//Add all other filesets
			List<TemplateFileset> fileSets = webhelpResources.getFileSets();
			if(fileSets != null){
				buildProject.addFilesetList(fileSets);
			}
		}

		try {
			// tempDir must be set before execute, since new File(String) throws on null. The file
			// name is fixed, so each run overwrites the previous file.
			File tempFileFolder = new File(tempDir);
			copyResourcesAntFile = new File(tempFileFolder, "wh-template-copy-resources.xml");
			JAXBContext contextObj = JAXBContext.newInstance(BuildProject.class);  
			Marshaller marshaller = contextObj.createMarshaller();  
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);  
			marshaller.marshal(buildProject, copyResourcesAntFile);
			if(antProject != null)
				setANTProperty(ANT_PROPERTY_COPY_RESOURCES_ANT_FILE_PATH, copyResourcesAntFile.getAbsolutePath()); 			
		} catch (JAXBException e) {
			// The logger keeps the stack trace. The BuildException carries only the message text.
			logger.error("Cannot write copy resources ANT file. Reason: " + e, e);
			throw new BuildException("Cannot write copy resources ANT file. Reason: " + e);
		}
	}
	
	
	/**
	 * Load and validate the {@link PublishingTemplate}
	 * @throws BuildException
	 */
	void loadWebHelpTemplateDescriptor() throws BuildException{
		this.templateRootFile = new File(templateRootPath);
		if(!templateRootFile.exists()) {
			throw new BuildException("The publishing template package does not exist. Resource is: " 
					+ this.templateRootFile.getAbsolutePath());
		}

		// If we have a path to the package then extract the required information.
		if(templateRootFile.getName().endsWith("." + DESCRIPTOR_EXTENSION)) {
			if(templateDescriptor == null || "".equals(templateDescriptor)) {
				templateDescriptor = this.templateRootFile.getName();
			}
			templateRootFile = templateRootFile.getParentFile();
		}

		// An explicit descriptor is resolved against the root folder. An empty string counts as
		// unset.
		if(templateDescriptor != null && !"".equals(templateDescriptor)) {
			templateDescriptorFile = new File(templateRootFile, templateDescriptor);
		}
		else{
			// listFiles returns null when the root is not a folder, so no descriptor is found. It
			// gives no order, so with several ".opt" files the one picked is not defined.
			File[] descriptors = this.templateRootFile.listFiles(new FileFilter() {
				@Override
				public boolean accept(File file) {
					return file.getName().endsWith("." + DESCRIPTOR_EXTENSION);
				}
			});
			if(descriptors != null && descriptors.length > 0) {
				templateDescriptorFile = descriptors[0];
			}
		}

		if(templateDescriptorFile == null) {
			throw new BuildException("Could not detect the template descriptor from package: "
					+ templateRootFile.getAbsolutePath());
		}

		if(!templateDescriptorFile.exists()) {
			throw new BuildException("The publishing template descriptor does not exist. Resource is: " 
					+ templateDescriptorFile.getAbsolutePath());
		}

		try {
			// The builder validates the template while it loads it, and the listener collects the
			// problems.
			TemplateValidationListener validationListener = new TemplateValidationListener();
			PublishingTemplateBuilder publishingTemplateBuilder = new PublishingTemplateBuilder(validationListener);
			log("Loading WebHelp Responsive template from descriptor: " + templateDescriptorFile.getAbsolutePath());
			publishingTemplate = publishingTemplateBuilder.loadWebHelpPublishingTemplate(templateDescriptorFile);
			
			List<String> errors = validationListener.getErrors();
			if(errors != null && errors.size() > 0){
				log("The WebHelp Publishing template is not valid. The next problems were detected.", LogLevel.ERR.getLevel());
				// Every validation error is logged, but only the last one becomes the exception
				// message.
				String lastError = null;
				for (Iterator<String> iterator = errors.iterator(); iterator.hasNext();) {
					String er = iterator.next();
					log(er, LogLevel.ERR.getLevel());
					lastError = er;
				}
				throw new BuildException(lastError);
			}
		} catch (SAXException e) {
			throw new BuildException(e);			
		} 
		catch (PublishingTemplateLoadException e) {
			String message = "Cannot load template: " + templateDescriptorFile.getAbsolutePath();
			log(message);
			log("Please open the template descriptor in editor and correct the validation errors.");
			
			throw new BuildException(message, e);			
		}
	}
	
	/**
	 * Writes an XML catalog mapping the XSLT extension points of the template to their files.
	 * @throws BuildException
	 */
	void writeXSLTExtensionsCatalog() {
		WebHelpTemplateInfo webhelpTemplateInfo = publishingTemplate.getWebhelpTemplateInfo();
		if(webhelpTemplateInfo != null) {
			List<XSLTExtensionPoint> xsltExtensionPoints = webhelpTemplateInfo.getXSLTExtensionPoints();
			// The catalog and its property are produced only when at least one extension point
			// exists. Each extension point ID maps to the URI of its file.
			if(xsltExtensionPoints != null && !xsltExtensionPoints.isEmpty()) {
				XMLCatalog xmlCatalog = new XMLCatalog();
				for (Iterator<XSLTExtensionPoint> iterator = xsltExtensionPoints.iterator(); iterator.hasNext();) {
					XSLTExtensionPoint xsltExtensionPoint = iterator.next();
					xmlCatalog.addURIEntry(xsltExtensionPoint.getExtensionPointID(), new File(templateRootFile, xsltExtensionPoint.getFilePath()).toURI().toString());					
				}
				
				try {
					File tempFileFolder = new File(tempDir);
					xslExtensionsCatalogFile = new File(tempFileFolder, "wh-template-xsl-extensions-catalog.xml");
					JAXBContext contextObj = JAXBContext.newInstance(XMLCatalog.class);  
					log("Write XML catalog for XSLT extension points in: " + 
							xslExtensionsCatalogFile.getAbsolutePath(), LogLevel.INFO.getLevel());
					Marshaller marshaller = contextObj.createMarshaller();  
					marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);  
					marshaller.marshal(xmlCatalog, xslExtensionsCatalogFile);
					if(antProject != null)
						setANTProperty(ANT_PROPERTY_XSL_EXTENSIONS_CATALOG_FILE_PATH, xslExtensionsCatalogFile.getAbsolutePath()); 			
				} catch (JAXBException e) {
					logger.error("Cannot write XML catalog for XSLT extensions. Reason: " + e, e);
					throw new BuildException("Cannot write XML catalog for XSLT extensions. Reason: " + e);
				}				
			}
		}
	}

	/**
	 * Set an ANT property eventually logging the property set information.
	 * @param propName
	 * @param propValue
	 */
	private void setANTProperty(String propName,String propValue) {
		// Project.setProperty replaces an existing property unless it is a user property, such as
		// one given on the command line.
		if(antProject != null){
			log("Set ANT property: '" + propName + "' -> " + propValue, LogLevel.INFO.getLevel());
			antProject.setProperty(propName, propValue);
		}
	}
}
