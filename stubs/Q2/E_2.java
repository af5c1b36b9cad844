// Stand-in (not served): a media3 event-listener compat under an R8 name; only the members that the code calls.
package Q2;

public class E_2 {

}
