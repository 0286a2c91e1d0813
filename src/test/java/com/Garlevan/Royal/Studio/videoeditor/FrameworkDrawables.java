package com.Garlevan.Royal.Studio.videoeditor;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;
import android.view.InflateException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's class loader for drawables named by class (robolectric.properties applies it to
 * every test). AppCompat 23's TintResources comes from the old Resources constructor, whose class
 * loader is the system one: on a device that loader holds the framework, under Robolectric it is
 * the JVM's, so the spinner of a ProgressBar (ProgressDialog) failed to inflate in AppCompat screens.
 */
@Implements(DrawableInflater.class)
public class FrameworkDrawables {

    @Implementation
    protected Drawable inflateFromClass(String className) {
        try {
            return Class.forName(className).asSubclass(Drawable.class).getConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            InflateException error = new InflateException("Error inflating class " + className);
            error.initCause(e);
            throw error;
        }
    }
}
