// SKELETON: compile-only placeholder, to be replaced by the real class.
package com.Garlevan.Royal.Studio.videoeditor.viewcrop;

class EdgePair {
    Edge primary;
    Edge secondary;

    EdgePair(Edge primary, Edge secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
