/*
 * Dagger factory that supplies the OnCallBackRetrofitRx API interface. It takes a Retrofit from
 * its provider and passes it to ServerModule.provideRetrofitCallBack, which builds the interface
 * with retrofit.create.
 */
package ir.fentetia.inbook.Modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.fentetia.inbook.Interfaces.OnCallBackRetrofitRx;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerModule_ProvideRetrofitCallBackFactory implements Factory<OnCallBackRetrofitRx> {
  private final ServerModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerModule_ProvideRetrofitCallBackFactory(
      ServerModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OnCallBackRetrofitRx get() {
    // The Retrofit is fetched on every get, so the API object is built from whatever Retrofit the
    // provider returns at that moment.
    return provideRetrofitCallBack(module, retrofitProvider.get());
  }

  public static ServerModule_ProvideRetrofitCallBackFactory create(
      ServerModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerModule_ProvideRetrofitCallBackFactory(module, retrofitProvider);
  }

  public static OnCallBackRetrofitRx provideRetrofitCallBack(
      ServerModule instance, Retrofit retrofit) {
    // A null from the module method ends in a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideRetrofitCallBack(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
