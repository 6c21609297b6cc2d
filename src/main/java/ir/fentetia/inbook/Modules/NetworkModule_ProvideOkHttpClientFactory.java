/*
 * Dagger factory that supplies an OkHttpClient by passing the logging interceptor from its
 * provider to NetworkModule.provideOkHttpClient, where the client setup itself lives.
 */
package ir.fentetia.inbook.Modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> loggingProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      NetworkModule module, Provider<HttpLoggingInterceptor> loggingProvider) {
    this.module = module;
    this.loggingProvider = loggingProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each get pulls a value from loggingProvider again, so whether the interceptor is shared
    // depends on that provider.
    return provideOkHttpClient(module, loggingProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      NetworkModule module, Provider<HttpLoggingInterceptor> loggingProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(module, loggingProvider);
  }

  public static OkHttpClient provideOkHttpClient(
      NetworkModule instance, HttpLoggingInterceptor logging) {
    // A null client from the module method fails here with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideOkHttpClient(logging), "Cannot return null from a non-@Nullable @Provides method");
  }
}
