package standin.g3;

import android.content.Context;

import com.calmemex.android.API.Models.Login;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.ServerSocket;
import java.net.URI;

import g3.Server;
import g3.Store;

/**
 * The g3 server stand-in (stubs/server/g3) in this JVM on the port of the setting calmemex.api
 * (Constants.BASE_URL; a free one is set when the build gave none), with an account signed in as
 * the login screens do it (a code asked for the mobile, then the code; an agent by its username and
 * password) and the login reply stored where AppUtils reads it.
 */
public final class TestApi {

    public final Server server;
    /** The signed-in account's token (a user's or an agent's). */
    public String token;
    public Login.Data login;

    private TestApi(Server server) {
        this.server = server;
    }

    public static TestApi start() throws Exception {
        synchronized (TestApi.class) {
            if (System.getProperty("calmemex.api") == null)
                try (ServerSocket socket = new ServerSocket(0)) {
                    System.setProperty("calmemex.api", "http://127.0.0.1:" + socket.getLocalPort() + "/");
                }
        }
        Server server = new Server(URI.create(Constants.BASE_URL).getPort());
        server.start();
        return new TestApi(server);
    }

    public void stop() {
        server.stop();
    }

    public Store store() {
        return server.store;
    }

    /** A user with this mobile, logged in with the code the stand-in made and stored for AppUtils. */
    public TestApi signIn(Context context, String mobile) {
        return keep(context, loginReply(mobile));
    }

    /**
     * An agent of the user with this mobile (the user is made if new), added by that user and
     * logged in by its username and password, stored for AppUtils.
     */
    public TestApi signInAgent(Context context, String ownerMobile, String username, String password) {
        token = str(loginReply(ownerMobile), "token");
        call("addAgent", null, Store.obj(), "agent", Store.obj("username", username, "password", password, "name_family", username));
        return keep(context, reply("agentLogin", null, Store.obj("Username", username, "Password", password)));
    }

    /** An endpoint's reply for the signed-in account; keysAndValues are added to the request. */
    public Store.Reply call(String endpoint, String model, JsonObject request, Object... keysAndValues) {
        JsonObject user = new JsonObject();
        user.addProperty("token", token);
        request.add("user", user);
        for (int i = 0; i < keysAndValues.length; i += 2)
            request.add((String) keysAndValues[i], new Gson().toJsonTree(keysAndValues[i + 1]));
        return server.store.handle(endpoint, model, request);
    }

    private JsonObject loginReply(String mobile) {
        Store store = server.store;
        reply("sendCode", null, Store.obj("Mobile", mobile));
        return reply("login", null, Store.obj("Mobile", mobile, "Code_Ok", store.codes().get(mobile)));
    }

    private JsonObject reply(String endpoint, String model, JsonObject request) {
        Store.Reply reply = server.store.handle(endpoint, model, request);
        if (!reply.ok) throw new IllegalStateException(endpoint + ": " + reply.message);
        return reply.result == null || !reply.result.isJsonObject() ? new JsonObject() : reply.result.getAsJsonObject();
    }

    private TestApi keep(Context context, JsonObject reply) {
        login = new Gson().fromJson(reply, Login.Data.class);
        token = login.getToken();
        AppUtils.saveLogin(context, login);
        return this;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }
}
