/*
 * Orders files by last-modified time, oldest first, and exposes a shared instance wrapped in
 * ReverseComparator as LASTMODIFIED_REVERSE.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public class LastModifiedFileComparator extends AbstractFileComparator
        implements Serializable {@Override
    public int compare(File file1, File file2) {
        // The long difference is reduced to its sign rather than cast to int, where far-apart
        // timestamps could overflow and flip the order.
        long result = file1.lastModified() - file2.lastModified();
        if (result < 0) {
            return -1;
        } else if (result > 0) {
            return 1;
        } else {
            return 0;
        }
    }
    private static final Comparator<File> LASTMODIFIED_COMPARATOR =
            new LastModifiedFileComparator();
    public static final Comparator<File> LASTMODIFIED_REVERSE =
            new ReverseComparator(LASTMODIFIED_COMPARATOR);
    @Override
    public String toString() {
        return super.toString();
    }

}
