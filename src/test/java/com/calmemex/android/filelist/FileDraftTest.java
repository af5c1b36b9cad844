/*
 * Drives the file form screen and the draft list in Robolectric against a TestBackend process
 * started once for the class. Before each test the user is logged in and the form's cards and
 * toggles are stored. The first test fills a form and submits it while offline, which keeps it as
 * a draft. It then lists the draft, reopens it once the connection is back and checks that exactly
 * one property_create event with the entered mobile reaches the backend. The second test checks
 * that a draft which cannot be built leaves the form open with an error toast.
 */
package com.calmemex.android.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.file.File;
import com.calmemex.android.activity.file.FileDraftList;
import com.calmemex.android.database.BaseCard;
import com.calmemex.android.database.BaseInput;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.database.Contact;
import com.calmemex.android.database.File_;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.ActivityType;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.view.form.FormView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import be.AppState;
import ee.InputView;
import formviews.ToggleItemView;
import md.BaseEntity;
import standin.TestBackend;

/** A file form kept as a draft while offline, listed with the drafts and sent once online again. */
@RunWith(RobolectricTestRunner.class)
public class FileDraftTest {

    /**
     * One backend process serves every test in the class. Its log is what sent() inspects.
     */
    @ClassRule
    public static final TestRule server = TestBackend.process();

    @Before
    public void logIn() {
        // Stores the form definition: a property card with an apartment toggle, a details card
        // with two customer inputs, and a sale toggle keyed "trade".
        TestBackend.logIn(true);
        // the form's definition: a trade, its apartment property and the apartment's owner card
        BaseCard propertyCard = new BaseCard(0, "property", 1, -1, true);
        propertyCard.toggles.add(new BaseToggle(0, 10, "property", "apartment", "apartment"));
        propertyCard.put();
        BaseCard card = new BaseCard(0, "details", 1, 10, false);
        card.inputs.add(input("name_family", "customer", "owner"));
        card.inputs.add(input("mobile_1", "customer", "mobile"));
        card.put();
        new BaseToggle(0, 1, "trade", "sale", "buy").put();
    }

    /**
     * The same title fills both label arguments. find() matches inputs by this title.
     */
    private static BaseInput input(String key, String parentKey, String title) {
        return new BaseInput(0, key, parentKey, title, title, 1, 0, 0, false, false, true, true, "", "");
    }

    /**
     * Searches only the direct children of the group. A toggle is matched by its toggle's title
     * and any other child by its InputView input title. Throws AssertionError naming the title
     * when nothing matches.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child) && (child instanceof ToggleItemView
                    ? ((ToggleItemView) child).getToggle().title.equals(title)
                    : ((InputView) child).getInput().title.equals(title)))
                return type.cast(child);
        }
        throw new AssertionError("no " + title);
    }

    /**
     * Counts stored File rows whose draft flag equals the argument.
     */
    private static long drafts(boolean draft) {
        return BaseEntity.query(com.calmemex.android.database.File.class).equal(File_.draft, draft).build().count();
    }

    /**
     * Counts backend log lines that record a property_create event carrying this test's mobile
     * number.
     */
    private static long sent() {
        return TestBackend.log.stream().filter(l -> l.contains("event property_create") && l.contains("09127654321")).count();
    }

    @Test
    public void draftSavedOfflineIsListedAndSentOnceOnline() {
        ActivityController<File> formScreen = Robolectric.buildActivity(File.class, new Intent().putExtra("type", 1)).setup().visible();
        File form = formScreen.get();
        FormView fields = form.formView;
        // Waits until the first card has rendered. Picking "sale" adds the card at index 1, and
        // picking "apartment" adds the details card at index 2.
        TestBackend.await(() -> fields.getChildCount() == 1);
        find((ViewGroup) fields.getChildAt(0), ToggleItemView.class, "sale").performClick();
        find((ViewGroup) fields.getChildAt(1), ToggleItemView.class, "apartment").performClick();
        ViewGroup card = (ViewGroup) fields.getChildAt(2);
        find(card, InputView.class, "owner").setValue("Reza");
        find(card, InputView.class, "mobile").setValue("09127654321");
        // The inputs update the submit data asynchronously, so the test waits until the customer
        // object holds both fields.
        TestBackend.await(() -> fields.getSubmitData().has("customer")
                && fields.getSubmitData().optJSONObject("customer").length() == 2);

        // offline: the form is not sent; leaving it keeps it as a draft
        AppState.connection.getSocket().disconnect();
        // Event count before the offline submit. It is compared again after the draft reopens, to
        // show that nothing was sent in between.
        long before = sent();
        form.archiveCheck.setChecked(true);
        form.submitButton.performClick();
        // Runs the work the submit posted to the main looper before the back press.
        shadowOf(Looper.getMainLooper()).idle();
        form.onBackPressed();
        // The confirm button in the dialog raised by the back press finishes the form and leaves
        // one stored draft.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(form.isFinishing());
        assertEquals(1, drafts(true));
        // an archived draft keeps its trade with the archive offset
        assertEquals(9, BaseEntity.query(com.calmemex.android.database.File.class).equal(File_.draft, true).build().findFirst().tradeType);

        ActivityController<FileDraftList> list = Robolectric.buildActivity(FileDraftList.class).setup();
        RecyclerView rows = list.get().findViewById(R.id.draft_list);
        // The RecyclerView is measured and laid out by hand so that its rows exist as child views
        // and can be clicked.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        assertEquals(1, rows.getAdapter().getItemCount());

        // online again: the draft opens in the form and is sent as property_create
        AppState.connection.isConnected(true);
        // Polls until isConnected(false) reports the restored connection.
        TestBackend.await(() -> AppState.connection.isConnected(false));
        rows.getChildAt(0).performClick();
        // The row click starts the form. Its intent is captured and replayed to build that screen.
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        ActivityController<File> draftScreen = Robolectric.buildActivity(File.class, open).setup().visible();
        File draft = draftScreen.get();
        TestBackend.await(() -> draft.submitButton.getVisibility() == View.VISIBLE);
        // Opening the draft must not send it. Only the submit below does.
        assertEquals(before, sent());
        draft.submitButton.performClick();
        // The send succeeds once the count rises by one and the draft row has turned into the one
        // non-draft file.
        TestBackend.await(() -> sent() == before + 1 && drafts(true) == 0 && drafts(false) == 1);
        // reduce keeps the last matching line, so the newest property_create event is checked. 10
        // is the number given to the apartment toggle.
        String event = TestBackend.log.stream().filter(l -> l.contains("event property_create")).reduce((a, b) -> b).get();
        assertTrue(event, event.contains("09127654321") && event.contains("\"property_id\":10"));

        // the draft list is empty again
        list.pause().resume();
        assertEquals(0, rows.getAdapter().getItemCount());
        // the forms stop listening for connection changes
        formScreen.pause().stop().destroy();
        draftScreen.pause().stop().destroy();
    }

    @Test
    public void aDraftThatCannotBeStoredOfflineKeepsTheFormOpen() {
        // A stored draft with the apartment property, opened in the form as a REQUEST with the
        // DRAFT activity type.
        com.calmemex.android.database.File stored = new com.calmemex.android.database.File();
        stored.tradeType = 1;
        stored.propertyType = 10;
        stored.draft = true;
        stored.user.setTarget(User.getCurrentUser());
        long id = stored.put();
        File form = Robolectric.buildActivity(File.class, new Intent().putExtra("type", FormType.REQUEST.getValue())
                .putExtra("id", id).putExtra("activity-type", ActivityType.DRAFT.getValue())).setup().visible().get();
        TestBackend.await(() -> form.submitButton.getVisibility() == View.VISIBLE);
        // an owner picked from the suggestions, then the mobile erased: the draft cannot be built
        Contact picked = new Contact();
        picked.fullName = "Reza";
        picked.mobile = "09127654321";
        // Simulates picking a suggested contact. The mobile input is then erased, so the submitted
        // customer has a name but no mobile.
        form.selectedContact = picked;
        ViewGroup card = (ViewGroup) form.formView.getChildAt(2);
        find(card, InputView.class, "owner").setValue("Reza");
        find(card, InputView.class, "mobile").setValue("");
        TestBackend.await(() -> form.formView.getSubmitData().has("customer"));

        AppState.connection.getSocket().disconnect();
        // Waits until the connection reports offline, so the submit takes the draft path.
        TestBackend.await(() -> !AppState.connection.isConnected(false));
        form.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The form stays open and shows the unknown-error toast instead of storing the draft.
        assertFalse(form.isFinishing());
        assertEquals(form.getString(R.string.unkown_error), ShadowToast.getTextOfLatestToast());
    }
}
