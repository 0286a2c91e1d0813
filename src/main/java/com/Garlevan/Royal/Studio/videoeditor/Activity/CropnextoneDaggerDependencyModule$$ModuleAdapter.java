package com.Garlevan.Royal.Studio.videoeditor.Activity;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class CropnextoneDaggerDependencyModule$$ModuleAdapter extends ModuleAdapter<CropnextoneDaggerDependencyModule> {
  /**
   * Dagger keys are strings; the "members/" prefix asks for field injection into CropVideoActivity,
   * matching injects in the module annotation.
   */
  private static final String[] INJECTS = new String[] { "members/com.Garlevan.Royal.Studio.videoeditor.cropper.CropVideoActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {  };

  public CropnextoneDaggerDependencyModule$$ModuleAdapter() {
    // These flags mirror @Module: no overrides, a complete graph, and library so unused bindings
    // are not reported.
    super(CropnextoneDaggerDependencyModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /*complete*/,
        true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map,
      CropnextoneDaggerDependencyModule module) {
    map.contributeProvidesBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", new ProvideFFmpegProvidesAdapter(module));
  }

  /**
   * A {@code Binding<com.github.hiteshsondhi88.libffmpeg.FFmpeg>} implementation which
   * satisfies a Dagger dependency with a {@code @Provides}-annotated method from a scoped module.
   */
  public static final class ProvideFFmpegProvidesAdapter extends ProvidesBinding<FFmpeg> implements Provider<FFmpeg> {
    private final CropnextoneDaggerDependencyModule module;

    public ProvideFFmpegProvidesAdapter(CropnextoneDaggerDependencyModule module) {
      // The true flag makes this binding a singleton, matching @Singleton; the key must equal the
      // one used in getBindings.
      super("com.github.hiteshsondhi88.libffmpeg.FFmpeg", true, "com.Garlevan.Royal.Studio.videoeditor.Activity.CropnextoneDaggerDependencyModule", "provideFFmpeg");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public FFmpeg get() {
      return module.provideFFmpeg();
    }
  }
}
