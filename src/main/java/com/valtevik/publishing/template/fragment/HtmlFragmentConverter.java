package com.valtevik.publishing.template.fragment;

import com.valtevik.publishing.template.AntLogger;
import com.valtevik.publishing.template.AntPropertiesProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.tools.ant.BuildException;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.CommentNode;
import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.SimpleXmlSerializer;
import org.htmlcleaner.TagNode;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ro.dalvetec.basic.io.FileSystemUtilBasic;
import ro.dalvetec.basic.io.IOUtil;

/**
 * Checks whether HTML fragments are XML well-formed and converts the ones that are not with
 * HtmlCleaner. Well-formed file fragments are reused in place. String fragments always end up in a
 * temporary file.
 */
public class HtmlFragmentConverter {
  /**
   * Property Key - Path to a property file containing the properties used to
   * configure HTML Fragment converter tool.
   */
  private static final String WEBHELP_HTML_FRAGMENTS_CONVERTER_PROPERTIES_FILE_PROPERTY = 
      "webhelp.html.fragments.converter.properties.file";

  /**
   * Valid values for this property are {@code true} and {@code false}.
   * If set to {@code true}, the injected HTML Fragments will be converted to
   * XML and put into a temporary file.
   * If set to {@code false}, the injected HTML Fragments are put raw, as is inside
   * the temporary file.
   * Default value is {@code true}
   */
  private static final String WEBHELP_ENABLE_HTML_FRAGMENTS_PROCESSING_PROPERTY = 
      "webhelp.enable.html.fragments.cleanup";
    
  private AntLogger antLogger;
  private boolean isXMLWellFormedConversionEnabled;
  private File fragmentsTempFolder;
  
  private AntPropertiesProvider propertiesProvider;

  private CleanerProperties cleanerProperties;
  
  public HtmlFragmentConverter(AntPropertiesProvider propertiesProvider, AntLogger antLogger, 
      File tempFileFolder) {
    this.propertiesProvider = propertiesProvider;
    this.antLogger = antLogger;
    this.fragmentsTempFolder = new File(tempFileFolder, "whr-html-fragments");
    // The mkdirs result is ignored. If the folder is missing, createNewFile later throws an
    // IOException, which is reported as a BuildException.
    this.fragmentsTempFolder.mkdirs();
    // An absent property means the conversion is enabled.
    this.isXMLWellFormedConversionEnabled = propertiesProvider
        .getBooleanProperty(WEBHELP_ENABLE_HTML_FRAGMENTS_PROCESSING_PROPERTY).orElse(true);
    antLogger.log(MessageFormat.format("HTML Fragments conversion to Well Formed XML content is ''{0}''",
        isXMLWellFormedConversionEnabled ? "enabled" : "disabled"));
    // This must come after the flag is set, because initHtmlCleanerProperties reads it. Before
    // that the flag is false and user settings would be skipped.
    this.cleanerProperties = initHtmlCleanerProperties();
  }
  
  /**
   * Processes the HTML fragment file to assert well formedness. If the file
   * is not well formed, a conversion will be made and a new file will be
   * returned.
   * 
   * @param fragmentId The HTML Fragment ID.
   * @param htmlFragmentFile A file containing the HTML fragment.
   * 
   * @return If the original HTML Fragment is not well formed, a new file will be
   * created. Otherwise, the original file will be returned.
   * 
   * @throws BuildException - If the srcFile is not well formed and the
   * converter is disabled.
   */
  public HTMLFragmentFileInfo processFileFragment(String fragmentId, File htmlFragmentFile) {
    HTMLFragmentFileInfo result;
    String htmlFragmentFileOriginalPath = htmlFragmentFile.getAbsolutePath();
    
    // The whole file is read into memory so the check and the conversion see the same bytes.
    try (FileInputStream fragmentInputStream = new FileInputStream(htmlFragmentFile)) {
      byte[] fragmentBytes = IOUtil.readBytes(fragmentInputStream);
      // A null result means the bytes are already well-formed.
      result = process(fragmentId, fragmentBytes);
      if (result == null) {
        // HTML Fragment is XML Well Formed. Use the file as it is.
        result = new HTMLFragmentFileInfo(fragmentId, htmlFragmentFile.getAbsolutePath());
      }
    } catch (IOException e) {
      String message = MessageFormat.format(
          "Cannot read file associated with ''{0}'' HTML fragment. File path : {1}", fragmentId,
          htmlFragmentFileOriginalPath);
      throw new BuildException(message, e);
    }
    
    return result;
  }

  /**
   * Processes the HTML fragment file to assert well formedness. If the file
   * is not well formed, a conversion will be made and a new file will be
   * returned.
   * 
   * @param fragmentId The HTML Fragment ID.
   * @param fragmentValue The value of the HTML fragment value. This can be 
   * either a string of a path to a file.
   * 
   * @return If the original HTML Fragment is not well formed, a new file will be
   * created. Otherwise, the original file will be returned.
   * 
   * @throws BuildException - If the srcFile is not well formed and the
   * converter is disabled.
   */
  public HTMLFragmentFileInfo processHtmlFragmentParameter(String fragmentId, 
      String fragmentValue) {
    // A value counts as a path only if it is absolute and exists. Relative or missing paths are
    // processed as inline markup.
    if (isFilePath(fragmentValue)) {
      return processFileFragment(fragmentId, new File(fragmentValue));
    }

    return processStringFragment(fragmentId, fragmentValue);
  }

  /**
   * Processes an HTML fragment value in string format. It asserts well
   * formedness and if the fragment is not well formed, a conversion will be 
   * made and a new file will be returned.
   * 
   * @param fragmentId The HTML Fragment ID.
   * @param htmlFragmentValue The HTML Fragment value in string format.
   * 
   * @return If the original HTML Fragment is not well formed, a new file will be
   * created. Otherwise, a temporary file will be created containing the original
   * fragment.
   * 
   * @throws BuildException - If the HTML Fragment value is not well formed and the
   * converter is disabled.
   */
  private HTMLFragmentFileInfo processStringFragment(String fragmentId, 
      String htmlFragmentValue) {
    // Encoded as UTF-8, the charset the parser and the cleaner read it in.
    byte[] fragmentBytes = htmlFragmentValue.getBytes(StandardCharsets.UTF_8);
    HTMLFragmentFileInfo result = process(fragmentId, fragmentBytes);

    if (result == null) {
      // HTML Fragment is Well Formed. We should write the fragment to a 
      // temporary file.
      try {
        // The same fragment ID always maps to the same file, which is overwritten.
        File newFile = createTemporaryFile(fragmentId);
        
        try (InputStream is = new ByteArrayInputStream(fragmentBytes);
            OutputStream os = new FileOutputStream(newFile)) {
          FileSystemUtilBasic.copyInputStreamToOutputStream(is, os, true);
          result = new HTMLFragmentFileInfo(fragmentId, newFile.getAbsolutePath());
        }
      } catch (IOException io) {
        // This always throws, so the method never returns null after a write failure.
        cannotWriteStringFragmentToFile(fragmentId, io);
      }
    }
    
    return result;
  }
  
  /**
   * Strings that cannot form a path throw InvalidPathException and count as markup, not paths.
   */
  private static boolean isFilePath(String htmlFragmentValue) {
    boolean isFilePath = false;
    
    try {
      Path path = Paths.get(htmlFragmentValue);
      
      if (path.isAbsolute()) {
        // This is also true for an existing directory. Reading it then fails and becomes a "Cannot
        // read file" BuildException.
        isFilePath = path.toFile().exists();
      }
    } catch (InvalidPathException e) {
      // Not a file.
    }
    
    return isFilePath;
  }

  /**
   * Returns null if the bytes are well-formed, or the converted temporary file if they are not.
   * Throws a BuildException if the conversion is disabled or cannot be written.
   */
  private HTMLFragmentFileInfo process(String fragmentId, byte[] fragmentBytes) {
    HTMLFragmentFileInfo result = null;
    
    try {
      checkWellFormed(fragmentBytes, fragmentId);
    } catch (WellFormedException e) {
      // Input fragment not well-formed. Convert.
      if (isXMLWellFormedConversionEnabled) {
        try {
          File newFile = createTemporaryFile(fragmentId);
          
          try (InputStream is = new ByteArrayInputStream(fragmentBytes);
              OutputStream os = new FileOutputStream(newFile)) {
            convertToWellFormedXML(is, os);
            
            result = new HTMLFragmentFileInfo(fragmentId, newFile.getAbsolutePath());
          }
        } catch (IOException io) {
          // This always throws, so a null result here only ever means the input was well-formed.
          cannotConvert(fragmentId, io);
        }
      } else {
        // The HTML fragment is not well-formed and the conversion is disabled.
        throw new BuildException(MessageFormat.format(
            "HTML Fragment with ID ''{0}'' is not XML well-formed. \nReason: {1}", 
            fragmentId, e.getMessage()), e);
      }
    }
    
    return result;
  }
  
  /**
   * Creates a temporary file for a HTML Fragment.
   * 
   * @param fragmentId The HTML Fragment ID.
   * 
   * @return A new temporary file.
   * 
   * @throws IOException
   */
  private File createTemporaryFile(String fragmentId) throws IOException {
    // Dots become underscores, so "webhelp.fragment.footer" maps to "webhelp_fragment_footer.xml".
    // The IDs "a.b" and "a_b" share a file.
    File newFile = new File(fragmentsTempFolder,
        fragmentId.replace('.', '_') + ".xml");
    // False when the file already exists. That is only logged, and the caller overwrites the file.
    boolean created = newFile.createNewFile();
    
    antLogger.log("Creating file " + newFile.getAbsolutePath() +
        " for fragment " + fragmentId + ". Created: " + created);
    
    return newFile;
  }

  private void cannotConvert(String fragmentId, Exception e) {
    throw new BuildException(MessageFormat.format(
        "The HTML fragment with ID ''{0}''cannot be converted to well-formed XML. \nReason: {1}",
        fragmentId, e.getMessage()), e);
  }

  private void cannotWriteStringFragmentToFile(String fragmentId, Exception e) {
    throw new BuildException(MessageFormat.format(
        "The HTML fragment with ID ''{0}''cannot be written to temporary file. \nReason: {1}",
        fragmentId, e.getMessage()), e);
  }
  
  /**
   * The bytes are parsed as a whole XML document, so several top-level elements or bare text fail.
   * For example, "<p>a</p><p>b</p>" is converted.
   */
  private void checkWellFormed(byte[] fragmentBytes, String fragmentId) throws WellFormedException {
    try (InputStream is = new ByteArrayInputStream(fragmentBytes)) {
      DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
      // Do not resolve external entities or DTDs.
      dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // A parser that rejects these features throws ParserConfigurationException. That is also
      // treated as not well-formed and triggers the conversion.
      dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
      // DefaultHandler ignores warnings and recoverable errors and rethrows fatal ones. So only
      // fatal errors such as malformed markup mark a fragment as not well-formed.
      dBuilder.setErrorHandler(new DefaultHandler());
      dBuilder.parse(is);
    } catch (ParserConfigurationException | SAXException | IOException e) {
      antLogger.warn(MessageFormat.format(
          "HTML Fragment with ID ''{0}'' is not XML well-formed. \nReason: {1}", fragmentId,
          e.getMessage()));
      throw new WellFormedException(e);
    }
  }

  /**
   * Converts the HTML fragment contained in the input stream into a valid XML
   * fragment.
   */
  private void convertToWellFormedXML(InputStream is, OutputStream os)
      throws IOException {
    //Clean the input html.
    HtmlCleaner htmlCleaner = new HtmlCleaner(this.cleanerProperties);
    TagNode tagNode = htmlCleaner.clean(is);
    //Fix the structure.
    fixHtmlStructure(tagNode);
    //Transform to string.
    SimpleXmlSerializer xmlSerializer = new SimpleXmlSerializer(this.cleanerProperties);
    // Output is always UTF-8, whatever the input encoding was.
    xmlSerializer.writeToStream(tagNode, os, StandardCharsets.UTF_8.name());
    os.flush();
  }
  
  /**
   * Fix the HTML structure to comment any JAVASCRIPT or CSS inserted.
   *  
   * @param tagNode The TagNode.
   */
  private void fixHtmlStructure(TagNode tagNode) {
    //Traverse the tagNode recursively, to comment any javascript or css inserted.
    tagNode.traverse(
        (parentTagNode, currentHtmlNode) -> {
          // Comment nodes, such as the CommentedScriptNode inserted here, are skipped so script
          // and style text is not wrapped twice.
          if (isScriptOrStyle(parentTagNode) && 
              currentHtmlNode instanceof ContentNode &&
              !(currentHtmlNode instanceof CommentNode)) {
            ContentNode contentNode = (ContentNode) currentHtmlNode;
            // Inserting before removing keeps the commented text in the original position among
            // its siblings.
            parentTagNode.insertChildBefore(
                contentNode, new CommentedScriptNode(contentNode.getContent()));
            parentTagNode.removeChild(contentNode);
          }
          // Returning true continues the traversal over the whole tree.
          return true;
        }
        );
  }
  
  /**
   * A null node gives false. The name match ignores case, so "SCRIPT" matches.
   */
  private boolean isScriptOrStyle(TagNode node) {
    return Optional.ofNullable(node)
            .map(TagNode::getName)
            .filter(name -> 
              Stream.of("script", "style")
              .anyMatch(tag -> tag.equalsIgnoreCase(name)))
            .isPresent();
  }

  /**
   * The XML cleaner properties.
   *
   * NOTE: Some properties are available only when 
   * "webhelp.enable.html.fragments.cleanup" is enabled (default).
   */
  private CleanerProperties initHtmlCleanerProperties() {
    // Built-in defaults. User settings are applied afterwards and can override them.
    CleanerProperties props = new CleanerProperties();
    props.setTransResCharsToNCR(true);
    props.setKeepWhitespaceAndCommentsInHead(true);
    props.setAdvancedXmlEscape(true);
    props.setRecognizeUnicodeChars(false);
    props.setOmitDoctypeDeclaration(false);
    props.setIgnoreQuestAndExclam(false);
    // CDATA stays off by default so script and style text is protected by the CommentedScriptNode
    // comment instead.
    props.setUseCdataForScriptAndStyle(false);

    // User configured values - these are set ONLY when the converter is enabled
    if (isXMLWellFormedConversionEnabled) {
      applyUserConfigurationProperties(props);
    }

    return props;
  }
  
  /**
   * Without the property only the defaults apply. A file that cannot be read is only logged, and
   * the build continues with the defaults.
   */
  private void applyUserConfigurationProperties(CleanerProperties props) {
    Properties properties = new Properties();

    propertiesProvider.getProperty(WEBHELP_HTML_FRAGMENTS_CONVERTER_PROPERTIES_FILE_PROPERTY)
        .map(File::new)
        .ifPresent((propsFile) -> {
          // FileReader decodes the file with the platform default charset.
          try (Reader reader = new FileReader(propsFile)) {
            properties.load(reader);
          } catch (IOException e) {
            antLogger.warn(
                MessageFormat.format("Cannot load the HTML Fragment Converter properties (''{0}'') because: {1}",
                    WEBHELP_HTML_FRAGMENTS_CONVERTER_PROPERTIES_FILE_PROPERTY, e));
          }
        });

    properties.stringPropertyNames().stream()
    .forEach((key) -> {
      String value = properties.getProperty(key);
      // Any value other than "true" (ignoring case) gives false, so "yes" turns a setting off. The
      // string-valued keys below use the raw value instead.
      boolean booleanValue = Boolean.parseBoolean(value);
      
      switch (key) {
      case "advancedXmlEscape":
        props.setAdvancedXmlEscape(booleanValue);
        break;
      case "deserializeEntities":
        props.setDeserializeEntities(booleanValue);
        break;
      case "transResCharsToNCR":
        props.setTransResCharsToNCR(booleanValue);
        break;
      case "translateSpecialEntities":
        props.setTranslateSpecialEntities(booleanValue);
        break;
      case "transSpecialEntitiesToNCR":
        props.setTransSpecialEntitiesToNCR(booleanValue);
        break;
      case "recognizeUnicodeChars":
        props.setRecognizeUnicodeChars(booleanValue);
        break;
      case "omitUnknownTags":
        props.setOmitUnknownTags(booleanValue);
        break;
      case "treatUnknTagsAsContent":
        props.setTreatUnknownTagsAsContent(booleanValue);
        break;
      case "omitDeprTags":
        props.setOmitDeprecatedTags(booleanValue);
        break;
      case "treatDeprTagsAsContent":
        props.setTreatDeprecatedTagsAsContent(booleanValue);
        break;
      case "omitCdataOutsideScriptAndStyle":
        props.setOmitCdataOutsideScriptAndStyle(booleanValue);
        break;
      case "omitComments":
        props.setOmitComments(booleanValue);
        break;
      case "omitXmlDeclaration":
        props.setOmitXmlDeclaration(booleanValue);
        break;
      case "omitDoctypeDeclaration":
        props.setOmitDoctypeDeclaration(booleanValue);
        break;
      case "omitEnvelope":
        props.setOmitHtmlEnvelope(booleanValue);
        break;
      case "useEmptyElementTags":
        props.setUseEmptyElementTags(booleanValue);
        break;
      case "allowMultiWordAttributes":
        props.setAllowMultiWordAttributes(booleanValue);
        break;
      case "allowHtmlInsideAttributes":
        props.setAllowHtmlInsideAttributes(booleanValue);
        break;
      case "ignoreQuestAndExclam":
        props.setIgnoreQuestAndExclam(booleanValue);
        break;
      case "namespacesAware":
        props.setNamespacesAware(booleanValue);
        break;
      case "hyphenReplacement":
        props.setHyphenReplacementInComment(value);
        break;
      case "pruneTags":
        props.setPruneTags(value);
        break;
      case "booleanAtts":
        props.setBooleanAttributeValues(value);
        break;
      case "useCdata":
        props.setUseCdataForScriptAndStyle(booleanValue);
        break;
      // These keys are recognised but not applied. They are logged the same way as unknown keys.
      case "useCdataFor":
      case "allowInvalidAttributeNames":
      case "invalidAttributeNamePrefix":
      case "omitXmlnsAttributes": 
      case "nodeByXpath":
      default:
        antLogger.warn(MessageFormat.format(
            "Skipping HTML Fragment converter property: {0} = {1}", key, value));
      }
    });
  }

  /**
   * The same instance is used for cleaning and serializing, so changes made through it affect
   * later conversions.
   */
  protected CleanerProperties getCleanerProperties() {
    return this.cleanerProperties;
  }
}
