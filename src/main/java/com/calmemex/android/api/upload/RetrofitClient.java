/*
 * Builds a new Retrofit instance on every call, aimed at URL.BASE_URL, with Gson converting bodies
 * and 40-second connect, read and write timeouts. The two branches differ only in that the logging
 * one adds an interceptor at BODY level, which logs full request and response bodies, uploaded
 * part bytes included. Nothing is cached, so each caller gets its own OkHttpClient.
 */
package com.calmemex.android.api.upload;

import com.calmemex.android.api.URL;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public static Retrofit getClient(boolean isLogging) {


        if (isLogging) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.addInterceptor(loggingInterceptor);
            // The write timeout bounds each write while a part's bytes are streamed, and the read
            // timeout bounds each wait for the server's answer.
            httpClient.connectTimeout(40L, TimeUnit.SECONDS);
            httpClient.readTimeout(40L, TimeUnit.SECONDS);
            httpClient.writeTimeout(40L, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = httpClient.build();
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(URL.BASE_URL);
            builder.client(okHttpClient);
            GsonConverterFactory factory = GsonConverterFactory.create();
            builder.addConverterFactory(factory);
            return builder.build();
        } else {

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.connectTimeout(40L, TimeUnit.SECONDS);
            httpClient.readTimeout(40L, TimeUnit.SECONDS);
            httpClient.writeTimeout(40L, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = httpClient.build();
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(URL.BASE_URL);
            builder.client(okHttpClient);
            GsonConverterFactory factory = GsonConverterFactory.create();
            builder.addConverterFactory(factory);
            return builder.build();
        }


    }
}
