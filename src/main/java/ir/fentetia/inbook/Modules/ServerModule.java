package ir.fentetia.inbook.Modules;

import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import ir.fentetia.inbook.Interfaces.OnCallBackRetrofitRx;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module(includes = {
    NetworkModule.class
})
public class ServerModule {

    // Base URL for every Retrofit call. It has to end with a slash, because Retrofit rejects a
    // base URL with a path that does not.
    // A setting (system property inbook.api.url) points it elsewhere, such as the stand-in server.
    String apiUrl = System.getProperty("inbook.api.url", "https://api-host.example/inbook/");

    @Provides
    public OnCallBackRetrofitRx provideRetrofitCallBack(Retrofit retrofit) {
        return retrofit.create(OnCallBackRetrofitRx.class);
    }


    @Provides
    public Retrofit provideRetrofit(OkHttpClient client, Gson gson) {
        // The RxJava2 adapter lets service methods return Observables, and Gson parses the
        // response bodies.
        return new Retrofit.Builder()
                .baseUrl(apiUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }


}
