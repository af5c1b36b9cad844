// Stand-in (not served): a media3 internal under an R8 name; only the members that the code calls.
package R2;

public class d_2 {
    public d_2(Q3.x_2 value) {}
}
