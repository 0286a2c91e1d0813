/*
 * Dagger 1 module adapter for TouchDaggerDependencyModule. It registers one binding under the
 * FFmpeg class name, and that binding builds its value by calling the module's provideFFmpeg.
 * INJECTS names TouchDragActivity's members as the injection target.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class TouchDaggerDependencyModule$$ModuleAdapter extends ModuleAdapter<TouchDaggerDependencyModule> {
  private static final String[] INJECTS = { "members/com.Garlevan.Royal.Studio.videoeditor.Activity.TouchDragActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  public TouchDaggerDependencyModule$$ModuleAdapter() {
    // In order, the arguments are the module class, injectable types, static injections, overrides
    // = false, includes, complete = true and library = true.
    super(TouchDaggerDependencyModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, TouchDaggerDependencyModule module) {
    map.contributeProvidesBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", new ProvideFFmpegProvidesAdapter(module));
  }
  public static final class ProvideFFmpegProvidesAdapter extends ProvidesBinding<FFmpeg> implements Provider<FFmpeg> {
    private final TouchDaggerDependencyModule module;

    public ProvideFFmpegProvidesAdapter(TouchDaggerDependencyModule module) {
      // Passes the binding key, singleton = true to match @Singleton on the provider, the module
      // class name and the provider method name.
      super("com.github.hiteshsondhi88.libffmpeg.FFmpeg", true, "com.Garlevan.Royal.Studio.videoeditor.Activity.TouchDaggerDependencyModule", "provideFFmpeg");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public FFmpeg get() {
      return module.provideFFmpeg();
    }
  }
}
