/*
 * Registers with Dagger's runtime graph the FFmpeg binding of FastMotionDaggerDependencyModule and
 * the FastMotionActivity it injects. The constructor hands the module settings to ModuleAdapter.
 * getBindings adds one provides-binding keyed by the FFmpeg class name, and that binding's get
 * forwards each call to the module's provideFFmpeg.
 */
package com.Garlevan.Royal.Studio.videoeditor.Activity;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class FastMotionDaggerDependencyModule$$ModuleAdapter extends ModuleAdapter<FastMotionDaggerDependencyModule> {
  /**
   * The "members/" prefix names a members-injection key, making FastMotionActivity's injected
   * fields the entry point checked for this module.
   */
  private static final String[] INJECTS = new String[] { "members/com.Garlevan.Royal.Studio.videoeditor.Activity.FastMotionActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {  };

  public FastMotionDaggerDependencyModule$$ModuleAdapter() {
    super(FastMotionDaggerDependencyModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /*complete*/,
        true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map,
      FastMotionDaggerDependencyModule module) {
    // This string key has to equal the fully qualified FFmpeg type requested by the activity, or
    // the dependency stays unresolved.
    map.contributeProvidesBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", new ProvideFFmpegProvidesAdapter(module));
  }

  /**
   * A {@code Binding<com.github.hiteshsondhi88.libffmpeg.FFmpeg>} implementation which
   * satisfies a Dagger dependency with a {@code @Provides}-annotated method from a scoped module.
   */
  public static final class ProvideFFmpegProvidesAdapter extends ProvidesBinding<FFmpeg> implements Provider<FFmpeg> {
    private final FastMotionDaggerDependencyModule module;

    public ProvideFFmpegProvidesAdapter(FastMotionDaggerDependencyModule module) {
      // The true flag declares singleton scope, matching @Singleton on provideFFmpeg. The module
      // and method names follow.
      super("com.github.hiteshsondhi88.libffmpeg.FFmpeg", true, "com.Garlevan.Royal.Studio.videoeditor.Activity.FastMotionDaggerDependencyModule", "provideFFmpeg");
      this.module = module;
      // Library mode matches library = true on the module, so an unused binding is not flagged
      // during validation.
      setLibrary(true);
    }

    @Override
    public FFmpeg get() {
      return module.provideFFmpeg();
    }
  }
}
