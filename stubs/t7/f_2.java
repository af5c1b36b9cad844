// Stand-in for an obfuscated library class whose identity the code does not establish (something
// that CallbackDispatcher kind 3 pauses). Members called only.
package t7;

public class f_2 {
    public void pause() {
    }
}
