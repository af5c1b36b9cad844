/*
 * The g3 server stand-in's data (see Server): accounts made by the login steps, each with its own
 * files, pictures, customers, hashtags, notes, reminders, shelves, zoonkans, agents, notifications
 * and transactions, in memory. Each endpoint of the app's App facade does its work here.
 */
package g3;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Keeps each account's data in memory as lists of JSON rows grouped by kind, and answers every
 * endpoint by reading or changing those rows. The public handle serves the three login endpoints
 * that need no token first. For the rest it resolves the token, either an account's own or one of
 * its agents', to the owning account and passes the request to the private handle, which hands
 * unknown endpoints to handleHome. upload resolves the token the same way from multipart fields.
 * The public entry points are synchronized on the Store, so the shared id counter, login codes,
 * accounts and stored bytes change under one lock. FIELDS, loaded once from the form definitions,
 * gives the titles and field names that zoonkan naming and filters use.
 */
public final class Store {

    /** Property types 50..58 by the name the actions carry (File_<T>_Add, …). */
    static final List<String> TYPES = Arrays.asList("Apartment", "Villa", "House", "Land", "Office", "Comspace", "Estate", "Old_House", "Store");
    /**
     * Each row is city id, province id and city name. cityList parses the first two as numbers,
     * and editUserInfo matches the profile's city_id against the first to fill city_name.
     */
    static final String[][] CITIES = {{"1", "1", "Tehran"}, {"2", "1", "Karaj"}, {"3", "2", "Isfahan"}, {"4", "3", "Shiraz"}};
    /**
     * getUserDistricstList numbers these by position from 1, so "North" is district 1 and "Center"
     * is district 5.
     */
    static final String[] DISTRICTS = {"North", "South", "East", "West", "Center"};
    /** The form definitions that the app ships (Card/Field/Relations): each field by its id (its name and title). */
    static final Map<Long, JsonObject> FIELDS = new HashMap<>();
    /** The app version the server announces (getVersion). */
    public static long version = 1;
    /** The price of one agent's account for a period (getAgentPayAmount, rechargeAgentsAccounts). */
    public static long agentPrice = 100000, agentDays = 30;

    static {
        // The path is resolved against the working directory, so the server must be started from
        // the folder that holds src/main/assets. A missing file stops class initialisation, and
        // then no Store, and so no Server, can be made.
        try (java.io.Reader in = new java.io.InputStreamReader(new java.io.FileInputStream("src/main/assets/form_definitions.json"), StandardCharsets.UTF_8)) {
            // Each element of the FIELD array needs a numeric id. A later element with the same id
            // replaces the earlier one. named() looks fields up by deal or property id, and
            // matches() by a filter's key.
            for (JsonElement field : com.google.gson.JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("FIELD"))
                FIELDS.put(field.getAsJsonObject().get("id").getAsLong(), field.getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The outcome of one endpoint, which Server writes out as ok, message and result.
     */
    public static final class Reply {
        public final boolean ok;
        public final String message;
        public final JsonElement result;

        Reply(boolean ok, String message, JsonElement result) {
            this.ok = ok;
            this.message = message;
            // A null result is kept as JsonNull, so readers of result never get a Java null.
            this.result = result == null ? JsonNull.INSTANCE : result;
        }
    }

    /**
     * One login's data. Its id comes from the same counter as every other row, and its token is
     * null until login and again after logout.
     */
    public static final class Account {
        public final long id;
        public final String mobile;
        public String token;
        /**
         * Returned live by getUserInfo and login, and changed in place by editUserInfo, uploads
         * and wallet charges.
         */
        public final JsonObject profile = new JsonObject();
        // read by the tests' thread while the server's thread adds kinds
        final Map<String, List<JsonObject>> rows = new ConcurrentHashMap<>();

        Account(long id, String mobile) {
            this.id = id;
            this.mobile = mobile;
        }

        /**
         * computeIfAbsent makes an empty list the first time a kind is asked for, so even a read
         * adds the kind to the map. The list returned is the stored one, so callers add to it and
         * remove from it directly.
         */
        public List<JsonObject> rows(String kind) {
            return rows.computeIfAbsent(kind, k -> new ArrayList<>());
        }
    }

    /**
     * The pending login code per mobile. A second sendCode replaces it, and a successful login
     * removes it.
     */
    private final Map<String, String> codes = new LinkedHashMap<>();
    /**
     * Insertion ordered, so token lookups, agent searches and colleague lists walk accounts in the
     * order they were made.
     */
    private final Map<String, Account> byMobile = new LinkedHashMap<>();
    private final Map<String, byte[]> blobs = new HashMap<>();
    private final Random random = new Random();
    private final Gson gson = new Gson();
    /**
     * One counter for accounts, agents, files, images, notes, transactions and every other row, so
     * ids are unique across kinds. It starts at 1, so this counter never hands out id 0.
     */
    private long nextId = 1;

    static void log(String line) {
        System.out.println("[g3-standin] " + line);
    }

    /**
     * A copy, so the caller can read it while later requests add or remove codes.
     */
    public synchronized Map<String, String> codes() {
        return new LinkedHashMap<>(codes);
    }

    public synchronized Account account(String mobile) {
        return byMobile.get(mobile);
    }

    /**
     * The path is the request path with its leading slash removed by Server, for example
     * images/<name>.
     */
    public synchronized byte[] download(String path) {
        return blobs.get(path);
    }

    // --- requests ----------------------------------------------------------------------------

    public synchronized Reply handle(String endpoint, String model, JsonObject req) {
        // Only these three endpoints work without a token. All others fall through to the token
        // lookup below.
        switch (endpoint) {
            case "sendCode": {
                String mobile = str(req, "Mobile");
                // A mobile must be ten digits starting with 9, with an optional leading 0:
                // "09121234567" and "9121234567" pass, "+989121234567" fails.
                if (mobile == null || !mobile.matches("0?9\\d{9}")) return fail("invalid mobile number");
                // nextInt gives 0..99999, and the value is padded to five digits, so 42 becomes
                // "00042".
                String code = String.format("%05d", random.nextInt(100000));
                codes.put(mobile, code);
                // The code is only logged and readable through codes(); nothing is sent to the
                // phone.
                log("login code for " + mobile + ": " + code);
                return ok(null);
            }
            case "login": {
                String mobile = str(req, "Mobile");
                // The sent Code_Ok must equal the pending code as a string, so "42" does not match
                // "00042".
                if (mobile == null || !String.valueOf(codes.get(mobile)).equals(str(req, "Code_Ok"))) return fail("wrong code");
                // Removing the code makes it single use: a second login with it fails.
                codes.remove(mobile);
                // The first login creates the account; later logins reuse it with its rows.
                Account account = byMobile.computeIfAbsent(mobile, m -> newAccount(m));
                // A fresh token on each login, so the token of an earlier session no longer
                // resolves.
                account.token = UUID.randomUUID().toString();
                return ok(login(account, null));
            }
            // Agents are searched in every account. Username and password must both equal the sent
            // ones, and an agent whose delete_state is true or 1 cannot log in. The reply carries
            // the owner's profile with the agent's new token.
            case "agentLogin":
                for (Account account : byMobile.values())
                    for (JsonObject agent : account.rows("agent"))
                        if (eq(agent, "username", str(req, "Username")) && eq(agent, "password", str(req, "Password"))
                                && !bool(agent, "delete_state")) {
                            agent.addProperty("token", UUID.randomUUID().toString());
                            return ok(login(account, agent));
                        }
                return fail("wrong username or password");
            default:
        }
        // The token may sit inside a "user" object or at the top level of the request.
        JsonObject user = req.has("user") && req.get("user").isJsonObject() ? req.getAsJsonObject("user") : req;
        String token = str(user, "token");
        Account account = null;
        JsonObject agent = null;
        // The loop does not stop at a match, so the last match wins. A match on an agent's token
        // sets both the owning account and the agent, so agent requests work on the owner's rows.
        for (Account a : byMobile.values()) {
            if (token != null && token.equals(a.token)) account = a;
            for (JsonObject ag : a.rows("agent"))
                if (token != null && token.equals(str(ag, "token"))) {
                    account = a;
                    agent = ag;
                }
        }
        // No token, or one that matches no account or agent, ends here.
        if (account == null) return fail("not logged in");
        return handle(endpoint, model, req, account, agent);
    }

    /**
     * me is the owning account; agent is non-null only when the caller logged in as one of its
     * agents.
     */
    private Reply handle(String endpoint, String model, JsonObject req, Account me, JsonObject agent) {
        // The live list, so adding or removing here changes the account's files.
        List<JsonObject> files = me.rows("file");
        switch (endpoint) {
            case "logout":
                // Clears only the owner's token; tokens of its agents keep working.
                me.token = null;
                return ok(null);
            case "agentLogout":
                if (agent != null) agent.remove("token");
                return ok(null);
            // --- the account --------------------------------------------------------------------
            case "getUserInfo":
                return ok(me.profile);
            case "editUserInfo": {
                // Each pair maps a request key to the profile key it is stored under. City_id and
                // City_ID both land on city_id.
                String[][] keys = {{"Name_Family", "name_family"}, {"Business_Name", "business_name"}, {"City_id", "city_id"},
                        {"City_ID", "city_id"}, {"Code_Ozviat", "code_ozviat"}, {"Email", "email"}, {"Address", "address"},
                        {"Site", "site"}, {"Phone", "phone"}, {"Phone1", "phone1"}, {"Mobile1", "mobile1"}, {"Mobile2", "mobile2"},
                        {"Mobile3", "mobile3"}, {"map_x", "map_x"}, {"map_y", "map_y"}, {"Username", "username"}};
                // Missing and null values are skipped, so a request cannot clear a profile field.
                // The request's own element is stored, not a copy.
                for (String[] key : keys)
                    if (req.has(key[0]) && !req.get(key[0]).isJsonNull()) me.profile.add(key[1], req.get(key[0]));
                // city_name follows city_id. An id that is not in CITIES leaves any earlier
                // city_name in place.
                for (String[] city : CITIES)
                    if (city[0].equals(str(me.profile, "city_id"))) me.profile.addProperty("city_name", city[2]);
                return ok(me.profile, "profile saved");
            }
            case "deleteUserImage":
                me.profile.remove("img1");
                return ok(null);
            case "cityList": {
                JsonArray list = new JsonArray();
                for (String[] city : CITIES) list.add(obj("id", Long.parseLong(city[0]), "province_id", Long.parseLong(city[1]), "city_name", city[2]));
                return ok(list);
            }
            case "getUserDistricstList": {
                JsonArray list = new JsonArray();
                for (int i = 0; i < DISTRICTS.length; i++) list.add(obj("id_district", i + 1, "name_district", DISTRICTS[i]));
                return ok(list);
            }
            case "getVersion":
                // version is static and public, so a test can change what getVersion announces;
                // force is always false.
                return ok(obj("id", 1, "version", version, "force", false, "platform", 1, "disc", ""));
            case "getMainBadge": {
                // The counts are: unseen files; unseen notifications; reminders whose date_alarm
                // starts with today's Persian date; files with a Date_Exp up to 30 days ahead; and
                // files received from colleagues, which carry sender_id.
                String today = persianToday();
                return ok(obj("Count_Badge", count(files, f -> !bool(f, "seen")),
                        "Count_Notification", count(me.rows("notification"), n -> !bool(n, "seen")),
                        "Count_Remmber", count(me.rows("remind"), r -> String.valueOf(str(r, "date_alarm")).startsWith(today)),
                        "Count_Badge_Arrived", rentDue(files).size(),
                        "Count_Cooperate", count(files, f -> f.has("sender_id"))));
            }
            case "getNotifications": {
                // The list is a copy but its rows are shared, so marking them seen lasts and
                // lowers the notification badge. The reversal puts the newest first before paging.
                List<JsonObject> list = new ArrayList<>(me.rows("notification"));
                list.forEach(n -> n.addProperty("seen", true));
                java.util.Collections.reverse(list);
                return ok(page(list, req));
            }
            case "getNearbyColleagues": {
                // Distance is the straight line between map_x/map_y values, with 0.05 as the limit
                // in the same units. The caller's own account is included when its profile has
                // map_x.
                double x = dbl(req, "map_x"), y = dbl(req, "map_y");
                JsonArray list = new JsonArray();
                for (Account a : byMobile.values())
                    if (a.profile.has("map_x") && Math.hypot(dbl(a.profile, "map_x") - x, dbl(a.profile, "map_y") - y) <= 0.05) {
                        // A deep copy, so adCooperatorCount is not written into the stored
                        // profile.
                        JsonObject c = a.profile.deepCopy();
                        c.addProperty("adCooperatorCount", count(a.rows("file"), f -> bool(f, "adCooperator")));
                        list.add(c);
                    }
                return ok(list);
            }
            // --- agents -------------------------------------------------------------------------
            case "addAgent": {
                // The agent arrives under "agents" or "agent", and is copied so that the stored
                // row is independent of the request.
                JsonObject a = req.getAsJsonObject(req.has("agents") ? "agents" : "agent").deepCopy();
                // Usernames are unique across all accounts. An existing agent with no username
                // never clashes, because eq rejects a null value.
                for (Account other : byMobile.values())
                    for (JsonObject ag : other.rows("agent"))
                        if (eq(ag, "username", str(a, "username"))) return fail("username taken");
                a.addProperty("id", nextId++);
                a.addProperty("user_id", me.id);
                a.addProperty("date_persian", persianToday());
                // A new agent's date_expire is today (yyyy-MM-dd), so it counts as due until
                // rechargeAgentsAccounts moves it forward.
                a.addProperty("date_expire", day(0));
                me.rows("agent").add(a);
                return ok(new JsonPrimitive(a.get("id").getAsLong()));
            }
            case "editAgent":
            case "editSelfAgent":
            case "deleteAgentImage": {
                JsonObject sent = req.getAsJsonObject(req.has("agents") ? "agents" : "agent");
                // editAgent takes the id from the sent body. editSelfAgent and deleteAgentImage
                // take the logged-in agent's own id when an agent calls, and the body's id
                // otherwise.
                JsonObject a = find(me.rows("agent"), endpoint.equals("editAgent") ? num(sent, "id") : agent != null ? num(agent, "id") : num(sent, "id"));
                if (a == null) return fail("no such agent");
                if (endpoint.equals("deleteAgentImage")) a.remove("img1");
                else merge(a, sent, "id", "user_id", "token");
                return ok(null);
            }
            case "getBusinessAgents": {
                JsonArray list = new JsonArray();
                // Deleted agents are left out, and each listed agent is a copy without its token.
                me.rows("agent").stream().filter(a -> !bool(a, "delete_state")).forEach(a -> list.add(withoutToken(a)));
                return ok(list);
            }
            case "getAgentInfo":
                return agent == null ? fail("not an agent") : ok(login(me, agent));
            case "getAgentsCount":
                return ok(new JsonPrimitive(count(me.rows("agent"), a -> !bool(a, "delete_state"))));
            case "getAgentPayAmount":
                return ok(obj("id", 1, "price", agentPrice, "price_off", 0, "cycle", agentDays));
            case "rechargeAgentsAccounts": {
                // A missing or empty array_id fails before any credit is touched.
                JsonArray ids = req.getAsJsonArray("array_id");
                if (ids == null || ids.size() == 0) return fail("no agents chosen");
                // Cost is agentPrice times the number of ids sent: three ids at 100000 cost
                // 300000. The balance is the profile's total_wallt, which is 0 for a new account.
                long cost = agentPrice * ids.size(), balance = num(me.profile, "total_wallt");
                if (balance < cost) return fail("not enough credit");
                me.profile.addProperty("total_wallt", balance - cost);
                for (JsonElement id : ids) {
                    JsonObject a = find(me.rows("agent"), id.getAsLong());
                    // Each agent found gets date_expire set to agentDays ahead of today.
                    if (a != null) a.addProperty("date_expire", day(agentDays));
                }
                // The charge is logged as a negative amount, which getTransactions lists as
                // total_price.
                me.rows("transaction").add(obj("id", nextId++, "amount", -cost, "date_persian", persianToday()));
                return ok(null, "agents recharged");
            }
            case "getAgentReport": {
                long agentId = num(req, "agent_id");
                JsonObject report = new JsonObject();
                // Position i stands for property type 50 + i, in the same order as TYPES.
                String[] names = {"apartment", "villa", "house", "land", "office", "comespace", "estate", "oldHouse", "store"};
                for (int i = 0; i < names.length; i++) {
                    int type = 50 + i;
                    // Each type gets two counts for the agent: files that are not requests
                    // (properties) and files that are requests (customers), as isRequest decides.
                    report.addProperty(names[i] + "Propertycount", count(files, f -> num(f, "agent_id") == agentId && num(f, "property_id") == type && !isRequest(f)));
                    report.addProperty(names[i] + "Customercount", count(files, f -> num(f, "agent_id") == agentId && num(f, "property_id") == type && isRequest(f)));
                }
                return ok(report);
            }
            // --- customers ----------------------------------------------------------------------
            case "addCustomer": {
                // A copy gets a new id. The customer's other fields are stored as sent.
                JsonObject c = req.getAsJsonObject("customer").deepCopy();
                c.addProperty("id", nextId++);
                me.rows("customer").add(c);
                return ok(new JsonPrimitive(c.get("id").getAsLong()));
            }
            case "editCustomer": {
                JsonObject sent = req.getAsJsonObject("customer");
                // The customer to change is found by the id inside the sent customer; merge keeps
                // the stored id.
                JsonObject c = find(me.rows("customer"), num(sent, "id"));
                if (c == null) return fail("no such customer");
                merge(c, sent, "id");
                return ok(null);
            }
            case "getUserCustomersList":
                return ok(gson.toJsonTree(me.rows("customer")));
            case "getCustomerFiles": {
                // A file belongs to the customer when its customer_id equals a non-zero id, or its
                // mobile equals the customer's mobile.
                JsonObject c = req.getAsJsonObject("customer");
                long id = num(c, "id");
                String mobile = str(c, "mobile");
                return ok(page(items(me, files.stream().filter(f -> (id != 0 && num(f, "customer_id") == id)
                        || (mobile != null && mobile.equals(str(f, "mobile")))).collect(Collectors.toList())), req));
            }
            case "searchCustomerFiles": {
                // The trimmed text is searched as a substring in five contact fields. The result
                // is not paged.
                String s = str(req, "search");
                if (s == null || s.trim().isEmpty()) return fail("nothing to search");
                return ok(gson.toJsonTree(items(me, files.stream().filter(f -> Arrays.asList("name_family", "mobile", "mobile1", "mobile2", "phone")
                        .stream().anyMatch(k -> String.valueOf(str(f, k)).contains(s.trim()))).collect(Collectors.toList()))));
            }
            // --- files --------------------------------------------------------------------------
            case "addFile": {
                // fileFields strips the caller's identity and sets property and deal type. Then
                // the file gets a new id, its owner and, for an agent caller, the agent's id. Its
                // code_file and auto_file_code are the id as text.
                JsonObject f = fileFields(req, model);
                f.addProperty("id", nextId++);
                f.addProperty("user_id", me.id);
                if (agent != null) f.addProperty("agent_id", num(agent, "id"));
                f.addProperty("code_file", String.valueOf(f.get("id").getAsLong()));
                f.addProperty("auto_file_code", str(f, "code_file"));
                f.addProperty("date_persian", persianToday());
                if (!f.has("date_persian")) f.addProperty("date_persian", persianToday()); // the form sends its own (Persian) date
                files.add(f);
                return ok(new JsonPrimitive(f.get("id").getAsLong()));
            }
            case "editFile": {
                JsonObject sent = fileFields(req, model);
                // The file is found by fileId(req), not by the body. merge leaves the identity and
                // code fields as they were.
                JsonObject f = find(files, fileId(req));
                if (f == null) return fail("no such file");
                merge(f, sent, "id", "user_id", "agent_id", "code_file", "auto_file_code");
                return ok(new JsonPrimitive(f.get("id").getAsLong()));
            }
            case "getFile": {
                JsonObject f = find(files, fileId(req));
                if (f == null) return fail("no such file");
                // Viewing marks the file seen, which lowers getMainBadge's Count_Badge.
                f.addProperty("seen", true);
                return ok(item(me, f));
            }
            case "deleteFile": {
                JsonObject f = find(files, fileId(req));
                if (f == null) return fail("no such file");
                files.remove(f);
                // The file's picture rows go too, matched by file_id.
                me.rows("image").removeIf(i -> num(i, "file_id") == num(f, "id"));
                return ok(null);
            }
            case "fileSearchCode": {
                // The code may match a file's code_file or its id. The first file in insertion
                // order wins.
                String code = str(req, "code");
                for (JsonObject f : files)
                    if (code != null && (code.equals(str(f, "code_file")) || code.equals(str(f, "id"))))
                        return ok(obj("id", num(f, "id"), "property_id", num(f, "property_id"), "trade_id", num(f, "trade_id")));
                // no such file: an ok reply whose file id is 0, as CodeSearch reads it
                return ok(obj("id", 0, "property_id", 0, "trade_id", 0));
            }
            case "searchFiles":
            case "getZoonkanFiles": {
                // The property type comes from the model's File_<T>_ prefix, else from the
                // request. 0 means any type.
                long type = typeOf(model, req);
                String kind = model == null ? "" : model;
                // A file's deleted flag must equal whether the request's deleted is 1, so normal
                // lists show live files and deleted=1 shows the trash.
                Predicate<JsonObject> keep = f -> (type == 0 || num(f, "property_id") == type) && bool(f, "deleted") == (num(req, "deleted") == 1);
                // _Agent_Pin_List also ends with _Pin_List, so the first test excludes it.
                // Otherwise agent-pinned lists would filter on pin.
                if (kind.endsWith("_Pin_List") && !kind.endsWith("_Agent_Pin_List")) keep = keep.and(f -> bool(f, "pin"));
                else if (kind.endsWith("_Agent_Pin_List")) keep = keep.and(f -> num(f, "_pin_agent") == 1);
                else if (kind.endsWith("_Match_List")) {
                    JsonObject file = req.has("file") && req.get("file").isJsonObject() ? req.getAsJsonObject("file") : new JsonObject();
                    // Deal types pair up four apart: a file with deal 1 matches files with deal 5,
                    // and deal 6 matches deal 2. The file itself is left out by id.
                    long trade = num(file, "trade_id"), wanted = trade > 4 ? trade - 4 : trade + 4;
                    keep = keep.and(f -> num(f, "trade_id") == wanted && num(f, "id") != num(file, "id"));
                } else {
                    // Plain searches and zoonkan lists apply the request's filters. When
                    // zoonkan_id names a zoonkan, its stored filters and savedFilters also apply.
                    JsonObject zoonkan = find(me.rows("zoonkan"), num(req, "zoonkan_id"));
                    keep = keep.and(matches(req)).and(zoonkan == null ? f -> true : matches(zoonkan).and(savedFilters(zoonkan)));
                }
                List<JsonObject> list = files.stream().filter(keep).collect(Collectors.toList());
                // sort 1 is by price rising, sort 2 by price falling. Anything else reverses
                // insertion order, so the newest file comes first.
                if (num(req, "sort") == 1) list.sort((a, b) -> Long.compare(num(a, "price"), num(b, "price")));
                else if (num(req, "sort") == 2) list.sort((a, b) -> Long.compare(num(b, "price"), num(a, "price")));
                else java.util.Collections.reverse(list);
                return ok(page(items(me, list), req));
            }
            case "getRentDueFiles":
                return ok(page(items(me, rentDue(files)), req));
            case "archiveBatchFile":
            case "deleteBatchFile":
            case "pinBatchFile":
            case "pinAgentBatchFile": {
                // A missing array_id counts as empty and fails.
                JsonArray ids = req.has("array_id") ? req.getAsJsonArray("array_id") : new JsonArray();
                if (ids.size() == 0) return fail("no files chosen");
                for (JsonElement id : ids) {
                    JsonObject f = find(files, id.getAsLong());
                    // Ids that name no file are skipped without failing the batch.
                    if (f == null) continue;
                    if (endpoint.equals("deleteBatchFile")) {
                        // The first delete only sets deleted (the trash); deleting a file already
                        // in the trash removes it.
                        if (bool(f, "deleted")) files.remove(f);
                        else f.addProperty("deleted", true);
                    }
                    else if (endpoint.equals("archiveBatchFile")) {
                        // an archived file's deal type is offset by 8 (the app's archive lists ask for 9..16)
                        f.addProperty("trade_id", num(f, "trade_id") + (bool(f, "archives") ? -8 : 8));
                        // Flipped after the deal-type shift, which read the old value to choose
                        // between +8 and -8.
                        f.addProperty("archives", !bool(f, "archives"));
                        // the archive's hidden zoonkan for this deal and property type, made once (Settings lists it)
                        if (bool(f, "archives") && me.rows("zoonkan").stream()
                                .noneMatch(z -> num(z, "trade_id") == num(f, "trade_id") && num(z, "property_id") == num(f, "property_id")))
                            save(me.rows("zoonkan"), named(me, obj("trade_id", num(f, "trade_id"), "property_id", num(f, "property_id"), "hidden", true)), false, null);
                    }
                    else if (endpoint.equals("pinBatchFile")) f.addProperty("pin", !bool(f, "pin"));
                    else f.addProperty("_pin_agent", num(f, "_pin_agent") == 1 ? 0 : 1);
                }
                // The count is the number of ids sent, including any that were skipped.
                return ok(null, ids.size() + " files done");
            }
            case "sendFile": {
                // Each chosen file is copied to each target account named by account id. A target
                // equal to the caller is skipped. Two files to three colleagues make six copies
                // and six notifications.
                JsonArray ids = req.getAsJsonArray("array_id"), targets = req.getAsJsonArray("targets");
                if (ids == null || targets == null || targets.size() == 0) return fail("no colleague chosen");
                int sent = 0;
                for (JsonElement target : targets)
                    for (Account other : byMobile.values())
                        if (other.id == target.getAsLong() && other != me)
                            for (JsonElement id : ids) {
                                JsonObject f = find(files, id.getAsLong());
                                if (f == null) continue;
                                JsonObject copy = f.deepCopy();
                                // The copy gets its own id and code, and records the sender, so it
                                // counts under the receiver's Count_Cooperate.
                                copy.addProperty("id", nextId++);
                                copy.addProperty("sender_id", me.id);
                                copy.addProperty("user_id", other.id);
                                copy.addProperty("code_file", String.valueOf(copy.get("id").getAsLong()));
                                copy.addProperty("auto_file_code", str(copy, "code_file"));
                                other.rows("file").add(copy);
                                other.rows("notification").add(obj("id", nextId++, "title", "file " + str(f, "code_file"),
                                        "body", str(me.profile, "name_family") + " sent a file", "date_persian", persianToday()));
                                sent++;
                            }
                return sent == 0 ? fail("nothing sent") : ok(null, sent + " files sent");
            }
            case "attachToNote": {
                // Both the file and the body_id file must exist among the caller's files; the link
                // is stored on the first one.
                JsonObject f = find(files, fileId(req)), body = find(files, num(req, "body_id"));
                if (f == null || body == null) return fail("no such file");
                f.addProperty("body_id", num(body, "id"));
                return ok(null, "attached");
            }
            case "shareToTelegramChannel": {
                // Posting needs a telegram_channel in the profile. The post is only recorded as a
                // channel_post row.
                String channel = str(me.profile, "telegram_channel");
                if (channel == null) return fail("no channel set");
                me.rows("channel_post").add(obj("file_id", fileId(req), "text", str(req, "text")));
                return ok(null);
            }
            case "deleteFileImages": {
                long id = num(req, "image_id");
                // removeIf reports whether any row matched, which picks success or failure.
                return me.rows("image").removeIf(i -> num(i, "id") == id) ? ok(null) : fail("no such image");
            }
            case "copyFileImages": {
                // The image row is copied to the new file id. Its deal and property type are
                // replaced only when the request sends new ones.
                JsonObject image = req.getAsJsonObject("image");
                JsonObject i = find(me.rows("image"), num(image, "id"));
                if (i == null) return fail("no such image");
                JsonObject copy = i.deepCopy();
                copy.addProperty("id", nextId++);
                copy.addProperty("file_id", num(req, "new_id"));
                if (req.has("new_trade_id")) copy.add("trade_id", req.get("new_trade_id"));
                if (req.has("new_property_id")) copy.add("property_id", req.get("new_property_id"));
                // The picture bytes are found under the old row's type, file and name, and stored
                // again under the copy's path, so downloads work for the new file.
                byte[] picture = blobs.get("files/" + num(i, "property_id") + "/" + num(i, "file_id") + "/" + str(i, "name"));
                if (picture != null) blobs.put("files/" + num(copy, "property_id") + "/" + num(copy, "file_id") + "/" + str(copy, "name"), picture);
                me.rows("image").add(copy);
                return ok(null);
            }
            // --- hashtags -----------------------------------------------------------------------
            case "getHashtagList":
                return ok(gson.toJsonTree(me.rows("hashtag")));
            case "addHashtag":
            case "editHashtag": {
                // The title is required and stored trimmed. For editHashtag the row is found by
                // the request's id.
                String title = str(req, "title");
                if (title == null || title.trim().isEmpty()) return fail("empty title");
                JsonObject h = endpoint.equals("addHashtag") ? obj("id", nextId++, "user_id", me.id) : find(me.rows("hashtag"), num(req, "id"));
                if (h == null) return fail("no such hashtag");
                h.addProperty("hashtag_name", title.trim());
                if (endpoint.equals("addHashtag")) me.rows("hashtag").add(h);
                return ok(new JsonPrimitive(h.get("id").getAsLong()));
            }
            case "getFileHashtagList": {
                JsonObject f = find(files, fileId(req));
                JsonArray tags = new JsonArray();
                // The file's hashtag_ids is read as JSON text and matched on the hashtag id as a
                // whole word: id 12 matches "[12,5]" but not "[123]". Each call gives the link
                // rows fresh ids.
                if (f != null)
                    for (JsonObject h : me.rows("hashtag"))
                        if (f.has("hashtag_ids") && f.get("hashtag_ids").toString().matches(".*\\b" + num(h, "id") + "\\b.*"))
                            tags.add(obj("id", nextId++, "file_id", num(f, "id"), "hashtag_id", num(h, "id"), "hashtag_name", str(h, "hashtag_name"),
                                    "property_id", num(f, "property_id"), "trade_id", num(f, "trade_id"), "user_id", me.id));
                JsonObject result = new JsonObject();
                result.add("HashTagsFile", tags);
                result.add("HashTags", gson.toJsonTree(me.rows("hashtag")));
                return ok(result);
            }
            // --- notes, reminders, shelves, zoonkans ----------------------------------------------
            case "addNote":
                // An edit when the model ends in _Edit; a note must have a non-blank body.
                return save(me.rows("note"), req.getAsJsonObject("note"), model != null && model.endsWith("_Edit"), "body");
            case "getNoteList": {
                // Only notes whose file_id equals the request's file id are listed.
                long fileId = fileId(req);
                return ok(gson.toJsonTree(me.rows("note").stream().filter(n -> num(n, "file_id") == fileId).collect(Collectors.toList())));
            }
            case "addRemind":
                // the app sends its alarm time as a Persian date; the list gives it back as date_persian_alarm
                if (req.has("remmber") && req.getAsJsonObject("remmber").has("date_alarm"))
                    req.getAsJsonObject("remmber").add("date_persian_alarm", req.getAsJsonObject("remmber").get("date_alarm"));
                // A reminder needs a title, and is an edit when the model ends in _Edit.
                return save(me.rows("remind"), req.getAsJsonObject("remmber"), model != null && model.endsWith("_Edit"), "title");
            case "getRemindList": {
                String today = persianToday();
                // With a model ending in _Today, only reminders whose date_alarm starts with
                // today's Persian date are listed.
                boolean onlyToday = model != null && model.endsWith("_Today");
                return ok(gson.toJsonTree(me.rows("remind").stream()
                        .filter(r -> !onlyToday || String.valueOf(str(r, "date_alarm")).startsWith(today)).collect(Collectors.toList())));
            }
            case "addShelf":
                // An edit only when the model is exactly ShelfEdit; a shelf needs a name.
                return save(me.rows("shelf"), req.getAsJsonObject("shelf"), "ShelfEdit".equals(model), "name");
            case "addZoonkan":
            case "editZoonkan": {
                // The zoonkan is copied. A top-level district overrides its own, and its ID is
                // copied to id so that an edit can find the stored row.
                JsonObject z = req.getAsJsonObject("zoonkan").deepCopy();
                if (req.has("district")) z.add("district", req.get("district"));
                if (z.has("ID") && !z.get("ID").isJsonNull()) z.add("id", z.get("ID"));
                return save(me.rows("zoonkan"), named(me, z), endpoint.equals("editZoonkan"), null);
            }
            case "getZoonkanHiddenList":
                // Hidden zoonkans include those made for archived files.
                return ok(gson.toJsonTree(me.rows("zoonkan").stream().filter(z -> bool(z, "hidden")).collect(Collectors.toList())));
            case "unHideZoonkans": {
                // Missing or non-array ids mean nothing to unhide; unknown ids are skipped.
                JsonArray ids = req.has("array_id") && req.get("array_id").isJsonArray() ? req.getAsJsonArray("array_id") : new JsonArray();
                for (JsonElement id : ids) {
                    JsonObject z = find(me.rows("zoonkan"), id.getAsLong());
                    if (z != null) z.addProperty("hidden", false);
                }
                return ok(null);
            }
            // --- spreadsheets ---------------------------------------------------------------------
            case "userExcelFile":
            case "customerExcelFile": {
                // Tab-separated text saved under an .xls name, one line per row. Missing values
                // print as "null". The name adds the account id and a counter value, for example
                // "files-3-17.xls", and is downloadable under files/.
                boolean customers = endpoint.equals("customerExcelFile");
                StringBuilder sheet = new StringBuilder();
                for (JsonObject row : customers ? me.rows("customer") : files) {
                    sheet.append(customers ? str(row, "name_family") + "\t" + str(row, "mobile")
                            : str(row, "code_file") + "\t" + str(row, "property_id") + "\t" + str(row, "trade_id")).append('\n');
                }
                String name = (customers ? "customers-" : "files-") + me.id + "-" + (nextId++) + ".xls";
                blobs.put("files/" + name, sheet.toString().getBytes(StandardCharsets.UTF_8));
                return ok(new JsonPrimitive(name));
            }
            // --- a colleague's files that are shared with colleagues (ColleagueFiles) ---
            case "getColleagueAds": {
                // Only the colleague's files marked adCooperator are listed, paged like the
                // caller's own.
                long colleague = num(req, "colleague_id");
                List<JsonObject> shared = new ArrayList<>();
                for (Account other : byMobile.values())
                    if (other.id == colleague) other.rows("file").stream().filter(f -> bool(f, "adCooperator")).forEach(shared::add);
                return ok(page(items(me, shared), req));
            }
            // ---- the zoonkans of a shelf; a zoonkan is in the shelf its shelf_id names ----
            case "getShelfZoonkans": {
                // Every visible zoonkan is returned. Link rows are made only for those whose
                // shelf_id equals this shelf's id.
                long shelfId = num(req.getAsJsonObject("shelf"), "id");
                JsonArray links = new JsonArray();
                JsonArray zoonkans = new JsonArray();
                for (JsonObject z : me.rows("zoonkan")) {
                    if (bool(z, "hidden")) continue;
                    zoonkans.add(z);
                    if (num(z, "shelf_id") == shelfId) links.add(obj("shelf_id", shelfId, "calmemex_id", num(z, "id")));
                }
                JsonObject result = new JsonObject();
                result.add("shelfCalmemex", links);
                result.add("calmemex", zoonkans);
                return ok(result);
            }
            case "addShelfZoonkan":
            case "removeShelfZoonkan": {
                // The zoonkan's id is read from calmemex's ID. Removing sets shelf_id to 0, which
                // no shelf has.
                JsonObject z = find(me.rows("zoonkan"), num(req.getAsJsonObject("calmemex"), "ID"));
                if (z == null) return fail("not found");
                z.addProperty("shelf_id", endpoint.equals("addShelfZoonkan") ? num(req.getAsJsonObject("shelf"), "id") : 0);
                return ok(null);
            }
            default:
                return handleHome(endpoint, req, me);
        }
    }

    /** A picture (or file) sent through POST uploadFile; its table says what it belongs to. */
    public synchronized Reply upload(Map<String, Object> parts) {
        // Only the last file part is kept, and a file name defaults to "upload".
        byte[] data = null;
        String fileName = "upload";
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, Object> part : parts.entrySet()) {
            // Text keys are lowercased and lose underscores, so Table_Name and tablename both
            // become "tablename".
            if (part.getValue() instanceof byte[]) data = (byte[]) part.getValue();
            else if (part.getKey().startsWith("filename:")) fileName = (String) part.getValue();
            else params.put(part.getKey().toLowerCase().replace("_", ""), (String) part.getValue());
        }
        // Fields of a "json" part are folded in with the same key rule, and they replace plain
        // fields of the same name.
        if (params.containsKey("json"))
            for (Map.Entry<String, JsonElement> e : com.google.gson.JsonParser.parseString(params.get("json")).getAsJsonObject().entrySet())
                params.put(e.getKey().toLowerCase().replace("_", ""), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
        String token = params.get("token");
        Account me = null;
        JsonObject agent = null;
        for (Account a : byMobile.values()) {
            if (token != null && token.equals(a.token)) me = a;
            for (JsonObject ag : a.rows("agent"))
                if (token != null && token.equals(str(ag, "token"))) {
                    me = a;
                    agent = ag;
                }
        }
        if (me == null) return fail("not logged in");
        if (data == null || data.length == 0) return fail("no picture");
        // A random name keeps the upload's extension from its first dot on: "photo.jpg" gives
        // "<uuid>.jpg", and "a.b.png" gives "<uuid>.b.png".
        String name = UUID.randomUUID() + fileName.replaceFirst("^[^.]*", "");
        String table = first(params, "tablename", "table", "type");
        // The entity id is the first of these keys present; an unparsable one gives 0.
        long entity = parse(first(params, "entityid", "entity", "id", "fileid"));
        blobs.put("images/" + name, data);
        // Table 3 sets the owner's profile picture. 33 sets an agent's picture: the caller's own
        // agent, else the agent whose id is the entity.
        if ("3".equals(table)) me.profile.addProperty("img1", name);
        else if ("33".equals(table)) {
            JsonObject a = agent != null ? agent : find(me.rows("agent"), entity);
            if (a != null) a.addProperty("img1", name);
        } else if ("1".equals(table)) {
            JsonObject f = find(me.rows("file"), entity);
            // When the file is not found, its type and deal come from the orginy and orginx fields
            // instead.
            long type = f == null ? parse(first(params, "orginy")) : num(f, "property_id");
            blobs.put("files/" + type + "/" + entity + "/" + name, data);
            me.rows("image").add(obj("id", nextId++, "file_id", entity, "name", name,
                    "trade_id", f == null ? parse(first(params, "orginx")) : num(f, "trade_id"), "property_id", type));
        } else {
            // Any other table only records the name as a backup row.
            me.rows("backup").add(obj("name", name));
        }
        log("upload " + name + " (" + data.length + " bytes) table " + table);
        return new Reply(true, null, new JsonPrimitive(name));
    }

    // --- helpers ----------------------------------------------------------------------------------

    private Account newAccount(String mobile) {
        // A new account has type_manger 1, an empty wallet and an expiry 30 days ahead.
        Account account = new Account(nextId++, mobile);
        account.profile.addProperty("id", account.id);
        account.profile.addProperty("mobile", mobile);
        account.profile.addProperty("type_manger", 1);
        account.profile.addProperty("date_expire", day(30));
        account.profile.addProperty("total_wallt", 0);
        return account;
    }

    private JsonObject login(Account account, JsonObject agent) {
        JsonObject data = new JsonObject();
        data.add("user", account.profile);
        data.addProperty("userId", String.valueOf(account.id));
        // An agent login hands back the agent's token, so later requests resolve to both the
        // account and that agent.
        data.addProperty("token", agent != null ? str(agent, "token") : account.token);
        if (agent != null) data.add("agent", withoutToken(agent));
        return data;
    }

    /** A file request's fields: the request itself (a JSON object or its "file" member) less the user block. */
    private JsonObject fileFields(JsonObject req, String model) {
        // The fields are a copy, so removing identity keys leaves the request as it was.
        JsonObject f = (req.has("file") && req.get("file").isJsonObject() ? req.getAsJsonObject("file") : req).deepCopy();
        for (String key : new String[]{"user", "token", "user_id", "platform", "agent_id"}) f.remove(key);
        long type = typeOf(model, req);
        // Property and deal type from the model or request replace any in the body. 0 means none
        // was given.
        if (type != 0) f.addProperty("property_id", type);
        long trade = trade(req);
        if (trade != 0) f.addProperty("trade_id", trade);
        if (!f.has("customer_id") && req.has("Customer_ID")) f.addProperty("customer_id", num(req, "Customer_ID"));
        return f;
    }

    private JsonObject item(Account me, JsonObject f) {
        // The file appears at item.file, which also holds a second copy of itself under "file".
        // _image is the first picture when there is one.
        JsonObject item = new JsonObject(), file = f.deepCopy();
        file.add("file", f.deepCopy());
        item.add("file", file);
        JsonArray images = new JsonArray();
        for (JsonObject i : me.rows("image")) if (num(i, "file_id") == num(f, "id")) images.add(i);
        item.add("image", images);
        if (images.size() > 0) item.add("_image", images.get(0));
        item.addProperty("_pin_agent", num(f, "_pin_agent"));
        return item;
    }

    /** A zoonkan row names its deal and property type (archive deals 9..16 by their deal's name), agent and hashtag. */
    private static JsonObject named(Account me, JsonObject z) {
        // Archive deals 9..16 take the title of deal 1..8: trade 10 takes the title of field 2. An
        // id with no field gives a null name.
        z.addProperty("trade_name", str(FIELDS.get(num(z, "trade_id") > 8 ? num(z, "trade_id") - 8 : num(z, "trade_id")), "title"));
        z.addProperty("property_name", str(FIELDS.get(num(z, "property_id")), "title"));
        JsonObject a = find(me.rows("agent"), num(z, "agent_id")), h = find(me.rows("hashtag"), num(z, "hashtag_id"));
        if (a != null) z.addProperty("name_family_agent", str(a, "name_family"));
        if (h != null) z.addProperty("hashtag_name", str(h, "hashtag_name"));
        return z;
    }

    private List<JsonObject> items(Account me, List<JsonObject> files) {
        return files.stream().map(f -> item(me, f)).collect(Collectors.toList());
    }

    /**
     * What a search or a zoonkan asks of a file: a keyword, the deal type, district and hashtag,
     * min/max price, area, rent and mortgage, and each filter (a field's id as key, matched against the
     * file's value under that field's name: a checked toggle, a value, or a range value..value2).
     */
    private Predicate<JsonObject> matches(JsonObject req) {
        // The keyword is searched in the file's whole JSON text. Any zero limit or id means no
        // limit.
        String keyword = str(req, "Search");
        long trade = trade(req), district = num(req, "district_id"), hashtag = num(req, "hashtag_id");
        Predicate<JsonObject> p = f -> (keyword == null || keyword.isEmpty() || f.toString().contains(keyword))
                && (trade == 0 || num(f, "trade_id") == trade)
                && (district == 0 || num(f, "district") == district || num(f, "district_id") == district)
                && (hashtag == 0 || String.valueOf(f.get("hashtag_ids")).matches(".*\\b" + hashtag + "\\b.*"))
                && within(f, "price", req, "minimum_price", "maximum_price") && within(f, "area", req, "minimum_area", "maximum_area")
                && within(f, "rent", req, "minimum_rent", "maximum_rent") && within(f, "mortgage", req, "minimum_mortgage", "maximum_mortgage");
        if (req.has("filters") && req.get("filters").isJsonArray())
            for (JsonElement e : req.getAsJsonArray("filters")) {
                JsonObject filter = e.getAsJsonObject();
                JsonObject field = FIELDS.get(parse(str(filter, "key")));
                String key = field == null ? null : str(field, "fieldName"), value = str(filter, "value"), value2 = str(filter, "value2");
                // A ticked toggle with no value requires the file's flag of that name to be true.
                if (key != null && bool(filter, "selected") && (value == null || value.isEmpty())) p = p.and(f -> bool(f, key));
                if (key == null || value == null || value.isEmpty()) continue;
                // With value2 set, the file's number must lie from value to value2, where a value2
                // of 0 means no upper bound. Otherwise the value must equal the file's value as
                // text, or be "true" and match a true flag.
                p = p.and(value2 != null && !value2.isEmpty()
                        ? f -> dbl(f, key) >= dbl(filter, "value") && (dbl(filter, "value2") == 0 || dbl(f, key) <= dbl(filter, "value2"))
                        : f -> value.equals(str(f, key)) || ("true".equals(value) && bool(f, key)));
            }
        return p;
    }

    /**
     * A zoonkan's own saved filters beyond matches(): its agent, home area, build year, floor and unit
     * ranges, a room and parking count, and each ticked feature (the request's flag, under the name of the
     * form's toggle field that the zoonkan screen ticked it by; only asansor is spelled otherwise).
     */
    private Predicate<JsonObject> savedFilters(JsonObject z) {
        // Zero in any of the zoonkan's counts or ids means that part does not filter.
        Predicate<JsonObject> p = f -> (num(z, "agent_id") == 0 || num(f, "agent_id") == num(z, "agent_id"))
                && within(f, "home", z, "minimum_home", "maximum_home")
                && within(f, "build_year", z, "minimum_builed_year", "maximum_builed_year")
                && within(f, "floor", z, "minimum_floor", "maximum_floor")
                && within(f, "all_unit", z, "minimum_unit", "maximum_unit")
                && (num(z, "room") == 0 || num(f, "room") == num(z, "room"))
                && (num(z, "parking_lot") == 0 || num(f, "parking_lot") == num(z, "parking_lot"));
        // Each of the zoonkan's keys that names a toggle field (type 0) and is true requires the
        // same flag on the file.
        for (String flag : z.keySet()) {
            String key = flag.equals("asansor") ? "elevator" : flag;
            boolean toggle = FIELDS.values().stream().anyMatch(field -> key.equals(str(field, "fieldName")) && num(field, "type") == 0);
            if (toggle && bool(z, flag)) p = p.and(f -> bool(f, key));
        }
        return p;
    }

    private boolean within(JsonObject f, String key, JsonObject req, String min, String max) {
        // A max of 0 means no upper bound. Price 500 passes min 0 max 0, and fails max 400.
        long v = num(f, key);
        return v >= num(req, min) && (num(req, max) == 0 || v <= num(req, max));
    }

    private List<JsonObject> rentDue(List<JsonObject> files) {
        // Date_Exp is compared as text with the date 30 days ahead in yyyy-MM-dd. Dates already
        // past are included, and only that format compares in date order.
        String limit = day(30);
        return files.stream().filter(f -> str(f, "Date_Exp") != null && str(f, "Date_Exp").compareTo(limit) <= 0).collect(Collectors.toList());
    }

    private boolean isRequest(JsonObject f) {
        // Any deal type above 2, or a request flag, makes a file a request.
        return bool(f, "request") || num(f, "trade_id") > 2;
    }

    /**
     * A missing body, or a blank required field, fails. An edit merges into the row found by the
     * body's id; an add stores a copy with a new id.
     */
    private Reply save(List<JsonObject> rows, JsonObject sent, boolean edit, String required) {
        if (sent == null || (required != null && (str(sent, required) == null || str(sent, required).trim().isEmpty())))
            return fail("empty " + required);
        if (edit) {
            JsonObject row = find(rows, num(sent, "id"));
            if (row == null) return fail("not found");
            merge(row, sent, "id");
            return ok(new JsonPrimitive(num(row, "id")), "saved");
        }
        JsonObject row = sent.deepCopy();
        row.addProperty("id", nextId++);
        rows.add(row);
        return ok(new JsonPrimitive(row.get("id").getAsLong()), "saved");
    }

    private JsonArray page(List<JsonObject> list, JsonObject req) {
        // page is at least 1. count is the larger of Count and page_size, and 0 or less returns
        // the whole list. Page 2 with count 10 gives items 10 to 19.
        long page = Math.max(Math.max(num(req, "Page"), num(req, "page")), 1), count = Math.max(num(req, "Count"), num(req, "page_size"));
        JsonArray out = new JsonArray();
        for (int i = 0; i < list.size(); i++)
            if (count <= 0 || (i >= (page - 1) * count && i < page * count)) out.add(list.get(i));
        return out;
    }

    private static long typeOf(String model, JsonObject req) {
        // The model wins over request keys: "File_Villa_Add" gives 51. The request keys are tried
        // in order and the first non-zero one wins.
        if (model != null)
            for (int i = TYPES.size() - 1; i >= 0; i--)
                if (model.startsWith("File_" + TYPES.get(i) + "_")) return 50 + i;
        for (String key : new String[]{"Property_Type_ID", "Propertyid", "property_id", "property_type"})
            if (num(req, key) != 0) return num(req, key);
        return 0;
    }

    private static long trade(JsonObject req) {
        // The first of these keys with a non-zero value is the deal type, and 0 means none.
        for (String key : new String[]{"Trade_Type_ID", "TradeId", "trade_id", "deal_type"})
            if (num(req, key) != 0) return num(req, key);
        return 0;
    }

    private static long fileId(JsonObject req) {
        // The first non-zero key wins, so file_id is chosen over id when both are sent.
        for (String key : new String[]{"file_id", "File_ID", "ID", "id"})
            if (num(req, key) != 0) return num(req, key);
        return 0;
    }

    private static JsonObject find(List<JsonObject> rows, long id) {
        // The first row with that id; a row with no id counts as id 0.
        for (JsonObject row : rows) if (num(row, "id") == id) return row;
        return null;
    }

    private static void merge(JsonObject into, JsonObject from, String... keep) {
        // Keys listed in keep and null values are skipped. The sent elements are stored as they
        // are, not copied.
        for (Map.Entry<String, JsonElement> e : from.entrySet())
            if (!Arrays.asList(keep).contains(e.getKey()) && !e.getValue().isJsonNull()) into.add(e.getKey(), e.getValue());
    }

    private static JsonObject withoutToken(JsonObject agent) {
        JsonObject copy = agent.deepCopy();
        copy.remove("token");
        return copy;
    }

    private static int count(List<JsonObject> rows, Predicate<JsonObject> p) {
        return (int) rows.stream().filter(p).count();
    }

    public static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        // Strings come back unquoted; objects and arrays come back as JSON text.
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long num(JsonObject o, String key) {
        // Truncates toward zero, so "12.9" gives 12. Missing, empty or unparsable values give 0.
        return (long) dbl(o, key);
    }

    static double dbl(JsonObject o, String key) {
        try {
            String s = str(o, key);
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(JsonObject o, String key) {
        String s = str(o, key);
        // Only "true" or "1" count as true, so "yes" and 2 are false.
        return "true".equals(s) || "1".equals(s);
    }

    private static boolean eq(JsonObject o, String key, String value) {
        // A null value never matches, even when the field is missing.
        return value != null && value.equals(str(o, key));
    }

    private static String first(Map<String, String> params, String... keys) {
        // The first key with a non-null value wins.
        for (String key : keys) if (params.get(key) != null) return params.get(key);
        return null;
    }

    private static long parse(String s) {
        try {
            // Surrounding spaces are trimmed; a decimal or unparsable text gives 0.
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        // Arguments are key, value pairs. Numbers and booleans stay typed, null becomes JsonNull,
        // and anything else becomes text.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v == null ? JsonNull.INSTANCE
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    /** Today in the Persian calendar as the app writes it (1403/01/05). */
    static String persianToday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // The month is shifted from Calendar's 0..11 to 1..12 to index monthStart.
        int gy = c.get(java.util.Calendar.YEAR), gm = c.get(java.util.Calendar.MONTH) + 1, gd = c.get(java.util.Calendar.DAY_OF_MONTH);
        int[] monthStart = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        // The Gregorian date becomes one running day count: years, leap days by the usual four-,
        // hundred- and four-hundred-year rules (counted on the year after when past February),
        // then the month offset and day.
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + monthStart[gm - 1];
        // The count is split into whole cycles and remainders to reach the year. The remainder
        // left in days is the day within that year, counted from 0.
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        // The first six months have 31 days and the rest 30, since 186 is 6 times 31. Day 0 gives
        // 01/01, day 186 gives 07/01, and day 200 gives 07/15.
        long jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30, jd = 1 + (days < 186 ? days % 31 : (days - 186) % 30);
        return String.format(java.util.Locale.US, "%04d/%02d/%02d", jy, jm, jd);
    }

    private static String day(long daysFromNow) {
        // A local date shifted by whole days in milliseconds: 30 gives the date 30 days from now.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + daysFromNow * 86400000L));
    }

    /**
     * Every ok reply without its own message carries this fixed text.
     */
    private static Reply ok(JsonElement result) {
        // the screens show an ok reply's message (e.g. AddShelf, AddRemind)
        return new Reply(true, "\u0627\u0646\u062c\u0627\u0645 \u0634\u062f", result);
    }

    private static Reply ok(JsonElement result, String message) {
        return new Reply(true, message, result);
    }

    /**
     * A failure never carries a result; Reply turns the null into JsonNull.
     */
    private static Reply fail(String message) {
        return new Reply(false, message, null);
    }

    // --- the endpoints of the screens that had no caller in the tree (home list, ----------------
    // --- transactions, map of files) -----------------------------------------------------------

    private Reply handleHome(String endpoint, JsonObject req, Account me) {
        switch (endpoint) {
            case "getZoonkanList": {
                // A shelf_id of 0 lists every visible zoonkan; otherwise only those in that shelf.
                long shelf = num(req, "shelf_id");
                return ok(gson.toJsonTree(me.rows("zoonkan").stream()
                        .filter(z -> !bool(z, "hidden") && (shelf == 0 || num(z, "shelf_id") == shelf)).collect(Collectors.toList())));
            }
            case "getShelfList":
                return ok(gson.toJsonTree(me.rows("shelf")));
            case "getTransactions": {
                JsonArray list = new JsonArray();
                // A transaction without a title is listed as "agents", and one without an
                // authority has an empty one.
                for (JsonObject t : me.rows("transaction"))
                    list.add(obj("id", num(t, "id"), "titel", t.has("title") ? str(t, "title") : "agents", "total_price", num(t, "amount"),
                            "date_presian", str(t, "date_persian"), "authority", t.has("authority") ? str(t, "authority") : ""));
                return ok(list);
            }
            case "getMapFiles": {
                // Only files with both coordinates are listed, within a straight-line distance of
                // 0.1 of the point sent.
                double x = dbl(req, "map_x"), y = dbl(req, "map_y");
                JsonArray list = new JsonArray();
                for (JsonObject f : me.rows("file"))
                    if (f.has("map_x") && f.has("map_y") && Math.hypot(dbl(f, "map_x") - x, dbl(f, "map_y") - y) <= 0.1)
                        list.add(obj("file", obj("id", num(f, "id"), "title", str(f, "code_file"), "map_x", dbl(f, "map_x"), "map_y", dbl(f, "map_y"))));
                return ok(list);
            }
            default:
                // Any endpoint that no switch knows ends here as a failure naming it.
                return fail("unknown endpoint " + endpoint);
        }
    }
}
