// Stand-in for an obfuscated library class whose identity the code does not establish (it is only
// the target of CallbackDispatcher kind 2, which calls e(null)). Members called only.
package a7;

public class c_2 {
    public void e(Object value) {
    }
}
