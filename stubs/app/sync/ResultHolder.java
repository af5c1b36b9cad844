// Stand-in (not served): a plugin's pending result; only the members that the code calls.
package app.sync;

public class ResultHolder {
    public final java.util.concurrent.CompletableFuture<Object> result = new java.util.concurrent.CompletableFuture<>();
}
