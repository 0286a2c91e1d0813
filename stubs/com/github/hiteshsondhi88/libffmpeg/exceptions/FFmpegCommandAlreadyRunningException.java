/* Stand-in for the FFmpeg Android library (an outside library): it hands each command on to the machine's ffmpeg. */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
