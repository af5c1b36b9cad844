/*
 * Drives the agency flow end to end under Robolectric against TestBackend. One account's mobile is
 * searched from MyAgency's add dialog, and the result found opens the Agent form. The form's OK
 * result is fed back to MyAgency. The test then checks the listed agent's permissions, and that
 * granting it a shelf through its row's check list stores the agent id on that shelf. Server
 * answers arrive asynchronously, so each step waits with TestBackend.await.
 */
package com.calmemex.android.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calmemex.android.R;
import com.calmemex.android.activity.agent.Agent;
import com.calmemex.android.activity.agent.MyAgency;
import com.calmemex.android.api.agent.AgentModel;
import com.calmemex.android.database.Shelves;
import com.calmemex.android.database.User;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.TestBackend;

/** g2's agency: agents made on the backend stand-in and listed in MyAgency. */
@RunWith(RobolectricTestRunner.class)
public class AgencyTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    @Test
    public void anAccountFoundByMobileIsAddedAsAgentWithItsAccessAndListed() {
        // The first login only supplies a mobile number. The agency is opened after the second
        // login, so the number searched for belongs to the earlier account.
        String agentMobile = TestBackend.logIn(true).mobile;
        TestBackend.logIn(true);

        MyAgency agency = Robolectric.buildActivity(MyAgency.class).setup().get();
        // The condition holds at once, so this only passes through await's own processing before
        // the list is checked to start empty.
        TestBackend.await(() -> true);
        assertEquals(0, agency.agents.size());

        agency.findViewById(R.id.add_agent).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.search)).setText(agentMobile);
        search.findViewById(R.id.btn).performClick();
        View found = search.findViewById(R.id.full_name);
        // The result row becomes visible only once the search answer arrives, so the click waits
        // for it.
        TestBackend.await(() -> found.getVisibility() == View.VISIBLE);
        found.performClick();

        // Robolectric records the start for a result without launching it, so the Agent activity
        // is built here from the recorded intent.
        Intent request = shadowOf(agency).getNextStartedActivityForResult().intent;
        Agent form = Robolectric.buildActivity(Agent.class, request).setup().get();
        assertEquals(agentMobile, form.mobileText.getText().toString());
        form.addFileSwitch.setChecked(true);
        form.editFileSwitch.setChecked(true);
        form.findViewById(R.id.insert).performClick();
        TestBackend.await(() -> shadowOf(form).getResultCode() == Activity.RESULT_OK);

        // Robolectric does not deliver the result itself, so the form's result intent is handed
        // back to MyAgency by hand.
        shadowOf(agency).receiveResult(request, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        TestBackend.await(() -> agency.agents.size() == 1);

        AgentModel agent = (AgentModel) agency.agents.get(0);
        assertEquals(agentMobile, agent.getAgent().getMobile());
        assertTrue(agent.canAdd() && agent.canEdit());
        assertFalse(agent.canDelete() || agent.canSeePhoneBook());
        RecyclerView list = agency.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());

        // the agent's shelf access, granted through its row's check list, is stored on the shelf
        Shelves shelf = new Shelves();
        shelf.serverId = "shelf-1";
        shelf.title = "Main";
        // Owned by the root user, whose id the final lookup uses to find shelves.
        shelf.user.setTarget(User.getCurrentUser().getRootUser());
        shelf.put();
        // A RecyclerView creates no view holders until it is measured and laid out. Without these
        // two calls, the holder lookup below would return null.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shelves).performClick();
        Dialog access = ShadowDialog.getLatestDialog();
        // The check boxes sit in the same container as the dialog's button, so the search starts
        // from the button's parent.
        CheckBox box = findBox((ViewGroup) access.findViewById(R.id.btn).getParent());
        assertEquals("Main", box.getText().toString());
        box.setChecked(true);
        access.findViewById(R.id.btn).performClick();
        TestBackend.await(() -> {
            Shelves stored = Shelves.findByUserId(User.getCurrentUser().getRootUser().id).get(0);
            return stored.access != null && stored.access.contains(agent.getAgentId());
        });
    }

    /**
     * Searches depth-first, in child order, for the first CheckBox, or returns null if there is
     * none. A nested group that holds one is searched twice, once to test and once to return.
     */
    private static CheckBox findBox(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CheckBox)
                return (CheckBox) child;
            if (child instanceof ViewGroup && findBox((ViewGroup) child) != null)
                return findBox((ViewGroup) child);
        }
        return null;
    }
}
