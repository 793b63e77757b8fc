package stubs.server;

import stubs.server.StubServers.Reply;
import stubs.server.StubServers.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The reader's side of the news API: SSO sign-in (form login, user, logout, forgot password),
 * story comments, polls and votes, the notification history and the breaking-news strip. It
 * takes the news API's hosts and hands every other request to the service registered for them
 * before it. Data comes from /stubs/data/account/ on the class path; votes, comments, sessions
 * and password resets are kept in memory for the life of the server.
 */
public final class AccountApi implements StubServers.Service {

    /**
     * The news API's hosts, and the feed and SSO hosts the app builds these endpoints on (the feed
     * host also serves the e-paper stub's paths).
     */
    static final String[] HOSTS = java.util.stream.Stream.concat(
            java.util.stream.Stream.of("default.apimobi.newsplatform.example", "mcms-api.newsplatform.example",
                    "mcms-api.newsplatform-alt.example"),
            java.util.Arrays.stream(NewsApi.HOSTS)).toArray(String[]::new);

    /** For each of HOSTS, the service that took it before this one: it gets every other request. */
    private final Map<String, StubServers.Service> next = new LinkedHashMap<>();
    private final List<Object> users = Json.array(load("users.json"));
    private final Map<String, Object> comments = Json.object(load("comments.json"));
    private final Map<String, Object> polls = Json.object(load("polls.json"));
    private final Map<String, Object> notifications = Json.object(load("notifications.json"));
    private final Map<String, Object> breaking = Json.object(load("breaking.json"));

    /** The readers' feedback forms received (savefeedback), oldest first. */
    public static final List<Map<String, String>> FEEDBACK = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** session key -> user id, as the form login issues them. */
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();
    /** guid -> comments posted while the server runs, newest first. */
    private final Map<String, List<Object>> posted = new ConcurrentHashMap<>();
    /** poll id -> option id -> votes cast while the server runs; device ids that voted per poll. */
    private final Map<String, Map<String, Long>> votes = new ConcurrentHashMap<>();
    private final Map<String, java.util.Set<String>> voters = new ConcurrentHashMap<>();
    /** email -> one-time code sent by forgot password. */
    private final Map<String, String> resetCodes = new ConcurrentHashMap<>();
    /** user id -> password changed by a reset. */
    private final Map<Long, String> passwords = new ConcurrentHashMap<>();
    /** The codes the SSO server sent, by the email or mobile they went to (the reader's inbox). */
    public static final Map<String, String> SENT_CODES = new ConcurrentHashMap<>();
    /** uuid -> the sign-up waiting for its emailed code; user token -> the mobile it was issued for. */
    private final Map<String, Map<String, Object>> pendingSignups = new ConcurrentHashMap<>();
    private final Map<String, String> otpTokens = new ConcurrentHashMap<>();

    AccountApi(java.util.function.Function<String, StubServers.Service> registered) {
        for (String host : HOSTS) {
            StubServers.Service before = registered.apply(host);
            if (before != null) {
                next.put(host, before);
            }
        }
    }

    private static Object load(String name) {
        return Json.load("account/" + name);
    }

    @Override
    public Reply serve(Request request) throws IOException {
        Map<String, String> form = StubServers.query(request.body);
        if (request.startsWith("v3", "sso") && request.path.size() >= 3) {
            return Reply.json(200, sso(request.path.get(2), form));
        }
        if (request.startsWith("v3", "feedback", "savefeedback", "token")) {
            if (form.getOrDefault("user_message", "").isBlank()) {
                return Reply.json(200, StubServers.error(1801, "A feedback needs a message"));
            }
            FEEDBACK.add(form);
            return Reply.json(200, map("status", true, "data", map("msg", "Thank you for your feedback")));
        }
        if (request.startsWith("v1", "user", "profile", "updateuserimage")) {
            return Reply.json(200, updateImage(form));
        }
        if (request.startsWith("v3", "subscription") && request.path.size() >= 3) {
            return Reply.json(200, subscription(request.path.get(2), form));
        }
        if (request.startsWith("v3", "postactivities", "getcomments", "token")) {
            return Reply.json(200, comments(request.param("token"), request.param("guid"),
                    number(request.param("page"), 1), number(request.param("record"), 20)));
        }
        if (request.startsWith("v3", "postactivities", "submitcomment", "token")) {
            return Reply.json(200, submitComment(request.param("token"), form));
        }
        if (request.startsWith("v3", "poll", "listresultpolls", "token") || request.startsWith("v3", "poll", "listactivepolls", "token")) {
            return Reply.json(200, polls(request.param("token"), "listactivepolls".equals(request.path.get(2)),
                    number(request.param("page"), 1), number(request.param("record"), 10)));
        }
        if (request.startsWith("v3", "poll", "getpolldetail", "token")) {
            Map<String, Object> poll = poll(request.param("token"), request.param("pid"));
            return Reply.json(200, poll == null ? StubServers.error(1401, "No poll " + request.param("pid")) : map("status", true, "data", withResults(poll)));
        }
        if (request.startsWith("v3", "poll", "updatepollresult", "token")) {
            return Reply.json(200, vote(request.param("token"), form));
        }
        if (request.startsWith("v3", "notification", "history", "mk")) {
            return Reply.json(200, history(request.param("mk"), number(request.param("page"), 1), number(request.param("record"), 20)));
        }
        if (request.startsWith("v3", "notification", "getbreakingnews", "mk")) {
            List<Object> strip = breaking.containsKey(request.param("mk")) ? Json.array(breaking.get(request.param("mk"))) : null;
            return Reply.json(200, strip == null || strip.isEmpty() ? StubServers.error(1501, "No breaking news") : map("status", true, "data", strip));
        }
        for (String name = request.host; name != null; name = name.contains(".") ? name.substring(name.indexOf('.') + 1) : null) {
            if (next.containsKey(name)) {
                return next.get(name).serve(request);
            }
        }
        return Reply.json(404, StubServers.error(404, "Unknown API " + String.join("/", request.path)));
    }

    // ---- SSO ----------------------------------------------------------------------------------

    /**
     * sso/formlogin (username or email or mobile, pwd), getuser (sessionKey), logout (sessionKey),
     * getuserurl (sessionKey, url_destination: the signed-in page of the site), getusercredits (userId: the user's credit points),
     * forgotpassword (username: sends a code to the account's email), verifyforgotpassword
     * (username, otp, pwd: the new password).
     */
    synchronized Object sso(String action, Map<String, String> form) {
        switch (action) {
            case "formlogin": {
                Map<String, Object> user = user(form.getOrDefault("username", form.getOrDefault("mobile", "")));
                if ("mobile".equals(form.get("login_type"))) {
                    return user == null || !codeMatches(form.get("mobile"), form.get("userToken"), form.get("otp"))
                            ? StubServers.error(1604, "Invalid code") : session(user);
                }
                if (user == null || !password(user).equals(form.getOrDefault("pwd", ""))) {
                    return map("status", false, "message", "Invalid username or password", "error", map("code", 1601L, "msg", "Invalid username or password"));
                }
                String sessionKey = "sk-" + UUID.randomUUID();
                sessions.put(sessionKey, (Long) user.get("user_id"));
                return map("status", true, "data", map("sessionKey", sessionKey, "userToken", "ut-" + user.get("user_id")));
            }
            case "getuser": {
                Map<String, Object> user = sessionUser(form.get("sessionKey"));
                if (user == null) {
                    return map("status", false, "message", "Session expired", "error", map("code", 1602L, "msg", "Session expired"));
                }
                return map("status", true, "data", map("sessionKey", form.get("sessionKey"), "userToken", "ut-" + user.get("user_id"),
                        "userData", userData(user)));
            }
            case "logout": {
                if (form.get("sessionKey") == null || sessions.remove(form.get("sessionKey")) == null) {
                    return map("status", false, "message", "Not logged in", "error", map("code", 1602L, "msg", "Not logged in"));
                }
                return map("status", true, "data", true);
            }
            case "getuserurl": {
                Map<String, Object> user = sessionUser(form.get("sessionKey"));
                if (user == null) {
                    return map("status", false, "message", "Session expired", "error", map("code", 1602L, "msg", "Session expired"));
                }
                return map("status", true, "data", map("url", "https://news.newsplatform.example/account/"
                        + form.getOrDefault("url_destination", "") + "?userToken=ut-" + user.get("user_id")));
            }
            case "getusercredits": {
                Map<String, Object> user = userById(number(form.get("userId"), -1));
                if (user == null) {
                    return map("status", false, "error", map("code", 1602L, "msg", "No such user"));
                }
                long points = (Long) user.get("credits");
                return map("status", true, "data", map("msg", "", "credits", map("total_points", points,
                        "expired_points", 0L, "life_time_points", points, "total_redeem_points", 0L)));
            }
                        case "forgotpassword": {
                Map<String, Object> user = user(form.getOrDefault("username", ""));
                if (user == null) {
                    return map("status", false, "error", map("code", 1603L, "msg", "No account with this email"));
                }
                String code = String.format("%06d", Math.abs((user.get("email") + ":" + resetCodes.size()).hashCode()) % 1000000);
                resetCodes.put((String) user.get("email"), code);
                return map("status", true, "data", map("msg", "A code has been sent to " + user.get("email"), "otp_length", 6L));
            }
            case "verifyforgotpassword": {
                Map<String, Object> user = user(form.getOrDefault("username", ""));
                String code = user == null ? null : resetCodes.get(user.get("email"));
                if (code == null || !code.equals(form.get("otp"))) {
                    return map("status", false, "error", map("code", 1604L, "msg", "Invalid code"));
                }
                String pwd = form.getOrDefault("pwd", "");
                if (pwd.length() < 6) {
                    return map("status", false, "error", map("code", 1605L, "msg", "A password has at least 6 characters"));
                }
                passwords.put((Long) user.get("user_id"), pwd);
                resetCodes.remove(user.get("email"));
                return map("status", true, "data", map("msg", "Password changed"));
            }
            case "registeruser": {
                String login = form.getOrDefault("email", form.getOrDefault("mobile", ""));
                if (login.isEmpty() || user(login) != null) {
                    return StubServers.error(1606, login.isEmpty() ? "An email or mobile is needed" : "An account with " + login + " exists");
                }
                if ("mobile".equals(form.get("signup_type"))) {
                    if (!codeMatches(login, form.get("userToken"), form.get("otp"))) {
                        return StubServers.error(1604, "Invalid code");
                    }
                    return session(newUser(form, login));
                }
                if (form.getOrDefault("pwd", "").length() < 6) {
                    return StubServers.error(1605, "A password has at least 6 characters");
                }
                pendingSignups.put(form.getOrDefault("uuid", ""), new LinkedHashMap<>(form));
                sendCode(login);
                return map("status", true, "data", map("msg", "A code has been sent to " + login));
            }
            case "verifyregisteruser": {
                Map<String, Object> signup = pendingSignups.get(form.getOrDefault("uuid", ""));
                String login = signup == null ? "" : (String) signup.getOrDefault("email", signup.get("mobile"));
                if (signup == null || !form.getOrDefault("otp", "").equals(SENT_CODES.get(login))) {
                    return StubServers.error(1604, "Invalid code");
                }
                pendingSignups.remove(form.get("uuid"));
                Map<String, String> fields = new LinkedHashMap<>();
                signup.forEach((k, v) -> fields.put(k, String.valueOf(v)));
                return session(newUser(fields, login));
            }
            case "generateotp":
            case "generatesignupotp": {
                String mobile = form.getOrDefault("mobile", "");
                boolean known = user(mobile) != null;
                if (mobile.length() != 10 || known != "generateotp".equals(action)) {
                    return StubServers.error(1603, known ? "An account with " + mobile + " exists" : "No account with this mobile");
                }
                String token = "ot-" + UUID.randomUUID();
                otpTokens.put(token, mobile);
                sendCode(mobile);
                return map("status", true, "data", map("msg", "A code has been sent to " + mobile, "userToken", token));
            }
            case "sociallogin": {
                String email = form.getOrDefault("email", "");
                if (email.isEmpty() || form.getOrDefault("social_id", "").isEmpty()) {
                    return StubServers.error(1607, "The account gave no email");
                }
                Map<String, Object> user = user(email);
                return session(user != null ? user : newUser(form, email));
            }
            case "updateuser": {
                Map<String, Object> user = sessionUser(form.get("sessionKey"));
                if (user == null) {
                    return map("status", false, "message", "Session expired", "error", map("code", 1602L, "msg", "Session expired"));
                }
                for (String key : new String[] {"first_name", "last_name", "email", "mobile", "gender", "dob", "about", "country_name"}) {
                    if (form.containsKey(key)) {
                        user.put(key, form.get(key));
                    }
                }
                return map("status", true, "data", map("msg", "Profile updated", "userData", userData(user)));
            }
            default:
                return StubServers.error(404, "Unknown API sso/" + action);
        }
    }

    /** A new session for the user, as form login answers it. */
    private Map<String, Object> session(Map<String, Object> user) {
        String sessionKey = "sk-" + UUID.randomUUID();
        sessions.put(sessionKey, (Long) user.get("user_id"));
        return map("status", true, "data", map("sessionKey", sessionKey, "userToken", "ut-" + user.get("user_id")));
    }

    /** Sends a new 6-digit code to the email or mobile (kept in SENT_CODES). */
    private void sendCode(String to) {
        SENT_CODES.put(to, String.format("%06d", Math.abs((to + ":" + UUID.randomUUID()).hashCode()) % 1000000));
    }

    /** Whether the code is the one last sent to the mobile, and the user token was issued for it. */
    private boolean codeMatches(String mobile, String userToken, String otp) {
        return mobile != null && mobile.equals(otpTokens.get(userToken)) && otp != null && otp.equals(SENT_CODES.get(mobile));
    }

    /** Adds a reader's account from a sign-up form (fn, ln, pwd) under the email or mobile. */
    private Map<String, Object> newUser(Map<String, String> form, String login) {
        long id = 501L + users.size();
        boolean mobile = login.matches("[0-9]{10}");
        Map<String, Object> user = map("user_id", id, "username", login, "email", mobile ? "" : login, "mobile", mobile ? login : "",
                "pwd", form.getOrDefault("pwd", ""), "first_name", form.getOrDefault("fn", ""), "last_name", form.getOrDefault("ln", ""),
                "gender", "", "country_name", "", "dob", "", "about", "", "profile_image", form.getOrDefault("social_thumb_image", ""),
                "credits", 0L, "subscriptions", new ArrayList<>());
        users.add(user);
        return user;
    }

    /** user/profile/updateuserimage (sessionKey, image: the picture, base64): the user's new profile image address. */
    synchronized Object updateImage(Map<String, String> form) {
        Map<String, Object> user = sessionUser(form.get("sessionKey"));
        if (user == null) {
            return map("status", false, "message", "Session expired", "error", map("code", 1602L, "msg", "Session expired"));
        }
        try {
            if (java.util.Base64.getDecoder().decode(form.getOrDefault("image", "")).length == 0) {
                return StubServers.error(1608, "No image");
            }
        } catch (IllegalArgumentException e) {
            return StubServers.error(1608, "Not an image");
        }
        user.put("profile_image", "https://cdn.newsplatform.example/img/profile-" + user.get("user_id") + "-" + UUID.randomUUID() + ".png?w=96");
        return map("status", true, "data", map("profile_image", user.get("profile_image")));
    }

    private Map<String, Object> user(String login) {
        for (Object each : users) {
            Map<String, Object> user = Json.object(each);
            if (login.equalsIgnoreCase((String) user.get("username")) || login.equalsIgnoreCase((String) user.get("email"))
                    || login.equals(user.get("mobile"))) {
                return user;
            }
        }
        return null;
    }

    private String password(Map<String, Object> user) {
        return passwords.getOrDefault(user.get("user_id"), (String) user.get("pwd"));
    }

    /** Whether the sign-in issued this session key and it is still open (the e-paper shelf asks). */
    boolean signedIn(String sessionKey) {
        return sessionUser(sessionKey) != null;
    }

    private Map<String, Object> sessionUser(String sessionKey) {
        Long id = sessionKey == null ? null : sessions.get(sessionKey);
        if (id == null) {
            return null;
        }
        for (Object each : users) {
            if (id.equals(Json.object(each).get("user_id"))) {
                return Json.object(each);
            }
        }
        return null;
    }

    /** The user as getuser gives it; a running subscription ends the user's "subscription_days_left" days from today. */
    private static Map<String, Object> userData(Map<String, Object> user) {
        Map<String, Object> data = map("user_id", user.get("user_id"), "email", user.get("email"), "mobile", user.get("mobile"),
                "first_name", user.get("first_name"), "last_name", user.get("last_name"), "username", user.get("username"),
                "profile_image", user.get("profile_image"), "gender", user.get("gender"), "country_name", user.get("country_name"),
                "dob", user.get("dob"), "about", user.get("about"), "credits", user.get("credits"),
                "mcms_app_subscriptions", user.get("subscriptions"));
        if (user.containsKey("subscription_days_left")) {
            data.put("activeSubscriptions", List.of(map("title_id", user.get("subscription_title_id"),
                    "end_date", java.time.LocalDate.now().plusDays((Long) user.get("subscription_days_left")).toString())));
        }
        return data;
    }

    private Map<String, Object> userById(Object id) {
        for (Object each : users) {
            if (Json.object(each).get("user_id").equals(id)) {
                return Json.object(each);
            }
        }
        return null;
    }

    // ---- in-app subscription -----------------------------------------------------------------

    /** txn_ref_id -> [user id, plan key, state], as subscription/init opens them. */
    public static final Map<String, Object[]> TRANSACTIONS = new ConcurrentHashMap<>();

    /**
     * subscription/init (session_key, plan_key: opens a transaction for a signed-in reader),
     * cancel (session_key, txn_ref_id), verify (txn_ref_id, purchase_token). No store issues
     * purchase tokens here, so verify never finds the purchase and no one becomes a subscriber.
     */
    synchronized Object subscription(String action, Map<String, String> form) {
        Map<String, Object> user = sessionUser(form.get("session_key"));
        Object[] txn = TRANSACTIONS.get(form.getOrDefault("txn_ref_id", ""));
        switch (action) {
            case "init":
                if (user == null) {
                    return StubServers.error(1701, "Please log in");
                }
                if (form.getOrDefault("plan_key", "").isEmpty()) {
                    return StubServers.error(1702, "No plan " + form.get("plan_key"));
                }
                String id = "txn-" + (TRANSACTIONS.size() + 1);
                TRANSACTIONS.put(id, new Object[] {user.get("user_id"), form.get("plan_key"), "initiated"});
                return map("status", true, "data", map("txn_ref_id", id));
            case "cancel":
                if (user == null || txn == null || !txn[0].equals(user.get("user_id"))) {
                    return StubServers.error(1703, "No transaction " + form.get("txn_ref_id"));
                }
                txn[2] = "cancelled";
                return map("status", true, "data", map("txn_ref_id", form.get("txn_ref_id")));
            case "verify":
                return StubServers.error(1704, "No purchase with this token");
            default:
                return StubServers.error(404, "Unknown API subscription/" + action);
        }
    }

    // ---- comments -----------------------------------------------------------------------------

    /** getcomments/token/KEY/guid/GUID/page/P/record/N: the story's comments, newest first, a page at a time. */
    Object comments(String websiteKey, String guid, long page, long record) {
        if (websiteKey == null || guid == null || !guid.startsWith(websiteKey + "-")) {
            return StubServers.error(1103, "No post " + guid);
        }
        List<Object> all = new ArrayList<>(posted.getOrDefault(guid, List.of()));
        if (comments.containsKey(guid)) {
            for (Object each : Json.array(comments.get(guid))) {
                Map<String, Object> comment = Json.object(each);
                Map<String, Object> user = userById(comment.get("user_id"));
                all.add(comment(user, (String) comment.get("comment_description"), (String) comment.get("created_time")));
            }
        }
        List<Object> pageItems = page(all, page, record);
        return pageItems.isEmpty() ? StubServers.error(1402, "No comments") : map("status", true, "data", pageItems);
    }

    /** submitcomment/token/KEY (form: comment_desc, guid, session_key): needs a signed-in session. */
    synchronized Object submitComment(String websiteKey, Map<String, String> form) {
        String guid = form.getOrDefault("guid", "");
        if (websiteKey == null || !guid.startsWith(websiteKey + "-")) {
            return StubServers.error(1103, "No post " + guid);
        }
        Map<String, Object> user = sessionUser(form.get("session_key"));
        if (user == null) {
            return StubServers.error(1301, "Please log in");
        }
        String text = form.getOrDefault("comment_desc", "").trim();
        if (text.isEmpty()) {
            return StubServers.error(1403, "A comment needs some text");
        }
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        posted.computeIfAbsent(guid, g -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(0, comment(user, text, time));
        return map("status", true, "data", true);
    }

    private static Map<String, Object> comment(Map<String, Object> user, String text, String time) {
        return map("comment_description", text, "user_email", user == null ? "" : user.get("email"),
                "user_firstname", user == null ? "" : user.get("first_name"), "user_lastname", user == null ? "" : user.get("last_name"),
                "user_name", user == null ? "" : user.get("username"), "created_time", time);
    }

    // ---- polls --------------------------------------------------------------------------------

    /** listresultpolls|listactivepolls/token/KEY/page/P/record/N: the site's polls with their results. */
    Object polls(String websiteKey, boolean activeOnly, long page, long record) {
        if (!polls.containsKey(websiteKey)) {
            return StubServers.error(1102, "Invalid token " + websiteKey);
        }
        List<Object> all = new ArrayList<>();
        for (Object each : Json.array(polls.get(websiteKey))) {
            if (!activeOnly || "active".equals(Json.object(each).get("poll_status"))) {
                all.add(withResults(Json.object(each)));
            }
        }
        List<Object> pageItems = page(all, page, record);
        return pageItems.isEmpty() ? StubServers.error(1401, "No polls") : map("status", true, "data", pageItems);
    }

    private Map<String, Object> poll(String websiteKey, String pollId) {
        if (polls.containsKey(websiteKey)) {
            for (Object each : Json.array(polls.get(websiteKey))) {
                if (Json.object(each).get("id").equals(pollId)) {
                    return Json.object(each);
                }
            }
        }
        return null;
    }

    /** The poll as the app reads it: each option's votes (stored plus cast) and share of all votes. */
    private Map<String, Object> withResults(Map<String, Object> poll) {
        Map<String, Object> copy = Json.object(Json.copy(poll));
        Map<String, Long> cast = votes.getOrDefault(poll.get("id"), Map.of());
        long total = 0;
        for (Object option : Json.array(copy.get("options"))) {
            Map<String, Object> o = Json.object(option);
            total += (Long) o.get("votes") + cast.getOrDefault(o.get("id"), 0L);
        }
        for (Object option : Json.array(copy.get("options"))) {
            Map<String, Object> o = Json.object(option);
            long count = (Long) o.remove("votes") + cast.getOrDefault(o.get("id"), 0L);
            o.put("vote_count", String.valueOf(count));
            o.put("vote_percentage", total == 0 ? "0.00" : String.format(java.util.Locale.ROOT, "%.2f", 100.0 * count / total));
        }
        return copy;
    }

    /** updatepollresult/token/KEY (form: pid, oid, did): one vote per device on an open poll. */
    synchronized Object vote(String websiteKey, Map<String, String> form) {
        Map<String, Object> poll = poll(websiteKey, form.getOrDefault("pid", ""));
        if (poll == null) {
            return StubServers.error(1401, "No poll " + form.get("pid"));
        }
        if (!"active".equals(poll.get("poll_status"))) {
            return StubServers.error(1404, "This poll is closed");
        }
        String device = form.getOrDefault("did", "");
        if (device.isEmpty()) {
            return StubServers.error(1104, "No device id");
        }
        List<String> chosen = new ArrayList<>();
        for (String oid : form.getOrDefault("oid", "").split(",")) {
            for (Object option : Json.array(poll.get("options"))) {
                if (Json.object(option).get("id").equals(oid.trim())) {
                    chosen.add(oid.trim());
                }
            }
        }
        if (chosen.isEmpty()) {
            return StubServers.error(1405, "No such option");
        }
        if (!voters.computeIfAbsent((String) poll.get("id"), p -> new java.util.HashSet<>()).add(device)) {
            return StubServers.error(1406, "Already voted");
        }
        Map<String, Long> counts = votes.computeIfAbsent((String) poll.get("id"), p -> new ConcurrentHashMap<>());
        for (String oid : chosen) {
            counts.merge(oid, 1L, Long::sum);
        }
        return map("status", true, "data", withResults(poll));
    }

    // ---- notifications ------------------------------------------------------------------------

    /** notification/history/mk/KEY/page/P/record/N/SINCE: the site's sent notifications, newest first. */
    Object history(String metaKey, long page, long record) {
        if (!notifications.containsKey(metaKey)) {
            return StubServers.error(1101, "Unknown app key " + metaKey);
        }
        List<Object> pageItems = page(Json.array(notifications.get(metaKey)), page, record);
        return pageItems.isEmpty() ? StubServers.error(1501, "No notifications") : map("status", true, "data", pageItems);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static List<Object> page(List<Object> all, long page, long record) {
        int from = (int) Math.min(all.size(), Math.max(0, (page - 1) * record));
        int to = (int) Math.min(all.size(), from + Math.max(0, record));
        return new ArrayList<>(all.subList(from, to));
    }

    private static long number(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
