/*
 * Swapping the two arguments before delegating reverses the wrapped order: whatever the delegate
 * puts before another file, this puts after it.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

/**
 * Turns the order of the comparator it wraps around.
 */
class ReverseComparator extends AbstractFileComparator implements Serializable {

    private final Comparator<File> delegate;

    ReverseComparator(Comparator<File> delegate) {
        this.delegate = delegate;
    }

    @Override
    public int compare(File file1, File file2) {
        return delegate.compare(file2, file1);
    }
}
