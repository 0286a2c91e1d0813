/*
 * Registers the FFmpeg binding of MpAddDaggerDependencyModule with a Dagger 1 object graph, and
 * serves that binding by calling back into the module. getBindings gives the graph one
 * ProvideFFmpegProvidesAdapter, keyed by the FFmpeg class name. The graph later calls get() on
 * that adapter.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class MpAddDaggerDependencyModule$$ModuleAdapter extends ModuleAdapter<MpAddDaggerDependencyModule> {
  /**
   * Members-injection key, so the graph may inject the fields of Mp3AddActivity, matching the
   * module's injects attribute.
   */
  private static final String[] INJECTS = { "members/com.Garlevan.Royal.Studio.videoeditor.Activity.Mp3AddActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] { };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public MpAddDaggerDependencyModule$$ModuleAdapter() {
    // complete means every dependency resolves within this module; library means unused bindings
    // are not reported.
    super(MpAddDaggerDependencyModule.class, INJECTS, STATIC_INJECTIONS,
        false /* overrides */,
        INCLUDES,
        true /* complete */,
        true /* library */);
  }

  @Override
  public void getBindings(BindingsGroup map,
      MpAddDaggerDependencyModule module) {
    map.contributeProvidesBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", new ProvideFFmpegProvidesAdapter(module));
  }

  /**
   * Module {@link com.Garlevan.Royal.Studio.videoeditor.Activity.MpAddDaggerDependencyModule}
   * {@link javax.inject.Provider <FFmpeg>} method implementation.
   */
  public static final class ProvideFFmpegProvidesAdapter extends ProvidesBinding<FFmpeg>
      implements Provider<FFmpeg> {
    private final MpAddDaggerDependencyModule module;

    public ProvideFFmpegProvidesAdapter(MpAddDaggerDependencyModule module) {
      // true marks the binding singleton, so the graph reuses the first instance get() returns;
      // the last two strings name the provider method in diagnostics.
      super("com.github.hiteshsondhi88.libffmpeg.FFmpeg",
          true,
          "com.Garlevan.Royal.Studio.videoeditor.Activity.MpAddDaggerDependencyModule",
          "provideFFmpeg");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public FFmpeg get() {
      return module.provideFFmpeg();
    }
  }
}
