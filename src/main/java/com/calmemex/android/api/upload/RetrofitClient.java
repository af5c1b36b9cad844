package com.calmemex.android.api.upload;

import com.calmemex.android.api.URL;

import hg.v_2;

import ug.a_2;

import zi.a0_2;

public class RetrofitClient {

    /**
     * Builds a new client on every call. Both branches set the same base URL, the same three
     * settings of 40 and the same converter factory. Only the logging branch adds an interceptor
     * at BODY level.
     */
    public static a0_2 getClient(boolean isLogging) {


        if (isLogging) {
            a_2 loggingInterceptor = new a_2();
            loggingInterceptor.c(a_2.a_3.BODY);
            v_2.a_2 httpClient = new v_2.a_2();
            httpClient.c.add(loggingInterceptor);
            httpClient.a(40L);
            httpClient.b(40L);
            httpClient.c(40L);
            v_2 okHttpClient = new v_2(httpClient);
            a0_2.b_2 builder = new a0_2.b_2();
            builder.a(URL.BASE_URL);
            builder.b = okHttpClient;
            aj.a_2 factory = aj.a_2.c();
            builder.d.add(factory);
            return builder.b();
        } else {

            v_2.a_2 httpClient = new v_2.a_2();
            httpClient.a(40L);
            httpClient.b(40L);
            httpClient.c(40L);
            v_2 okHttpClient = new v_2(httpClient);
            a0_2.b_2 builder = new a0_2.b_2();
            builder.a(URL.BASE_URL);
            builder.b = okHttpClient;
            aj.a_2 factory = aj.a_2.c();
            builder.d.add(factory);
            return builder.b();
        }


    }
}
