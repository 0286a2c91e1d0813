/*
 * Four public static floats, zero by default, shared as mutable state.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

class GlobalValue {

    public static float value_w;
    public static float value_h;
    public static float value_x;
    public static float value_y;
}
