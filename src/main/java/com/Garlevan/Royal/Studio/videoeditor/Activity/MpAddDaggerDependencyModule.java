/*
 * Dagger 1 module that supplies a single FFmpeg instance per graph to Mp3AddActivity, built from
 * the application context of the Context passed to its constructor.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(injects = Mp3AddActivity.class, library = true)
public class MpAddDaggerDependencyModule {

    private final Context context;

    MpAddDaggerDependencyModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    FFmpeg provideFFmpeg() {
        return FFmpeg.getInstance(context.getApplicationContext());
    }


}
