// Stand-in (not served): a Sentry value under an R8 name; only the members that the code calls.
package io.sentry;

public class c1_2 {

}
