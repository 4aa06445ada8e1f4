/*
 * Stand-in for the maker's I/O library, which can't be had: only the member that
 * HtmlFragmentConverter calls, handing on to the JDK.
 */
package ro.dalvetec.basic.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileSystemUtilBasic {

  /**
   * Copies the input stream to the output stream, closing both after it when asked.
   */
  public static void copyInputStreamToOutputStream(InputStream is, OutputStream os, boolean closeStreams)
      throws IOException {
    try {
      is.transferTo(os);
      os.flush();
    } finally {
      if (closeStreams) {
        is.close();
        os.close();
      }
    }
  }
}
