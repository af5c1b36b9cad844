// Stand-in (not served): the Flutter embedding's platform-view internals under an R8 name; only the members that the code calls.
package io.flutter.plugin.platform;

public class j_2 {
    public void d(boolean value) {}
}
