/*
 * Links MergeVideoDaggerDependencyModule into Dagger's object graph. It declares that the module
 * injects MergeVideoActivity's members and contributes one binding, keyed by the FFmpeg class
 * name, whose provider simply calls the module's provideFFmpeg.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class MergeVideoDaggerDependencyModule$$ModuleAdapter extends ModuleAdapter<MergeVideoDaggerDependencyModule> {
  private static final String[] INJECTS = { "members/com.Garlevan.Royal.Studio.videoeditor.Activity.MergeVideoActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public MergeVideoDaggerDependencyModule$$ModuleAdapter() {
    // The flags match the module annotation: it does not override bindings, is complete, and is a
    // library module, with no static injections or included modules.
    super(MergeVideoDaggerDependencyModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, MergeVideoDaggerDependencyModule module) {
    map.contributeProvidesBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", new ProvideFFmpegProvidesAdapter(module));
  }

  public static final class ProvideFFmpegProvidesAdapter extends ProvidesBinding<FFmpeg>
      implements Provider<FFmpeg> {
    private final MergeVideoDaggerDependencyModule module;

    public ProvideFFmpegProvidesAdapter(MergeVideoDaggerDependencyModule module) {
      // The true argument marks the binding as a singleton, matching @Singleton on provideFFmpeg,
      // so the graph keeps the first result.
      super("com.github.hiteshsondhi88.libffmpeg.FFmpeg", true, "com.Garlevan.Royal.Studio.videoeditor.Activity.MergeVideoDaggerDependencyModule", "provideFFmpeg");
      this.module = module;
      setLibrary(true);
    }

    @Override public FFmpeg get() {
      return module.provideFFmpeg();
    }
  }
}
