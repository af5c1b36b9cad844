// Stand-in for an obfuscated library class whose identity the code does not establish (the target
// of CallbackDispatcher kind 3: its field e is paused, or d() is called). Members called only.
package t7;

public class l_2 {
    public f_2 e;

    public void d() {
    }
}
