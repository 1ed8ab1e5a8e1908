package a.d.r;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

public class Utils {

    /**
     * Reads the rest of the stream as GZIP data and returns its UTF-8 text. The caller has already
     * skipped the file name that prefixes level files, and closes the stream itself.
     */
    public static String decompress(InputStream is) throws IOException {
        GZIPInputStream gzip = new GZIPInputStream(is);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = gzip.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
