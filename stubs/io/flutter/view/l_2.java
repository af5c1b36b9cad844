// Stand-in (not served): the Flutter embedding's accessibility node flags under an R8 name; only the members that the code calls.
package io.flutter.view;

public class l_2 {
    public boolean h(int flag) { return false; }
}
