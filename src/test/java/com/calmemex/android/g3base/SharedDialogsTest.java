/*
 * Drives the three shared dialog classes inside one Robolectric activity. It reads each dialog's
 * visible texts by walking its window's view tree, and presses buttons by finding the view that
 * shows a given text. One calls list records every listener invocation in order. Later assertions
 * index into that list at fixed positions, 2 for the alert and 3 for the option pick, so they
 * depend on the earlier steps having run. texts and click both start from the decor view, so they
 * only see a dialog once its window exists.
 */
package com.calmemex.android.g3base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmemex.android.Views.ConfirmDialog;
import com.calmemex.android.Views.OptionDialog;
import com.calmemex.android.Views.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** g3's shared dialogs show their title, message and buttons, and a button calls its listener. */
@RunWith(RobolectricTestRunner.class)
public class SharedDialogsTest {

    @Test
    public void dialogsShowTheirTextsAndButtonsCallTheirListeners() {
        // setup() takes the activity through create, start and resume, so dialogs built on it can
        // be shown.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();

        ConfirmDialog confirm = ConfirmDialog.create(activity);
        confirm.setTitle("اخطار");
        confirm.setMessage("لطفا اتصال خود به اینترنت را چک نمایید");
        // onConfirm dismisses the dialog itself and onCancel does not, which is why the dialog is
        // still showing after the cancel click.
        confirm.setCallback(new ConfirmDialog.Callback() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                calls.add("confirm");
                dialog.dismiss();
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {
                calls.add("cancel");
            }
        });
        confirm.build();
        confirm.show();
        assertSame(confirm, ShadowDialog.getLatestDialog());
        // The expected order is the depth-first order of the decor view tree: title, message, then
        // the confirm and cancel button texts. A layout that moves the buttons above the message
        // fails here.
        assertEquals(List.of("اخطار", "لطفا اتصال خود به اینترنت را چک نمایید", "تایید", "انصراف"), texts(confirm));
        click(confirm, "انصراف");
        assertTrue(confirm.isShowing());
        click(confirm, "تایید");
        assertEquals(List.of("cancel", "confirm"), calls);
        assertFalse(confirm.isShowing());

        SweetAlertDialog alert = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
        alert.setTitleText("آیا مطمئن هستید؟");
        alert.setContentText("فایل حذف شده به سطل آشغال منتقل خواهد شد!");
        alert.setCancelText("نه، منصرف شدم!");
        alert.setConfirmText("بــله");
        // The cancel() inside the listener is what closes the alert; the isShowing check below
        // depends on it.
        alert.setConfirmClickListener(d -> {
            calls.add("deleted");
            d.cancel();
        });
        alert.show();
        assertEquals(List.of("آیا مطمئن هستید؟", "فایل حذف شده به سطل آشغال منتقل خواهد شد!", "بــله", "نه، منصرف شدم!"), texts(alert));
        click(alert, "بــله");
        // Index 2 because the confirm dialog already added two entries.
        assertEquals("deleted", calls.get(2));
        assertFalse(alert.isShowing());

        OptionDialog options = OptionDialog.create(activity);
        options.setTitle("نوع معامله");
        // The dialog is shown before its options, listener and build() are given, so this checks
        // that options added afterwards still appear. The window is then read through the latest
        // dialog ShadowDialog recorded.
        options.show();
        options.addOption("فروش", "1#-1").addOption("رهن و اجاره", "2#-1");
        options.setOnOptionSelectedListener((value, label, dialog) -> calls.add(value + " " + label));
        options.build();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(List.of("نوع معامله", "فروش", "رهن و اجاره"), texts(shown));
        click(shown, "رهن و اجاره");
        // The listener receives the value given to addOption and the shown label, joined here with
        // a space.
        assertEquals("2#-1 رهن و اجاره", calls.get(3));
    }

    /**
     * Collects the non-empty text of every TextView under the dialog's decor view, depth first.
     */
    private static List<String> texts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // TextViews with no text are skipped, so they never appear in the expected lists.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        // Buttons extend TextView, so button labels are collected by the same check.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** Clicks the view that shows the text (or its row, when the text itself takes no clicks). */
    private static void click(Dialog dialog, String text) {
        List<View> found = new ArrayList<>();
        // The double cast is needed because findViewsWithText takes an ArrayList<View> and found
        // is declared as a List. FIND_VIEWS_WITH_TEXT matches views whose text contains the
        // string.
        dialog.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        // get(0) throws when nothing shows the text, failing at the click rather than at a later
        // assertion. The loop below then climbs to the nearest ancestor that has a click listener,
        // such as an option's row.
        View view = found.get(0);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // Runs posted main-looper work so that listener calls and dismissals have happened before
        // the caller asserts.
        ShadowLooper.idleMainLooper();
    }
}
