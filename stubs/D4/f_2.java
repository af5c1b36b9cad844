// Stand-in (not served): tink AesSivParameters under an R8 name; only the members that the code calls.
package D4;

public class f_2 {
    public f_2(int size, e_2 variant) {}
}
