package com.calmemex.android.g3more;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import g3.Store;
import standin.g3.TestApi;

/** g3's screens against the g3 server stand-in, with an account signed in. */
abstract class ScreenTest {

    static final String MOBILE = "09125550000";

    TestApi api;
    Context context;

    @Before
    public void signIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        api = TestApi.start().signIn(context, MOBILE);
    }

    @After
    public void stop() {
        api.stop();
    }

    Store.Account account() {
        return api.store().account(MOBILE);
    }

    /** Runs the main looper until the condition holds (replies come on other threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of a home or shelf screen (its MainFragment), once it shows this many rows. */
    static RecyclerView homeList(FragmentActivity screen, int rows) {
        RecyclerView list = screen.getSupportFragmentManager().findFragmentById(R.id.main_frame).getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The view of a list's row, laid out as the list would show it. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
