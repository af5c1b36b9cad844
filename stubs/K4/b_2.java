// Stand-in (not served): a tink AesCmacKey proto under an R8 name; only the members that the code calls.
package K4;

public class b_2 {
    public static class Params { public int y() { return 0; } }
    public static b_2 D(com.google.crypto.tink.shaded.protobuf.i_2 data, com.google.crypto.tink.shaded.protobuf.q_2 registry) throws com.google.crypto.tink.shaded.protobuf.D { throw new com.google.crypto.tink.shaded.protobuf.D(); }
    public int B() { return 0; }
    public com.google.crypto.tink.shaded.protobuf.i_2 z() { return new com.google.crypto.tink.shaded.protobuf.i_2(); }
    public Params A() { return new Params(); }
}
