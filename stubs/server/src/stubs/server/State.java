// Stand-in for the route server and chat server that the app calls but that cannot be had here:
// the server-side state (sites, operators, visitors, chats, canned items, code plans, history,
// tickets, mails), loaded from the data file and changed by the app's commands and by tests.
package stubs.server;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class State {

    static final class Site {
        int id;
        String name;
        String chatUrl;
        String baseUrl;
        String invitation;
        int trialDaysLeft;
        boolean expired;
        boolean purged;
        int maxOperators;
        long created = System.currentTimeMillis();
        Map<String, Object> permissions = new LinkedHashMap<>();
    }

    static final class Operator {
        int id;
        int site;
        String email;
        String password;
        String name;
        int status;
        boolean loggedInElsewhere;
        boolean autoAcceptTransfers;
        boolean disabled;
        boolean passwordExpired;
        boolean passwordWillExpire;
        String ipBlocked;
        String verificationCode;
        int lastOnlineSeconds = 1800;
        /** the last successful login (100) on its site, 0 before the first */
        long lastLogin;
        Map<String, Object> settings = new LinkedHashMap<>();
    }

    static final class Session {
        String key;
        Operator op;
        boolean live = true;
        boolean background;
        String pushId = "";
        long lastSeen = System.currentTimeMillis();
        /** reply items by qid, so a re-sent transmission gets the same answer without a second effect */
        Map<Long, Map<String, Object>> answered = new LinkedHashMap<>();
    }

    static final class Event {
        int seq;
        int type;
        String sender;
        String text;
        long time;
    }

    static final class Chat {
        int id;
        long start = System.currentTimeMillis();
        long end;
        List<Event> events = new ArrayList<>();
        List<Integer> operatorsEver = new ArrayList<>();
    }

    static final class Visitor {
        long id;
        int site;
        int state;
        Map<String, Object> data = new LinkedHashMap<>();
        List<Integer> operators = new ArrayList<>();
        List<Integer> offeredTo = new ArrayList<>();
        int department;
        int codePlan;
        Chat chat;
        int seq;
        Integer transferTo;
        Integer invitedBy;
        String invitation = "";
        String ticket = "";
        boolean typingOperator;
        long firstVisit = System.currentTimeMillis();
        long lastVisit = System.currentTimeMillis();

        String name() {
            return Json.str(data, "name", "Visitor " + id);
        }
    }

    final List<Site> sites = new ArrayList<>();
    final List<Operator> operators = new ArrayList<>();
    final List<Visitor> visitors = new ArrayList<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final List<Map<String, Object>> departments = new ArrayList<>();
    final List<Map<String, Object>> cannedCategories = new ArrayList<>();
    final List<Map<String, Object>> cannedMessages = new ArrayList<>();
    final List<Map<String, Object>> cannedUrls = new ArrayList<>();
    final List<Map<String, Object>> codePlans = new ArrayList<>();
    final List<Map<String, Object>> autoInvitations = new ArrayList<>();
    final List<Map<String, Object>> history = new ArrayList<>();
    final List<Map<String, Object>> tickets = new ArrayList<>();
    final Map<Integer, Object> wrapups = new LinkedHashMap<>();
    final List<Map<String, Object>> mails = new ArrayList<>();
    final List<String> commandLog = new ArrayList<>();
    Map<String, Object> register = new LinkedHashMap<>();
    long version = 1;
    int nextChatId = 7000;

    // ------------------------------------------------------------------ loading

    static State load(String text) {
        Map<String, Object> d = Json.parseObject(text);
        if (d == null) {
            throw new IllegalArgumentException("data file is not a JSON object");
        }
        State st = new State();
        st.register = Json.map(d, "register");
        for (Object o : Json.list(d, "sites")) {
            Site s = new Site();
            s.id = Json.i(o, "id", 0);
            s.name = Json.str(o, "name", "Site " + s.id);
            s.chatUrl = Json.str(o, "chatUrl", "https://chat.example");
            s.baseUrl = Json.str(o, "baseUrl", s.chatUrl);
            s.invitation = Json.str(o, "invitation", "Hello, may I help you?");
            s.trialDaysLeft = Json.i(o, "trialDaysLeft", -1);
            s.expired = Json.bool(o, "expired", false);
            s.purged = Json.bool(o, "purged", false);
            s.maxOperators = Json.i(o, "maxOperators", 0);
            s.created = time(o, "created", s.created);
            s.permissions.putAll(Json.map(o, "permissions"));
            st.sites.add(s);
        }
        int firstSite = st.sites.isEmpty() ? 0 : st.sites.get(0).id;
        for (Object o : Json.list(d, "operators")) {
            Operator p = new Operator();
            p.id = Json.i(o, "id", 0);
            p.site = Json.i(o, "site", firstSite);
            p.email = Json.str(o, "email", "");
            p.password = Json.str(o, "password", "");
            p.name = Json.str(o, "name", p.email);
            p.status = Json.i(o, "status", 0);
            p.loggedInElsewhere = Json.bool(o, "loggedInElsewhere", false);
            p.autoAcceptTransfers = Json.bool(o, "autoAcceptTransfers", false);
            p.disabled = Json.bool(o, "disabled", false);
            p.passwordExpired = Json.bool(o, "passwordExpired", false);
            p.passwordWillExpire = Json.bool(o, "passwordWillExpire", false);
            p.ipBlocked = Json.str(o, "ipBlocked", "");
            p.verificationCode = Json.str(o, "verificationCode", "");
            p.lastOnlineSeconds = Json.i(o, "lastOnlineSeconds", 1800);
            p.lastLogin = time(o, "lastLogin", 0);
            p.settings.putAll(Json.map(o, "settings"));
            st.operators.add(p);
            if (p.loggedInElsewhere) {
                Session s = new Session();
                s.key = "elsewhere-" + p.id;
                s.op = p;
                st.sessions.put(s.key, s);
            }
        }
        for (Object o : Json.list(d, "visitors")) {
            Map<String, Object> m = cast(o);
            Visitor v = new Visitor();
            v.id = Json.num(m, "id", 0);
            v.site = Json.i(m, "site", firstSite);
            v.state = Json.i(m, "state", 10);
            v.data.putAll(m);
            v.operators = ints(Json.list(m, "operators"));
            v.offeredTo = ints(Json.list(m, "offeredTo"));
            v.department = Json.i(m, "department", 0);
            v.codePlan = Json.i(m, "codePlan", 0);
            v.transferTo = m.containsKey("transferTo") ? Json.i(m, "transferTo", 0) : null;
            v.invitedBy = m.containsKey("invitedBy") ? Json.i(m, "invitedBy", 0) : null;
            v.ticket = Json.str(m, "ticket", "");
            v.firstVisit = time(m, "firstVisit", v.firstVisit);
            v.lastVisit = time(m, "lastVisit", v.lastVisit);
            if (m.containsKey("chatId") || !Json.list(m, "messages").isEmpty()) {
                v.chat = new Chat();
                v.chat.id = Json.i(m, "chatId", 0);
                v.chat.start = time(m, "chatStart", v.chat.start);
                v.chat.operatorsEver.addAll(v.operators);
                st.event(v, 51, "", "");
                for (Object e : Json.list(m, "messages")) {
                    int type = Json.i(e, "type", 50);
                    String sender = Json.str(e, "sender", type == 50 ? v.name() : "");
                    if (type == 102 && sender.isEmpty() && !v.operators.isEmpty() && st.operator(v.operators.get(0)) != null) {
                        sender = st.operator(v.operators.get(0)).name;
                    }
                    st.event(v, type, sender, Json.str(e, "text", ""));
                    v.chat.events.get(v.chat.events.size() - 1).time = time(e, "time", v.chat.start);
                }
                if (v.state == 9) {
                    v.chat.end = time(m, "chatEnd", System.currentTimeMillis());
                }
            }
            st.visitors.add(v);
        }
        addAll(st.departments, d, "departments");
        addAll(st.cannedCategories, d, "cannedCategories");
        addAll(st.cannedMessages, d, "cannedMessages");
        addAll(st.cannedUrls, d, "cannedUrls");
        addAll(st.codePlans, d, "codePlans");
        addAll(st.autoInvitations, d, "autoInvitations");
        addAll(st.history, d, "history");
        addAll(st.tickets, d, "tickets");
        for (Object o : Json.list(d, "wrapups")) {
            st.wrapups.put(Json.i(o, "chatId", 0), o);
        }
        int max = 7000;
        for (Visitor v : st.visitors) {
            max = Math.max(max, v.chat == null ? 0 : v.chat.id);
        }
        for (Map<String, Object> h : st.history) {
            max = Math.max(max, (int) Json.num(h, "id", 0));
        }
        st.nextChatId = max + 1;
        for (Visitor v : st.visitors) {
            if (v.chat != null && v.chat.id == 0) {
                v.chat.id = st.nextChatId++;
            }
            // a chat that has ended is in the history too
            if (v.chat != null && v.state == 9 && st.history.stream().noneMatch(h -> Json.num(h, "id", -1) == v.chat.id)) {
                st.history.add(st.chatRecordData(v));
            }
        }
        return st;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    private static void addAll(List<Map<String, Object>> to, Map<String, Object> d, String key) {
        for (Object o : Json.list(d, key)) {
            to.add(cast(o));
        }
    }

    static List<Integer> ints(List<Object> l) {
        List<Integer> r = new ArrayList<>();
        for (Object o : l) {
            r.add(o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(o.toString().trim()));
        }
        return r;
    }

    /** A time in the data file: epoch milliseconds, an ISO instant, or minutes before now ("-30"). */
    static long time(Object m, String key, long def) {
        Object v = m instanceof Map ? ((Map<?, ?>) m).get(key) : null;
        if (v instanceof Number) {
            long n = ((Number) v).longValue();
            return n <= 0 ? System.currentTimeMillis() + n * 60000L : n;
        }
        if (v instanceof String && !((String) v).isEmpty()) {
            String s = (String) v;
            return s.startsWith("-") ? System.currentTimeMillis() + Long.parseLong(s) * 60000L
                    : Instant.parse(s).toEpochMilli();
        }
        return def;
    }

    // ------------------------------------------------------------------ look-ups

    Site site(int id) {
        for (Site s : sites) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    Operator operator(int id) {
        for (Operator p : operators) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    Visitor visitor(long id) {
        for (Visitor v : visitors) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }

    /** The visitor a command names: by visitor id, else by the id of its chat. */
    Visitor visitorOrChat(long id) {
        Visitor v = visitor(id);
        if (v == null) {
            for (Visitor w : visitors) {
                if (w.chat != null && w.chat.id == id) {
                    return w;
                }
            }
        }
        return v;
    }

    boolean online(Operator p) {
        for (Session s : sessions.values()) {
            if (s.live && s.op == p) {
                return true;
            }
        }
        return false;
    }

    int statusOf(Operator p) {
        return online(p) ? p.status : 2;
    }

    Session newSession(Operator p) {
        Session s = new Session();
        s.key = UUID.randomUUID().toString().replace("-", "");
        s.op = p;
        sessions.put(s.key, s);
        return s;
    }

    void endSessions(Operator p) {
        for (Session s : sessions.values()) {
            if (s.op == p) {
                s.live = false;
            }
        }
        changed();
    }

    void changed() {
        version++;
    }

    // ------------------------------------------------------------------ changes shared by commands and tests

    Event event(Visitor v, int type, String sender, String text) {
        if (v.chat == null) {
            newChat(v);
        }
        Event e = new Event();
        e.seq = ++v.seq;
        e.type = type;
        e.sender = sender == null ? "" : sender;
        e.text = text == null ? "" : text;
        e.time = System.currentTimeMillis();
        v.chat.events.add(e);
        changed();
        push(v, e);
        return e;
    }

    /** An app that has not polled for this long gets its chat events pushed, if it is registered for push. */
    static final long PUSH_AFTER_IDLE_MS = 8000;
    /** The GCM stand-in's push() when the app runs in this JVM (tests, start command); null when the server runs alone. */
    private static final java.lang.reflect.Method PUSH = pushService();

    private static java.lang.reflect.Method pushService() {
        try {
            return Class.forName("com.google.android.gcm.GCMRegistrar").getMethod("push", String.class, Map.class);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    boolean polling(Session s) {
        return s.live && System.currentTimeMillis() - s.lastSeen <= PUSH_AFTER_IDLE_MS;
    }

    /**
     * Pushes a chat event, with the extras GCMIntentService reads, to each operator it concerns whose app is
     * registered for push and has stopped polling, if that operator's notification setting for its kind is on:
     * a visitor's message (type 2, new response "bc"; a waiting visitor's: 1, incoming chat "bb", to every operator
     * it is offered to), the chat's end (5, "be") and a transfer to the operator (3, transferring "bd").
     */
    private void push(Visitor v, Event e) {
        List<Integer> to = v.operators;
        String type, setting, msg = e.text;
        if (e.type == 50 && v.state == 0) {
            type = "1";
            setting = "bb";
            msg = v.name() + ": " + e.text;
            to = new ArrayList<>(offered(v));
            if (to.isEmpty()) {
                for (Operator p : operators) {
                    if (p.site == v.site) {
                        to.add(p.id);
                    }
                }
            }
        } else if (e.type == 50) {
            type = "2";
            setting = "bc";
            msg = v.name() + ": " + e.text;
        } else if (e.type == 0) {
            type = "5";
            setting = "be";
        } else if (e.type == 108 && v.transferTo != null) {
            type = "3";
            setting = "bd";
            to = List.of(v.transferTo);
        } else {
            return;
        }
        for (Session s : sessions.values()) {
            if (PUSH != null && s.live && !s.pushId.isEmpty() && !polling(s) && to.contains(s.op.id)
                    && Json.bool(settingsJson(s.op), setting, true)) {
                Map<String, String> data = new LinkedHashMap<>();
                data.put("type", type);
                data.put("msg", msg);
                data.put("vid", String.valueOf(v.id));
                try {
                    PUSH.invoke(null, s.pushId, data);
                } catch (ReflectiveOperationException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    void newChat(Visitor v) {
        v.chat = new Chat();
        v.chat.id = nextChatId++;
        v.chat.operatorsEver.addAll(v.operators);
        v.data.put("chats", Json.i(v.data, "chats", 0) + 1);
        // a new chat tells the app to load the visitor's details (event 51: it asks with 136)
        event(v, 51, "", "");
    }

    void setState(Visitor v, int state) {
        v.state = state;
        changed();
    }

    /** Someone starts chatting: the visitor state becomes chatting with these operators. */
    void startChatting(Visitor v, List<Integer> ops) {
        if (v.chat == null || v.chat.end != 0) {
            newChat(v);
        }
        v.operators = new ArrayList<>(ops);
        for (Integer id : ops) {
            if (!v.chat.operatorsEver.contains(id)) {
                v.chat.operatorsEver.add(id);
            }
        }
        v.transferTo = null;
        v.offeredTo.clear();
        setState(v, 2);
    }

    void endChat(Visitor v, String text) {
        event(v, 0, "", text);
        v.chat.end = System.currentTimeMillis();
        v.transferTo = null;
        setState(v, 9);
        history.removeIf(h -> Json.num(h, "id", -1) == v.chat.id);
        history.add(chatRecordData(v));
    }

    void acceptTransfer(Visitor v, Operator by) {
        String from = v.operators.isEmpty() ? "" : operator(v.operators.get(0)).name;
        startChatting(v, List.of(by.id));
        event(v, 106, by.name, by.name + " accepted the chat transferred by " + from + ".");
    }

    void declineTransfer(Visitor v, Operator by) {
        v.transferTo = null;
        event(v, 219, by.name, by.name + " declined the transfer.");
        setState(v, 2);
    }

    /** The history entry for a visitor's current chat, as stored after the chat ends. */
    Map<String, Object> chatRecordData(Visitor v) {
        List<Object> lines = new ArrayList<>();
        for (Event e : v.chat.events) {
            if (e.type != 93 && e.type != 51) {
                lines.add(e.sender.isEmpty() ? e.text : e.sender + ": " + e.text);
            }
        }
        StringBuilder names = new StringBuilder();
        for (Integer id : v.chat.operatorsEver) {
            Operator p = operator(id);
            names.append(p == null ? "" : p.name).append(',');
        }
        return Json.obj("id", (long) v.chat.id, "visitor", v.id, "type", 0L, "date", v.chat.start,
                "end", v.chat.end == 0 ? System.currentTimeMillis() : v.chat.end, "operators", names.toString(),
                "title", "Chat with " + v.name(), "transcript", lines);
    }

    // ------------------------------------------------------------------ reply objects (keys as the client parses them)

    static String date(long ms) {
        return "/Date(" + ms + ")/";
    }

    static List<Object> strings(List<Integer> ids) {
        List<Object> r = new ArrayList<>();
        for (Integer i : ids) {
            r.add(String.valueOf(i));
        }
        return r;
    }

    /** model.Site: a, d, j (created), k (the operator's last login there, or the creation before any), o, p. */
    Map<String, Object> siteJson(Site s, Operator p) {
        return Json.obj("a", s.id, "d", s.chatUrl, "j", date(s.created),
                "k", date(p == null || p.lastLogin == 0 ? s.created : p.lastLogin),
                "o", s.baseUrl + "/images/logo.png", "p", s.baseUrl);
    }

    /** model.LoginResult: a status ordinal, b captcha image URL, c redirect URL, d message. */
    static Map<String, Object> loginResult(int status, String captcha, String message) {
        return Json.obj("a", status, "b", captcha, "c", "", "d", message);
    }

    /** AppSettings (ChatDetail "a"): every key the client requires, then the data file's, then the stored ones. */
    Map<String, Object> settingsJson(Operator p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("a", p.id);
        m.put("b", p.name);
        for (String k : "c e f h i k l n o q r t u w x ai aj br bs".split(" ")) {
            m.put(k, 0);
        }
        for (String k : ("d g j m p s v z aa ab ad ae af ag ak al ao ap aq ar at au av ba bb bc bd be bq bt bu")
                .split(" ")) {
            m.put(k, true);
        }
        m.put("ac", "default");
        m.put("am", "en-US");
        m.put("aw", p.email);
        m.put("ah", new ArrayList<>());
        // 0x8000 refuse, 0x10000 and 0x20000 invite/join, 0x40000 transfer
        m.put("an", 0x8000 | 0x10000 | 0x20000 | 0x40000);
        m.putAll(p.settings);
        m.put("a", p.id);
        return m;
    }

    /** ChatPermissions (ChatDetail "l"). */
    Map<String, Object> permissionsJson(Site s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("a", s.id);
        for (String k : "b c d e f g i j k l m o ae af".split(" ")) {
            m.put(k, true);
        }
        m.put("h", false);
        m.put("ifEnableAutoAllocation", false);
        // n: department shown, ag: simulate button hidden
        m.put("n", true);
        m.put("ag", false);
        m.putAll(s.permissions);
        m.put("a", s.id);
        return m;
    }

    /** ChatState (ChatDetail "q"): a licensed, b trial days left, c. */
    static Map<String, Object> chatStateJson(Site s) {
        return Json.obj("a", s.trialDaysLeft < 0, "b", s.trialDaysLeft < 0 ? 365 : s.trialDaysLeft, "c", 0);
    }

    /** VisitorSummary (record "v" of 135); "au" is the page shown in the visitor list. */
    Map<String, Object> summaryJson(Visitor v) {
        return Json.obj("a", v.id, "c", v.state, "n", v.name(), "x", Json.str(v.data, "email", ""),
                "z", Json.str(v.data, "phone", ""), "ae", strings(offered(v)), "af", strings(v.operators),
                "ak", date(v.lastVisit), "an", v.department, "ar", v.codePlan, "bd", v.chat == null ? 0 : v.chat.id,
                "au", Json.str(v.data, "page", ""));
    }

    private List<Integer> offered(Visitor v) {
        if (v.state == 12 && v.transferTo != null) {
            return List.of(v.transferTo);
        }
        return v.offeredTo;
    }

    /** VisitorInfo (136 "v.f", 214 job "a"): keys named by VisitorInfo.parse's fields. */
    Map<String, Object> infoJson(Visitor v) {
        Map<String, Object> d = v.data;
        int chatId = v.chat == null ? 0 : v.chat.id;
        String city = Json.str(d, "city", "");
        String country = Json.str(d, "country", "");
        List<Object> custom = Json.list(d, "customFields");
        List<Object> members = new ArrayList<>();
        for (Object f : custom) {
            // model.Member: a name, b value (model.NameValue, "bi", uses name/value)
            members.add(Json.obj("a", Json.str(f, "name", ""), "b", Json.str(f, "value", "")));
        }
        Map<String, Object> m = Json.obj("a", v.id, "b", (long) chatId, "c", v.state,
                "d", Json.str(d, "ip", "127.0.0.1"), "e", country, "f", Json.str(d, "region", ""), "g", city,
                "h", Json.str(d, "language", "en"), "i", Json.str(d, "browser", "Firefox"),
                "j", Json.str(d, "os", "Linux"), "k", Json.str(d, "referrer", ""),
                "l", Json.str(d, "searchEngine", ""), "m", Json.str(d, "keywords", ""),
                "n", Json.str(d, "page", ""), "o", Json.str(d, "pageTitle", ""));
        m.put("s", date(v.firstVisit));
        m.put("t", date(v.lastVisit));
        m.put("u", Json.i(d, "visits", 1));
        m.put("v", Json.i(d, "pages", 1));
        m.put("w", Json.i(d, "chats", 0));
        m.put("x", v.name());
        m.put("y", Json.str(d, "email", ""));
        m.put("z", Json.str(d, "phone", ""));
        m.put("aa", Json.str(d, "company", ""));
        m.put("ab", "");
        m.put("ac", Json.str(d, "note", ""));
        m.put("ad", Json.str(d, "productService", ""));
        m.put("ae", strings(offered(v)));
        m.put("af", strings(v.operators));
        m.put("ah", 0);
        m.put("ai", "");
        m.put("ak", date(v.firstVisit));
        m.put("al", v.ticket);
        m.put("am", new ArrayList<>());
        m.put("an", v.department);
        m.put("ao", city.isEmpty() ? country : city + ", " + country);
        m.put("ap", Json.str(d, "userAgent", "Mozilla/5.0"));
        m.put("aq", 0);
        m.put("ar", v.codePlan);
        m.put("at", Json.str(d, "referrer", ""));
        m.put("au", Json.str(d, "page", ""));
        m.put("av", v.state);
        m.put("aw", (long) chatId);
        m.put("ax", "");
        m.put("ay", date(v.lastVisit));
        m.put("az", Json.str(d, "pageTitle", ""));
        m.put("ba", v.state != 11);
        m.put("bb", "");
        m.put("bc", members);
        m.put("bd", chatId);
        m.put("be", v.operators.isEmpty() ? 0L : (long) v.operators.get(0));
        m.put("bi", custom);
        return m;
    }

    /** ChatMessage / event: a visitor id, b text, c sender, d type, e seq, f date. */
    static Map<String, Object> eventJson(Visitor v, Event e) {
        return Json.obj("a", v.id, "b", e.text, "c", e.sender, "d", e.type, "e", e.seq, "f", date(e.time));
    }

    /** model.ChatRecord: list form (130) or full form with "j" (chat) or "k" (left message) (137). */
    Map<String, Object> recordJson(Map<String, Object> h, boolean full) {
        int type = Json.i(h, "type", 0);
        long date = time(h, "date", System.currentTimeMillis());
        Visitor v = visitor(Json.num(h, "visitor", 0));
        Map<String, Object> vd = v == null ? new LinkedHashMap<>() : v.data;
        String text;
        if (type == 0) {
            StringBuilder b = new StringBuilder();
            for (Object line : Json.list(h, "transcript")) {
                b.append(b.length() == 0 ? "" : "\u2299").append(line);
            }
            text = b.toString();
        } else {
            text = Json.str(h, "message", "");
        }
        String name = Json.str(h, "name", v == null ? "" : v.name());
        String department = "";
        for (Map<String, Object> d : departments) {
            if (v != null && Json.i(d, "id", 0) == v.department) {
                department = Json.str(d, "name", "");
            }
        }
        // "e" is the department the transcript mail shows
        Map<String, Object> m = Json.obj("a", type, "b", Json.num(h, "id", 0), "c", time(h, "end", date),
                "d", date(date), "e", department, "f", Json.str(h, "operators", ""), "g", Json.str(h, "title", ""),
                "h", text.length() > 60 ? text.substring(0, 60) : text);
        if (!full) {
            return m;
        }
        String email = Json.str(h, "email", Json.str(vd, "email", ""));
        if (type == 0) {
            // the transcript goes under "j" (read as the record's text), the product or service under "k"
            m.put("j", Json.obj("a", name, "b", email, "c", Json.str(vd, "phone", ""), "d", Json.str(vd, "company", ""),
                    "e", "", "f", Json.str(vd, "city", ""), "g", date(date), "h", date(date), "i", new ArrayList<>(),
                    "j", text, "k", Json.str(vd, "productService", ""), "l", new ArrayList<>(), "m", Json.str(vd, "region", ""),
                    "n", Json.str(vd, "country", ""), "o", "", "p", Json.str(vd, "page", ""),
                    "q", Json.str(vd, "ip", ""), "s", Json.str(vd, "searchEngine", ""),
                    "t", Json.str(vd, "keywords", ""), "u", Json.list(vd, "customFields")));
        } else {
            // the left message goes under "d" (description) and "m" (note)
            m.put("k", Json.obj("a", date(date), "b", name, "c", "", "d", text, "e", email,
                    "f", Json.str(vd, "phone", ""), "g", "", "h", Json.str(vd, "page", ""), "i", "", "j", "",
                    "k", "", "l", "", "m", text));
        }
        return m;
    }

    /** model.CodePlan with its fields and options. */
    static Map<String, Object> codePlanJson(Map<String, Object> c) {
        List<Object> fields = new ArrayList<>();
        for (Object f : Json.list(c, "fields")) {
            List<Object> options = new ArrayList<>();
            int order = 0;
            for (Object o : Json.list(f, "options")) {
                options.add(Json.obj("a", Json.i(o, "id", 0), "b", Json.i(o, "order", ++order), "c", Json.str(o, "label", "")));
            }
            fields.add(Json.obj("a", Json.i(f, "id", 0), "b", Json.i(f, "type", 1), "c", Json.bool(f, "required", false),
                    "d", Json.str(f, "name", ""), "e", options));
        }
        return Json.obj("a", Json.i(c, "id", 0), "b", Json.str(c, "name", ""), "c", Json.bool(c, "enabled", true),
                "d", Json.str(c, "description", ""), "g", fields, "h", Json.bool(c, "visible", true));
    }

    static boolean onSite(Map<String, Object> m, int site, int firstSite) {
        return Json.i(m, "site", firstSite) == site;
    }

    int firstSite() {
        return sites.isEmpty() ? 0 : sites.get(0).id;
    }

    // ------------------------------------------------------------------ dump for /stub/state and tests

    Map<String, Object> dump() {
        List<Object> ops = new ArrayList<>();
        for (Operator p : operators) {
            ops.add(Json.obj("id", p.id, "site", p.site, "email", p.email, "password", p.password, "status", p.status,
                    "online", online(p), "lastOnlineSeconds", p.lastOnlineSeconds, "settings", p.settings));
        }
        List<Object> vs = new ArrayList<>();
        for (Visitor v : visitors) {
            List<Object> evs = new ArrayList<>();
            if (v.chat != null) {
                for (Event e : v.chat.events) {
                    evs.add(Json.obj("seq", e.seq, "type", e.type, "sender", e.sender, "text", e.text));
                }
            }
            vs.add(Json.obj("id", v.id, "site", v.site, "name", v.name(), "state", v.state, "operators", v.operators,
                    "transferTo", v.transferTo, "chatId", v.chat == null ? null : v.chat.id, "ticket", v.ticket,
                    "invitation", v.invitation, "events", evs));
        }
        List<Object> ss = new ArrayList<>();
        for (Session s : sessions.values()) {
            ss.add(Json.obj("operator", s.op.id, "live", s.live, "background", s.background, "pushId", s.pushId));
        }
        return Json.obj("version", version, "operators", ops, "visitors", vs, "sessions", ss,
                "wrapups", new ArrayList<>(wrapups.values()), "tickets", tickets, "mails", mails, "history", history,
                "sites", sites.stream().map(s -> siteJson(s, null)).toList(), "commands", commandLog);
    }
}
