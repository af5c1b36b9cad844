// Stand-in (not served): Sentry's empty object queue under an R8 name; only the members that the code calls.
package io.sentry.cache.tape;

public class b_2 {

}
