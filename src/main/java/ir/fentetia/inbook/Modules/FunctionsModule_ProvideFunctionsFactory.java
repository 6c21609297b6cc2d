/*
 * Dagger factory that supplies Functions instances. Each get call asks the context provider for a
 * Context and hands it to FunctionsModule.provideFunctions, so each call returns whatever that
 * module method builds.
 */
package ir.fentetia.inbook.Modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.fentetia.inbook.Classes.Functions;

import javax.inject.Provider;

public final class FunctionsModule_ProvideFunctionsFactory implements Factory<Functions> {
  private final FunctionsModule module;

  private final Provider<Context> contextProvider;

  public FunctionsModule_ProvideFunctionsFactory(
      FunctionsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Functions get() {
    return provideFunctions(module, contextProvider.get());
  }

  public static FunctionsModule_ProvideFunctionsFactory create(
      FunctionsModule module, Provider<Context> contextProvider) {
    return new FunctionsModule_ProvideFunctionsFactory(module, contextProvider);
  }

  public static Functions provideFunctions(FunctionsModule instance, Context context) {
    // Preconditions.checkNotNull turns a null from the module method into a NullPointerException
    // with this message instead of passing null on.
    return Preconditions.checkNotNull(instance.provideFunctions(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
