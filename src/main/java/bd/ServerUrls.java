package bd;

import java.util.concurrent.Callable;

import be.AppState;

/** The server's starting points for a first sync. */
public final class ServerUrls {

    /** Before the initial requests: brings the socket up (if it is not) and answers whether it was up. */
    public static final Callable<Object> initialUrl = () -> AppState.connection.isConnected(true);
}
