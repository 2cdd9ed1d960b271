/*
 * Reads the stream to its end in 4096-byte chunks and decodes all the bytes at once as UTF-8.
 */
package com.jalrovio.drikastrolib.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a whole stream into a string.
 */
public final class StreamReader {

    private StreamReader() {
    }

    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
            out.write(buffer, 0, read);
        }
        // Decoding once after the loop keeps intact a multi-byte character that is split across
        // two chunks.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
