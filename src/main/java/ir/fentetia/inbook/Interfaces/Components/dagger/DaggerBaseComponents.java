/*
 * Implements the component by building a graph of providers once, at construction, and serving
 * objects from it through the two interface methods. The Builder collects modules, creates default
 * functions, server and network modules when they are missing, and requires a context module; the
 * private constructor then runs initialize. There, Context feeds Functions, the logging
 * interceptor feeds OkHttpClient, OkHttpClient and Gson feed Retrofit, and Retrofit feeds the API
 * interface. Functions and the API interface are wrapped in DoubleCheck, so each is made once per
 * component instance, while the other providers are not cached here.
 */
package ir.fentetia.inbook.Interfaces.Components.dagger;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Interfaces.OnCallBackRetrofitRx;
import ir.fentetia.inbook.Modules.ContextModule;
import ir.fentetia.inbook.Modules.ContextModule_ProvideContextFactory;
import ir.fentetia.inbook.Modules.FunctionsModule;
import ir.fentetia.inbook.Modules.FunctionsModule_ProvideFunctionsFactory;
import ir.fentetia.inbook.Modules.NetworkModule;
import ir.fentetia.inbook.Modules.NetworkModule_ProvideGsonFactory;
import ir.fentetia.inbook.Modules.NetworkModule_ProvideLoggingInterceptorFactory;
import ir.fentetia.inbook.Modules.NetworkModule_ProvideOkHttpClientFactory;
import ir.fentetia.inbook.Modules.ServerModule;
import ir.fentetia.inbook.Modules.ServerModule_ProvideRetrofitCallBackFactory;
import ir.fentetia.inbook.Modules.ServerModule_ProvideRetrofitFactory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class DaggerBaseComponents implements BaseComponents {
  private Provider<Context> provideContextProvider;

  private Provider<Functions> provideFunctionsProvider;

  private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<OnCallBackRetrofitRx> provideRetrofitCallBackProvider;

  /**
   * Private so that only Builder.build can create the component, after it has made sure every
   * module argument is non-null.
   */
  private DaggerBaseComponents(
      FunctionsModule functionsModuleParam,
      ContextModule contextModuleParam,
      ServerModule serverModuleParam,
      NetworkModule networkModuleParam) {
    initialize(functionsModuleParam, contextModuleParam, serverModuleParam, networkModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order is required: each create call reads provider fields set on earlier lines, so
   * moving a line below its consumer would hand that factory a null provider.
   */
  private void initialize(
      final FunctionsModule functionsModuleParam,
      final ContextModule contextModuleParam,
      final ServerModule serverModuleParam,
      final NetworkModule networkModuleParam) {
    this.provideContextProvider = ContextModule_ProvideContextFactory.create(contextModuleParam);
    // DoubleCheck creates the Functions object lazily on the first get and returns that same
    // object afterwards, locking so that concurrent first calls still build only one.
    this.provideFunctionsProvider =
        DoubleCheck.provider(FunctionsModule_ProvideFunctionsFactory.create(functionsModuleParam, provideContextProvider));
    this.provideLoggingInterceptorProvider =
        NetworkModule_ProvideLoggingInterceptorFactory.create(networkModuleParam);
    this.provideOkHttpClientProvider =
        NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam, provideLoggingInterceptorProvider);
    this.provideGsonProvider =
        NetworkModule_ProvideGsonFactory.create(networkModuleParam);
    this.provideRetrofitProvider =
        ServerModule_ProvideRetrofitFactory.create(serverModuleParam, provideOkHttpClientProvider, provideGsonProvider);
    // Because DoubleCheck caches the API object, later calls reuse the first one instead of
    // building another Retrofit chain.
    this.provideRetrofitCallBackProvider =
        DoubleCheck.provider(ServerModule_ProvideRetrofitCallBackFactory.create(serverModuleParam, provideRetrofitProvider));
  }

  @Override
  public Functions provideFunctions() {
    // Repeated calls on one component return the same instance; a second component built from the
    // Builder gets its own.
    return provideFunctionsProvider.get();
  }

  @Override
  public OnCallBackRetrofitRx provideRetrofitCallBack() {
    return provideRetrofitCallBackProvider.get();
  }

  public static final class Builder {
    private FunctionsModule functionsModule;

    private ContextModule contextModule;

    private ServerModule serverModule;

    private NetworkModule networkModule;

    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException on null, so a module cannot be unset by passing
     * null; leaving the setter uncalled lets build supply a default instead.
     */
    public Builder functionsModule(FunctionsModule functionsModule) {
      this.functionsModule = Preconditions.checkNotNull(functionsModule);
      return this;
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder serverModule(ServerModule serverModule) {
      this.serverModule = Preconditions.checkNotNull(serverModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Example: builder().contextModule(m).build() gets new FunctionsModule, ServerModule and
     * NetworkModule defaults, while builder().build() without a context module fails in
     * checkBuilderRequirement with an IllegalStateException.
     */
    public BaseComponents build() {
      if (functionsModule == null) {
        this.functionsModule = new FunctionsModule();
      }
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      if (serverModule == null) {
        this.serverModule = new ServerModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new DaggerBaseComponents(functionsModule, contextModule, serverModule, networkModule);
    }
  }
}
