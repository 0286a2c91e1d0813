/*
 * Dagger module for Mp3Activity's injection, giving one FFmpeg per object graph from the
 * application context; its constructor is package-private, so only this package can build it.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        injects = Mp3Activity.class,
        library = true
)

public class DaggerDependencyModule {

    private final Context context;

    DaggerDependencyModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    FFmpeg provideFFmpeg() {
        return FFmpeg.getInstance(context.getApplicationContext());
    }

}
