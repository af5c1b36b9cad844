// Stand-in (not served): a tink HmacKey proto under an R8 name; only the members that the code calls.
package K4;

public class Q_2 {
    public static class Params { public Object A() { return null; } public Object z() { return null; } }
    public static Q_2 E(com.google.crypto.tink.shaded.protobuf.i_2 data, com.google.crypto.tink.shaded.protobuf.q_2 registry) throws com.google.crypto.tink.shaded.protobuf.D { throw new com.google.crypto.tink.shaded.protobuf.D(); }
    public int C() { return 0; }
    public com.google.crypto.tink.shaded.protobuf.i_2 A() { return new com.google.crypto.tink.shaded.protobuf.i_2(); }
    public Params B() { return new Params(); }
}
