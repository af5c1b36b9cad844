// Stand-in (not served): media3 DeviceInfo internals; only the members that the code calls.
package player;

public class DeviceDetails {

}
