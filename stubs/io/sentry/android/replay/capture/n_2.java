// Stand-in (not served): Sentry session replay's capture strategy under an R8 name; only the members that the code calls.
package io.sentry.android.replay.capture;

public class n_2 extends c_2 {

}
