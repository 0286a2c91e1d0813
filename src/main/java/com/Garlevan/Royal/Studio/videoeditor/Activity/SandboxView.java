// SKELETON: compile-only placeholder, to be replaced by the real class.
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class SandboxView extends View {
    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
    }
}
