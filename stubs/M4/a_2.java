// Stand-in (not served): tink SecretBytes under an R8 name; only the members that the code calls.
package M4;

public class a_2 {
    public static Object a(byte[] bytes) { return bytes.clone(); }
}
