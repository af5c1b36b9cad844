/*
 * Robolectric tests of the options that the diagnostics channel's initializeSentry gives Sentry.
 * The first test initialises through the channel, then binds a client whose transport keeps
 * envelopes and captures one exception after three breadcrumbs. It checks the sent event's
 * release, dist, environment and user id, the replaced exception message and the filtered
 * breadcrumbs, and also the exit record that was kept. The second test runs beforeSend by hand to
 * show that an installation id of another form is not attached.
 */
package com.calmemex.android;

import static org.junit.Assert.*;

import io.sentry.Breadcrumb;
import io.sentry.Hint;
import io.sentry.Sentry;
import io.sentry.SentryClient;
import io.sentry.SentryEnvelope;
import io.sentry.SentryEnvelopeItem;
import io.sentry.SentryEvent;
import io.sentry.SentryOptions;
import io.sentry.transport.ITransport;
import io.sentry.transport.RateLimiter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SentryDiagnosticsTest {
    /**
     * An installation id of the form that gets attached as the user id. The other test uses
     * "user-7", which is not of this form.
     */
    static final String INSTALLATION = "installation-0123456789abcdef0123456789abcdef";

    /** A transport made for the check: it keeps every envelope the client hands it. */
    static final class KeepingTransport implements ITransport {
        /**
         * A copy-on-write list lets send be called from another thread while the test iterates the
         * list.
         */
        final List<SentryEnvelope> envelopes = new CopyOnWriteArrayList<>();

        public void send(SentryEnvelope envelope, Hint hint) {
            envelopes.add(envelope);
        }

        public void flush(long timeoutMillis) {
        }

        public RateLimiter getRateLimiter() {
            return null;
        }

        public void close(boolean isRestarting) {
        }

        public void close() {
        }
    }

    @After
    public void closeSentry() {
        Sentry.close();
    }

    static Breadcrumb crumb(String category, String message) {
        Breadcrumb breadcrumb = new Breadcrumb();
        breadcrumb.setCategory(category);
        breadcrumb.setMessage(message);
        return breadcrumb;
    }

    @Test
    public void capturedEventCarriesTheSettingsAndOnlyTheAllowedData() throws Exception {
        MainActivity activity = MainActivityTest.start(null).get();
        Map<String, Object> args = new HashMap<>();
        args.put("dsn", "https://public@o1.ingest.sentry.io/1");
        args.put("release", "app@2.0.0");
        args.put("dist", "42");
        args.put("installationId", INSTALLATION);
        assertEquals("success", MainActivityTest.call(activity, "calmemex/diagnostics", "initializeSentry", args).kind);

        SentryOptions options = Sentry.getCurrentScopes().getOptions();
        KeepingTransport transport = new KeepingTransport();
        // A SentryClient reads the transport factory when it is built, so the client bound next
        // sends through KeepingTransport. The options from initialisation, beforeSend among them,
        // are kept.
        options.setTransportFactory((o, details) -> transport);
        Sentry.bindClient(new SentryClient(options));

        // Of these three breadcrumbs the event keeps one, whose message is "home".
        Sentry.addBreadcrumb(crumb("app.navigation", "home"));
        Sentry.addBreadcrumb(crumb("app.navigation", "home/1"));
        Sentry.addBreadcrumb(crumb("ui.click", "home"));
        // The exception message holds a phone-number-like text. The event carries a fixed
        // replacement text instead.
        Sentry.captureException(new IllegalStateException("caller 09121234567"));

        List<SentryEvent> events = new ArrayList<>();
        for (SentryEnvelope envelope : transport.envelopes)
            for (SentryEnvelopeItem item : envelope.getItems()) {
                // getEvent gives null for envelope items that are not events, and those items are
                // skipped.
                SentryEvent event = item.getEvent(options.getSerializer());
                if (event != null) events.add(event);
            }
        assertEquals(1, events.size());
        SentryEvent event = events.get(0);
        assertEquals("app@2.0.0", event.getRelease());
        assertEquals("42", event.getDist());
        // No environment was passed, so the event carries Sentry's default, "production".
        assertEquals("production", event.getEnvironment());
        assertEquals(INSTALLATION, event.getUser().getId());
        assertEquals("Exception message omitted for privacy", event.getExceptions().get(0).getValue());
        assertEquals(1, event.getBreadcrumbs().size());
        assertEquals("home", event.getBreadcrumbs().get(0).getMessage());

        // The report kept for the app's exit records.
        List records = (List) MainActivityTest.call(activity, "calmemex/diagnostics", "readExits", null).value;
        // The capture also left one exit record, which holds the release as appVersion.
        assertEquals(1, records.size());
        assertEquals("app@2.0.0", ((Map) records.get(0)).get("appVersion"));
    }

    @Test
    public void anIdOfAnotherFormIsNotAttached() throws Exception {
        MainActivity activity = MainActivityTest.start(null).get();
        Map<String, Object> args = new HashMap<>();
        args.put("dsn", "https://public@o1.ingest.sentry.io/1");
        args.put("installationId", "user-7");
        MainActivityTest.call(activity, "calmemex/diagnostics", "initializeSentry", args);
        SentryOptions options = Sentry.getCurrentScopes().getOptions();
        // beforeSend, called on a blank event, returns the event but sets no user, because
        // "user-7" is not of the accepted form.
        SentryEvent event = options.getBeforeSend().execute(new SentryEvent(), new Hint());
        assertNotNull(event);
        assertNull(event.getUser());
    }
}
