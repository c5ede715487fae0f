/*
 * Reads a byte stream to the end as UTF-8 text, line by line, and closes the reader even when
 * reading fails.
 */
package com.aldalia.utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UtilClassForValidations {

	/** Reads the whole stream as UTF-8 text and closes it. */
	public static String convertStringFromInputStream(InputStream inputStream) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops each line terminator, so "a\r\nb" comes back as "a\nb\n": CRLF
				// becomes LF, and a last line without a newline gains one.
				sb.append(line).append('\n');
			}
		} finally {
			reader.close();
		}
		return sb.toString();
	}
}
