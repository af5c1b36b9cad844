/*
 * Exercises the ObjectBox entities through the BoxStore that the Robolectric application opens.
 * Each test starts from a fresh root user that is current and logged in. Small helpers build File
 * rows owned by that user, build min-only filters and run File.findPage for one page. The tests
 * check storage, the queries the screens rely on (paging, text and code search, pins, shelves,
 * districts, hashtags, price ranges), login state, settings defaults, and removal together with
 * related rows. The store is closed after every test.
 */
package com.calmemex.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calmemex.android.api.Connection;
import com.calmemex.android.api.hashTag.HashTagModel;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.model.FilterValueModel;
import com.calmemex.android.R;
import com.calmemex.android.enums.AgentType;
import com.calmemex.android.enums.CalmemexListType;
import com.calmemex.android.enums.ChatType;
import com.calmemex.android.enums.FileItemType;
import com.calmemex.android.enums.MessageType;
import com.calmemex.android.enums.UserType;

import be.AppState;
import md.BaseEntity;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** g2's entities in the BoxStore that App opens: stored, found by their screens' queries, removed. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * Owner of the files, shelves and other rows built here. It is stored in setUp and is the
     * current user.
     */
    private User root;

    @Before
    public void setUp() {
        // objectbox-linux serves only an x86_64 native library (GUIDE.md, "ObjectBox and Arm").
        String arch = System.getProperty("os.arch");
        // Assume skips the test on other architectures instead of failing it.
        Assume.assumeTrue(arch.equals("amd64") || arch.equals("x86_64"));
        assertNotNull("App opens the BoxStore", AppState.boxStore);
        // Clears the cached user and connection so that no state from an earlier test leaks in.
        AppState.currentUser = null;
        AppState.connection = null;
        root = user("root-1", UserType.USER, null);
    }

    @After
    public void tearDown() {
        // The null check lets teardown run even when no store was opened.
        if (AppState.boxStore != null) {
            AppState.boxStore.close();
        }
    }

    /**
     * Stores the user at once with current and loggedIn both true. A parent must already be
     * stored, because it becomes the target of the new row's parent relation.
     */
    private static User user(String serverId, UserType type, User parent) {
        User user = new User();
        user.serverId = serverId;
        user.userType = type;
        user.current = true;
        user.loggedIn = true;
        if (parent != null) {
            user.parent.setTarget(parent);
        }
        user.put();
        return user;
    }

    /**
     * Not stored here: callers save or put the file themselves. The date equals the code, so a
     * higher code is a newer file.
     */
    private File file(long code, String description) {
        File file = new File();
        file.tradeType = 1;
        file.propertyType = 1;
        file.autoCode = code;
        file.date = code;
        file.description = description;
        file.user.setTarget(root);
        return file;
    }

    /**
     * The max value is empty, so only the min bound is given.
     */
    private static FilterModel filter(String key, String min) {
        return FilterModel.getInstance().setKey(key).setValue(FilterValueModel.getInstance().setMinValue(min).setMaxValue(""));
    }

    /**
     * Searches for the first page with no sort key and no order. The varargs filters are copied
     * into a mutable ArrayList.
     */
    private static List<File> page(int page, String search, FilterModel... filters) {
        return File.findPage(0, 0, new ArrayList<>(Arrays.asList(filters)), null, null, page, search).items;
    }

    @Test
    public void activeUserIsCurrentAndLogoutClearsIt() {
        assertEquals("root-1", User.getCurrentUser().serverId);

        // A Connection is set before logout so that logout has a connection to work with.
        AppState.connection = new Connection();
        User.logout(RuntimeEnvironment.getApplication());

        assertNull(User.findActive());
        assertNull(AppState.currentUser);
        // Reloaded from the store, which proves that logout persisted loggedIn = false and did not
        // only change the object in memory.
        assertFalse(BaseEntity.findById(root.id, User.class).loggedIn);
    }

    @Test
    public void filesAreFoundByPageSearchPinAndRemoved() {
        List<File> files = new ArrayList<>();
        // Builds 101 files with codes 0 to 100, one more than a full page.
        for (int i = 0; i <= 100; i++) {
            files.add(file(i, "desc " + i));
        }
        files.get(7).description = "sunny garden";
        BaseEntity.save(File.class, files);

        // A page holds 100 items, so 101 files give 100 on page 1 and 1 on page 2.
        assertEquals(100, page(1, null).size());
        assertEquals(1, page(2, null).size());
        // Without a sort order the newest date comes first.
        assertEquals(100, page(1, null).get(0).autoCode);
        // A date filter with open bounds runs from 0 until now.
        assertEquals(100, page(1, null, filter("date", "")).size());

        List<File> byText = page(1, "garden");
        assertEquals(1, byText.size());
        assertEquals(7, byText.get(0).autoCode);
        List<Long> byCode = new ArrayList<>();
        // Only containment is checked, because other files whose code or description also contains
        // "42" may match too.
        for (File found : page(1, "42")) {
            byCode.add(found.autoCode);
        }
        assertTrue(byCode.contains(42L));
        // a code too long for a number finds nothing
        assertTrue(page(1, "12345678901234567890").isEmpty());

        // Reloaded after the bulk save so that setPinned works on the stored row.
        File pinned = BaseEntity.findById(files.get(9).id, File.class);
        pinned.setPinned(true, root);
        assertTrue(BaseEntity.findById(pinned.id, File.class).isPinnedByMe());
        List<File> pins = page(1, null, filter("status.pin", "1"));
        assertEquals(1, pins.size());
        assertEquals(9, pins.get(0).autoCode);

        // Removing the file also removes its pin row. That leaves no FilePin rows and 100 of the
        // 101 files.
        File.removeWithRelations(Collections.singletonList(pinned));
        assertNull(BaseEntity.findById(pinned.id, File.class));
        assertEquals(0, BaseEntity.count(FilePin.class));
        assertEquals(100, BaseEntity.count(File.class));
    }

    @Test
    public void aShelfsListFiltersSelectItsFilesByPage() {
        // Links a shelf to a saved list that holds one stored price filter (min 1000, no max)
        // through a CalmemexPosition row, which sets both the ids and the relation targets.
        Shelves shelf = new Shelves();
        shelf.title = "Sale";
        shelf.user.setTarget(root);
        shelf.put();
        Calmemex list = new Calmemex();
        list.name = "From 1000";
        list.user.setTarget(root);
        CalmemexFilter price = new CalmemexFilter();
        price.key = "price.price_1";
        price.minValue = "1000";
        price.maxValue = "";
        list.filters.add(price);
        list.put();
        CalmemexPosition position = new CalmemexPosition();
        position.shelvesId = shelf.id;
        position.shelves.setTarget(shelf);
        position.calmemexId = list.id;
        position.calmemex.setTarget(list);
        position.put();

        List<Calmemex> onShelf = Calmemex.listAccessibleForUser(shelf.id);
        assertEquals(1, onShelf.size());
        // As the file list screen builds them: the list's stored filters, then its owner.
        List<FilterModel> filters = new ArrayList<>();
        for (CalmemexFilter stored : onShelf.get(0).filters) {
            filters.add(FilterModel.fromCalmemexFilter(stored));
        }
        filters.add(filter("user_ref", "root-1"));
        // With min 1000, the prices 500, 2000 and 5000 leave 2 files. Sorted ascending, 2000 comes
        // first.
        long[] prices = {500, 2000, 5000};
        for (int i = 0; i < prices.length; i++) {
            File file = file(i, "flat");
            file.firstPrice = prices[i];
            file.put();
        }

        List<File> found = File.findPage(0, 0, filters, "price.price_1", "asc", 1, null).items;
        assertEquals(2, found.size());
        assertEquals(Long.valueOf(2000), found.get(0).firstPrice);
    }

    @Test
    public void shelvesContactsDistrictsAndHashtagsAreStoredFoundAndRemoved() {
        // An agent's own put strips it from access lists (User.onBeforePut), so its row comes first.
        User agent = user("agent-1", UserType.AGENT, root);
        root.current = false;
        root.put();
        assertEquals("agent-1", User.getCurrentUser().serverId);

        Shelves shelves = new Shelves();
        shelves.title = "Sale";
        shelves.user.setTarget(root);
        shelves.access = new ArrayList<>(Collections.singletonList("agent-1"));
        shelves.put();
        // The agent sees the root's shelves that name it in access; the root sees all of them.
        assertEquals(1, Shelves.findForCurrentUser().size());
        root.current = true;
        root.put();
        assertEquals("root-1", User.getCurrentUser().serverId);
        assertEquals(1, Shelves.findForCurrentUser().size());

        shelves.remove();
        assertEquals(0, Shelves.findForCurrentUser().size());

        Contact contact = new Contact();
        contact.serverId = "c1";
        contact.fullName = "Sara";
        contact.user.setTarget(root);
        contact.put();
        // The lookup by server id ignores case, since "C1" finds the row stored as "c1".
        assertEquals("Sara", Contact.findByServerId("C1").fullName);
        contact.addType(17);
        assertFalse(contact.lacksType(17));
        assertTrue(contact.lacksType(18));

        District district = new District();
        district.serverId = "d1";
        district.title = "North";
        district.user.setTarget(root);
        district.put();
        HashTag hashTag = new HashTag();
        hashTag.title = "sea";
        hashTag.user.setTarget(root);
        hashTag.put();
        assertEquals(hashTag.id, HashTag.findByName("sea").id);

        File file = file(1, "flat");
        // The district is loaded back by server id and attached. A second file without relations
        // is stored so that each filter below must exclude something.
        file.setDistricts(Collections.singletonList(District.findByServerId("d1")));
        file.customer.setTarget(contact);
        file.hashTags.add(hashTag);
        file.put();
        file(2, "other").put();

        assertEquals(1, page(1, null, filter("district_ref", "d1")).size());
        // Hashtag matching ignores case: "SEA" finds the tag titled "sea".
        assertEquals(1, page(1, null, filter("hashtag_ref", "SEA")).size());
        assertEquals(1, page(1, null, filter("customer_ref", "c1")).size());

        // Removal is by id list, and each finder then returns null.
        BaseEntity.delete(Contact.class, Collections.singletonList(contact.id));
        BaseEntity.delete(District.class, Collections.singletonList(district.id));
        BaseEntity.delete(HashTag.class, Collections.singletonList(hashTag.id));
        assertNull(Contact.findByServerId("c1"));
        assertNull(District.findByServerId("d1"));
        assertNull(HashTag.findByName("sea"));
    }

    @Test
    public void aServerReplyUpdatesTheStoredRowOfTheSameOwnerAndTitle() {
        HashTag stored = new HashTag();
        stored.title = "sea";
        stored.user.setTarget(root);
        stored.put();

        // The reply has a server id but no local id. Putting its converted HashTag must merge into
        // the row with the same title instead of adding a second one.
        HashTagModel reply = HashTagModel.getInstance().setTitle("sea");
        reply.setServerId("h1");
        reply.toHashTag().put();

        assertEquals(1, BaseEntity.count(HashTag.class));
        assertEquals(stored.id, HashTag.findByServerId("h1").id);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void everyEntityOfTheModelIsStoredAndLoadedThroughItsCursor() throws Exception {
        // Every entity class registered in the store must have a no-arg constructor that
        // reflection can call, and a default instance must survive put and get through its
        // generated cursor.
        for (Class entityClass : AppState.boxStore.getAllEntityClasses()) {
            io.objectbox.Box box = AppState.boxStore.boxFor(entityClass);
            long id = box.put(entityClass.getDeclaredConstructor().newInstance());
            assertNotNull(entityClass.getSimpleName(), box.get(id));
        }
    }

    @Test
    public void settingsDefaultsAndTheOtherEntitiesReadBackWhatWasStored() {
        // The defaults store rows with ids 1.. of their own (themes, templates, text sizes, settings).
        Settings.insertDefaults(RuntimeEnvironment.getApplication());
        // insertDefaults stores the settings row as id 1 and puts it in AppState.settings.
        assertEquals(1, AppState.settings.id);
        assertEquals(1, AppState.settings.applicationTheme.getTargetId());
        // The default text size is the first entry of the text_size_titles resource array.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.text_size_titles)[0],
                AppState.settings.fileItemTextSize.getTarget().title);
        assertEquals(FileItemType.GRID, AppState.settings.fileItemType);
        Settings.setCalmemexListType(CalmemexListType.LARGE);
        // setCalmemexListType writes to the stored row, as the reload of id 1 shows.
        assertEquals(CalmemexListType.LARGE, BaseEntity.findById(1, Settings.class).calmemexListType);

        Chat chat = new Chat();
        chat.chatType = ChatType.GROUP;
        chat.creator.setTarget(root);
        chat.put();
        Chat loadedChat = BaseEntity.findById(chat.id, Chat.class);
        assertEquals(ChatType.GROUP, loadedChat.chatType);
        assertEquals("root-1", loadedChat.creator.getTarget().serverId);

        City city = new City();
        city.title = "Karaj";
        Province province = new Province();
        province.title = "Alborz";
        city.province.setTarget(province);
        // The province is never put on its own. It is stored through the city's relation when the
        // city is put.
        city.put();
        assertEquals("Alborz", BaseEntity.findById(city.id, City.class).province.getTarget().title);

        FileActivity activity = new FileActivity();
        activity.type = MessageType.VOICE;
        activity.documents.add("v.mp3");
        activity.user.setTarget(root);
        activity.put();
        FileActivity loadedActivity = BaseEntity.findById(activity.id, FileActivity.class);
        assertEquals(MessageType.VOICE, loadedActivity.type);
        assertEquals(Collections.singletonList("v.mp3"), loadedActivity.documents);

        UploadData upload = new UploadData();
        upload.path = "/a.jpg";
        upload.currentIndex = 2;
        upload.partTags.add("1#--#--#etag");
        upload.put();
        // Lookup by path ignores case, since "/A.JPG" finds "/a.jpg".
        assertEquals(2, UploadData.findByPath("/A.JPG").currentIndex);
        // One stored part tag string gives one part ETag.
        assertEquals(1, UploadData.findByPath("/a.jpg").toPartETags().size());

        CalmemexAccess access = new CalmemexAccess();
        access.user.setTarget(root);
        access.put();
        assertEquals(1, CalmemexAccess.findByUser(root).size());
        // removeByUser deletes every access row of that user.
        CalmemexAccess.removeByUser(root);
        assertEquals(0, CalmemexAccess.findByUser(root).size());
    }

    @Test
    public void relationsListsMapsAndEnumsSurviveAReload() {
        File file = file(5, "house");
        FileInfo info = new FileInfo();
        info.floor = 3;
        file.info.setTarget(info);
        file.toggles = new HashMap<>();
        file.toggles.put("features.12", true);
        file.documents = new ArrayList<>(Arrays.asList("a.jpg", "b.jpg"));
        file.area = 72.5F;
        // The FileInfo, the toggle map, the document list and the float area are all stored with
        // the file and compared after a reload.
        file.save();
        root.agentType = AgentType.VICE_MANAGER;
        root.put();

        File loaded = BaseEntity.findById(file.id, File.class);
        assertEquals(Integer.valueOf(3), loaded.info.getTarget().floor);
        assertEquals(Boolean.TRUE, loaded.toggles.get("features.12"));
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), loaded.documents);
        assertEquals(72.5F, loaded.area, 0F);
        assertEquals("root-1", loaded.user.getTarget().serverId);
        assertEquals(AgentType.VICE_MANAGER, BaseEntity.findById(root.id, User.class).agentType);

        // The "features" filter with 12 matches the toggle key "features.12". With 13 it matches
        // nothing.
        assertEquals(1, page(1, null, filter("features", "12")).size());
        assertEquals(0, page(1, null, filter("features", "13")).size());
    }
}
