// Stand-in (not served): a tink key parser under an R8 name; only the members that the code calls.
package F4;

public interface b_2 {
    y4.b_2 a(F4.o_2 key) throws java.security.GeneralSecurityException;
}
