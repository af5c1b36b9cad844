/*
 * An empty subclass whose type alone switches NextActionsWidget into visit mode.
 */
package com.calmemex.android;

public final class VisitAppointmentsWidget extends NextActionsWidget {
}
