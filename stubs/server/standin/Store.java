/*
 * Stand-in for the g2 backend's data (see Backend): accounts, login codes and device tokens, and per
 * account the collections that the app's events create, edit, list and remove. Everything is kept in
 * memory; each record carries the clock value of its last change, which initial_upgrade compares
 * with the client's updated_at. Login codes are made here and printed to the log (and read through
 * HttpSide's GET standin/codes); none is fixed.
 */
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

final class Store {

    /** Every event the app emits (api/ApiEvents and the controllers). */
    static final String[] EVENTS = {
            "join", "leave", "validity_token", "mobile_check", "email_check", "verify_check",
            "account_login", "account_mine", "account_select", "account_edit", "account_edit_profile",
            "account_setting", "account_setting_select", "account_device", "account_device_remove",
            "account_device_update", "account_find", "account_excel", "subscribe_list", "transaction_list",
            "province_list", "version_check", "news_list", "aws_target", "count",
            "initial_upgrade", "initial_save", "initial_note", "initial_seen", "initial_count", "initial_property",
            "initial_agent", "initial_hashtag", "initial_activity", "initial_customer", "initial_province",
            "initial_district", "initial_shelf", "initial_calmemex",
            "note_list", "note_create", "note_edit", "note_remove",
            "district_list", "district_create", "district_edit", "district_remove",
            "hashtag_list", "hashtag_create", "hashtag_edit", "hashtag_remove",
            "contact_list", "contact_create", "contact_edit", "contact_remove",
            "file_note_list", "file_note_create", "file_note_edit", "file_note_remove", "log_list", "log_create",
            "property_list", "property_lists", "property_create", "property_edit", "property_change",
            "property_action", "property_clean", "property_tag", "property_search", "property_seen",
            "property_unseen", "property_send", "property_share", "property_copy", "property_hashtag",
            "property_colleague", "media_link_remove",
            "task_list", "task_create", "task_edit", "task_done", "task_remove",
            "conversation_list", "conversation_select", "conversation_remove", "conversation_message_list_2",
            "conversation_message_seen_2", "conversation_message_send", "conversation_message_edit",
            "conversation_message_remove",
            "friend_search", "friend_list", "friend_create", "friend_remove",
            "shelf_list", "shelf_create", "shelf_edit", "shelf_access", "shelf_select", "shelf_remove",
            "shelf_calmemex", "shelf_calmemex_remove", "shelf_calmemex_all", "shelf_agent_access",
            "calmemex_list", "calmemex_list_exist", "calmemex_select", "calmemex_create", "calmemex_edit",
            "calmemex_remove", "calmemex_share", "calmemex_access", "calmemex_account_share",
            "calmemex_agent_access",
            "account_agent_create", "account_agent_edit", "account_agent_status", "account_agent_remove",
            "account_agent_replace", "account_agent_list", "transaction_pay_agent",
            "colleague_list", "chat_contact_list", "chat_contact_create", "chat_contact_edit",
            "chat_contact_remove", "chat_contact_block_list", "chat_contact_block_add", "chat_contact_block_remove",
    };

    private static final String[] BASE = {"user_id", "agent_id", "agent_type"};
    private static final int PAGE = 100;

    static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    static final class Reply {
        boolean ok = true;
        String msg = "";
        Object content = new LinkedHashMap<>();
        Map<String, Object> extra;

        static Reply of(Object content) {
            Reply reply = new Reply();
            reply.content = content;
            return reply;
        }

        static Reply refused(String msg) {
            Reply reply = new Reply();
            reply.ok = false;
            reply.msg = msg;
            return reply;
        }
    }

    /** One stored object and the clock value of its last change. */
    static final class Rec {
        final Map<String, Object> m;
        long t;

        Rec(Map<String, Object> m, long t) {
            this.m = m;
            this.t = t;
        }
    }

    private final AtomicLong clock = new AtomicLong();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Rec> accounts = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, Map<String, Map<String, Rec>>> data = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private long nextCode = 1000;

    static void log(String line) {
        System.out.println("[standin] " + line);
        System.out.flush();
    }

    /** A strictly increasing millisecond clock, sent as every reply's timestamp. */
    long now() {
        return clock.updateAndGet(t -> Math.max(t + 1, System.currentTimeMillis()));
    }

    /** Keeps a record that comes from outside the app's events (a payment's transaction). */
    synchronized Map<String, Object> record(String uid, String kind, Map<String, Object> m) {
        return put(uid, kind, m).m;
    }

    /** The live records of one kind of an account. */
    synchronized List<Map<String, Object>> records(String uid, String kind) {
        return alive(uid, kind);
    }

    synchronized Map<String, String> codes() {
        return new LinkedHashMap<>(codes);
    }

    synchronized Map<String, byte[]> uploads() {
        return uploads;
    }

    // ---------------------------------------------------------------------------------------------

    Reply handle(String event, Map<String, Object> c, Object payload) {
        switch (event) {
            case "mobile_check":
            case "email_check":
                return requestCode(event.equals("email_check") ? str(c, "email") : str(c, "mobile"));
            case "verify_check":
                return verify(c);
            case "account_login":
                return login(c);
            case "account_mine":
                return mine(c);
            case "validity_token": {
                String owner = tokens.get(str(c, "token"));
                String id = c.get("agent_id") != null ? str(c, "agent_id") : str(c, "user_id");
                return Reply.of(map("valid", owner != null && owner.equals(id)));
            }
            case "initial_upgrade":
                return upgrade(c);
            default:
        }
        String uid = user(c);
        Rec account = accounts.get(uid);
        switch (event) {
            // --- account ---
            case "account_select":
                return Reply.of(map("account", account.m, "agent", null));
            case "account_edit":
                account.m.putAll(fields(c, "_id", "localId", "mobile", "device", "status"));
                return touch(account, Reply.of(map()));
            case "account_edit_profile":
                account.m.put("profile_image", c.get("profile_image"));
                return touch(account, Reply.of(map("result", account.m)));
            case "account_setting":
                account.m.put("setting", c.get("setting"));
                return touch(account, Reply.of(map()));
            case "account_setting_select":
                return Reply.of(map("setting", account.m.get("setting")));
            case "account_device":
                return Reply.of(map("list", account.m.get("device")));
            case "account_device_remove": {
                List<Object> devices = listOf(account.m.get("device"));
                Map<String, Object> removed = find(devices, "_id", str(c, "device_id"));
                if (removed == null) throw new Refused("device not found");
                devices.remove(removed);
                tokens.remove(str(removed, "token"));
                return touch(account, Reply.of(map("result", removed)));
            }
            case "account_device_update": {
                Map<String, Object> device = mapOf(c.get("device"));
                Map<String, Object> own = device == null ? null
                        : find(listOf(account.m.get("device")), "token", str(device, "token"));
                if (own != null) device.forEach((k, v) -> {
                    if (v != null && !k.equals("_id")) own.put(k, v);
                });
                return touch(account, Reply.of(map()));
            }
            case "account_find":
            case "friend_search": {
                Rec found = byMobile(str(c, "mobile"));
                return Reply.of(map("account", found == null ? null : found.m, "exist", found != null,
                        "friend", found != null && col(uid, "friend").containsKey(str(found.m, "_id"))));
            }
            case "subscribe_list":
                // the paid plans on offer (the paid-plan screen reads "result"); paying is the payment page's
                // work, which this stand-in does not do: accounts stay unpaid (no "expire" date)
                return Reply.of(map("account", 0, "agent", 0, "result", java.util.Arrays.asList(
                        map("id", 1, "price", 500000, "price_off", 400000, "cycle", 365))));
            case "transaction_list":
                return Reply.of(map("list", alive(uid, "transaction")));
            case "province_list":
            case "initial_province":
            case "news_list":
            case "calmemex_select":
            case "calmemex_account_share":
            case "conversation_list": {
                // the conversations that this account's sent messages name, each with its last message
                Map<String, Map<String, Object>> chats = new LinkedHashMap<>();
                for (Rec r : col(uid, "message").values()) {
                    String ref = str(r.m, "conversation_ref");
                    if (ref == null || Boolean.TRUE.equals(r.m.get("die"))) continue;
                    Rec other = accounts.get(ref);
                    chats.computeIfAbsent(ref, k -> map("_id", k, "type", 1,
                            "name", other == null ? k : other.m.get("name_family"))).put("last_message", r.m);
                }
                return Reply.of(map("list", new ArrayList<>(chats.values())));
            }
            case "conversation_message_list_2": {
                // the conversation's messages, newest first: this account's sent to it and, when it
                // is an account, that account's sent to this one
                String ref = str(c, "conversation_id");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> m : alive(uid, "message"))
                    if (Objects.equals(m.get("conversation_ref"), ref)) list.add(m);
                if (ref != null && accounts.containsKey(ref) && !ref.equals(uid))
                    for (Map<String, Object> m : alive(ref, "message"))
                        if (Objects.equals(m.get("conversation_ref"), uid)) list.add(m);
                list.sort((a, b) -> Double.compare(num(b.get("create")), num(a.get("create"))));
                return Reply.of(map("list", page(list, c)));
            }
            case "chat_contact_block_list":
            case "property_colleague":
                return Reply.of(map("list", new ArrayList<>()));
            case "version_check":
                return Reply.of(map("update", false));
            case "aws_target":
                throw new Refused("cloud storage is not served by this server; use file/upload");
            case "count":
                return Reply.of(map("count", map("colleague", 0, "conversation", 0,
                        "task", alive(uid, "task").size(), "note", alive(uid, "note").size())));

            // --- friends, colleagues ---
            case "friend_list":
                return Reply.of(map("list", values(col(uid, "friend"))));
            case "friend_create": {
                Rec friend = accounts.get(str(c, "friend_id"));
                if (friend == null) throw new Refused("account not found");
                col(uid, "friend").put(str(friend.m, "_id"), new Rec(friend.m, now()));
                return Reply.of(map("action", true));
            }
            case "friend_remove":
                return Reply.of(map("remove", col(uid, "friend").remove(str(c, "friend_id")) != null));
            case "colleague_list": {
                List<Object> list = new ArrayList<>();
                // every account with a place, the asker's own among them (NearbyColleagues puts it first)
                for (Rec other : accounts.values())
                    if (other.m.get("map") != null) list.add(other.m);
                return Reply.of(map("list", list));
            }

            // --- contacts, districts, hashtags, notes, tasks ---
            case "contact_create": {
                Map<String, Object> m = fields(c, "contact_id");
                m.put("type", typeList(null, c.get("type")));
                return Reply.of(map("result", put(uid, "contact", m).m));
            }
            case "contact_edit": {
                Rec rec = get(uid, "contact", str(c, "contact_id"));
                Object types = typeList(listOf(rec.m.get("type")), c.get("type"));
                rec.m.putAll(fields(c, "contact_id", "type"));
                rec.m.put("type", types);
                return touch(rec, Reply.of(map("result", rec.m)));
            }
            case "contact_remove": {
                Rec rec = get(uid, "contact", str(c, "contact_id"));
                Object type = payload instanceof Map ? ((Map<?, ?>) payload).get("type") : null;
                List<Object> types = listOf(rec.m.get("type"));
                if (type != null) types.removeIf(t -> num(t) == num(type));
                if (type == null || types.isEmpty()) rec.m.put("die", true);
                return touch(rec, Reply.of(map("result", rec.m)));
            }
            case "contact_list":
            case "initial_customer": {
                List<Object> wanted = listOf(c.get("type"));
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> m : alive(uid, "contact"))
                    if (wanted.isEmpty() || listOf(m.get("type")).stream().anyMatch(
                            t -> wanted.stream().anyMatch(w -> num(w) == num(t)))) list.add(m);
                return Reply.of(map("list", page(list, c)));
            }
            case "district_create":
            case "hashtag_create": {
                String kind = event.startsWith("district") ? "district" : "hashtag";
                String title = str(c, kind.equals("district") ? "title" : "hashtag");
                Map<String, Object> existing = find(alive(uid, kind), "title", title);
                if (existing != null) return Reply.of(map("result", existing, "exist", true));
                return Reply.of(map("result", put(uid, kind, map("title", title)).m, "exist", false));
            }
            case "district_edit":
            case "hashtag_edit": {
                String kind = event.startsWith("district") ? "district" : "hashtag";
                Rec rec = get(uid, kind, str(c, kind + "_id"));
                rec.m.put("title", str(c, kind.equals("district") ? "title" : "hashtag"));
                return touch(rec, Reply.of(map("result", rec.m, "exist", false)));
            }
            case "district_remove":
            case "hashtag_remove": {
                String kind = event.startsWith("district") ? "district" : "hashtag";
                Rec rec = get(uid, kind, str(c, kind + "_id"));
                rec.m.put("die", true);
                return touch(rec, Reply.of(map("result", rec.m, "exist", false)));
            }
            case "district_list":
                return Reply.of(map("list", alive(uid, "district"), "is_offline", false));
            case "hashtag_list":
                return Reply.of(map("list", alive(uid, "hashtag")));
            case "initial_district":
            case "initial_hashtag":
            case "initial_note":
            case "initial_shelf":
            case "initial_calmemex":
            case "initial_activity":
            case "initial_agent": {
                String kind = event.substring("initial_".length());
                return Reply.of(map("list", page(alive(uid, kind.equals("activity") ? "file_note" : kind), c)));
            }
            case "initial_property":
                return Reply.of(map("list", page(refForm(uid, alive(uid, "property")), c)));
            case "initial_count": {
                Map<String, Object> counts = map();
                for (String kind : new String[]{"note", "shelf", "contact", "district", "calmemex", "hashtag", "agent"})
                    counts.put(kind, alive(uid, kind).size());
                counts.put("activity", alive(uid, "file_note").size());
                counts.put("unseen", col(uid, "seen").size());
                counts.put("property", map());
                return Reply.of(counts);
            }
            case "note_create":
                if (str(c, "title") == null || str(c, "title").trim().isEmpty())
                    throw new Refused("a note needs a title");
                // falls through
            case "task_create":
            case "chat_contact_create":
            case "account_agent_create": {
                String kind = kindOf(event);
                Map<String, Object> made = fields(c, idKey(kind));
                // an agent's user_ref is the manager's account (AgentModel reads an AccountModel)
                if (kind.equals("agent")) made.put("user_ref", account.m);
                // a chat contact names the account whose mobile it was given
                Rec contact = kind.equals("chat_contact") ? byMobile(str(c, "phone")) : null;
                if (contact != null) made.put("contact_ref", contact.m);
                Rec rec = put(uid, kind, made);
                return Reply.of(map(kind.equals("chat_contact") ? "data" : "result", rec.m, "_id", rec.m.get("_id")));
            }
            case "note_edit":
            case "task_edit":
            case "task_done":
            case "chat_contact_edit":
            case "chat_contact_block_add":
            case "chat_contact_block_remove":
            case "account_agent_edit":
            case "account_agent_status": {
                String kind = kindOf(event);
                Rec rec = get(uid, kind, str(c, idKey(kind)));
                rec.m.putAll(fields(c, idKey(kind)));
                if (event.equals("task_done")) rec.m.put("status", 1);
                if (event.endsWith("block_add") || event.endsWith("block_remove"))
                    rec.m.put("block", event.endsWith("block_add"));
                return touch(rec, Reply.of(map(kind.equals("chat_contact") ? "data" : "result", rec.m, "edit", true)));
            }
            case "note_remove":
            case "task_remove":
            case "chat_contact_remove":
            case "account_agent_remove":
            case "account_agent_replace": {
                String kind = kindOf(event);
                String id = str(c, idKey(kind)) != null ? str(c, idKey(kind)) : str(c, "receive_id");
                Rec rec = get(uid, kind, id);
                rec.m.put("die", true);
                return touch(rec, Reply.of(map(kind.equals("chat_contact") ? "data" : "result", rec.m,
                        "remove", kind.equals("agent") ? rec.m : true)));
            }
            case "task_list": {
                // type 0: tasks not done yet, 1: done (task_done sets status 1)
                boolean done = "1".equals(String.valueOf(c.get("type")));
                List<Map<String, Object>> tasks = new ArrayList<>();
                for (Map<String, Object> m : alive(uid, "task"))
                    if ("1".equals(String.valueOf(m.get("status"))) == done) tasks.add(m);
                return Reply.of(map("list", tasks));
            }
            case "note_list":
            case "chat_contact_list":
            case "account_agent_list":
                return Reply.of(map("list", alive(uid, kindOf(event))));

            // --- shelves and calmemex lists ---
            case "shelf_create": {
                Map<String, Object> m = fields(c, "shelf_id");
                m.putIfAbsent("calmemex", new ArrayList<>());
                Rec rec = put(uid, "shelf", m);
                return Reply.of(map("_id", rec.m.get("_id"), "result", rec.m));
            }
            case "shelf_edit":
            case "shelf_access": {
                Rec rec = get(uid, "shelf", str(c, "shelf_id"));
                if (event.equals("shelf_access")) {
                    List<Object> access = listOf(rec.m.get("access"));
                    access.removeAll(listOf(c.get("access_remove")));
                    for (Object a : listOf(c.get("access_add"))) if (!access.contains(a)) access.add(a);
                    rec.m.put("access", access);
                } else rec.m.putAll(fields(c, "shelf_id"));
                return touch(rec, Reply.of(map("edit", true, "result", rec.m)));
            }
            case "shelf_remove": {
                Rec rec = get(uid, "shelf", str(c, "shelf_id"));
                rec.m.put("die", true);
                return touch(rec, Reply.of(map("remove", true, "result", rec.m)));
            }
            case "shelf_list":
                return Reply.of(map("list", alive(uid, "shelf")));
            case "shelf_select": {
                Rec rec = get(uid, "shelf", str(c, "shelf_id"));
                List<Object> access = new ArrayList<>();
                for (Object id : listOf(rec.m.get("access")))
                    if (accounts.containsKey(String.valueOf(id))) access.add(accounts.get(String.valueOf(id)).m);
                return Reply.of(map("list", List.of(map("access", access))));
            }
            case "calmemex_create": {
                Map<String, Object> m = fields(c, "calmemex_id", "shelf_id");
                m.put("property_ref", c.get("property_id"));
                m.put("trade_ref", c.get("trade_id"));
                Rec rec = put(uid, "calmemex", m);
                if (c.get("shelf_id") != null) {
                    Rec shelf = get(uid, "shelf", str(c, "shelf_id"));
                    listInto(shelf.m, "calmemex").add(rec.m.get("_id"));
                    shelf.t = now();
                }
                return Reply.of(map("result", rec.m));
            }
            case "calmemex_edit":
            case "calmemex_share":
            case "calmemex_access": {
                Rec rec = get(uid, "calmemex", str(c, "calmemex_id"));
                if (event.equals("calmemex_edit")) {
                    if (c.get("name") != null) rec.m.put("name", c.get("name"));
                    if (c.get("color") != null) rec.m.put("color", c.get("color"));
                } else if (event.equals("calmemex_share")) {
                    List<Object> share = listInto(rec.m, "share");
                    for (Object to : listOf(c.get("share_to")))
                        if (Boolean.TRUE.equals(c.get("status"))) {
                            if (!share.contains(to)) share.add(to);
                        } else share.remove(to);
                } else {
                    List<Object> access = listInto(rec.m, "access");
                    access.removeAll(listOf(c.get("agent_remove")));
                    for (Object a : listOf(c.get("agent_add"))) if (!access.contains(a)) access.add(a);
                }
                return touch(rec, Reply.of(map("result", rec.m, "share", Boolean.TRUE.equals(c.get("status")))));
            }
            case "calmemex_remove": {
                Rec rec = get(uid, "calmemex", str(c, "calmemex_id"));
                rec.m.put("die", true);
                for (Rec shelf : col(uid, "shelf").values())
                    if (listOf(shelf.m.get("calmemex")).remove(rec.m.get("_id"))) shelf.t = now();
                return touch(rec, Reply.of(map("result", rec.m)));
            }
            case "shelf_calmemex_remove": {
                Rec shelf = get(uid, "shelf", str(c, "shelf_id"));
                listInto(shelf.m, "calmemex").remove(str(c, "calmemex_id"));
                return touch(shelf, Reply.of(map("calmemex_id", str(c, "calmemex_id"))));
            }
            case "shelf_calmemex": {
                Rec shelf = get(uid, "shelf", str(c, "shelf_id"));
                List<Object> ids = listInto(shelf.m, "calmemex");
                ids.removeAll(listOf(c.get("calmemex_remove")));
                // the reply names the lists made here from "calmemex" data: the app stores those
                List<Object> created = new ArrayList<>();
                for (Object add : listOf(c.get("calmemex_add"))) {
                    Map<String, Object> a = mapOf(add);
                    String id = str(a, "calmemex_id");
                    if (id == null && a.get("calmemex") != null) {
                        id = str(put(uid, "calmemex", fields(mapOf(a.get("calmemex")), "calmemex_id", "shelf_id")).m, "_id");
                        created.add(id);
                    }
                    if (id != null && !ids.contains(id)) ids.add(id);
                }
                touched(shelf);
                return Reply.of(map("edit", true, "zoonckans", byIds(uid, "calmemex", created)));
            }
            case "calmemex_list": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> shelf : alive(uid, "shelf"))
                    if (c.get("shelf_id") == null || Objects.equals(shelf.get("_id"), c.get("shelf_id")))
                        list.add(map("_id", shelf.get("_id"), "calmemex",
                                byIds(uid, "calmemex", listOf(shelf.get("calmemex")))));
                return Reply.of(map("list", list));
            }
            case "shelf_calmemex_all":
            case "calmemex_list_exist":
                return Reply.of(map("list", alive(uid, "calmemex")));
            case "shelf_agent_access":
            case "calmemex_agent_access":
                return Reply.of(map("agent_id", c.get("agent_access"), "success_add",
                        listOf(event.startsWith("shelf") ? c.get("shelf_add") : c.get("calmemex_add")),
                        "success_remove", listOf(event.startsWith("shelf") ? c.get("shelf_remove") : c.get("calmemex_remove"))));

            // --- files (property_*), their notes and logs ---
            case "property_create":
            case "property_edit":
            case "property_change":
                return saveFile(uid, event, c);
            case "property_lists":
            case "property_list":
            case "property_search": {
                List<Map<String, Object>> files = new ArrayList<>();
                String search = str(c, "search");
                for (Map<String, Object> f : alive(uid, "property")) {
                    if (c.get("property_id") != null && num(f.get("type")) != num(c.get("property_id"))) continue;
                    if (c.get("trade_id") != null && num(f.get("trade_ref")) != num(c.get("trade_id"))) continue;
                    if (search != null && !search.isEmpty() && !String.valueOf(f.get("code")).contains(search)
                            && !String.valueOf(f.get("info")).contains(search)) continue;
                    files.add(f);
                }
                return Reply.of(map("list", page(event.equals("property_lists") ? refForm(uid, files)
                        : copyForm(uid, files), c)));
            }
            case "property_copy": {
                Rec source = get(uid, "property", str(c, "file_id"));
                Map<String, Object> m = new LinkedHashMap<>(source.m);
                m.remove("_id");
                m.put("code", map("auto", ++nextCode));
                Rec rec = put(uid, "property", m);
                return Reply.of(map("file", copyForm(uid, List.of(rec.m)).get(0), "property_id", rec.m.get("type")));
            }
            case "property_tag": {
                Rec rec = get(uid, "property", str(c, "file_id"));
                List<Object> tags = listInto(rec.m, "tag_file");
                tags.removeIf(t -> Objects.equals(mapOf(t).get("tag_for"), c.get("tag_for")));
                tags.add(map("file_ref", c.get("file_id"), "status", c.get("status"), "tag_for", c.get("tag_for")));
                return touch(rec, Reply.of(map("tag", true)));
            }
            case "property_hashtag": {
                Rec rec = get(uid, "property", str(c, "file_id"));
                List<Object> tags = listInto(rec.m, "hashtag");
                tags.removeAll(listOf(c.get("hashtag_remove")));
                for (Object t : listOf(c.get("hashtag_add"))) if (!tags.contains(t)) tags.add(t);
                return touch(rec, Reply.of(map("success_add", listOf(c.get("hashtag_add")), "success_remove",
                        listOf(c.get("hashtag_remove")), "file_id", c.get("file_id"), "property_id", c.get("property_id"))));
            }
            case "property_action": {
                for (Object a : listOf(c.get("action"))) {
                    Map<String, Object> action = mapOf(a);
                    Rec rec = col(uid, "property").get(str(action, "file_id"));
                    if (rec == null) continue;
                    listInto(rec.m, "action").add(map("key", c.get("key"), "value", action.get("value"),
                            "date", action.get("date")));
                    String key = str(c, "key");
                    Object value = action.get("value");
                    if (key == null || value == null) {
                        touched(rec);
                        continue;
                    }
                    // "status.x" and pin_agent set the file's status flags; trade_ref moves it (the
                    // archive is the trade plus 8), date.register redates it and die deletes it
                    if (key.startsWith("status.")) mapInto(rec.m, "status").put(key.substring(7), value);
                    else if (key.equals("pin_agent")) mapInto(rec.m, "status").put("pin", value);
                    else if (key.equals("trade_ref")) rec.m.put("trade_ref", value);
                    else if (key.equals("date.register")) mapInto(rec.m, "date").put("register", value);
                    else if (key.equals("die")) rec.m.put("die", true);
                    touched(rec);
                }
                return Reply.of(map("action", true));
            }
            case "property_clean": {
                for (Rec rec : col(uid, "property").values())
                    if (Boolean.TRUE.equals(mapInto(rec.m, "status").get("delete"))) touched(rec).m.put("die", true);
                return Reply.of(c);
            }
            case "property_seen":
                // kept per account by code: initial_seen answers them
                for (Object code : listOf(c.get("code")))
                    col(uid, "seen").put(String.valueOf(code), new Rec(map("code", code), now()));
                return Reply.of(map("code", listOf(c.get("code"))));
            case "initial_seen":
                return Reply.of(map("list", page(values(col(uid, "seen")), c)));
            case "property_unseen":
            case "property_share":
            case "initial_save":
            case "account_excel":
            case "conversation_select":
            case "conversation_remove":
            case "conversation_message_seen_2":
                return Reply.of(map());
            case "property_send":
                return Reply.of(map("send", true));
            case "media_link_remove":
                return Reply.of(map("remove", true));
            case "log_list": {
                Rec rec = get(uid, "property", str(c, "file_id"));
                return Reply.of(map("list", listOf(rec.m.get("log"))));
            }
            case "log_create": {
                Rec rec = get(uid, "property", str(c, "file_id"));
                listInto(rec.m, "log").add(map("desc", c.get("desc")));
                return touch(rec, Reply.of(map()));
            }
            case "file_note_create": {
                Map<String, Object> m = fields(c, "activity_id", "activity_ids", "file_id", "property_id");
                m.put("file_ref", c.get("file_id"));
                m.put("property_ref", c.get("property_id"));
                m.put("user_ref", uid);
                m.put("date", map("create", now()));
                return Reply.of(map("result", put(uid, "file_note", m).m));
            }
            case "file_note_edit": {
                Rec rec = get(uid, "file_note", str(c, "activity_id"));
                if (c.get("message") != null) rec.m.put("message", c.get("message"));
                if (c.get("media_links") != null) rec.m.put("media_links", c.get("media_links"));
                return touch(rec, Reply.of(map("result", rec.m)));
            }
            case "file_note_remove": {
                List<Object> removed = new ArrayList<>();
                List<Object> ids = listOf(c.get("activity_ids"));
                if (c.get("activity_id") != null) ids.add(c.get("activity_id"));
                for (Object id : ids) {
                    Rec rec = get(uid, "file_note", String.valueOf(id));
                    rec.m.put("die", true);
                    removed.add(touched(rec).m);
                }
                return Reply.of(map("result", removed));
            }
            case "file_note_list": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> m : alive(uid, "file_note"))
                    if (Objects.equals(m.get("file_ref"), c.get("file_id"))) list.add(m);
                return Reply.of(map("list", list));
            }
            case "conversation_message_send": {
                Map<String, Object> m = fields(c, "message_id", "timestamp");
                m.put("create", now());
                return Reply.of(map("data", put(uid, "message", m).m));
            }
            case "conversation_message_edit": {
                Rec rec = get(uid, "message", str(c, "message_id"));
                rec.m.put("message", c.get("message"));
                rec.m.put("type", c.get("type"));
                return touch(rec, Reply.of(map("data", rec.m)));
            }
            case "conversation_message_remove": {
                Rec rec = get(uid, "message", str(c, "message_id"));
                rec.m.put("die", true);
                return touch(rec, Reply.of(map("data", rec.m)));
            }
            case "transaction_pay_agent":
                return Reply.of(map("account", account.m, "agents", new ArrayList<>()));
            default:
                return Reply.of(map());
        }
    }

    // --- login -----------------------------------------------------------------------------------

    private Reply requestCode(String key) {
        if (key == null || key.isEmpty()) throw new Refused("mobile number is empty");
        String code = String.format("%05d", random.nextInt(100000));
        codes.put(key, code);
        log("login code for " + key + ": " + code);
        return Reply.of(map("match", false));
    }

    private Reply verify(Map<String, Object> c) {
        String key = c.get("mobile") != null ? str(c, "mobile") : str(c, "email");
        String expected = codes.get(key);
        if (expected == null) throw new Refused("no code was sent to this number");
        if (!expected.equals(str(c, "code"))) throw new Refused("the code is wrong");
        codes.remove(key);
        verified.add(key);
        Rec account = byMobile(key);
        if (account == null) {
            String id = newId();
            account = new Rec(map("_id", id, "mobile", key, "country_code", c.get("country_code"),
                    "name_family", "", "type", 1, "access", 0, "wallet", 0,
                    "status", map("type", 1, "text", ""), "date", map("register", now(), "create", now()),
                    "device", new ArrayList<>()), now());
            accounts.put(id, account);
            log("account " + id + " made for " + key);
        }
        return Reply.of(map("account", account.m, "agent", new ArrayList<>(), "match", true));
    }

    private Reply login(Map<String, Object> c) {
        Rec account = c.get("user_id") != null ? accounts.get(str(c, "user_id")) : byMobile(str(c, "mobile"));
        if (account == null || !verified.contains(str(account.m, "mobile")))
            throw new Refused("this number has not been verified");
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        Map<String, Object> device = map("_id", newId(), "token", token, "platform", 128, "notification", "",
                "last_seen", now());
        listInto(account.m, "device").add(device);
        tokens.put(token, str(account.m, "_id"));
        log("token for " + account.m.get("_id") + ": " + token);
        return touch(account, Reply.of(map("account", account.m, "agent", null)));
    }

    private Reply mine(Map<String, Object> c) {
        List<Object> found = new ArrayList<>(), missing = new ArrayList<>();
        for (Object mobile : listOf(c.get("mobile"))) {
            Rec rec = byMobile(String.valueOf(mobile));
            if (rec == null) missing.add(mobile);
            else found.add(rec.m);
        }
        return Reply.of(map("account", found, "agent", new ArrayList<>(), "mobile_not_exists", missing));
    }

    private Reply upgrade(Map<String, Object> c) {
        String uid = user(c);
        long since = c.get("updated_at") == null ? 0 : ((Number) c.get("updated_at")).longValue();
        Map<String, Object> content = map();
        Rec account = accounts.get(uid);
        content.put("account", account.t > since ? account.m : null);
        content.put("agent", changed(uid, "agent", since));
        content.put("contact", changed(uid, "contact", since));
        content.put("district", changed(uid, "district", since));
        content.put("hashtag", changed(uid, "hashtag", since));
        content.put("calmemex", changed(uid, "calmemex", since));
        content.put("shelf", changed(uid, "shelf", since));
        content.put("properties", refForm(uid, changed(uid, "property", since)));
        content.put("activity", changed(uid, "file_note", since));
        content.put("note", changed(uid, "note", since));
        content.put("reset", false);
        return Reply.of(content);
    }

    // --- files ------------------------------------------------------------------------------------

    private Reply saveFile(String uid, String event, Map<String, Object> c) {
        Map<String, Object> in = mapOf(c.get("data"));
        if (in == null) throw new Refused("file data is missing");
        Rec rec = event.equals("property_create") ? null : get(uid, "property", str(c, "file_id"));
        Map<String, Object> old = rec == null ? null : map("file_id", rec.m.get("_id"), "property_id", rec.m.get("type"));
        Map<String, Object> m = new LinkedHashMap<>(in);
        for (String k : new String[]{"user_id", "agent_id", "trade_id", "customer", "guard", "district", "hashtag"})
            m.remove(k);
        m.put("type", c.get("property_id"));
        m.put("trade_ref", in.get("trade_id"));
        m.put("user_ref", in.get("user_id") != null ? in.get("user_id") : uid);
        m.put("agent_ref", in.get("agent_id"));
        Map<String, Object> customer = mapOf(in.get("customer"));
        if (customer != null) {
            m.put("customer_ref", contactRef(uid, mapOf(customer.get("customer_ref"))));
            m.put("guard", contactRef(uid, mapOf(customer.get("guard"))));
        }
        m.put("district", refs(uid, "district", in.get("district")));
        m.put("hashtag", refs(uid, "hashtag", in.get("hashtag")));
        List<Object> log = new ArrayList<>();
        if (rec == null) {
            m.put("code", map("auto", ++nextCode));
        } else {
            m.put("code", rec.m.get("code"));
            m.put("tag_file", rec.m.get("tag_file"));
            log.addAll(listOf(rec.m.get("log")));
        }
        if (c.get("log") != null) log.add(map("desc", c.get("log")));
        m.put("log", log);
        if (rec == null) rec = put(uid, "property", m);
        else {
            m.put("_id", rec.m.get("_id"));
            rec.m.clear();
            rec.m.putAll(m);
            touched(rec);
        }
        Map<String, Object> content = map("file", copyForm(uid, List.of(rec.m)).get(0),
                "property_id", rec.m.get("type"), "register_id", c.get("register_id"));
        if (event.equals("property_change")) content.put("old", old);
        return Reply.of(content);
    }

    /** A file's contact given inline: the stored one when its id is known, else a new one. */
    private String contactRef(String uid, Map<String, Object> contact) {
        if (contact == null) return null;
        Map<String, Object> m = new LinkedHashMap<>(contact);
        Object id = m.remove("id");
        Rec rec = id == null ? null : col(uid, "contact").get(String.valueOf(id));
        if (rec == null && m.get("mobile_1") != null) {
            Map<String, Object> same = find(alive(uid, "contact"), "mobile_1", str(m, "mobile_1"));
            rec = same == null ? null : col(uid, "contact").get(str(same, "_id"));
        }
        Object type = m.remove("type");
        if (rec == null) {
            m.put("type", typeList(null, type));
            rec = put(uid, "contact", m);
        } else {
            Object types = typeList(listOf(rec.m.get("type")), type);
            rec.m.putAll(m);
            rec.m.put("type", types);
            touched(rec);
        }
        return str(rec.m, "_id");
    }

    /** [{title, id?}] to ids, making the missing ones (districts, hashtags given by title). */
    private List<Object> refs(String uid, String kind, Object given) {
        List<Object> ids = new ArrayList<>();
        for (Object o : listOf(given)) {
            Map<String, Object> item = mapOf(o);
            if (item == null) continue;
            String id = str(item, "id");
            if (id == null || !col(uid, kind).containsKey(id)) {
                Map<String, Object> same = find(alive(uid, kind), "title", str(item, "title"));
                id = same != null ? str(same, "_id") : str(put(uid, kind, map("title", item.get("title"))).m, "_id");
            }
            ids.add(id);
        }
        return ids;
    }

    /** Files as FileModel reads them: contacts, districts and hashtags by id. */
    private List<Map<String, Object>> refForm(String uid, List<Map<String, Object>> files) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : files) {
            Map<String, Object> m = new LinkedHashMap<>(f);
            m.remove("log");
            out.add(m);
        }
        return out;
    }

    /** Files as FileModelCopy/FileModelComplete read them: contacts, districts and hashtags whole. */
    private List<Map<String, Object>> copyForm(String uid, List<Map<String, Object>> files) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : refForm(uid, files)) {
            Rec customer = f.get("customer_ref") == null ? null : col(uid, "contact").get(str(f, "customer_ref"));
            Rec guard = f.get("guard") == null ? null : col(uid, "contact").get(str(f, "guard"));
            f.put("customer_ref", customer == null ? null : customer.m);
            f.put("guard", guard == null ? null : guard.m);
            f.put("district", byIds(uid, "district", listOf(f.get("district"))));
            f.put("hashtag", byIds(uid, "hashtag", listOf(f.get("hashtag"))));
            out.add(f);
        }
        return out;
    }

    // --- storage helpers --------------------------------------------------------------------------

    private String user(Map<String, Object> c) {
        // the file screens send the owner inside "data" and the sender as register_id
        String uid = c.get("user_id") != null ? str(c, "user_id")
                : mapOf(c.get("data")) != null && mapOf(c.get("data")).get("user_id") != null ? str(mapOf(c.get("data")), "user_id")
                : str(c, "register_id");
        if (uid == null || !accounts.containsKey(uid)) throw new Refused("unknown user");
        return uid;
    }

    private Map<String, Rec> col(String uid, String kind) {
        return data.computeIfAbsent(uid, u -> new LinkedHashMap<>()).computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    private Rec put(String uid, String kind, Map<String, Object> m) {
        m.put("_id", newId());
        m.putIfAbsent("user_ref", uid);
        m.put("die", false);
        Rec rec = new Rec(m, now());
        col(uid, kind).put(str(m, "_id"), rec);
        log(kind + " " + m.get("_id") + " stored for " + uid);
        return rec;
    }

    private Rec get(String uid, String kind, String id) {
        Rec rec = id == null ? null : col(uid, kind).get(id);
        if (rec == null) throw new Refused(kind + " not found");
        return rec;
    }

    private Rec touched(Rec rec) {
        rec.t = now();
        return rec;
    }

    private Reply touch(Rec rec, Reply reply) {
        rec.t = now();
        return reply;
    }

    private List<Map<String, Object>> alive(String uid, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Rec rec : col(uid, kind).values()) if (!Boolean.TRUE.equals(rec.m.get("die"))) out.add(rec.m);
        return out;
    }

    private List<Map<String, Object>> changed(String uid, String kind, long since) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Rec rec : col(uid, kind).values()) if (rec.t > since) out.add(rec.m);
        return out;
    }

    private List<Object> byIds(String uid, String kind, List<Object> ids) {
        List<Object> out = new ArrayList<>();
        for (Object id : ids) {
            Rec rec = col(uid, kind).get(String.valueOf(id));
            if (rec != null) out.add(rec.m);
        }
        return out;
    }

    private static List<Object> values(Map<String, Rec> col) {
        List<Object> out = new ArrayList<>();
        for (Rec rec : col.values()) out.add(rec.m);
        return out;
    }

    private Rec byMobile(String mobile) {
        for (Rec rec : accounts.values()) if (Objects.equals(rec.m.get("mobile"), mobile)) return rec;
        return null;
    }

    private String newId() {
        return String.format("%08x%016x", now() / 1000 & 0xffffffffL, random.nextLong());
    }

    void upload(String path, int part, byte[] bytes) {
        byte[] old = uploads.getOrDefault(path, new byte[0]);
        byte[] joined = new byte[old.length + bytes.length];
        System.arraycopy(old, 0, joined, 0, old.length);
        System.arraycopy(bytes, 0, joined, old.length, bytes.length);
        uploads.put(path, joined);
        log("upload " + path + " part " + part + " (" + bytes.length + " bytes, " + joined.length + " in all)");
    }

    // --- plain JSON helpers -----------------------------------------------------------------------

    private static String kindOf(String event) {
        if (event.startsWith("account_agent")) return "agent";
        if (event.startsWith("chat_contact")) return "chat_contact";
        return event.substring(0, event.indexOf('_'));
    }

    private static String idKey(String kind) {
        return kind.equals("chat_contact") ? "contact_ref" : kind.equals("agent") ? "_id" : kind + "_id";
    }

    private static List<Object> typeList(List<Object> old, Object type) {
        List<Object> types = old == null ? new ArrayList<>() : new ArrayList<>(old);
        for (Object t : type instanceof Collection ? listOf(type) : type == null ? List.of() : List.of(type))
            if (types.stream().noneMatch(x -> num(x) == num(t))) types.add(t);
        return types;
    }

    private static List<?> page(List<?> list, Map<String, Object> c) {
        int page = c.get("page") == null ? 1 : Math.max(1, (int) num(c.get("page")));
        int from = Math.min(list.size(), (page - 1) * PAGE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE)));
    }

    private static Map<String, Object> fields(Map<String, Object> c, String... drop) {
        Map<String, Object> m = new LinkedHashMap<>(c);
        for (String k : BASE) m.remove(k);
        for (String k : drop) m.remove(k);
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> mapOf(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> listOf(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    private static List<Object> listInto(Map<String, Object> m, String key) {
        if (!(m.get(key) instanceof List)) m.put(key, new ArrayList<>());
        return listOf(m.get(key));
    }

    private static Map<String, Object> mapInto(Map<String, Object> m, String key) {
        if (!(m.get(key) instanceof Map)) m.put(key, new LinkedHashMap<>());
        return mapOf(m.get(key));
    }

    private static Map<String, Object> find(List<?> list, String key, String value) {
        if (value == null) return null;
        for (Object o : list) if (value.equals(str(mapOf(o), key))) return mapOf(o);
        return null;
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? null : String.valueOf(v);
    }

    private static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : o == null ? Double.NaN : Double.parseDouble(o.toString());
    }
}
