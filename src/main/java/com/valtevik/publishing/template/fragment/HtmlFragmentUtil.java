package com.valtevik.publishing.template.fragment;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Utility methods related to HTML Fragments
 *
 */
public abstract class HtmlFragmentUtil {
  /**
   * A List containing other HTML Fragments parameters beside {@code webhelp.fragment.*}.
   */
  private static List<String> OTHER_HTML_FRAGMENTS_PARAMS = Stream.of(
      "args.hdf", "args.hdr", "webhelp.google.search.script").collect(Collectors.toList());
  
  /**
   * Private constructor for utility class.
   */
  private HtmlFragmentUtil() {
  }
  
  /**
   * Check if the parameter is an HTML Fragment.
   * 
   * @param parameterName The parameter name.
   * 
   * @return {@code true} if the parameter is an HTML Fragments.
   */
  public static boolean isHtmlFragmentParameter(String parameterName) {
    // Null gives false. The match is case-sensitive, and the prefix needs the trailing dot, so
    // "webhelp.fragment" alone is not a fragment.
    return Optional.ofNullable(parameterName).filter(
        p -> OTHER_HTML_FRAGMENTS_PARAMS.contains(p) ||
        p.startsWith("webhelp.fragment."))
        .isPresent();
  }
}
