package encoding;

import java.io.CharArrayWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Static file helpers that swallow failures instead of throwing.
 */
public final class FileUtils2 {


    /**
     * Reads a file into a string.
     *
     * @param filePath the file
     * @return the string, or null if reading failed
     */
    public static String readFile(File filePath) {
        FileReader reader = null;
        try {
            // FileReader decodes with the platform default charset.
            reader = new FileReader(filePath);
            char[] buffer = new char[8192];
            CharArrayWriter writer = new CharArrayWriter();
            int numRead;
            // read returns -1 at end of stream, which ends the loop.
            while ((numRead = reader.read(buffer)) > 0) {
                writer.write(buffer, 0, numRead);
            }
            return writer.toString();
        } catch (Exception e) {
            ignoreError(e);
            return null;
        } finally {
            // Runs on both success and failure so the reader is always released. Close errors are
            // dropped.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    ignoreError(e);
                }
            }
        }
    }

    /**
     * Safely close a closeable
     *
     * @param closeable may be null
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ex) {
            ignoreError(ex);
        }
    }

    /**
     * Safely silent an error
     * @param error the error to ignore, never thrown
     */
    public static void ignoreError(Throwable error) {
    }
}
