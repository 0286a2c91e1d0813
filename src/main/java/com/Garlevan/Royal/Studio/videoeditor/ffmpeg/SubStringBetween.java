package com.Garlevan.Royal.Studio.videoeditor.ffmpeg;

/**
 * Cuts a value out of a line of text by the markers around it.
 */
public class SubStringBetween {

    /** The text between the first "before" and the next "after"; "" when a marker is missing. */
    public static String subStringBetween(String text, String before, String after) {
        int start = text.indexOf(before);
        if (start < 0) {
            return "";
        }
        start += before.length();
        int end = text.indexOf(after, start);
        return end < 0 ? "" : text.substring(start, end);
    }
}
