/*
 * Checks the greenDAO-backed models through the application's DaoSession. It covers offline files
 * that are queued, turned into a request and marked sent, and form cards, groups and fields
 * queried by deal and property type. It also covers notes found by time range and removed when
 * done, plus the counting and lookup rules the jobs use. The row counts assume each test starts
 * with no files or notes stored, while the form definitions must already be present.
 */
package com.calmemex.android.g3data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calmemex.android.App;
import com.calmemex.android.Database.DaoSession;
import com.calmemex.android.Database.FieldGroup;
import com.calmemex.android.Database.FileDatabase;
import com.calmemex.android.Database.FormCategory;
import com.calmemex.android.Database.FormField;
import com.calmemex.android.Database.NoteEntity;
import com.calmemex.android.Database.SyncStore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** g3's greenDAO tables through App's session: offline files, the shipped form definitions, notes. */
@RunWith(RobolectricTestRunner.class)
public class G3DataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Robolectric's application is cast to App, so the test manifest must name App as the
     * application class.
     */
    private DaoSession session() {
        return ((App) context).getDatabase();
    }

    /**
     * Saves one unsent offline file; only the deal type, property type and description differ
     * between calls.
     */
    private FileDatabase offlineFile(int dealType, int propertyType) {
        FileDatabase file = new FileDatabase(null, 7, 0, 0, dealType, propertyType, "نزدیک مترو", "1403/01/05",
                null, 0, false, false, false, 1);
        file.save(context);
        return file;
    }

    /**
     * Anything that is neither a FormField nor a FormCategory is cast to FieldGroup, so any other
     * row type throws.
     */
    private static List<Long> ids(List<?> rows) {
        List<Long> ids = new ArrayList<>();
        for (Object row : rows)
            ids.add(row instanceof FormField ? ((FormField) row).getId()
                    : row instanceof FormCategory ? ((FormCategory) row).getId() : ((FieldGroup) row).getId());
        return ids;
    }

    /**
     * Boxes longs into a List so id lists can be compared with assertEquals.
     */
    private static List<Long> list(long... values) {
        List<Long> list = new ArrayList<>();
        for (long value : values) list.add(value);
        return list;
    }

    @Test
    public void offlineFileIsStoredWithItsFieldsListedCountedThenSent() {
        FileDatabase file = offlineFile(1, 50);
        // Fields are attached by the FormField id found through their key. The elevator field is
        // given null, yet the request below must carry it as true.
        file.addField(context, FormField.find(context, "name_family").getId(), "Reza");
        file.addField(context, FormField.find(context, "elevator").getId(), null);

        List<FileDatabase> unsent = FileDatabase.getUnsent(context);
        assertEquals(1, unsent.size());
        assertEquals(1, FileDatabase.countUnsent(context));
        // toRequest returns JSON text, which is parsed so each key can be checked. property_id
        // carries the property type 50 and disc carries the description.
        JsonObject request = JsonParser.parseString(unsent.get(0).toRequest(context)).getAsJsonObject();
        assertEquals("Reza", request.get("name_family").getAsString());
        assertTrue(request.get("elevator").getAsBoolean());
        assertEquals(50, request.get("property_id").getAsInt());
        assertEquals("نزدیک مترو", request.get("disc").getAsString());

        FileDatabase sent = unsent.get(0);
        // Setting synced and the server file id and then saving again must update the same row,
        // not add one, as the row count below checks.
        sent.setSynced(true);
        sent.setFileId(4711);
        sent.save(context);
        assertTrue(FileDatabase.getUnsent(context).isEmpty());
        assertEquals(0, FileDatabase.countUnsent(context));
        List<FileDatabase> rows = session().getFileDao().loadAll();
        assertEquals("the sent file replaces its row", 1, rows.size());
        assertEquals(4711, rows.get(0).getFileId());
    }

    @Test
    public void formDefinitionsGiveEachDealAndPropertyTypeItsCardsAndFieldsInOrder() {
        // the deal-type choice, then each deal's property-type choice
        List<FormCategory> choice = FormCategory.getCategories(context, -1, -1);
        // The -1, -1 pair asks for the deal-type choice itself. It is one card with one group of
        // type 0 that allows a single selection, and its fields are the deal types 1 to 4.
        assertEquals(1, choice.size());
        List<FieldGroup> groups = FieldGroup.getGroups(context, choice.get(0).getId(), -1, -1);
        assertEquals(1, groups.size());
        assertEquals(0, groups.get(0).getType());
        assertEquals(1, groups.get(0).getSingleSelect());
        assertEquals(list(1, 2, 3, 4), ids(FormField.getFields(context, groups.get(0).getId(), -1, -1)));
        // Deal 2 with no property type yet gives the property-type card. Its fields 50 to 58 are
        // the property types that the later queries use.
        FormCategory propertyCard = FormCategory.getCategories(context, 2, -1).get(0);
        long propertyGroup = FieldGroup.getGroups(context, propertyCard.getId(), 2, -1).get(0).getId();
        assertEquals(list(50, 51, 52, 53, 54, 55, 56, 57, 58), ids(FormField.getFields(context, propertyGroup, 2, -1)));
        // The -2, -2 pair selects a separate card whose single group lists fields 5 to 8.
        long requestGroup = FieldGroup.getGroups(context, FormCategory.getCategories(context, -2, -2).get(0).getId(), -2, -2).get(0).getId();
        assertEquals(list(5, 6, 7, 8), ids(FormField.getFields(context, requestGroup, -2, -2)));

        // an apartment for rent: owner, property (its details and price), features and parking cards, the price's fields by deal
        assertEquals(list(5, 3, 6, 15), ids(FormCategory.getCategories(context, 2, 50)));
        // Index 1 of the card list [5, 3, 6, 15] is card 3, the property card.
        FormCategory property = FormCategory.getCategories(context, 2, 50).get(1);
        // The third group of the property card holds the price fields: type 1, not single-select.
        FieldGroup priceGroup = FieldGroup.getGroups(context, property.getId(), 2, 50).get(2);
        assertEquals(1, priceGroup.getType());
        assertEquals(0, priceGroup.getSingleSelect());
        // With deal 2 the price group gives mortgage then rent. With deal 1 the same group starts
        // with price, so a group's fields depend on the deal.
        List<FormField> rentFields = FormField.getFields(context, priceGroup.getId(), 2, 50);
        assertEquals("mortgage", rentFields.get(0).getKey());
        assertEquals("rent", rentFields.get(1).getKey());
        assertEquals("price", FormField.getFields(context, priceGroup.getId(), 1, 50).get(0).getKey());
        // Index 3 is card 15, a stepper card whose stepper id points at the parking_lot field.
        FormCategory parking = FormCategory.getCategories(context, 2, 50).get(3);
        assertEquals(1, parking.getStepper());
        assertEquals("parking_lot", FormField.findById(context, parking.getStepperId()).getKey());

        // a field by the name the forms use, and a toggle's attached group
        assertEquals(100L, (long) FormField.find(context, "name_family").getId());
        assertEquals("زمین", FormField.findById(context, 53).getTitle());
        // A toggle with hasAttach 1 names a group through getAttachedRow, and that group's
        // attached fields begin with loan_price.
        FormField loan = FormField.find(context, "loan", 1, 50);
        assertEquals(1, loan.getHasAttach());
        FieldGroup attached = FieldGroup.getGroup(context, loan.getAttachedRow());
        assertEquals(1, attached.getType());
        assertEquals("loan_price", FormField.getAttachedFields(context, attached.getId()).get(0).getKey());
    }

    @Test
    public void noteIsSavedFoundByDateRangeAndMarkedDone() {
        // Due time in milliseconds; the ranges below reach 30 000 ms on either side of it.
        long due = 1_700_000_000_000L;
        // The note has id 31, owner 9 and type 2, which the findBetween calls below pass back.
        NoteEntity note = new NoteEntity(31L, "بازدید", "ساعت ۵", due, 9L, 2);
        note.save(context);
        assertEquals("بازدید", NoteEntity.find(context, 31).getTitle());
        List<NoteEntity> due30s = NoteEntity.findBetween(context, due - 30000, due + 30000, 9, 2);
        assertEquals(1, due30s.size());

        // markDone removes the note: afterwards neither the lookup by id nor the range query
        // returns it.
        due30s.get(0).markDone(context);
        assertNull(NoteEntity.find(context, 31));
        assertTrue(NoteEntity.findBetween(context, due - 30000, due + 30000, 9, 2).isEmpty());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void offlineCapacityCountsOnlyUnsentFiles() {
        // Filling to one below OFFLINE_LIMIT still allows adding; the next file reaches the limit.
        for (int i = 0; i < FileDatabase.OFFLINE_LIMIT - 1; i++) offlineFile(1, 50);
        assertTrue(FileDatabase.canAddOffline(context));
        FileDatabase last = offlineFile(2, 51);
        assertFalse("the 20th waiting file fills the store", FileDatabase.canAddOffline(context));
        // Only unsent files count. Marking the last one synced brings the count back to
        // OFFLINE_LIMIT - 1 and allows adding again.
        last.setSynced(true);
        last.save(context);
        assertTrue("a sent file frees its place", FileDatabase.canAddOffline(context));
        assertEquals(FileDatabase.OFFLINE_LIMIT - 1, FileDatabase.countUnsent(context));
    }

    @Test
    public void formQueriesKeepToTheirFormAndPurpose() {
        // land has no building size; an apartment has
        assertNull(FormField.find(context, "home", 1, 53));
        // With a deal and property type given, find returns null for a key that is not on that
        // form: "home" exists for type 50 but not for 53.
        assertNotNull(FormField.find(context, "home", 1, 50));
        // the search filter and the zoonkan show only the fields and cards marked for them
        long details = FieldGroup.getGroups(context, 3, 1, 50).get(0).getId();
        // getFields returns every field of the details group in form order, with 118 between 114
        // and 115. findVisibleByGroup keeps five of them and listByGroup keeps four, leaving out
        // 113 as well.
        assertEquals(list(110, 111, 112, 113, 114, 118, 115, 116, 119), ids(FormField.getFields(context, details, 1, 50)));
        assertEquals(list(110, 111, 112, 113, 115), ids(FormField.findVisibleByGroup(context, details, 1, 50)));
        assertEquals(list(110, 111, 112, 115), ids(FormField.listByGroup(context, details, 1, 50)));
        // Both card queries give cards 3, 6 and 15 for deal 1, without card 5, which getCategories
        // lists first for deal 2.
        assertEquals(list(3, 6, 15), ids(FormCategory.findByTypes(context, 1, 50)));
        assertEquals(list(3, 6, 15), ids(FormCategory.listByGroup(context, 1, 50)));
        // a note belongs to its owner and type, inside the range only
        new NoteEntity(1L, "a", null, 1000, 9L, 2).save(context);
        // Note 2 has type 1 and note 3 is due at 5000. The range 0 to 4999 finds only note 1, and
        // the range 1000 to 5000, with both ends included, finds notes 1 and 3.
        new NoteEntity(2L, "b", null, 1000, 9L, 1).save(context);
        new NoteEntity(3L, "c", null, 5000, 9L, 2).save(context);
        assertEquals(list(1), noteIds(NoteEntity.findBetween(context, 0, 4999, 9, 2)));
        assertEquals(list(1, 3), noteIds(NoteEntity.findBetween(context, 1000, 5000, 9, 2)));
    }

    private static List<Long> noteIds(List<NoteEntity> notes) {
        List<Long> ids = new ArrayList<>();
        for (NoteEntity note : notes) ids.add(note.getId());
        return ids;
    }

    @Test
    public void storedFileItemIsFoundByServerIdAndPropertyType() {
        // A stored item for server file 4711 with property type 52, its file JSON kept as a
        // string.
        FileDatabase file = new FileDatabase(null, 7, 0, 4711, 1, 52, null, null,
                "{\"file\":{\"id\":4711,\"property_id\":52,\"trade_id\":1,\"code_file\":\"A-17\"}}", 0, true, false, false, 1);
        file.save(context);
        // getFileItem matches on both the server id and the property type; a different type or id
        // gives null.
        assertEquals("A-17", FileDatabase.getFileItem(context, 4711, 52).getFile().getCode());
        assertNull(FileDatabase.getFileItem(context, 4711, 50));
        assertNull(FileDatabase.getFileItem(context, 4712, 52));
    }

    @Test
    public void zoonkanIsUnsyncedWhileFilesWaitForIt() {
        // A zoonkan counts as unsynced as soon as any SyncStore row names it, here zoonkan 12;
        // zoonkan 13 stays synced.
        assertFalse(SyncStore.isUnsynced(context, 12));
        session().getZoonkanFilesDao().insert(new SyncStore(null, 12, 4711));
        assertTrue(SyncStore.isUnsynced(context, 12));
        assertFalse(SyncStore.isUnsynced(context, 13));
    }
}
