/*
 * Fills a buffer range completely from a stream, looping because read may return fewer bytes than
 * asked, and throws IOException if the stream ends first.
 */
package com.norvedex.utils;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

	public static final void readBytes(InputStream is, byte[] buffer)
			throws IOException {
		readBytes(is, buffer, 0, buffer.length);
	}

	public static final void readBytes(InputStream is, byte[] buffer, int off,
			int len) throws IOException {
		int n = 0;
		while (n < len) {
			int count = is.read(buffer, off + n, len - n);
			if (count < 0) {
				throw new IOException("End of stream");
			}
			n += count;
		}
	}
}
