// Stand-in (not served): an activity-result callback inside androidx; only the members that the code calls.
package component;

public interface ActivityResultCallback {

}
