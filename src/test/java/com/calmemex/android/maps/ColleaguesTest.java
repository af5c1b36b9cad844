/*
 * Places two logged-in accounts about 280 m apart and sends each location to the server through
 * AccountController.editAccount. It then opens NearbyColleagues and checks that its list, filled
 * from the server, holds both accounts with the current one first.
 */
package com.calmemex.android.maps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.NearbyColleagues;
import com.calmemex.android.api.account.AccountController;
import com.calmemex.android.database.Location;
import com.calmemex.android.database.User;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.TestBackend;

/** g2's nearby colleagues, listed by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ColleaguesTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    /**
     * Sets a new Location on the current account's root user and stores it locally with put(). The
     * caller still sends it to the server.
     */
    private static User placeAt(double lat, double lng) {
        User root = User.getCurrentUser().getRootUser();
        Location location = new Location();
        location.lat = lat;
        location.lng = lng;
        root.location.setTarget(location);
        root.put();
        return root;
    }

    @Test
    public void colleaguesWithAPlaceAreListedFromTheServerOwnAccountFirst() {
        // a colleague whose account has a place on the server
        TestBackend colleague = TestBackend.logIn(true);
        User other = placeAt(35.76, 51.41);
        colleague.controller(new AccountController(colleague.activity)).editAccount(other);
        colleague.answer("account_edit");
        // Read now, since placeAt works on whichever account is current and the next login changes
        // that.
        String otherId = other.serverId;

        TestBackend me = TestBackend.logIn(true);
        // This is 0.0025 degrees of latitude south of the colleague, roughly 280 m.
        User mine = placeAt(35.7575, 51.41);
        me.controller(new AccountController(me.activity)).editAccount(mine);
        me.answer("account_edit");

        NearbyColleagues screen = Robolectric.buildActivity(NearbyColleagues.class).setup().get();
        TestBackend.await(() -> screen.colleagues.size() >= 2);

        assertEquals(mine.serverId, screen.colleagues.get(0).getId());
        assertEquals(true, screen.colleagues.stream().anyMatch(c -> c.getId().equals(otherId)));
        RecyclerView list = screen.findViewById(R.id.list);
        // The adapter must show exactly the loaded list, no more and no fewer rows.
        assertEquals(screen.colleagues.size(), list.getAdapter().getItemCount());
    }
}
