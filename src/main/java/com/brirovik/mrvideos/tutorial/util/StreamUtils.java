/*
 * Reads an InputStream fully into a String, decoding it as UTF-8 in 1024-char chunks.
 * GetYouTubeUserVideosTask uses it for HTTP response bodies.
 */
package com.brirovik.mrvideos.tutorial.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class StreamUtils {

    public static String convertToString(InputStream stream) throws IOException {
        // A null stream is returned as an empty string without reading; a non-null stream is
        // always closed by the finally block, even when a read throws.
        if (stream != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(stream, "UTF-8"), 1024);
                int n;
                // read returns -1 only at end of stream; each chunk is written with its actual
                // length n, which can be under 1024.
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                stream.close();
            }
            return writer.toString();
        }
        else {
            return "";
        }
    }
}
