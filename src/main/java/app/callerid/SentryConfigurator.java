/*
 * Sets up Sentry when it starts. DSN, release, dist and environment come from the constructor.
 * PII, sessions, automatic breadcrumbs, tracing, screenshots, view hierarchy, NDK, replay, client
 * reports and logs are all turned off, while thread data and ANR detection stay on. It then swaps
 * the ANR integrations and installs breadcrumb and send hooks.
 */
package app.callerid;

import android.content.Context;

import D3.a_2;

import io.sentry.Sentry;
import io.sentry.SentryOptions;
import io.sentry.android.core.AnrIntegration;
import io.sentry.android.core.SentryAndroidOptions;

public final class SentryConfigurator implements Sentry.OptionsConfiguration {
  public final String dsn, release, dist;
  public final boolean debug;
  public final Context context;
  public final String userTag;

  public SentryConfigurator(String dsn, String release, String dist, boolean debug, Context context, String userTag) {
    this.dsn = dsn;
    this.release = release;
    this.dist = dist;
    this.debug = debug;
    this.context = context;
    this.userTag = userTag;
  }

  @Override public void configure(SentryOptions options) {
    SentryAndroidOptions o = (SentryAndroidOptions) options;
    o.setDsn(dsn);
    o.setRelease(release);
    o.setDist(dist);
    // debug also decides ANR reporting in debug builds further down.
    o.setEnvironment(debug ? "development" : "production");

    o.setSendDefaultPii(false);
    o.setEnableAutoSessionTracking(false);
    o.setEnableUserInteractionBreadcrumbs(false);
    o.setEnableActivityLifecycleBreadcrumbs(false);
    o.setEnableAppLifecycleBreadcrumbs(false);
    o.setEnableSystemEventBreadcrumbs(false);
    o.setEnableAppComponentBreadcrumbs(false);
    o.setEnableNetworkEventBreadcrumbs(false);

    o.setEnableScreenTracking(false);
    o.setEnableAutoActivityLifecycleTracing(false);
    o.setEnableUserInteractionTracing(false);

    o.setAttachScreenshot(false);
    o.setAttachViewHierarchy(false);
    o.setAttachAnrThreadDump(false);
    o.setEnableNdk(false);
    o.setAttachThreads(true);
    o.setMaxCacheItems(20);
    o.setMaxBreadcrumbs(40);
    o.getSessionReplay().setSessionSampleRate(0.0);
    o.getSessionReplay().setOnErrorSampleRate(0.0);
    o.setSendClientReports(false);
    o.getLogs().setEnabled(false);

    o.setAnrEnabled(true);
    o.setAnrReportInDebug(debug);
    // Only ANRs from the current run are reported, not those from earlier exits.
    o.setReportHistoricalAnrs(false);

    // Replace the default ANR integrations with a single one bound to this context.
    o.getIntegrations().removeIf(new IntegrationFilter(0));
    // Must follow removeIf: AnrIntegration's name starts with "Anr", so adding it first would
    // remove it too.
    o.addIntegration(new AnrIntegration(context));
    o.setBeforeBreadcrumb(new a_2(13));
    o.setBeforeSend(new app.bridge.SentryCallbacks(o, userTag, context));
  }
}
