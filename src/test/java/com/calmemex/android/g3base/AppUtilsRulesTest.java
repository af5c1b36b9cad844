/*
 * Pins the AppUtils rules that other code depends on: Gregorian and Jalali conversion both ways,
 * Persian date formatting and price grouping. It also checks how a stored login is read back per
 * account slot and how it sets AppConfig role flags. The login test chains its steps through
 * shared state. That state is the AppUtils cache, emptied with clearCache so the next read goes to
 * storage; the current_user_index pair in PairStore, which selects the slot; and the static
 * AppConfig flags.
 */
package com.calmemex.android.g3base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.calmemex.android.API.Models.Login;
import com.calmemex.android.API.Models.User;
import com.calmemex.android.API.RequestModels.Agent;
import com.calmemex.android.Items.PairItem;
import com.calmemex.android.Views.PersianCalendar;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.PairStore;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The AppUtils rules that g3's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsRulesTest {

    @Test
    public void persianDatesConvertBothWaysAcrossYearsAndLeapDays() {
        // Both converters take and return year, month and day with 1-based months. 20 March 2024
        // is 1 Farvardin 1403, and the day before is 29 Esfand of the common year 1402.
        assertEquals("[1403, 1, 1]", Arrays.toString(AppUtils.gregorianToPersian(2024, 3, 20)));
        assertEquals("[1402, 12, 29]", Arrays.toString(AppUtils.gregorianToPersian(2024, 3, 19)));
        assertEquals("[1403, 12, 30]", Arrays.toString(AppUtils.gregorianToPersian(2025, 3, 20)));
        assertEquals("[1357, 11, 22]", Arrays.toString(AppUtils.gregorianToPersian(1979, 2, 11)));
        // Shahrivar has 31 days, so 21 September 2020 is 31 Shahrivar 1399 and the next day is 1
        // Mehr.
        assertEquals("[1399, 6, 31]", Arrays.toString(AppUtils.gregorianToPersian(2020, 9, 21)));
        assertEquals("[1399, 7, 1]", Arrays.toString(AppUtils.gregorianToPersian(2020, 9, 22)));
        assertEquals("[2025, 3, 20]", Arrays.toString(AppUtils.persianToGregorian(1403, 12, 30)));
        assertEquals("[2020, 9, 22]", Arrays.toString(AppUtils.persianToGregorian(1399, 7, 1)));

        Calendar day = Calendar.getInstance();
        // Calendar months are zero-based, but Calendar.MARCH keeps this readable. 24 March 2024 is
        // the fifth day of Farvardin 1403.
        day.set(2024, Calendar.MARCH, 24, 10, 30);
        assertEquals("1403/01/05", AppUtils.formatPersianDate(day.getTimeInMillis()));
        AppUtils.PersianDate date = AppUtils.toPersianDate(day.getTimeInMillis());
        // Packs year, month and day into one number, 1403*10000 + 1*100 + 5 = 14030105, so one
        // assert checks all three fields.
        assertEquals(1403 * 10000 + 105, date.getYear() * 10000 + date.getMonth() * 100 + date.getDay());

        // the edit forms set a stored "1399/5/07" field by field and read the moment back
        PersianCalendar calendar = new PersianCalendar();
        calendar.setYear(1399);
        calendar.setMonth(5);
        calendar.setDay(7);
        assertEquals("1399/05/07", AppUtils.formatPersianDate(calendar.toCalendar().getTimeInMillis()));
        // The same calendar answers Gregorian field queries: 7 Mordad 1399 is 28 July 2020.
        assertEquals(Calendar.JULY, calendar.get(Calendar.MONTH));
        assertEquals(28, calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void pricesAreGroupedByThousands() {
        // Digits are grouped by threes with commas and a leading minus sign is kept. Input that is
        // already grouped comes back unchanged, and non-numeric text is returned as it is.
        assertEquals("1,250,000", AppUtils.formatPrice("1250000"));
        assertEquals("950", AppUtils.formatPrice("950"));
        assertEquals("-12,000", AppUtils.formatPrice("-12000"));
        assertEquals("1,250,000", AppUtils.formatPrice("1,250,000"));
        assertEquals("توافقی", AppUtils.formatPrice("توافقی"));
        // The suffixed form groups the amount the same way and appends the currency word after a
        // space.
        assertEquals("2,000,000 تومان", AppUtils.formatAmountWithSuffix("2000000"));
    }

    @Test
    public void aStoredLoginIsReadBackPerAccountSlot() {
        Context context = RuntimeEnvironment.getApplication();
        // Fresh application storage holds no login. getLoginInfo still returns an object, whose
        // token is null.
        AppUtils.clearCache(context);
        assertNull(AppUtils.getLoginInfo(context).getToken());
        assertFalse(AppUtils.isLoggedIn(context));

        Gson gson = new Gson();
        User.Data user = gson.fromJson("{\"id\":7,\"name_family\":\"Sara Ahmadi\",\"business_name\":\"Sara Homes\",\"img1\":\"a.jpg\",\"balance\":5000}", User.Data.class);
        AppUtils.saveLogin(context, new Login.Data().setToken("t-1").setUserId("7").setUser(user));
        // Clearing the cache after saving makes the following reads load the login back from
        // storage.
        AppUtils.clearCache(context);
        assertTrue(AppUtils.isLoggedIn(context));
        assertEquals("t-1", AppUtils.getLoginInfo(context).getToken());
        assertEquals("7", AppUtils.getLoginInfo(context).getUserId());
        assertEquals("Sara Ahmadi", AppUtils.getUser(context).getFullName());
        assertFalse(AppConfig.isAgent);
        // the user's own login is the owner and manager; its business name makes a business
        assertTrue(AppConfig.isOwner && AppConfig.isManager && AppConfig.hasBusiness && AppConfig.isBusinessOwner);
        assertFalse(AppConfig.isAdmin || AppConfig.isReadOnly || AppConfig.isRestricted);
        // the screens change the shared user in place (a lowered balance stays)
        AppUtils.getUser(context).setBalance(1000L);
        assertSame(AppUtils.getUser(context), AppUtils.getLoginInfo(context).getUser());
        assertEquals(1000L, (long) AppUtils.getUser(context).getBalance());

        // a second account signs in as an agent into slot "second"
        PairStore.put(PairItem.getInstance().setKey("current_user_index").setValue("second"), context);
        AppUtils.clearCache(context);
        Agent agent = Agent.getInstance().setId(31).setUserId(7).setFullName("Reza").setFileAdd(false).setUserType(2);
        AppUtils.saveLogin(context, new Login.Data().setToken("t-2").setUserId("9").setAgent(agent));
        AppUtils.clearCache(context);
        AppUtils.init(context);
        assertTrue(AppConfig.isAgent);
        // an agent of userType 2 is an admin; with no file switch on it is read-only and restricted
        assertTrue(AppConfig.isAdmin && AppConfig.canAssignAgents && AppConfig.isReadOnly && AppConfig.isRestricted);
        assertFalse(AppConfig.isOwner || AppConfig.isSecretary || AppConfig.hasBusiness || AppConfig.canManageFiles);
        assertEquals(31, AppUtils.getLoginInfo(context).getAgent().getId());
        assertEquals("t-2", AppUtils.getLoginInfo(context).getToken());
        // The prefix argument picks the slot directly, whichever slot is current. "second_" reads
        // the agent's name, and "" reads the first slot's user.
        assertEquals("Reza", AppUtils.getUserName(context, "second_"));
        assertEquals("Sara Ahmadi", AppUtils.getUserName(context, ""));
        assertEquals("7", AppUtils.getUserId(context, ""));

        // switching back reads the first slot again
        PairStore.put(PairItem.getInstance().setKey("current_user_index").setValue(""), context);
        AppUtils.clearCache(context);
        assertEquals("t-1", AppUtils.getLoginInfo(context).getToken());
        assertFalse(AppConfig.isAgent);
    }
}
