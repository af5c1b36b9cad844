// Stand-in (not served): tink's shaded protobuf ByteString under an R8 name; only the members that the code calls.
package com.google.crypto.tink.shaded.protobuf;

public class i_2 {
    public int size() { return 0; }
    public byte[] g() { return new byte[0]; }
}
