package com.calmemex.android.api;

/**
 * The server's address: the socket.io endpoint and the base of the HTTP calls (file/upload). It is
 * read from the system property "calmemex.server" (README), and is this machine's port 3000 without it.
 */
public final class URL {

    public static final String BASE_URL = System.getProperty("calmemex.server", "http://127.0.0.1:3000/");

    private URL() {
    }
}
