package com.calmemex.android.g3files;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.calmemex.android.App;
import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import g3.Store;
import standin.g3.TestApi;

/** The g3 stand-in with an account signed in, and the waits and look-ups the file screens' tests share. */
final class G3FilesRule {

    static final String MOBILE = "09121110000";

    static TestApi start() throws Exception {
        TestApi api = TestApi.start();
        api.signIn(RuntimeEnvironment.getApplication(), MOBILE);
        return api;
    }

    /** Runs the main looper until the condition holds (the stand-in answers on OkHttp's threads). */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A file of the signed-in account, stored on the stand-in as the add form sends it; its id. */
    static long addFile(TestApi api, String model, Object... keysAndValues) {
        Store.Reply reply = api.call("addFile", model, Store.obj(keysAndValues));
        if (!reply.ok) throw new AssertionError(reply.message);
        return reply.result.getAsLong();
    }

    static JsonObject stored(TestApi api, long id) {
        for (JsonObject f : api.store().account(MOBILE).rows("file"))
            if (Store.num(f, "id") == id) return f;
        return null;
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first view under root whose text is text, or null. */
    static View withText(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString()))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }
}
