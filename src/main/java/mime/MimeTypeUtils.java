package mime;

import java.io.File;
import java.net.URLConnection;

public class MimeTypeUtils {

    /**
     * The MIME type guessed from the file name, or null when the extension is unknown.
     */
    public static String getMimeType(File file) {
        return URLConnection.guessContentTypeFromName(file.getName());
    }
}
