/*
 * Runs the contacts, districts, hashtags and friends screens against the backend after logIn(true)
 * before each test. The add, edit and pick screens are started for a result, and the tests build
 * them from the started intent and return their result by hand. Checks cover the visible rows, the
 * local store and the server's copy. Row views exist only after the list has been measured and
 * laid out, and firstRow does that.
 */
package com.calmemex.android.contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.DistrictList;
import com.calmemex.android.activity.HashTagList;
import com.calmemex.android.activity.contact.ContactList;
import com.calmemex.android.activity.user.FriendList;
import com.calmemex.android.api.account.AccountModel;
import com.calmemex.android.activity.contact.Customer;
import com.calmemex.android.api.contact.ContactController;
import com.calmemex.android.api.contact.ContactResponseModel;
import com.calmemex.android.database.Contact;
import com.calmemex.android.enums.ContactType;
import com.calmemex.android.view.control.ZTabLayout;
import com.calmemex.android.database.User;
import com.calmemex.android.dialog.activity.District;
import com.calmemex.android.dialog.activity.HashTag;
import com.calmemex.android.view.control.ZInputView;
import com.calmemex.android.view.control.ZTextView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import md.BaseEntity;

import standin.TestBackend;

/** g2 contacts, districts and hashtags screens against the backend stand-in, logged in. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    @Before
    public void logIn() {
        TestBackend.logIn(true);
    }

    @Test
    public void contactIsAddedListedOpenedAndDeletedAfterConfirm() {
        ContactList list = Robolectric.buildActivity(ContactList.class).setup().get();
        list.findViewById(R.id.insert_btn).performClick();
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        Customer customer = Robolectric.buildActivity(Customer.class, request).setup().get();

        // an empty name is refused: nothing is sent or stored, the form stays
        customer.findViewById(R.id.insert).performClick();
        TestBackend.await(() -> true);
        assertFalse(customer.isFinishing());
        // No contact object was created, so nothing was sent to the server or stored locally.
        assertNull(customer.contact);

        ((ZInputView) customer.findViewById(R.id.full_name)).setText("Sara");
        ((ZInputView) customer.findViewById(R.id.mobile_1)).setText("09121112233");
        ((ZInputView) customer.findViewById(R.id.mobile_2)).setText("09351112233");
        customer.findViewById(R.id.insert).performClick();
        TestBackend.await(customer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(customer).getResultCode());
        // Looks up the stored contact by the form's local id. A non-null server id shows that the
        // create request went to the server and came back.
        Contact stored = BaseEntity.findById(customer.contact.id, Contact.class);
        assertNotNull(stored.serverId);
        assertEquals("09351112233", stored.secondaryMobile);
        // The result is passed back by hand, and the list then shows the new contact.
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, shadowOf(customer).getResultIntent());

        RecyclerView rows = list.findViewById(R.id.list);
        TestBackend.await(() -> list.contacts.size() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        View row = rows.getChildAt(0);
        assertEquals("Sara", ((ZTextView) row.findViewById(R.id.name)).getText().toString());

        row.performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        Customer opened = Robolectric.buildActivity(Customer.class, open).setup().get();
        assertEquals("Sara", ((ZInputView) opened.findViewById(R.id.full_name)).getText());
        assertEquals("09121112233", ((ZInputView) opened.findViewById(R.id.mobile_1)).getText());

        // Deleting first shows a confirm dialog, and the list keeps its contact until the dialog
        // is confirmed.
        row.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(1, list.contacts.size());
        confirm.findViewById(R.id.confirm_btn).performClick();
        TestBackend.await(() -> list.contacts.isEmpty());
        // Confirming removes the contact from the list and also from the local store.
        assertNull(BaseEntity.findById(stored.id, Contact.class));
    }

    @Test
    public void districtAndHashTagAreAddedListedAndRemoved() {
        DistrictList districts = Robolectric.buildActivity(DistrictList.class).setup().get();
        // The dialog class and the stored entity share the simple name District. The entity is
        // therefore written with its full name in the checks below.
        titled(districts, R.id.fab, District.class, "Niavaran");
        TestBackend.await(() -> districts.districts.size() == 1);
        assertEquals("Niavaran", rowTitle(districts));
        assertEquals(1, BaseEntity.findAll(com.calmemex.android.database.District.class).size());
        // Districts and hashtags are deleted straight from the row, with no confirm dialog.
        firstRow(districts).findViewById(R.id.delete).performClick();
        TestBackend.await(() -> districts.districts.isEmpty());
        assertTrue(BaseEntity.findAll(com.calmemex.android.database.District.class).isEmpty());

        HashTagList hashTags = Robolectric.buildActivity(HashTagList.class).setup().get();
        titled(hashTags, R.id.fab, HashTag.class, "villa");
        TestBackend.await(() -> hashTags.hashTags.size() == 1);
        assertEquals("villa", rowTitle(hashTags));
        firstRow(hashTags).findViewById(R.id.delete).performClick();
        TestBackend.await(() -> hashTags.hashTags.isEmpty());
        assertTrue(BaseEntity.findAll(com.calmemex.android.database.HashTag.class).isEmpty());
    }

    /** Presses the list's add button, saves the dialog it opens with a title and hands its result back. */
    private static void titled(Activity list, int addButton, Class<? extends Activity> dialogClass, String title) {
        list.findViewById(addButton).performClick();
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(dialogClass.getName(), request.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(dialogClass, request).setup().get();
        ((EditText) dialog.findViewById(R.id.title)).setText(title);
        dialog.findViewById(R.id.btn).performClick();
        TestBackend.await(dialog::isFinishing);
        shadowOf(list).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    private static View firstRow(Activity list) {
        RecyclerView rows = list.findViewById(R.id.list);
        // Measuring with zero specs and then laying out 1000 by 2000 pixels makes the list create
        // its first row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows.getChildAt(0);
    }

    private static String rowTitle(Activity list) {
        return ((TextView) firstRow(list).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void friendsListFromTheServerAndTheSelectionIsReturned() {
        // The id is captured before the second logIn, so it belongs to the account from setup and
        // is added as a friend of the account logged in next.
        String friendId = User.getCurrentUser().serverId;
        TestBackend.logIn(true);
        FriendList first = Robolectric.buildActivity(FriendList.class).setup().get();
        AccountModel friend = AccountModel.getInstance();
        friend.id = friendId;
        friend.fullName = "Reza";
        friend.mobile = "09120001122";
        first.controller.createFriend(friend);
        TestBackend.await(() -> first.friends.size() == 1);

        // A new screen has to load the friend from the server, which shows that createFriend
        // stored it there.
        FriendList list = Robolectric.buildActivity(FriendList.class).setup().get();
        TestBackend.await(() -> list.friends.size() == 1);
        assertEquals(friendId, ((AccountModel) list.friends.get(0)).getId());
        ((CheckBox) list.findViewById(R.id.select_all)).setChecked(true);
        list.findViewById(R.id.insert).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertArrayEquals(new String[]{friendId}, shadowOf(list).getResultIntent().getStringArrayExtra("ids"));

        firstRow(list).findViewById(R.id.delete).performClick();
        TestBackend.await(() -> list.friends.isEmpty());
    }

    @Test
    public void anOtherContactLeavesItsTabThroughTheServerAndKeepsItsOtherTypes() {
        ContactList list = Robolectric.buildActivity(ContactList.class).setup().get();
        // a contact the server knows, stored both as an owner and under OTHER
        TestBackend client = TestBackend.session(list);
        ContactController contacts = new ContactController(list);
        // This controller is not wrapped by client.controller, so its replies are added by hand as
        // response and event pairs for client.answer to take.
        contacts.setOnConnectDoneListener((response, event) -> client.answers.add(new Object[]{response, event}));
        Contact contact = new Contact();
        contact.user.setTarget(User.getCurrentUser().getRootUser());
        contact.fullName = "Nima";
        contacts.createContact(contact);
        contact.serverId = client.<ContactResponseModel>answer("contact_create").getContent().getId();
        // The types are added only on the local copy after the server create, and then saved.
        contact.addType(ContactType.OWNER.getValue());
        contact.addType(ContactType.OTHER.getValue());
        contact.save();

        ZTabLayout tabs = list.findViewById(R.id.action_bar);
        tabs.recyclerView.measure(0, 0);
        // The tab strip is laid out 3000 pixels wide so that the tab at position 5 has a view to
        // click.
        tabs.recyclerView.layout(0, 0, 3000, 200);
        tabs.recyclerView.getChildAt(5).performClick();
        TestBackend.await(() -> list.contacts.size() == 1);
        // The insert button is hidden on this tab.
        assertEquals(View.GONE, list.findViewById(R.id.insert_btn).getVisibility());
        firstRow(list).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        TestBackend.await(() -> list.contacts.isEmpty());
        // Deleting from this tab removes only that tab's type, so the contact stays stored with
        // the one remaining type.
        assertEquals(List.of("1"), BaseEntity.findById(contact.id, Contact.class).typeList);
    }
}
