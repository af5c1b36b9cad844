// Stand-in (not served): media3 ListenerSet.Event under another name; only the members that the code calls.
package mediautil;

public interface ListenerEvent<T> {
    void invoke(T listener);
}
