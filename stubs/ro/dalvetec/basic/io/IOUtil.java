/*
 * Stand-in for the maker's I/O library, which can't be had: only the member that
 * HtmlFragmentConverter calls, handing on to the JDK.
 */
package ro.dalvetec.basic.io;

import java.io.IOException;
import java.io.InputStream;

public class IOUtil {

  /**
   * Reads the stream to its end.
   */
  public static byte[] readBytes(InputStream is) throws IOException {
    return is.readAllBytes();
  }
}
