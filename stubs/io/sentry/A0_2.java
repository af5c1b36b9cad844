// Stand-in (not served): Sentry's profile-chunk data under an R8 name; only the members that the code calls.
package io.sentry;

public class A0_2 {
    public io.sentry.protocol.SentryId a;
    public io.sentry.protocol.SentryId b;
    public java.util.Map<String, io.sentry.profilemeasurements.ProfileMeasurement> c;
    public java.io.File d;
    public Double e;
    public String f;
    public String g;
}
