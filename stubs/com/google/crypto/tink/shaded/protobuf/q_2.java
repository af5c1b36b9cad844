// Stand-in (not served): tink's shaded protobuf ExtensionRegistryLite under an R8 name; only the members that the code calls.
package com.google.crypto.tink.shaded.protobuf;

public class q_2 {
    public static q_2 a() { return new q_2(); }
}
