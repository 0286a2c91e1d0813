package com.Garlevan.Royal.Studio.videoeditor.Activity;

import java.io.File;
import java.util.Comparator;

/**
 * Base of the file comparators here (commons-io has one of this name, but not public).
 */
abstract class AbstractFileComparator implements Comparator<File> {
}
