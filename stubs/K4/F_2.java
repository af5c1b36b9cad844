// Stand-in (not served): a tink AesSivKey proto under an R8 name; only the members that the code calls.
package K4;

public class F_2 {
    public static F_2 B(com.google.crypto.tink.shaded.protobuf.i_2 data, com.google.crypto.tink.shaded.protobuf.q_2 registry) throws com.google.crypto.tink.shaded.protobuf.D { throw new com.google.crypto.tink.shaded.protobuf.D(); }
    public int z() { return 0; }
    public com.google.crypto.tink.shaded.protobuf.i_2 y() { return new com.google.crypto.tink.shaded.protobuf.i_2(); }
}
