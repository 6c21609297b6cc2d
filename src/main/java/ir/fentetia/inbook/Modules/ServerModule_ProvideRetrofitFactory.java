/*
 * Dagger factory that supplies Retrofit. It takes an OkHttpClient and a Gson from their providers
 * and passes both to ServerModule.provideRetrofit, which sets the base URL, the RxJava2 call
 * adapter and the Gson converter.
 */
package ir.fentetia.inbook.Modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ServerModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final ServerModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public ServerModule_ProvideRetrofitFactory(
      ServerModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // The client is requested before the Gson, matching the parameter order of provideRetrofit,
    // and each get asks both providers again.
    return provideRetrofit(module, okHttpClientProvider.get(), gsonProvider.get());
  }

  public static ServerModule_ProvideRetrofitFactory create(
      ServerModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new ServerModule_ProvideRetrofitFactory(module, okHttpClientProvider, gsonProvider);
  }

  public static Retrofit provideRetrofit(ServerModule instance, OkHttpClient client, Gson gson) {
    // A null from the module method is rejected here with a NullPointerException.
    return Preconditions.checkNotNull(instance.provideRetrofit(client, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
