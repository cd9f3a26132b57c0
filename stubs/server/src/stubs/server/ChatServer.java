// Stand-in for the chat server (livechathandler3.ashx) that the app calls but that cannot be had
// here: answers the JSON command queue from State. Request {a, o, s, l:[{a,b}], m:[{a,b,c,d,e}]},
// reply {c, e, o:[{a,b,c,d,g,e?,v?}], m:[events]}; one reply item per transmission (qid).
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ChatServer {

    private final State st;

    ChatServer(State st) {
        this.st = st;
    }

    /** One request body in, one reply body out. Runs under the state lock. */
    String handle(int siteParam, String body) {
        Map<String, Object> req = Json.parseObject(body);
        if (req == null) {
            return Json.write(top(1, "Bad request.", new ArrayList<>(), new ArrayList<>()));
        }
        List<Object> cmds = Json.list(req, "m");
        State.Session session = st.sessions.get(Json.str(req, "s", ""));
        if (session != null && !session.live) {
            session = null;
        }
        boolean needsSession = false;
        for (Object c : cmds) {
            int type = cmdType(c);
            needsSession |= type != 100 && type != 167 && type != 206 && type != 207;
        }
        if (needsSession && session == null) {
            for (Object c : cmds) {
                st.commandLog.add(cmdType(c) + " " + Json.str(c, "a", "") + " " + Json.str(c, "b", "") + " (no session)");
            }
            return Json.write(top(1001, "Your session has ended. Please log in again.", new ArrayList<>(), new ArrayList<>()));
        }
        if (session != null) {
            session.lastSeen = System.currentTimeMillis();
        }
        List<Object> items = new ArrayList<>();
        List<Object> polls = new ArrayList<>();
        for (Object c : cmds) {
            int type = cmdType(c);
            long qid = Json.num(c, "e", 0);
            Map<String, Object> item = session == null ? null : session.answered.get(qid);
            if (item == null || Json.i(item, "a", -1) != type) {
                st.commandLog.add(type + " " + Json.str(c, "a", "") + " " + Json.str(c, "b", ""));
                item = Json.obj("a", type, "b", qid, "c", 0, "d", "", "g", 0L);
                try {
                    session = command(session, siteParam, req, State.cast(c), type, item);
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                    fail(item, 1, "Server error: " + ex);
                }
                if (session != null && type != 100 && type != 167) {
                    session.answered.put(qid, item);
                    if (session.answered.size() > 500) {
                        session.answered.remove(session.answered.keySet().iterator().next());
                    }
                }
            }
            (type == 131 ? polls : items).add(item);
        }
        // the 135 item (new chats) is handled by the client before the 131 item (their events)
        items.addAll(polls);
        List<Object> events = new ArrayList<>();
        if (!polls.isEmpty() && session != null && session.live) {
            for (Object cursor : Json.list(req, "l")) {
                State.Visitor v = st.visitor(Json.num(cursor, "a", Json.num(cursor, "id", -1)));
                long last = Json.num(cursor, "b", Json.num(cursor, "revision", -1));
                if (v != null && v.chat != null) {
                    for (State.Event e : v.chat.events) {
                        if (e.seq > last) {
                            events.add(State.eventJson(v, e));
                        }
                    }
                }
            }
        }
        return Json.write(top(0, "", items, events));
    }

    private static int cmdType(Object c) {
        return Json.i(c, "d", Json.i(c, "type", -1));
    }

    private static Map<String, Object> top(int code, String text, List<Object> items, List<Object> events) {
        return Json.obj("c", code, "e", text, "o", items, "m", events);
    }

    private static void fail(Map<String, Object> item, int code, String text) {
        item.put("c", code);
        item.put("d", text);
    }

    private State.Visitor target(Map<String, Object> item, long id, State.Operator me) {
        State.Visitor v = st.visitorOrChat(id);
        if (v == null || v.site != me.site) {
            fail(item, 1, "The visitor is no longer on the site.");
            return null;
        }
        return v;
    }

    private boolean chatting(State.Visitor v) {
        return v.chat != null && v.chat.end == 0 && (v.state == 1 || v.state == 2 || v.state == 12);
    }

    /** Applies one transmission and fills its reply item; returns the session after it. */
    private State.Session command(State.Session session, int siteParam, Map<String, Object> req,
                                  Map<String, Object> c, int type, Map<String, Object> item) {
        long id = Json.num(c, "a", Json.num(c, "id", -1));
        String text = Json.str(c, "b", Json.str(c, "text", ""));
        String sender = Json.str(c, "c", Json.str(c, "sender", ""));
        State.Operator me = session == null ? null : session.op;
        State.Site site = me == null ? null : st.site(me.site);
        State.Visitor v;
        switch (type) {
            case 100:
                return login(siteParam, req, id, text, sender, item);
            case 167: {
                State.Session s = st.sessions.get(Json.str(req, "s", ""));
                if (s == null || !s.live || s.op.site != (int) id) {
                    fail(item, 1001, "Your session has expired. Please log in again.");
                    return session;
                }
                s.lastSeen = System.currentTimeMillis();
                loggedIn(s, st.site(s.op.site), item);
                return s;
            }
            case 101:
                st.endSessions(me);
                return null;
            case 102:
            case 113:
                v = target(item, id, me);
                if (v != null) {
                    if (!chatting(v)) {
                        fail(item, 1, "The chat has ended.");
                    } else {
                        st.event(v, type, me.name, text);
                        v.typingOperator = false;
                    }
                }
                break;
            case 103:
                v = target(item, id, me);
                if (v != null) {
                    // the invitation text stands in a code plan's description
                    item.put("g", v.id);
                    item.put("e", Json.obj("i", List.of(Json.obj("a", 0, "b", "Invitation", "c", true,
                            "d", site.invitation))));
                }
                break;
            case 104:
                v = target(item, id, me);
                if (v != null) {
                    if (v.state != 0 && v.state != 12) {
                        fail(item, 1, "This chat has already been accepted.");
                    } else {
                        st.startChatting(v, List.of(me.id));
                        st.event(v, 104, "false", me.name + " has accepted the chat.");
                    }
                }
                break;
            case 105:
                v = target(item, id, me);
                if (v != null && v.chat != null && v.chat.end == 0) {
                    st.endChat(v, "The chat has been ended by " + me.name + ".");
                }
                break;
            case 106:
                v = target(item, id, me);
                if (v != null) {
                    if (v.state != 12 || (v.transferTo != null && v.transferTo != me.id)) {
                        fail(item, 1, "The transfer request is no longer valid.");
                    } else {
                        st.acceptTransfer(v, me);
                    }
                }
                break;
            case 107:
                v = target(item, id, me);
                if (v != null) {
                    if (v.state != 0) {
                        fail(item, 1, "The visitor is not waiting for a chat.");
                    } else {
                        st.setState(v, 7);
                    }
                }
                break;
            case 108: {
                v = target(item, id, me);
                State.Operator to = st.operator(Integer.parseInt(text.trim()));
                if (v == null) {
                    break;
                }
                if (to == null || to.site != me.site || to == me || st.statusOf(to) == 2) {
                    fail(item, 1, "The operator is offline.");
                } else if (!chatting(v)) {
                    fail(item, 1, "The chat has ended.");
                } else {
                    v.transferTo = to.id;
                    st.setState(v, 12);
                    st.event(v, 108, me.name, me.name + " is transferring the chat to " + to.name + ".");
                    if (to.autoAcceptTransfers) {
                        st.acceptTransfer(v, to);
                    }
                }
                break;
            }
            case 114: {
                List<Object> ops = new ArrayList<>();
                for (State.Operator p : st.operators) {
                    if (p.site == me.site) {
                        int status = st.statusOf(p);
                        ops.add(Json.obj("a", p.id, "b", status, "c", status, "d", p.name));
                    }
                }
                item.put("e", Json.obj("b", ops));
                break;
            }
            case 126: {
                Map<String, Object> s = Json.parseObject(text);
                if (s == null) {
                    fail(item, 1, "Invalid settings.");
                } else {
                    s.remove("a");
                    me.settings.putAll(s);
                    st.changed();
                }
                break;
            }
            case 127:
                item.put("e", Json.obj("k", categories(me.site), "c", canned(st.cannedMessages, me.site, "text")));
                break;
            case 128:
                item.put("e", Json.obj("k", categories(me.site), "d", canned(st.cannedUrls, me.site, "url")));
                break;
            case 130: {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> h : st.history) {
                    if (Json.num(h, "visitor", 0) == id) {
                        found.add(h);
                    }
                }
                // newest first
                found.sort((x, y) -> Long.compare(State.time(y, "date", 0), State.time(x, "date", 0)));
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> h : found) {
                    list.add(st.recordJson(h, false));
                }
                item.put("e", Json.obj("f", list));
                break;
            }
            case 131:
                break;
            case 135: {
                List<Object> list = new ArrayList<>();
                for (State.Visitor w : st.visitors) {
                    if (w.site == me.site) {
                        list.add(st.summaryJson(w));
                    }
                }
                item.put("g", st.version);
                item.put("v", Json.obj("n", new ArrayList<>(), "t", State.date(System.currentTimeMillis()), "v", list));
                break;
            }
            case 136:
                v = target(item, id, me);
                if (v != null) {
                    item.put("v", Json.obj("f", List.of(st.infoJson(v)), "t", State.date(System.currentTimeMillis())));
                }
                break;
            case 137: {
                Map<String, Object> h = null;
                for (Map<String, Object> r : st.history) {
                    if (Json.num(r, "id", -1) == id) {
                        h = r;
                    }
                }
                if (h == null) {
                    // the running chat's transcript so far
                    for (State.Visitor w : st.visitors) {
                        if (w.chat != null && w.chat.id == id) {
                            h = st.chatRecordData(w);
                        }
                    }
                }
                if (h == null) {
                    fail(item, 1, "The record was not found.");
                } else {
                    item.put("e", Json.obj("f", List.of(st.recordJson(h, true))));
                }
                break;
            }
            case 139:
                v = st.visitorOrChat(id);
                if (v != null) {
                    v.typingOperator = true;
                }
                break;
            case 140:
                v = target(item, id, me);
                if (v != null) {
                    long next = 1;
                    for (Map<String, Object> t : st.tickets) {
                        next = Math.max(next, Json.num(t, "id", 0) + 1);
                    }
                    st.tickets.add(Json.obj("id", next, "site", me.site, "visitor", v.id, "subject", "Chat with " + v.name()));
                    v.ticket = "S" + me.site + "-T" + next;
                    st.changed();
                }
                break;
            case 141: {
                v = target(item, id, me);
                String digits = text.trim().replaceAll("^.*[Tt]", "");
                Map<String, Object> ticket = null;
                for (Map<String, Object> t : st.tickets) {
                    if (State.onSite(t, me.site, st.firstSite()) && Json.str(t, "id", "").equals(digits)) {
                        ticket = t;
                    }
                }
                if (v == null) {
                    break;
                }
                if (ticket == null) {
                    fail(item, 1, "Ticket " + text + " does not exist.");
                } else {
                    ticket.put("visitor", v.id);
                    v.ticket = "S" + me.site + "-T" + digits;
                    st.changed();
                }
                break;
            }
            case 143:
                me.status = Integer.parseInt(text.trim());
                st.changed();
                break;
            case 146:
                session.background = "1".equals(text.trim());
                break;
            case 147:
                me.lastOnlineSeconds = Integer.parseInt(text.trim());
                break;
            case 148: {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> d : st.departments) {
                    if (State.onSite(d, me.site, st.firstSite())) {
                        list.add(Json.obj("a", Json.i(d, "id", 0), "b", Json.str(d, "name", ""),
                                "c", State.ints(Json.list(d, "operators")), "d", Json.bool(d, "enabled", true)));
                    }
                }
                item.put("e", Json.obj("h", list));
                break;
            }
            case 149: {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> a : st.autoInvitations) {
                    if (State.onSite(a, me.site, st.firstSite())) {
                        list.add(Json.obj("a", Json.i(a, "id", 0), "b", Json.str(a, "name", "")));
                    }
                }
                item.put("e", Json.obj("j", list));
                break;
            }
            case 150: {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> p : st.codePlans) {
                    if (State.onSite(p, me.site, st.firstSite())) {
                        list.add(State.codePlanJson(p));
                    }
                }
                item.put("e", Json.obj("i", list));
                break;
            }
            case 159:
                v = target(item, id, me);
                if (v != null) {
                    if (v.state < 6 || v.state > 10) {
                        fail(item, 1, "The visitor cannot be invited now.");
                    } else {
                        v.invitedBy = me.id;
                        v.invitation = text;
                        st.setState(v, 4);
                    }
                }
                break;
            case 166:
                session.pushId = text;
                break;
            case 206: {
                State.Operator p = find((int) id, sender);
                String[] parts = text.split(":", -1);
                if (p == null || parts.length < 2 || !decode(parts[1]).equals(p.password)) {
                    fail(item, 1, "The old password is not correct.");
                } else if (decode(parts[0]).isEmpty()) {
                    fail(item, 1, "The new password is not valid.");
                } else {
                    p.password = decode(parts[0]);
                    p.passwordExpired = false;
                    p.passwordWillExpire = false;
                }
                break;
            }
            case 207:
                st.mails.add(Json.obj("kind", "activation", "to", text.trim(), "site", id,
                        "time", System.currentTimeMillis()));
                break;
            case 214: {
                List<Object> jobs = new ArrayList<>();
                for (State.Visitor w : st.visitors) {
                    if (w.site == me.site && w.chat != null && w.chat.end != 0 && w.chat.operatorsEver.contains(me.id)
                            && !st.wrapups.containsKey(w.chat.id) && hasFields(w.codePlan)) {
                        List<Object> msgs = new ArrayList<>();
                        for (State.Event e : w.chat.events) {
                            msgs.add(State.eventJson(w, e));
                        }
                        jobs.add(Json.obj("a", st.infoJson(w), "b", msgs));
                    }
                }
                item.put("e", Json.obj("t", jobs));
                break;
            }
            case 215: {
                Map<String, Object> w = Json.parseObject(text);
                if (w == null) {
                    fail(item, 1, "Invalid wrap-up.");
                } else if (st.wrapups.containsKey(Json.i(w, "b", 0))) {
                    fail(item, 1, "This chat has already been wrapped up.");
                } else {
                    w.put("operator", me.id);
                    w.put("chatId", Json.num(w, "b", 0));
                    st.wrapups.put(Json.i(w, "b", 0), w);
                    st.changed();
                }
                break;
            }
            case 216:
                st.mails.add(Json.obj("kind", "cannedUse", "text", text));
                break;
            case 219:
                v = target(item, id, me);
                if (v != null) {
                    if (v.state != 12) {
                        fail(item, 1, "The transfer request is no longer valid.");
                    } else {
                        st.declineTransfer(v, me);
                    }
                }
                break;
            case 220:
                v = target(item, id, me);
                if (v != null) {
                    if (!chatting(v)) {
                        fail(item, 1, "The chat has ended.");
                    } else if (!v.operators.contains(me.id)) {
                        List<Integer> ops = new ArrayList<>(v.operators);
                        ops.add(me.id);
                        st.startChatting(v, ops);
                        st.event(v, 220, me.name, me.name + " joined the chat.");
                    }
                }
                break;
            default:
                break;
        }
        return session;
    }

    private boolean hasFields(int codePlan) {
        for (Map<String, Object> p : st.codePlans) {
            if (Json.i(p, "id", 0) == codePlan) {
                return !Json.list(p, "fields").isEmpty();
            }
        }
        return false;
    }

    private List<Object> categories(int site) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> k : st.cannedCategories) {
            if (State.onSite(k, site, st.firstSite())) {
                list.add(Json.obj("a", Json.i(k, "id", 0), "b", 0, "c", Json.str(k, "name", "")));
            }
        }
        return list;
    }

    private List<Object> canned(List<Map<String, Object>> from, int site, String valueKey) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : from) {
            if (State.onSite(m, site, st.firstSite())) {
                list.add(Json.obj("a", Json.i(m, "id", 0), "b", Json.str(m, "title", ""),
                        "c", Json.str(m, valueKey, ""), "d", Json.i(m, "category", 0)));
            }
        }
        return list;
    }

    private State.Operator find(int site, String email) {
        for (State.Operator p : st.operators) {
            if (p.site == site && p.email.equalsIgnoreCase(email.trim())) {
                return p;
            }
        }
        return null;
    }

    /** Reverses data/ValueEncoder: "98-100-103" gives "abc". */
    static String decode(String enc) {
        int[] offsets = {1, 2, 4, 6, 8, 10, 12, 14, 15, 17, 19, 21, 23, 25, 27, 28};
        StringBuilder b = new StringBuilder();
        if (enc == null || enc.isEmpty()) {
            return "";
        }
        String[] parts = enc.split("-");
        for (int i = 0; i < parts.length && i < offsets.length; i++) {
            try {
                b.append((char) (Integer.parseInt(parts[i].trim()) - offsets[i]));
            } catch (NumberFormatException e) {
                return "";
            }
        }
        return b.toString();
    }

    /** 100: id = siteId, text = ":E:enc(password):x:y", sender = "version:email". */
    private State.Session login(int siteParam, Map<String, Object> req, long id, String text, String sender,
                                Map<String, Object> item) {
        int siteId = id > 0 ? (int) id : (siteParam > 0 ? siteParam : Json.i(req, "a", 0));
        String[] parts = text.split(":", -1);
        int mode = parts.length > 1 ? parseInt(parts[1]) : 0;
        String password = decode(parts.length > 2 ? parts[2] : "");
        String email = sender.contains(":") ? sender.substring(sender.indexOf(':') + 1) : sender;
        State.Site site = st.site(siteId);
        State.Operator p = site == null ? null : find(siteId, email);
        if (site == null) {
            fail(item, 1, "The site does not exist.");
        } else if (p == null || !p.password.equals(password) && !password.equals(StubServer.jwt(p)) && !password.equals(StubServer.ssoUuid(p))) {
            fail(item, 1, "The email address or password is incorrect.");
        } else if (site.expired) {
            fail(item, 1035, "The trial period of this site has expired.");
        } else if (p.disabled) {
            fail(item, 1031, "This operator account has been disabled.");
        } else if (!p.ipBlocked.isEmpty()) {
            boolean admin = p.ipBlocked.equalsIgnoreCase("admin");
            fail(item, 3124, "Your IP address is blocked.");
            item.put("e", Json.obj("p", State.loginResult(admin ? 2 : 1, "", "Your IP address is blocked.")));
        } else if (p.passwordExpired) {
            fail(item, 3124, "Your password has expired.");
            item.put("e", Json.obj("p", State.loginResult(4, "", "Your password has expired.")));
        } else if (st.online(p) && mode != 4 && mode != 5) {
            fail(item, 1007, "You are already logged in elsewhere. Log in here and end the other session?");
        } else if (site.maxOperators > 0 && !st.online(p) && onlineCount(site) >= site.maxOperators) {
            fail(item, 3124, "The number of operators online has reached the limit.");
            item.put("e", Json.obj("p", State.loginResult(15, "", "The number of operators online has reached the limit.")));
        } else {
            st.endSessions(p);
            p.status = (mode == 2 || mode == 5) ? 1 : 0;
            State.Session s = st.newSession(p);
            loggedIn(s, site, item);
            p.lastLogin = System.currentTimeMillis();
            return s;
        }
        return null;
    }

    private int onlineCount(State.Site site) {
        int n = 0;
        for (State.Operator o : st.operators) {
            n += o.site == site.id && st.online(o) ? 1 : 0;
        }
        return n;
    }

    private void loggedIn(State.Session s, State.Site site, Map<String, Object> item) {
        State.Operator p = s.op;
        if (site.expired) {
            // licence checks are never passed by the stand-in
            fail(item, 1035, "The trial period of this site has expired.");
            s.live = false;
            return;
        }
        item.put("c", 0);
        item.put("d", s.key);
        item.put("g", 0L);
        item.put("e", Json.obj("a", st.settingsJson(p), "l", st.permissionsJson(site),
                "p", State.loginResult(p.passwordWillExpire ? 5 : 0, "", ""), "q", State.chatStateJson(site)));
        st.changed();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
