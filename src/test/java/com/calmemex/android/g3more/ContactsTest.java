/*
 * Checks two contact flows on real screens against a signed-in TestApi account. In the first, a
 * customer added in AddCustomer and one added directly on the server each appear in their own tab
 * of Contacts, and tapping the seller opens CustomerFiles with that customer as JSON. In the
 * second, a second account is created on the server with a place on the map and two files, one
 * shared and one not. The home's colleagues key first asks for a work place, then, once the
 * account has one, opens NearbyColleagues, whose colleague row opens ColleagueFiles listing only
 * the shared file.
 */
package com.calmemex.android.g3more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.API.RequestModels.Customer;
import com.calmemex.android.Activities.AddCustomer;
import com.calmemex.android.Activities.ColleagueFiles;
import com.calmemex.android.Activities.Contacts;
import com.calmemex.android.Activities.Main;
import com.calmemex.android.Activities.NearbyColleagues;
import com.calmemex.android.Fragments.ContactLists.MiscFragment;
import com.calmemex.android.Fragments.ContactLists.SellersFragment;
import com.calmemex.android.R;
import com.calmemex.android.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import g3.Store;

/**
 * Customers: one added in AddCustomer is listed under the others' tab of Contacts (opened from the home's contacts
 * row), a seller under the sellers'; a tap opens its files. The home's colleagues key asks for a work place, then
 * opens the nearby colleagues, whose row opens the files a colleague shares.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends ScreenTest {

    @Test
    public void customersAreListedUnderTheirKindAndOpenTheirFiles() {
        AddCustomer add = Robolectric.buildActivity(AddCustomer.class).setup().get();
        ((EditText) add.findViewById(R.id.full_name)).setText("Sara");
        ((EditText) add.findViewById(R.id.first_mobile)).setText("09120001111");
        add.findViewById(R.id.insert).performClick();
        // The screen saves through the server, so the test polls the account's customer rows until
        // exactly one is there.
        waitFor(() -> account().rows("customer").size() == 1);
        // AddCustomer itself sets type 18 on the customer. That type keeps Sara in the others' tab
        // below, while Ali's type 1 puts him among the sellers.
        assertEquals(18, Store.num(account().rows("customer").get(0), "type"));
        api.call("addCustomer", null, Store.obj(), "customer", Store.obj("name_family", "Ali", "mobile", "09120002222", "type", 1));

        RecyclerView others = tab(MiscFragment.class);
        // A count of exactly one shows Ali, a seller, is kept out of the others' tab.
        waitFor(() -> others.getAdapter().getItemCount() == 1);
        assertEquals("Sara", ((TextView) row(others, 0).findViewById(R.id.row_title)).getText().toString());

        RecyclerView sellers = tab(SellersFragment.class);
        waitFor(() -> sellers.getAdapter().getItemCount() == 1);
        assertEquals("09120002222", ((TextView) row(sellers, 0).findViewById(R.id.row_text)).getText().toString());
        row(sellers, 0).performClick();
        // The row's click starts the activity from the Contacts screen that hosts the list, so the
        // list's context is cast to Activity to read what it started.
        Intent files = shadowOf(((android.app.Activity) sellers.getContext())).getNextStartedActivity();
        assertEquals("com.calmemex.android.Activities.CustomerFiles", files.getComponent().getClassName());
        // The customer is passed as Gson JSON under "item-data" and read back into a Customer
        // here.
        assertEquals("Ali", new Gson().fromJson(files.getStringExtra("item-data"), Customer.class).getFullName());
    }

    @Test
    public void aNearbyColleaguesRowOpensTheFilesTheyShare() {
        // The second account is created straight through the server's handlers: sendCode stores a
        // code for the number, and login uses that code.
        api.store().handle("sendCode", null, Store.obj("Mobile", "09127770000"));
        api.store().handle("login", null, Store.obj("Mobile", "09127770000", "Code_Ok", api.store().codes().get("09127770000")));
        Store.Account colleague = api.store().account("09127770000");
        // The colleague is placed at 0.01, 0.01 and the account later at 0.02, 0.02, near enough
        // for the colleague to be listed.
        colleague.profile.addProperty("map_x", 0.01);
        colleague.profile.addProperty("map_y", 0.01);
        for (boolean shared : new boolean[]{true, false}) {
            JsonObject file = Store.obj("trade_id", 1, "adCooperator", shared);
            // Each file carries the colleague's token under "user", so the server files it under
            // the colleague; adCooperator marks it shared or not.
            file.add("user", Store.obj("token", colleague.token));
            api.store().handle("addFile", "File_Apartment_Add", file);
        }

        // the home's colleagues key asks for a work place first, under its title; with one set it opens the list
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.switch_key).performClick();
        // The dialog's content view wraps the alert's layout, whose first child is the title text
        // checked next.
        ViewGroup alert = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("موقعیت محل فعالیت", ((TextView) alert.getChildAt(0)).getText().toString());
        // The place is set on the server profile only, so a new Main has to load the profile
        // before the key sees it.
        account().profile.addProperty("map_x", 0.02);
        account().profile.addProperty("map_y", 0.02);
        Main placed = Robolectric.buildActivity(Main.class).setup().get();
        // Waits until the local user carries a map position, since the key only opens the list
        // once one is set.
        waitFor(() -> AppUtils.getUser(context).getMapX() != 0.0);
        placed.findViewById(R.id.switch_key).performClick();
        Intent near = shadowOf(placed).getNextStartedActivity();
        assertEquals(NearbyColleagues.class.getName(), near.getComponent().getClassName());
        NearbyColleagues nearby = Robolectric.buildActivity(NearbyColleagues.class, near).setup().get();
        RecyclerView colleagues = nearby.findViewById(R.id.list);
        // the account's own place first, then the colleague's
        waitFor(() -> colleagues.getAdapter().getItemCount() == 2);
        // Row 0 is the account's own place, so row 1 is the colleague.
        row(colleagues, 1).performClick();
        Intent open = shadowOf(nearby).getNextStartedActivity();
        assertEquals(ColleagueFiles.class.getName(), open.getComponent().getClassName());
        ColleagueFiles files = Robolectric.buildActivity(ColleagueFiles.class, open).setup().get();
        RecyclerView list = files.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The colleague has two files, but only the one with adCooperator true is listed.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The tab's list in the Contacts screen that the home's contacts row opens; its pager keeps all six tabs alive. */
    private RecyclerView tab(Class<? extends Fragment> kind) {
        // A fresh Main is built for each tab, and its home list is awaited at two rows before row
        // 0, the contacts row, is tapped.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        row(homeList(main, 2), 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Contacts.class.getName(), open.getComponent().getClassName());
        Contacts contacts = Robolectric.buildActivity(Contacts.class, open).setup().get();
        // Idling the looper lets the pager attach its fragments, so their views exist before they
        // are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment fragment : contacts.getSupportFragmentManager().getFragments())
            if (kind.isInstance(fragment)) return fragment.getView().findViewById(R.id.list);
        throw new AssertionError(kind.getSimpleName() + " is not shown");
    }
}
