package com.valtevik.publishing.template.fragment;

import java.text.MessageFormat;

import org.htmlcleaner.CommentNode;

/**
 * Implementation for a node used to comment script/style.
 * 
 *
 */
public class CommentedScriptNode extends CommentNode {

  private static final String COMMENTED_CONTENT_PATTERN = 
      "<!--\n{0}\n-->";
  
  /**
   * Constructor.
   * @param content The content.
   */
  public CommentedScriptNode(String content) {
    super(content);
  }
  
  /**
   * @return The commented content of the script/style.
   */
  public String getCommentedContent() {
    //Build the commented String.
    return MessageFormat.format(COMMENTED_CONTENT_PATTERN, getEscapedContent());
  }
  
  /**
   * The content is wrapped in "<!--" and "-->", so no "--" may remain inside it.
   */
  private String getEscapedContent() {
    //Escape the occurrences of multiple hyphens, to not break the comment.
    String escapedContent = getContent();
    // One pass can leave hyphens together, so repeat until none remain. For example, "---" becomes
    // "-\--" after the first pass and "-\-\-" after the second.
    while (escapedContent.contains("--")) {
      escapedContent = escapedContent.replace("--", "-\\-");
    }
    return escapedContent;
  }
  
}
