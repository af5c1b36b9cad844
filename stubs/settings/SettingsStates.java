// Stand-in (not served): play-services LocationSettingsStates internals; only the members that the code calls.
package settings;

public class SettingsStates {
    public boolean gpsUsable;
    public boolean networkUsable;
}
