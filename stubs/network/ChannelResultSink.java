// Stand-in (not served): the connectivity plugin's receiver; only the members that the code calls.
package network;

public class ChannelResultSink {
    public static class Connectivity { public Object manager; }
    public connectivity.NetworkStateListener listener;
    public Connectivity connectivity = new Connectivity();
}
