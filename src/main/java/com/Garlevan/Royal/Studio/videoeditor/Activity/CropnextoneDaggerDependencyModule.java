/*
 * Dagger module that supplies CropVideoActivity's injected FFmpeg, one instance per object graph,
 * built from the application context.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.content.Context;

import com.Garlevan.Royal.Studio.videoeditor.cropper.CropVideoActivity;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        injects = CropVideoActivity.class,
        library = true
)

public class CropnextoneDaggerDependencyModule {

    private final Context context;

    public CropnextoneDaggerDependencyModule(Context context) {
        this.context = context;
    }

    /**
     * Singleton scope makes Dagger call this once per graph; the application context passed on
     * outlives any single screen.
     */
    @Provides
    @Singleton
    FFmpeg provideFFmpeg() {
        return FFmpeg.getInstance(context.getApplicationContext());
    }

}
