package streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads a stream to its end; the bytes can then be taken as UTF-8 text. */
public final class StreamReader {

    private final byte[] bytes;

    private StreamReader(byte[] bytes) {
        this.bytes = bytes;
    }

    public static StreamReader read(InputStream inputStream) throws IOException {
        try (InputStream in = inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new StreamReader(out.toByteArray());
        }
    }

    public String toText() {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
