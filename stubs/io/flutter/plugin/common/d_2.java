// Stand-in (not served): the Flutter embedding's BinaryReply under an R8 name; only the members that the code calls.
package io.flutter.plugin.common;

public interface d_2 {
    void n(Object reply);
}
