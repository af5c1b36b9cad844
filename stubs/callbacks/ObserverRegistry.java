// Stand-in (not served): a library observer list; only the members that the code calls.
package callbacks;

public class ObserverRegistry {
    public static void notifyObservers(ObserverRegistry registry) {}
}
