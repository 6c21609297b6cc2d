/*
 * Builds the HTTP client, its logging interceptor and the JSON parser that ServerModule uses to
 * make Retrofit.
 */
package ir.fentetia.inbook.Modules;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The HTTP client, its logging and the JSON parser that ServerModule builds Retrofit from.
 */
@Module
public class NetworkModule {

    @Provides
    public HttpLoggingInterceptor provideLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs one line per request and per response, without headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return logging;
    }

    @Provides
    public OkHttpClient provideOkHttpClient(HttpLoggingInterceptor logging) {
        // Connecting, reading and writing each time out after 60 seconds.
        return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    @Provides
    public Gson provideGson() {
        // Lenient mode lets Gson read JSON that breaks strict syntax instead of failing on it.
        return new GsonBuilder().setLenient().create();
    }
}
