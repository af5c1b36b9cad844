// Stand-in (not served): play-services LocationSettingsResponse internals; only the members that the code calls.
package settings;

public class SettingsResponse {
    public static class Result { public SettingsStates states; }
    public Result result = new Result();
}
