package com.calmemex.android.API;

import com.calmemex.android.utils.Constants;

import java.util.concurrent.TimeUnit;

import k.c0;
import k.l0.a;

import n.u;

public class ApiClient
{
    /**
     * Builds a new client on every call. With sendLog an interceptor at level BODY is added. Both
     * branches use 40 seconds for the same three timeout settings.
     */
    public static u getClient(boolean sendLog)
    {
        c0 httpClient;
        u.b builder;
        if (sendLog)
        {
            a httpLoggingInterceptor = new a();
            httpLoggingInterceptor.d(a.a_2.BODY);

            c0.a client = new c0.a();
            client.a(httpLoggingInterceptor);
            client.c(40, TimeUnit.SECONDS);
            client.H(40, TimeUnit.SECONDS);
            client.I(40, TimeUnit.SECONDS);
            httpClient = client.b();
            builder = new u.b();
        }
        else
        {
            c0.a client = new c0.a();
            client.c(40, TimeUnit.SECONDS);
            client.H(40, TimeUnit.SECONDS);
            client.I(40, TimeUnit.SECONDS);
            httpClient = client.b();
            builder = new u.b();
        }
        // The base URL, client and converter are set the same way for both branches.
        builder.b(Constants.BASE_URL);
        builder.f(httpClient);
        builder.a(n.z.a.a.f());

        u retrofit = builder.d();

        return retrofit;
    }

    /**
     * Same shape as getClient, but uses STORAGE_BASE_URL and 3-minute timeouts instead of 40
     * seconds.
     */
    public static u getStorageClient(boolean sendLog)
    {
        u.b builder ;
        u retrofit;
        if (sendLog)
        {
            a httpLoggingInterceptor = new a();
            httpLoggingInterceptor.d(a.a_2.BODY);

            c0.a client = new c0.a();
            client.a(httpLoggingInterceptor);
            client.c(3, TimeUnit.MINUTES);
            client.H(3, TimeUnit.MINUTES);
            client.I(3, TimeUnit.MINUTES);
            c0 httpClient = client.b();


            builder = new u.b();
            builder.b(Constants.STORAGE_BASE_URL);

            builder.f(httpClient);
            builder.a(n.z.a.a.f());

            retrofit = builder.d();
        }
        else
        {
            builder = new u.b();
            builder.b(Constants.STORAGE_BASE_URL);
            c0.a client = new c0.a();
            client.c(3, TimeUnit.MINUTES);
            client.H(3, TimeUnit.MINUTES);
            client.I(3, TimeUnit.MINUTES);
            builder.f(client.b());
            builder.a(n.z.a.a.f());

            retrofit = builder.d();
        }


        return retrofit;

    }
}
