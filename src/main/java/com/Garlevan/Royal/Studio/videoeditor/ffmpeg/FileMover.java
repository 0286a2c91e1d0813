/*
 * Streams every byte from the given input into a file at the destination path, then closes both
 * streams, even when a read or write throws.
 */
package com.Garlevan.Royal.Studio.videoeditor.ffmpeg;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a stream, such as an asset, to a file and closes both.
 */
public class FileMover {

    private final InputStream inputStream;
    private final String destination;

    public FileMover(InputStream inputStream, String destination) {
        this.inputStream = inputStream;
        this.destination = destination;
    }

    public void moveIt() throws IOException {
        // Naming the field in the try closes the input here as well, so a second moveIt on the
        // same instance has no open stream to read. FileOutputStream replaces any existing file at
        // the destination.
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at the end of the stream; each pass writes just the bytes read,
            // which may be fewer than 8192.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
