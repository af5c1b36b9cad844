/*
 * Drives the confirm dialog that AlertDialogBuilder builds inside a Robolectric BaseActivity. The
 * texts set on the builder must appear in the dialog's title, message and confirm views. A confirm
 * click, a cancel click or a cancel of the dialog itself must reach the listener, which logs each
 * call in order in the shared calls list. The first test checks that the dialog is no longer
 * showing after each button.
 */
package com.calmemex.android.g2core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dialogs.ConfirmDialog;
import android.view.View;
import android.widget.TextView;

import com.calmemex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import dialogs.AlertDialogBuilder;
import dialogs.ConfirmDialogListener;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    /**
     * One log for the whole test, so the second dialog's cancel is appended after the first
     * dialog's confirm.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Returns a fresh builder with fixed texts and the data "file-7". onConfirm receives that
     * data, so its log entry reads "confirm:file-7". It also asserts that the dialog it is handed
     * is the same object as the builder's dialog field.
     */
    private AlertDialogBuilder builder(BaseActivity activity) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        dialog.title = "Delete";
        dialog.message = "Delete this file?";
        dialog.confirmText = "OK";
        dialog.confirmIcon = "F05E0";
        dialog.cancelText = "Cancel";
        dialog.data = "file-7";
        dialog.listener = new ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog d, Object data) {
                calls.add("confirm:" + data);
                assertSame(dialog.dialog, d);
                d.h();
            }

            @Override
            public void onCancel(ConfirmDialog d) {
                calls.add("cancel");
                d.h();
            }
        };
        return dialog;
    }

    @Test
    public void showsTitleAndMessageAndCallsConfirmOrCancel() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AlertDialogBuilder dialog = builder(activity);
        dialog.build();
        // The dialog field is read only after show(), which is where the test expects it to be
        // set.
        dialog.show();
        ConfirmDialog shown = dialog.dialog;
        assertTrue(shown.isShowing());
        assertEquals("Delete", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals("Delete this file?", ((TextView) shown.findViewById(R.id.message)).getText().toString());
        assertEquals("OK", ((TextView) shown.findViewById(R.id.confirm_text)).getText().toString());

        shown.findViewById(R.id.confirm_btn).performClick();
        assertEquals(List.of("confirm:file-7"), calls);
        assertFalse(shown.isShowing());

        AlertDialogBuilder second = builder(activity);
        // This builder gets only show(), without build(), and its dialog field is still usable on
        // the next line.
        second.show();
        second.dialog.findViewById(R.id.cancel_btn).performClick();
        assertEquals(List.of("confirm:file-7", "cancel"), calls);
        assertFalse(second.dialog.isShowing());
    }

    @Test
    public void oneButtonDialogAndBackCountAsCancel() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AlertDialogBuilder dialog = builder(activity);
        // With no cancel text, the cancel button is expected to be GONE, leaving a single button.
        dialog.cancelText = null;
        dialog.show();
        assertEquals(View.GONE, dialog.dialog.findViewById(R.id.cancel_btn).getVisibility());
        // A cancel of the dialog, as the back key does, must count as the listener's cancel. The
        // listener call is only seen after the main looper is idled.
        dialog.dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("cancel"), calls);
    }
}
