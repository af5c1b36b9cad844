// Stand-in (not served): Sentry's breadcrumb queue converter under another name; only the members that the code calls.
package mediacommon;

public class QueueConverter {
    public QueueConverter(Object observer, int kind) {}
}
