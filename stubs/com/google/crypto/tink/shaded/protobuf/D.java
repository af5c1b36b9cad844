// Stand-in (not served): tink's shaded protobuf InvalidProtocolBufferException under an R8 name; only the members that the code calls.
package com.google.crypto.tink.shaded.protobuf;

public class D extends java.io.IOException {

}
