package app.storage;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper functions for input/ output streams
 * 
 */
public abstract class StreamUtils {
	public static void copyStream(InputStream is, OutputStream os) {
		try {
			byte data[] = new byte[1024];
			int count;
			while ((count = is.read(data, 0, 1024)) != -1) {
				os.write(data, 0, count);
			}

		} catch (Exception e) {
			// errors end the copy and are passed on to the caller
			throw new RuntimeException(e);
		}
	}
}
