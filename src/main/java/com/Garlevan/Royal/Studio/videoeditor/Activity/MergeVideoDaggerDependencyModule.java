/*
 * Dagger module supplying MergeVideoActivity with a singleton FFmpeg built from the context passed
 * at construction.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(injects = MergeVideoActivity.class,library = true)
public class MergeVideoDaggerDependencyModule {
    private final Context context;

    MergeVideoDaggerDependencyModule(Context context) {
        this.context = context;
    }
    @Provides
    @Singleton
    FFmpeg provideFFmpeg(){
        // The application context is passed so the singleton does not keep the given context
        // itself.
        return FFmpeg.getInstance(context.getApplicationContext());
    }

}
