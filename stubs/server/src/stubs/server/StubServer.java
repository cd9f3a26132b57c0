// Stand-in for the route server and chat server that the app calls but that cannot be had here.
// One HTTPS server on 127.0.0.1:443 answers every host name the app uses (the hosts file made by
// stubs/certs.sh points them here): routeserver/urlhandler.ashx (login lookup, site info),
// routeserver/pluginhandler.ashx (register), livechat/wizardhandler.ashx (mail the install code),
// livechathandler3.ashx (chat command queue, see ChatServer), routeserver/vcode.ashx (captcha PNG)
// and /stub/... (test hooks acting as "the visitor side"). State comes from a data file (State).
//
// Start: java -cp CLASSES stubs.server.StubServer [--data FILE] [--keystore FILE] [--port N]
// In tests: StubServer.start(Path.of("stubs/server/data.json")); ... StubServer.stop();
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    private static final Object LOCK = new Object();
    private static HttpsServer server;
    private static ExecutorService executor;
    private static Path dataFile;
    private static State state;
    private static ChatServer chat;

    private StubServer() {
    }

    public static void main(String[] args) throws Exception {
        String data = System.getProperty("stubs.data", "stubs/server/data.json");
        String keystore = System.getProperty("stubs.keystore", "target/stubs/keystore.jks");
        int port = Integer.getInteger("stubs.port", 443);
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--data": data = args[i + 1]; break;
                case "--keystore": keystore = args[i + 1]; break;
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        start(Path.of(data), Path.of(keystore), port);
        System.out.println("stand-in servers listening on 127.0.0.1:" + port + " with " + data);
    }

    // ------------------------------------------------------------------ start / stop

    /** Starts on 127.0.0.1:443 with the keystore named by -Dstubs.keystore (default target/stubs/keystore.jks). */
    public static void start(Path data) throws Exception {
        start(data, Path.of(System.getProperty("stubs.keystore", "target/stubs/keystore.jks")),
                Integer.getInteger("stubs.port", 443));
    }

    public static void start(Path data, Path keystore, int port) throws Exception {
        synchronized (LOCK) {
            stop();
            dataFile = data;
            reset();
            char[] pass = System.getProperty("stubs.storepass", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = Files.newInputStream(keystore)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress(System.getProperty("stubs.ip", "127.0.0.1"), port), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", StubServer::serve);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.start();
        }
    }

    public static void stop() {
        synchronized (LOCK) {
            if (server != null) {
                server.stop(0);
                executor.shutdownNow();
                server = null;
            }
        }
    }

    /** Reloads the data file: every change made since start is forgotten. */
    public static void reset() throws IOException {
        synchronized (LOCK) {
            state = State.load(Files.readString(dataFile, StandardCharsets.UTF_8));
            chat = new ChatServer(state);
        }
    }

    // ------------------------------------------------------------------ HTTP

    private static void serve(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getRawPath().toLowerCase();
            String query = x.getRequestURI().getRawQuery() == null ? "" : x.getRequestURI().getRawQuery();
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String host = x.getRequestHeaders().getFirst("Host");
            host = host == null ? "route.example" : host.replaceAll(":443$", "");
            if (path.endsWith("/routeserver/vcode.ashx")) {
                send(x, 200, "image/png", captcha(decoded(query).getOrDefault("email", "")));
                return;
            }
            String reply;
            String type = "application/json; charset=utf-8";
            synchronized (LOCK) {
                if (path.endsWith("/routeserver/urlhandler.ashx")) {
                    reply = route(query, host);
                } else if (path.endsWith("/routeserver/pluginhandler.ashx")) {
                    reply = register(decoded(query));
                } else if (path.endsWith("/livechat/wizardhandler.ashx")) {
                    reply = wizard(body);
                } else if (path.endsWith("/livechathandler3.ashx")) {
                    reply = chat.handle(parseInt(decoded(query).get("siteid")), body);
                } else if (path.endsWith("/api/v1/router")) {
                    reply = router(decoded(query));
                } else if (path.endsWith("/api/global/ssologin/ssochecklogin")) {
                    reply = ssoCheck(decoded(query), host);
                } else if (path.endsWith("/api/global/jwttoken/login")) {
                    reply = jwtLogin(body);
                } else if (path.startsWith("/stub/")) {
                    reply = admin(path.substring(6), decoded(query));
                } else if (path.endsWith(".aspx")) {
                    type = "text/html; charset=utf-8";
                    reply = "<html><body><h1>Stand-in page</h1><p>" + path + "?" + query.replace("<", "") + "</p></body></html>";
                } else {
                    send(x, 404, "text/plain", "not served by the stand-in".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(x, 200, type, reply.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange x, int status, String type, byte[] bytes) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Raw query split on '&' and '='; names lower-cased. R1 values stay raw (the app does not encode them). */
    private static Map<String, String> raw(String query) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String part : query.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                m.putIfAbsent(part.substring(0, eq).toLowerCase(), part.substring(eq + 1));
            }
        }
        return m;
    }

    private static Map<String, String> decoded(String query) {
        Map<String, String> m = raw(query);
        m.replaceAll((k, v) -> URLDecoder.decode(v, StandardCharsets.UTF_8));
        return m;
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ route server, register, install-code mail

    /** R2 ?siteId= gives a bare Site; R1 ?a=email&b=enc(password)&c=code&d=redirect gives {c:0,e:[Site]} or {c,d,f}. */
    private static String route(String query, String host) {
        Map<String, String> q = raw(query);
        if (q.containsKey("siteid")) {
            State.Site s = state.site(parseInt(q.get("siteid")));
            return Json.write(s == null ? Json.obj("c", 1, "d", "The site does not exist.") : state.siteJson(s, null));
        }
        String email = q.getOrDefault("a", "");
        String password = ChatServer.decode(q.getOrDefault("b", ""));
        String code = q.getOrDefault("c", "");
        String wrong = "The email address or password is incorrect.";
        List<State.Operator> ops = new ArrayList<>();
        State.Operator guarded = null;
        for (State.Operator p : state.operators) {
            if (p.email.equalsIgnoreCase(email)) {
                ops.add(p);
                guarded = guarded == null && !p.verificationCode.isEmpty() ? p : guarded;
            }
        }
        String captcha = "https://" + host + "/routeserver/vcode.ashx?email=" + email;
        if (guarded != null && code.isEmpty()) {
            String m = "Please enter the verification code.";
            return Json.write(Json.obj("c", 1, "d", m, "f", State.loginResult(8, captcha, m)));
        }
        if (guarded != null && !code.equalsIgnoreCase(guarded.verificationCode)) {
            String m = "The verification code is not correct.";
            return Json.write(Json.obj("c", 1, "d", m, "f", State.loginResult(12, captcha, m)));
        }
        List<Object> sites = new ArrayList<>();
        boolean purged = false;
        for (State.Operator p : ops) {
            State.Site s = state.site(p.site);
            if (s != null && p.password.equals(password)) {
                purged |= s.purged;
                if (!s.purged) {
                    sites.add(state.siteJson(s, p));
                }
            }
        }
        if (!sites.isEmpty()) {
            return Json.write(Json.obj("c", 0, "e", sites));
        }
        if (purged) {
            String m = "This site has been purged.";
            return Json.write(Json.obj("c", 1, "d", m, "f", State.loginResult(14, "", m)));
        }
        if (guarded != null) {
            return Json.write(Json.obj("c", 1, "d", wrong, "f", State.loginResult(8, captcha, wrong)));
        }
        return Json.write(Json.obj("c", 1, "d", wrong));
    }

    /** P1: {success, error, response: new siteId, cpanel_domain}. */
    private static String register(Map<String, String> q) {
        String email = q.getOrDefault("email", "").trim();
        String password = q.getOrDefault("password", "");
        String name = q.getOrDefault("name", "").trim();
        if (!"register".equals(q.get("action")) || name.isEmpty() || !email.contains("@") || password.isEmpty()) {
            return Json.write(Json.obj("success", false, "error", "Please fill in a name, a valid email address and a password."));
        }
        for (State.Operator p : state.operators) {
            if (p.email.equalsIgnoreCase(email)) {
                return Json.write(Json.obj("success", false, "error", "This email address is already registered."));
            }
        }
        String chatHost = Json.str(state.register, "chatHost", "chat.example");
        State.Site s = new State.Site();
        s.id = 1;
        for (State.Site o : state.sites) {
            s.id = Math.max(s.id, o.id + 1);
        }
        s.name = name;
        s.chatUrl = "https://" + chatHost;
        s.baseUrl = s.chatUrl;
        s.invitation = "Hello, may I help you?";
        s.trialDaysLeft = Json.i(state.register, "trialDays", 15);
        s.permissions.put("o", false);
        state.sites.add(s);
        State.Operator p = new State.Operator();
        p.id = 1;
        for (State.Operator o : state.operators) {
            p.id = Math.max(p.id, o.id + 1);
        }
        p.site = s.id;
        p.email = email;
        p.password = password;
        p.name = name;
        p.ipBlocked = "";
        p.verificationCode = "";
        state.operators.add(p);
        state.changed();
        return Json.write(Json.obj("success", true, "error", "", "response", String.valueOf(s.id), "cpanel_domain", chatHost));
    }

    /** W1 body {a:0, b:siteId, c:"to;name;third", d:-1}; reply {b: sent, d: message}. */
    private static String wizard(String body) {
        Map<String, Object> req = Json.parseObject(body);
        String[] parts = Json.str(req, "c", "").split(";", -1);
        String to = parts[0].trim();
        if (req == null || !to.contains("@")) {
            return Json.write(Json.obj("b", false, "d", "Please enter a valid email address."));
        }
        state.mails.add(Json.obj("kind", "installCode", "to", to, "site", Json.num(req, "b", 0),
                "name", parts.length > 1 ? parts[1] : "", "from", parts.length > 2 ? parts[2] : "",
                "time", System.currentTimeMillis()));
        return Json.write(Json.obj("b", true, "d", "The install code has been sent to " + to + "."));
    }

    /** A small PNG showing the operator's verification code (digits drawn from a 3x5 font). */
    private static byte[] captcha(String email) throws IOException {
        String code = "0000";
        synchronized (LOCK) {
            for (State.Operator p : state.operators) {
                if (p.email.equalsIgnoreCase(email) && !p.verificationCode.isEmpty()) {
                    code = p.verificationCode;
                }
            }
        }
        String[] font = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
        int scale = 4;
        BufferedImage img = new BufferedImage(8 + code.length() * 4 * scale, 8 + 5 * scale, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, 0xEEEEDD);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            int d = Character.isDigit(code.charAt(i)) ? code.charAt(i) - '0' : 8;
            for (int b = 0; b < 15; b++) {
                if (font[d].charAt(b) == '1') {
                    for (int y = 0; y < scale; y++) {
                        for (int x = 0; x < scale; x++) {
                            img.setRGB(4 + (i * 4 + b % 3) * scale + x, 4 + (b / 3) * scale + y, 0x223366);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ router, SSO and JWT sign-in (other version's screens)

    /** Router ?siteId=N: the site's servers (entity.SiteInfo keys); version 100 = a router-era server. */
    private static String router(Map<String, String> q) {
        State.Site s = state.site(parseInt(q.get("siteid")));
        if (s == null || s.purged) {
            return Json.write(Json.obj("siteId", 0, "message", "The site does not exist."));
        }
        String portal = s.baseUrl == null ? s.chatUrl : s.baseUrl;
        return Json.write(Json.obj("siteId", s.id, "chatServerUrl", s.chatUrl, "chatMaximumOnServerUrl", s.chatUrl,
                "portalUrl", portal, "apiUrl", portal + "/api", "version", 100));
    }

    /** SSO check ?siteId=N: the site's sign-in page (entity.SamlResponse keys; errorCode 0 = ok). */
    private static String ssoCheck(Map<String, String> q, String host) {
        State.Site s = state.site(parseInt(q.get("siteid")));
        if (s == null || s.purged) {
            return Json.write(Json.obj("errorCode", 1, "errorMessage", "The site does not exist."));
        }
        return Json.write(Json.obj("errorCode", 0, "errorMessage", "", "ssoUrl", "", "samlRequest", "",
                "relayState", String.valueOf(s.id), "redirectUrl", "https://" + host + "/sso/signin.aspx?siteId=" + s.id));
    }

    /** JWT login {email, siteId, verifiedToken = the uuid of the SSO sign-in}: {code 0, token} or {code 1, message}. */
    private static String jwtLogin(String body) {
        Map<String, Object> req = Json.parseObject(body);
        State.Operator p = null;
        for (State.Operator o : state.operators) {
            if (req != null && o.site == Json.i(req, "siteId", 0) && o.email.equalsIgnoreCase(Json.str(req, "email", ""))) {
                p = o;
            }
        }
        if (p == null || !ssoUuid(p).equals(Json.str(req, "verifiedToken", ""))) {
            return Json.write(Json.obj("code", 1, "message", "The sign-in is not valid."));
        }
        return Json.write(Json.obj("code", 0, "token", jwt(p)));
    }

    /** The uuid the site's sign-in page hands to the app for this operator (a token the chat login takes, as jwt). */
    static String ssoUuid(State.Operator p) {
        return "sso" + java.util.UUID.nameUUIDFromBytes(("sso:" + p.id + ":" + p.password).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").substring(0, 12);
    }

    /** The JWT token of an SSO login (15 characters: it goes where a password goes in command 100). */
    static String jwt(State.Operator p) {
        return "jwt" + java.util.UUID.nameUUIDFromBytes(("jwt:" + p.id + ":" + p.password).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").substring(0, 12);
    }

    /** The deep link the site's sign-in page sends the browser to once the operator has signed in there. */
    public static String ssoSignIn(String email, int siteId) {
        synchronized (LOCK) {
            for (State.Operator p : state.operators) {
                if (p.site == siteId && p.email.equalsIgnoreCase(email)) {
                    return "elvaviachat://sso?actionType=login&loginSuccess=true&email=" + p.email + "&uuid=" + ssoUuid(p);
                }
            }
        }
        return "elvaviachat://sso?actionType=login&loginSuccess=false&loginErrorStr=This+user+does+not+exist.";
    }

    // ------------------------------------------------------------------ /stub/... : the visitor side over HTTP

    private static String admin(String action, Map<String, String> q) throws IOException {
        long visitor = q.containsKey("visitor") ? Long.parseLong(q.get("visitor")) : 0;
        String text = q.getOrDefault("text", "");
        Object result = true;
        switch (action) {
            case "state": return stateJson();
            case "reset": reset(); break;
            case "message": addVisitorMessage(visitor, text); break;
            case "typing": visitorTyping(visitor, text); break;
            case "waiting": result = addWaitingVisitor(q.getOrDefault("name", "Visitor"), text); break;
            case "insite": result = addVisitorInSite(q.getOrDefault("name", "Visitor"), q.getOrDefault("page", "")); break;
            case "end": endChatByVisitor(visitor); break;
            case "leave": visitorLeaves(visitor); break;
            case "accept-invitation": acceptInvitation(visitor); break;
            case "refuse-invitation": refuseInvitation(visitor); break;
            case "accept-transfer": acceptTransfer(visitor); break;
            case "decline-transfer": declineTransfer(visitor); break;
            case "transfer": transferChat(visitor, parseInt(q.get("to"))); break;
            case "operator-status": setOperatorStatus(parseInt(q.get("operator")), parseInt(q.get("status"))); break;
            case "kick": endOperatorSessions(parseInt(q.get("operator"))); break;
            default: return Json.write(Json.obj("ok", false, "error", "unknown action " + action));
        }
        return Json.write(Json.obj("ok", true, "result", result));
    }

    // ------------------------------------------------------------------ test API (in-process)

    private static State.Visitor need(long visitorId) {
        State.Visitor v = state.visitor(visitorId);
        if (v == null) {
            throw new IllegalArgumentException("no visitor " + visitorId);
        }
        return v;
    }

    private static State.Visitor newVisitor(String name, String page, int stateCode) {
        State.Visitor v = new State.Visitor();
        v.id = 5001;
        for (State.Visitor o : state.visitors) {
            v.id = Math.max(v.id, o.id + 1);
        }
        v.site = state.firstSite();
        v.state = stateCode;
        v.data.put("name", name);
        v.data.put("page", page);
        state.visitors.add(v);
        state.changed();
        return v;
    }

    /** A new visitor waiting for a chat (state 0) on the first site; the first message, if any, opens the chat log. */
    public static long addWaitingVisitor(String name, String firstMessage) {
        synchronized (LOCK) {
            State.Visitor v = newVisitor(name, "https://shop.example/", 0);
            state.newChat(v);
            if (firstMessage != null && !firstMessage.isEmpty()) {
                state.event(v, 50, name, firstMessage);
            }
            return v.id;
        }
    }

    /** A new visitor browsing the first site (state 10, "in site"), who can be invited. */
    public static long addVisitorInSite(String name, String page) {
        synchronized (LOCK) {
            return newVisitor(name, page, 10).id;
        }
    }

    /** The visitor writes in its chat (event type 50, the visitor's chat message). */
    public static void addVisitorMessage(long visitorId, String text) {
        synchronized (LOCK) {
            State.Visitor v = need(visitorId);
            state.event(v, 50, v.name(), text);
        }
    }

    /** The visitor sends a file (event 61, whose sender is "link⊙file name⊙visitor"). */
    public static void addVisitorFile(long visitorId, String fileName) {
        synchronized (LOCK) {
            State.Visitor v = need(visitorId);
            String link = "https://chat.example/livechat/file.aspx?name=" + fileName;
            state.event(v, 61, link + "\u2299" + fileName + "\u2299" + v.name(), fileName);
        }
    }

    /** The visitor's typing preview (event 93); "" removes it. */
    public static void visitorTyping(long visitorId, String text) {
        synchronized (LOCK) {
            State.Visitor v = need(visitorId);
            state.event(v, 93, v.name(), text);
        }
    }

    /** The visitor closes the chat: event 0, state 9 (chat ended), history record. */
    public static void endChatByVisitor(long visitorId) {
        synchronized (LOCK) {
            State.Visitor v = need(visitorId);
            state.endChat(v, v.name() + " has ended the chat.");
        }
    }

    /** The visitor leaves the site (state 11). */
    public static void visitorLeaves(long visitorId) {
        synchronized (LOCK) {
            state.setState(need(visitorId), 11);
        }
    }

    /** The invited visitor accepts: chatting with the inviting operator. */
    public static void acceptInvitation(long visitorId) {
        synchronized (LOCK) {
            State.Visitor v = need(visitorId);
            if (v.state != 4 || v.invitedBy == null) {
                throw new IllegalStateException("visitor " + visitorId + " is not invited");
            }
            state.startChatting(v, List.of(v.invitedBy));
            state.event(v, 104, "true", v.name() + " accepted the invitation.");
        }
    }

    /** The invited visitor refuses (state 8). */
    public static void refuseInvitation(long visitorId) {
        synchronized (LOCK) {
            state.setState(need(visitorId), 8);
        }
    }

    /** The operator a chat is being transferred to accepts it. */
    public static void acceptTransfer(long visitorId) {
        synchronized (LOCK) {
            State.Visitor v = need(visitorId);
            state.acceptTransfer(v, state.operator(v.transferTo));
        }
    }

    /** The operator a chat is being transferred to declines it. */
    public static void declineTransfer(long visitorId) {
        synchronized (LOCK) {
            State.Visitor v = need(visitorId);
            state.declineTransfer(v, state.operator(v.transferTo));
        }
    }

    /** The chat's current operator (another operator) transfers it to toOperatorId (state 12). */
    public static void transferChat(long visitorId, int toOperatorId) {
        synchronized (LOCK) {
            State.Visitor v = need(visitorId);
            State.Operator from = v.operators.isEmpty() ? null : state.operator(v.operators.get(0));
            State.Operator to = state.operator(toOperatorId);
            v.transferTo = toOperatorId;
            state.setState(v, 12);
            state.event(v, 108, from == null ? "" : from.name,
                    (from == null ? "The chat" : from.name) + " is transferring the chat to " + to.name + ".");
        }
    }

    public static void setOperatorStatus(int operatorId, int status) {
        synchronized (LOCK) {
            state.operator(operatorId).status = status;
            state.changed();
        }
    }

    /** Whether the site's pages carry the install code (ChatPermissions "o" at the next login). */
    public static void setCodeInstalled(int siteId, boolean installed) {
        synchronized (LOCK) {
            state.site(siteId).permissions.put("o", installed);
            state.changed();
        }
    }

    /** Ends every session of the operator (as a login elsewhere would): the next request gets 1001. */
    public static void endOperatorSessions(int operatorId) {
        synchronized (LOCK) {
            state.endSessions(state.operator(operatorId));
        }
    }

    // read-only views for assertions

    public static int visitorState(long visitorId) {
        synchronized (LOCK) {
            return need(visitorId).state;
        }
    }

    public static List<Integer> visitorOperators(long visitorId) {
        synchronized (LOCK) {
            return new ArrayList<>(need(visitorId).operators);
        }
    }

    /** The visitor's current chat log as "type|sender|text" lines. */
    public static List<String> chatEvents(long visitorId) {
        synchronized (LOCK) {
            List<String> r = new ArrayList<>();
            State.Visitor v = need(visitorId);
            if (v.chat != null) {
                for (State.Event e : v.chat.events) {
                    r.add(e.type + "|" + e.sender + "|" + e.text);
                }
            }
            return r;
        }
    }

    public static String ticketOf(long visitorId) {
        synchronized (LOCK) {
            return need(visitorId).ticket;
        }
    }

    /** 0 online, 1 away, 2 offline (no live session). */
    public static int operatorStatus(int operatorId) {
        synchronized (LOCK) {
            return state.statusOf(state.operator(operatorId));
        }
    }

    /** Whether a live session of the operator has polled lately; one that has not gets its chat events pushed. */
    public static boolean isPolling(int operatorId) {
        synchronized (LOCK) {
            return state.sessions.values().stream().anyMatch(s -> s.op.id == operatorId && state.polling(s));
        }
    }

    public static boolean isLoggedIn(int operatorId) {
        synchronized (LOCK) {
            return state.online(state.operator(operatorId));
        }
    }

    public static String operatorPassword(int operatorId) {
        synchronized (LOCK) {
            return state.operator(operatorId).password;
        }
    }

    public static int lastOnlineSeconds(int operatorId) {
        synchronized (LOCK) {
            return state.operator(operatorId).lastOnlineSeconds;
        }
    }

    /** The operator's settings as stored (the data file's, then what 126 sent). */
    public static Map<String, Object> operatorSettings(int operatorId) {
        synchronized (LOCK) {
            return new LinkedHashMap<>(state.operator(operatorId).settings);
        }
    }

    /** Mails "sent": kind installCode (W1), activation (207), cannedUse (216). */
    public static List<Map<String, Object>> mails() {
        synchronized (LOCK) {
            return new ArrayList<>(state.mails);
        }
    }

    /** Stored wrap-ups (215 text as parsed, plus "operator" and "chatId"), by chat id. */
    public static Map<Integer, Object> wrapups() {
        synchronized (LOCK) {
            return new LinkedHashMap<>(state.wrapups);
        }
    }

    /** Every chat command received, as "code id text". */
    public static List<String> commands() {
        synchronized (LOCK) {
            return new ArrayList<>(state.commandLog);
        }
    }

    public static String stateJson() {
        synchronized (LOCK) {
            return Json.write(state.dump());
        }
    }
}
