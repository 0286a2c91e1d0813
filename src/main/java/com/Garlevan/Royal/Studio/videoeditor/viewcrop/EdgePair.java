package com.Garlevan.Royal.Studio.videoeditor.viewcrop;

/**
 * The two edges a handle moves: the primary is moved first, the secondary follows it.
 */
class EdgePair {
    Edge primary;
    Edge secondary;

    EdgePair(Edge primary, Edge secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
