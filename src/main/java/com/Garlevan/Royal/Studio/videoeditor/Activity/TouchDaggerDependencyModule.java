/*
 * Dagger module that gives TouchDragActivity one shared FFmpeg instance. The instance is built
 * from the application context, so the singleton holds no activity.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(injects = TouchDragActivity.class, library = true)

public class TouchDaggerDependencyModule  {
private final Context context;

        TouchDaggerDependencyModule(Context context) {
        this.context = context;

        }

@Provides
@Singleton
        FFmpeg provideFFmpeg()
        {
        return FFmpeg.getInstance(context.getApplicationContext());
        }

        }
