// Stand-in for the Flutter embedding (not served): a method call's result, under the obfuscated
// name the code uses. c = success, b = error, a = not implemented.
package io.flutter.plugin.common;

public interface a_2 {
    void a();

    void b(String errorCode, String errorMessage, Object errorDetails);

    void c(Object result);
}
