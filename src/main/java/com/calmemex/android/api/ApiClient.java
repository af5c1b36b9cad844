/*
 * Builds Retrofit instances for two endpoints: the general API at Constants.BASE_URL with
 * 40-second timeouts, and the storage service at Constants.STORAGE_BASE_URL with three-minute
 * timeouts. Each call makes a new OkHttpClient and Retrofit, and nothing is cached between calls.
 * The sendLog flag only adds an HttpLoggingInterceptor at BODY level, which logs full request and
 * response bodies. Both methods parse JSON with Gson and deliver callbacks on the main looper.
 */
package com.calmemex.android.API;

import android.os.Handler;
import android.os.Looper;

import com.calmemex.android.utils.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient
{
    /**
     * Every call builds a fresh OkHttpClient with its own connection pool. Callers that keep the
     * returned Retrofit reuse one pool, while repeated calls create separate ones.
     */
    public static Retrofit getClient(boolean sendLog)
    {
        OkHttpClient httpClient;
        Retrofit.Builder builder;
        if (sendLog)
        {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.addInterceptor(httpLoggingInterceptor);
            // The 40-second limit applies to connect, read and write separately, so a single call
            // can stay open longer than 40 seconds in total.
            client.connectTimeout(40, TimeUnit.SECONDS);
            client.readTimeout(40, TimeUnit.SECONDS);
            client.writeTimeout(40, TimeUnit.SECONDS);
            httpClient = client.build();
            builder = new Retrofit.Builder();
        }
        else
        {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.connectTimeout(40, TimeUnit.SECONDS);
            client.readTimeout(40, TimeUnit.SECONDS);
            client.writeTimeout(40, TimeUnit.SECONDS);
            httpClient = client.build();
            builder = new Retrofit.Builder();
        }
        builder.baseUrl(Constants.BASE_URL);
        builder.client(httpClient);
        builder.addConverterFactory(GsonConverterFactory.create());
        // Callbacks run on the main thread, as Retrofit's Android platform has them on a device.
        builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);

        Retrofit retrofit = builder.build();

        return retrofit;
    }

    /**
     * Works like getClient but targets STORAGE_BASE_URL with three-minute timeouts. Storage builds
     * its service from this method with logging off.
     */
    public static Retrofit getStorageClient(boolean sendLog)
    {
        Retrofit.Builder builder ;
        Retrofit retrofit;
        if (sendLog)
        {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            // BODY level logs whole bodies, and for a multipart upload that includes the file
            // content.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.addInterceptor(httpLoggingInterceptor);
            client.connectTimeout(3, TimeUnit.MINUTES);
            client.readTimeout(3, TimeUnit.MINUTES);
            client.writeTimeout(3, TimeUnit.MINUTES);
            OkHttpClient httpClient = client.build();


            builder = new Retrofit.Builder();
            builder.baseUrl(Constants.STORAGE_BASE_URL);

            builder.client(httpClient);
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);

            retrofit = builder.build();
        }
        else
        {
            builder = new Retrofit.Builder();
            builder.baseUrl(Constants.STORAGE_BASE_URL);
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.connectTimeout(3, TimeUnit.MINUTES);
            client.readTimeout(3, TimeUnit.MINUTES);
            client.writeTimeout(3, TimeUnit.MINUTES);
            builder.client(client.build());
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);

            retrofit = builder.build();
        }


        return retrofit;

    }
}
