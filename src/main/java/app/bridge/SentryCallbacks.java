/*
 * Implements four Sentry hooks and one position failure handler, each reading owner, scope and
 * extra as the three objects that method needs. accept(ITransaction) binds a transaction only when
 * none is passed in, and accept(Session) updates a session from an event and may end it. e(y1)
 * chains finish work for a transaction, and execute rewrites each outgoing event through a JSON
 * report payload. onFailure retries, launches a resolution or reports an error. The fields are
 * final and untyped, so callers must pass arguments matching the method that will be invoked.
 */
package app.bridge;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;

import errors.FailureCallback;

import guard.Require;

import tasks.FailureListener;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentSender;

import com.google.android.gms.common.api.Status;

import app.callerid.ReportPayloads;

import io.sentry.B1_2;
import io.sentry.CompositePerformanceCollector;
import io.sentry.TransactionFinishedCallback;
import io.sentry.Hint;
import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Q0_2;
import io.sentry.Scope;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.Session;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.w1_2;
import io.sentry.y1;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public final class SentryCallbacks implements FailureListener, SentryOptions.BeforeSendCallback, B1_2, Scope.IWithTransaction {
    public final Object owner;
    public final Object scope;
    public final Object extra;

    @Override
    public void accept(ITransaction iTransaction) {
        io.sentry.android.core.internal.gestures.f_2 tracker = (io.sentry.android.core.internal.gestures.f_2) this.owner;
        IScope iScope = (IScope) this.scope;
        ITransaction transaction = (ITransaction) this.extra;
        // When the incoming transaction is null, extra is set on the scope; otherwise the scope is
        // left as is and the skip is logged at DEBUG.
        if (iTransaction == null) {
            iScope.setTransaction(transaction);
            return;
        }
        tracker.t.getLogger().log(SentryLevel.DEBUG, "Transaction '%s' won't be bound to the Scope since there's one already in there.", transaction.getName());
    }

    public void accept(Session session) {
        Q0_2 client = (Q0_2) this.owner;
        SentryEvent sentryEvent = (SentryEvent) this.scope;
        Hint hint = (Hint) this.extra;
        if (session != null) {
            String abnormalMechanism = null;
            String userAgent = null;
            // A crashed event starts the state as Crashed, otherwise null; an AbnormalExit
            // type-check hint replaces it with Abnormal and supplies the mechanism. The user-agent
            // is copied only when the request and its headers exist and contain that exact key.
            Session.State state = sentryEvent.isCrashed() ? Session.State.Crashed : null;
            boolean crashedOrErrored = Session.State.Crashed == state || sentryEvent.isErrored();
            if (sentryEvent.getRequest() != null && sentryEvent.getRequest().getHeaders() != null && sentryEvent.getRequest().getHeaders().containsKey("user-agent")) {
                userAgent = (String) sentryEvent.getRequest().getHeaders().get("user-agent");
            }
            Object obj = hint.get("sentry:typeCheckHint");
            if (obj instanceof io.sentry.hints.AbnormalExit) {
                abnormalMechanism = ((io.sentry.hints.AbnormalExit) obj).mechanism();
                state = Session.State.Abnormal;
            }
            // The end date is stamped only when update() reports a change and the session is no longer
            // Ok.
            if (session.update(state, userAgent, crashedOrErrored, abnormalMechanism) && session.getStatus() != Session.State.Ok) {
                session.end(new Date());
                return;
            }
            return;
        }
        client.b.getLogger().log(SentryLevel.INFO, "Session is null on scope.withSession", new Object[0]);
    }

    public SentryCallbacks(Object owner, Object scope, Object extra) {
        this.owner = owner;
        this.scope = scope;
        this.extra = extra;
    }

    @Override
    public void e(y1 span) {
        w1_2 transaction = (w1_2) this.owner;
        B1_2 callback = (B1_2) this.scope;
        AtomicReference atomicReference = (AtomicReference) this.extra;
        // Runs in this order: the chained callback, then the options' finished callback, then
        // stopping the performance collector, whose result is stored in the AtomicReference. With
        // no collector, the reference is left untouched.
        if (callback != null) {
            callback.e(span);
        }
        TransactionFinishedCallback finishedCallback = transaction.r.getTransactionFinishedCallback();
        if (finishedCallback != null) {
            finishedCallback.execute(transaction);
        }
        CompositePerformanceCollector compositePerformanceCollector = transaction.q;
        if (compositePerformanceCollector != null) {
            atomicReference.set(compositePerformanceCollector.stop(transaction));
        }
    }

    @Override
    public SentryEvent execute(SentryEvent sentryEvent, Hint hint) {
        SentryAndroidOptions sentryAndroidOptions = (SentryAndroidOptions) this.owner;
        String str = (String) this.scope;
        Context context = (Context) this.extra;
        // The event round-trips through JSON: serialize, reshape with toReportPayload, optionally
        // set user.id, deserialize, then save the payload. Saving comes after deserialization, so
        // a payload that fails to parse back is never stored. Any exception returns null, which
        // Sentry treats as dropping the event.
        try {
            StringWriter stringWriter = new StringWriter();
            sentryAndroidOptions.getSerializer().serialize(sentryEvent, stringWriter);
            JSONObject reportPayload = ReportPayloads.toReportPayload(new JSONObject(stringWriter.toString()));
            // The id is applied only when it is "installation-" followed by exactly 32 lowercase
            // hex digits; uppercase letters or another length leave user untouched. An existing
            // user object keeps its other fields and gains id.
            if (str != null && str.matches("installation-[a-f0-9]{32}")) {
                JSONObject user = reportPayload.optJSONObject("user");
                reportPayload.put("user", (user != null ? user : new JSONObject()).put("id", str));
            }
            SentryEvent result = (SentryEvent) sentryAndroidOptions.getSerializer().deserialize(new StringReader(reportPayload.toString()), SentryEvent.class);
            ReportPayloads.saveReport(context, reportPayload);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onFailure(Exception exc) {
        FusedPositionClient client = (FusedPositionClient) this.owner;
        Activity activity = (Activity) this.scope;
        FailureCallback callback = (FailureCallback) this.extra;
        // Non-resolvable errors are read as ApiException: status 8502 retries requestUpdates with
        // the client's own options, and any other status reports error 3.
        if (!(exc instanceof ResolvableApiException)) {
            if (((ApiException) exc).getStatusCode() != 8502) {
                callback.onError(3);
                return;
            } else {
                client.requestUpdates(client.options);
                return;
            }
        }

        // A resolvable error also needs an activity and status code 6; otherwise it is reported as
        // error 3.
        if (activity == null) {
            callback.onError(3);
            return;
        }

        Status status = ((ResolvableApiException) exc).getStatus();

        if (status.getStatusCode() != 6) {
            callback.onError(3);
            return;
        }

        try {
            // The resolution is started for a result under client.requestCode, so the activity's
            // result handler receives that code; a failed send reports error 3.
            int requestCode = client.requestCode;
            PendingIntent pendingIntent = status.getResolution();
            if (pendingIntent != null) {
                Require.notNull(pendingIntent);
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
            }
        } catch (IntentSender.SendIntentException e) {
            callback.onError(3);
        }
    }
}
