/*
 * Drives the property form screen (activity.file.File), its draft mode and SettingsForm against
 * the TestBackend class rule. logIn stores a property card with one property toggle (key 10), then
 * a details card with five inputs and a features toggle keyed 3, and last a trade toggle keyed 1;
 * the form builds its rows from these. Tests pick rows by title with find, fill inputs with
 * setValue, and wait on form.getSubmitData or on the backend's log of received events. Messages
 * are read from the snackbar after any earlier one is cleared. The last test hides the features
 * toggle in the settings form, then checks that the file form leaves it out.
 */
package com.calmemex.android.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmemex.android.R;
import com.calmemex.android.activity.FilePicker;
import com.calmemex.android.activity.file.File;
import com.calmemex.android.activity.settings.SettingsForm;
import com.calmemex.android.database.BaseCard;
import com.calmemex.android.database.BaseInput;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.database.Contact;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.ActivityType;
import com.calmemex.android.view.form.FormView;
import com.google.android.material.snackbar.Snackbar;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

import java.util.List;

import ee.InputView;
import formviews.ToggleItemView;
import md.BaseEntity;
import standin.TestBackend;

/** g2's property form (activity/file/File) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FileFormTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    @Before
    public void logIn() {
        TestBackend.logIn(true);
        // the form's definition: a sale trade, its apartment property and the apartment card
        BaseCard propertyCard = new BaseCard(0, "نوع ملک", 1, -1, true);
        // Property toggle key 10, the value the created file's propertyType is expected to take.
        propertyCard.toggles.add(new BaseToggle(0, 10, "property", "آپارتمان", "آپارتمان"));
        propertyCard.put();
        // The details card holds every input the tests fill, plus the one features toggle.
        BaseCard card = new BaseCard(0, "مشخصات", 1, 10, false);
        card.inputs.add(input("name_family", "customer", "نام مالک", 1));
        card.inputs.add(input("mobile_1", "customer", "موبایل", 3));
        // price_1 is flagged as currency: a value typed with separators, such as "2,500,000,000",
        // is expected to go out as 2500000000.
        BaseInput price = input("price_1", "price", "قیمت", 2);
        price.currency = true;
        card.inputs.add(price);
        card.inputs.add(input("area", "meter", "متراژ", 2));
        card.inputs.add(input("title", "district", "محله", 1));
        card.toggles.add(new BaseToggle(0, 3, "features", "پارکینگ", "پارکینگ"));
        card.put();
        // The trade toggle keyed 1, the one the form's first row offers.
        new BaseToggle(0, 1, "trade", "فروش", "خرید").put();
    }

    private static BaseInput input(String key, String parentKey, String title, int inputType) {
        // Only the key, parent key, title and input type differ between inputs; the title is
        // passed twice, and the other arguments are the same for every input.
        return new BaseInput(0, key, parentKey, title, title, inputType, 0, 0, false, false, true, true, "", "");
    }

    /**
     * Returns the first direct child of the given type whose toggle or input title equals title,
     * or the first of that type when title is null. A child that is not a ToggleItemView is read
     * as an InputView, so only these two kinds can be looked up by title. It throws when none
     * matches.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child) && (title == null || (child instanceof ToggleItemView
                    ? ((ToggleItemView) child).getToggle().title.equals(title)
                    : ((InputView) child).getInput().title.equals(title))))
                return type.cast(child);
        }
        throw new AssertionError("no " + title);
    }

    /**
     * Lets a snackbar that an earlier test left current go first: else the screen's own waits behind it, held only
     * weakly, and a garbage collection in that wait loses it.
     */
    private static void dismissEarlierSnackbar(Activity screen) {
        // An empty snackbar is shown and waited on, up to 50 steps of 100 ms, until it is on
        // screen; it is then dismissed and a second of looper time passes.
        Snackbar first = Snackbar.make(screen.findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        first.show();
        for (int i = 0; i < 50 && !first.isShown(); i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        first.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The message the screen shows at its bottom. */
    private static String message(Activity screen) {
        // Polls up to 50 steps of 100 ms of looper time for the snackbar's text view, and returns
        // null if none appears.
        for (int i = 0; i < 50; i++) {
            TextView text = screen.findViewById(com.google.android.material.R.id.snackbar_text);
            if (text != null) return text.getText().toString();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    private static long sent() {
        // Counts the property_create events in the backend log, so a test can tell whether a
        // submit reached the server.
        return TestBackend.log.stream().filter(l -> l.contains("event property_create")).count();
    }

    @Test
    public void aFilledFormIsSentAndStoredAndAnEmptyOwnerIsRefused() throws Exception {
        // type 1 with no id opens an empty form; visible() attaches and shows the activity's
        // views.
        File screen = Robolectric.buildActivity(File.class, new Intent().putExtra("type", 1)).setup().visible().get();
        FormView form = screen.formView;
        // At first only the trade row exists.
        TestBackend.await(() -> form.getChildCount() == 1);

        // type: the trade, then the property, bring the property's card with its inputs
        find((ViewGroup) form.getChildAt(0), ToggleItemView.class, "فروش").performClick();
        find((ViewGroup) form.getChildAt(1), ToggleItemView.class, "آپارتمان").performClick();
        // The chosen trade adds the property row, and the chosen property 10 adds its details
        // card, making three rows.
        assertEquals(3, form.getChildCount());
        find((ViewGroup) form.getChildAt(2), ToggleItemView.class, "پارکینگ").performClick();
        // The features toggle is keyed 3, so choosing it reads as [3].
        assertEquals("[3]", form.getSubmitData().optJSONArray("features").toString());
        assertEquals(View.VISIBLE, screen.submitButton.getVisibility());
        ViewGroup card = (ViewGroup) form.getChildAt(2);

        // the owner left empty: an error shows and nothing is sent
        long before = sent();
        // Only the price is filled; the customer inputs stay empty.
        find(card, InputView.class, "قیمت").setValue("2,500,000,000");
        TestBackend.await(() -> form.getSubmitData().has("price"));
        dismissEarlierSnackbar(screen);
        screen.submitButton.performClick();
        // The error names the owner field, and the button stays enabled for another try.
        assertEquals(screen.getString(R.string.file_customer_error, "مالک"), message(screen));
        assertTrue(screen.submitButton.isEnabled());

        find(card, InputView.class, "نام مالک").setValue("رضا احمدی");
        find(card, InputView.class, "موبایل").setValue("09121234567");
        find(card, InputView.class, "متراژ").setValue("120");
        find(card, InputView.class, "محله").setValue("ونک");
        // The name and mobile inputs both go into the customer object, giving it two keys; the
        // submit data updates after setValue returns, so it is awaited.
        TestBackend.await(() -> form.getSubmitData().has("customer") && form.getSubmitData().optJSONObject("customer").length() == 2
                && form.getSubmitData().has("meter") && form.getSubmitData().has("district"));
        // The refused submit sent no create event.
        assertEquals(before, sent());

        // photos: a picked video is sent to POST file/upload before the file, which links its path
        java.io.File clip = new java.io.File(screen.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[1000]);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.image_btn).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FilePicker.class.getName(), picker.getComponent().getClassName());
        // The picker's answer is a JSON array of media; here it holds one video path.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("file-picker-result",
                "[{\"path\":\"" + clip.getAbsolutePath() + "\",\"video\":true}]"));
        // The upload has finished once the media has a server path and the submit button is
        // enabled again.
        TestBackend.await(() -> screen.mediaList.get(0).getServerPath() != null && screen.submitButton.isEnabled());
        String media = screen.mediaList.get(0).getServerPath();
        // back online after the video was sent: it is not sent again
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(screen)
                .sendBroadcastSync(new Intent(notification.NotificationType.ONLINE_EVENT.getTitle()));
        // Waits a full wall-clock second, so that a second upload started by the online event
        // would have time to reach the log.
        long settled = System.currentTimeMillis() + 1000;
        TestBackend.await(() -> System.currentTimeMillis() > settled);
        // The 1000-byte clip gives one part line, so exactly one such line means it was uploaded
        // only once.
        assertEquals(1, TestBackend.log.stream().filter(l -> l.contains(".mp4 part ")).count());
        screen.submitButton.performClick();

        // sent as property_create; the created file is stored, which its list shows
        TestBackend.await(() -> BaseEntity.count(com.calmemex.android.database.File.class) == 1);
        String event = TestBackend.log.stream().filter(l -> l.contains("event property_create")).reduce((a, b) -> b).get();
        // The last create event must carry property 10, trade 1, the price without separators, the
        // mobile, the district, and the uploaded path as its one media link.
        assertTrue(event, event.contains("\"property_id\":10") && event.contains("\"trade_id\":1")
                && event.contains("2500000000") && event.contains("09121234567") && event.contains("ونک")
                && event.contains("\"media_links\":[\"" + media + "\"]"));
        List<com.calmemex.android.database.File> files = BaseEntity.getAll(com.calmemex.android.database.File.class);
        com.calmemex.android.database.File file = files.get(0);
        assertEquals(10, file.propertyType);
        assertEquals(1, file.tradeType);
        assertEquals("رضا احمدی", file.customer.getTarget().fullName);
        assertTrue(file.autoCode > 0);
        // the form starts over for the next file
        assertEquals(1, form.getChildCount());
    }

    @Test
    public void aDraftOpensFilledInAndIsSentAsANewFile() {
        // A draft with trade 1, property 10 and an owner contact holding a name and a mobile.
        com.calmemex.android.database.File draft = new com.calmemex.android.database.File();
        draft.tradeType = 1;
        draft.propertyType = 10;
        draft.draft = true;
        Contact owner = new Contact();
        owner.fullName = "رضا احمدی";
        owner.mobile = "09121234567";
        draft.customer.setTarget(owner);
        draft.user.setTarget(User.getCurrentUser());
        long id = draft.put();

        // activity-type DRAFT with the draft's id opens the form filled from it; since both types
        // are set, all three rows are expected.
        File screen = Robolectric.buildActivity(File.class, new Intent().putExtra("type", 1).putExtra("id", id)
                .putExtra("activity-type", ActivityType.DRAFT.getValue())).setup().visible().get();
        TestBackend.await(() -> screen.formView.getChildCount() == 3);
        InputView name = find((ViewGroup) screen.formView.getChildAt(2), InputView.class, "نام مالک");
        // The owner name is filled after the card is built, so its value is awaited.
        TestBackend.await(() -> name.getValue().equals("رضا احمدی"));
        screen.submitButton.performClick();

        // created on the server; the draft gives way to the created file
        TestBackend.await(() -> screen.isFinishing());
        assertTrue(TestBackend.log.stream().anyMatch(l -> l.contains("event property_create") && l.contains("09121234567")));
        List<com.calmemex.android.database.File> files = BaseEntity.getAll(com.calmemex.android.database.File.class);
        // One file remains and it is not a draft, so the draft is not kept beside the created
        // file.
        assertEquals(1, files.size());
        assertFalse(files.get(0).draft);
    }

    @Test
    public void fieldsHiddenInTheFormSettingsAreStoredAndLeftOutOfTheFileForm() {
        // The settings form is opened and made visible.
        SettingsForm settings = Robolectric.buildActivity(SettingsForm.class).setup().visible().get();
        FormView form = settings.formView;
        // the property card first, then the stored cards that have a trade and a property
        assertEquals(2, form.getChildCount());
        ToggleItemView parking = find((ViewGroup) form.getChildAt(1), ToggleItemView.class, "پارکینگ");
        // Selected here means the toggle shows in the file form. The click deselects it, but
        // isToggleVisible stays true until apply.
        assertTrue(parking.isSelected());
        parking.performClick();
        assertTrue(User.getCurrentUser().isToggleVisible(parking.getToggle()));
        settings.findViewById(R.id.apply).performClick();

        // Apply sends account_setting with the features setting and finishes; only then does the
        // user report the toggle as hidden.
        TestBackend.await(settings::isFinishing);
        assertTrue(TestBackend.log.stream().anyMatch(l -> l.contains("event account_setting") && l.contains("features")));
        assertFalse(User.getCurrentUser().isToggleVisible(parking.getToggle()));

        File screen = Robolectric.buildActivity(File.class, new Intent().putExtra("type", 1)).setup().visible().get();
        TestBackend.await(() -> screen.formView.getChildCount() == 1);
        find((ViewGroup) screen.formView.getChildAt(0), ToggleItemView.class, "فروش").performClick();
        find((ViewGroup) screen.formView.getChildAt(1), ToggleItemView.class, "آپارتمان").performClick();
        ViewGroup card = (ViewGroup) screen.formView.getChildAt(2);
        // The features toggle was the card's only toggle, so no toggle row may remain.
        for (int i = 0; i < card.getChildCount(); i++)
            assertFalse(card.getChildAt(i) instanceof ToggleItemView);
    }
}
