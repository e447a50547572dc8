// Stand-in for the app's backend, which can't be had. This file: its in-memory state (catalogue,
// users, follows, history, likes, unlocks, feedback, orders, reports), started from the seed file,
// and the model JSON built from it with the field names of the app's model classes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {
    final String baseUrl;
    final JsonObject seed;
    final Map<Long, Drama> dramas = new LinkedHashMap<>();
    final Map<Long, Ep> episodes = new LinkedHashMap<>();
    final Map<String, User> usersByToken = new LinkedHashMap<>();
    final Map<String, User> usersByDevice = new LinkedHashMap<>();
    final Set<String> issuedKeys = new HashSet<>();
    final KeyPair keyPair;
    final List<JsonElement> actionEvents = new ArrayList<>();
    final List<JsonElement> errorReports = new ArrayList<>();
    final List<JsonElement> otherReports = new ArrayList<>();
    final Map<Long, Map<String, Object>> orders = new LinkedHashMap<>();
    final Map<Long, Integer> shares = new LinkedHashMap<>();
    private long nextUserId;
    private long nextId = 1;

    static final class Drama {
        long id;
        String fakeId, title, introduce, cover, createTime;
        List<String> tags = new ArrayList<>();
        int views, followers;
        boolean finish;
        final List<Ep> eps = new ArrayList<>();
    }

    static final class Ep {
        long id, dramaId;
        int seq, price;
        String fakeId, videoFakeId;
    }

    public static final class User {
        long id;
        String token, device;
        int recharge, bonus;
        long vipUntil;
        final Set<Long> follows = new LinkedHashSet<>();
        final Set<Long> unlocked = new HashSet<>();
        final Map<Long, Long> likes = new LinkedHashMap<>();          // episode id -> time
        final Map<Long, long[]> history = new LinkedHashMap<>();     // drama id -> {episode id, time}
        final List<Map<String, Object>> feedbacks = new ArrayList<>();
        final Map<Long, String> autoBuy = new LinkedHashMap<>();
        String fcmToken = "";

        public long id() { return id; }
        public int coins() { return recharge + bonus; }
    }

    Store(Path seedFile, String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        this.seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        this.nextUserId = seed.get("firstUserId").getAsLong();
        for (JsonElement e : seed.getAsJsonArray("dramas")) {
            JsonObject o = e.getAsJsonObject();
            Drama d = new Drama();
            d.id = o.get("id").getAsLong();
            d.fakeId = o.get("fakeId").getAsString();
            d.title = o.get("title").getAsString();
            d.introduce = o.get("introduce").getAsString();
            d.cover = url(o.get("cover").getAsString());
            d.createTime = o.get("createTime").getAsString();
            o.getAsJsonArray("tags").forEach(t -> d.tags.add(t.getAsString()));
            d.views = o.get("views").getAsInt();
            d.followers = o.get("followers").getAsInt();
            d.finish = o.get("finish").getAsBoolean();
            int free = o.get("free").getAsInt();
            for (int i = 0; i < o.get("episodes").getAsInt(); i++) {
                Ep ep = new Ep();
                ep.id = d.id * 100 + i + 1;
                ep.dramaId = d.id;
                ep.seq = i;
                ep.price = i < free ? 0 : o.get("price").getAsInt();
                ep.fakeId = d.fakeId + "e" + (i + 1);
                ep.videoFakeId = d.fakeId + "v" + (i + 1);
                d.eps.add(ep);
                episodes.put(ep.id, ep);
            }
            dramas.put(d.id, d);
        }
        for (JsonElement e : arr(seed.get("googleAccounts"))) {
            User g = googleUser(e.getAsJsonObject());   // a user of another device, signed in with that account
            nextUserId--;
            g.id = e.getAsJsonObject().get("userId").getAsLong();
            g.bonus = e.getAsJsonObject().get("coins").getAsInt();
        }
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            keyPair = gen.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    String url(String path) {
        return path.startsWith("http") ? path : baseUrl + "/" + path;
    }

    synchronized long newId() {
        return nextId++;
    }

    // ---- device login ----

    synchronized Map<String, Object> issueKey() {
        String unique = UUID.randomUUID().toString().replace("-", "");
        issuedKeys.add(unique);
        return m("uniqueKey", unique, "publicKey", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
    }

    /** enContent must decrypt, with the key issued as enUUid, to contentKey = androidId + keyId + appId. */
    synchronized User login(String androidId, String keyId, String ssId, String enContent, String enUUid,
                            String contentKey, String clientId) {
        if (!issuedKeys.contains(enUUid)) throw new BackendServer.Fail("user-5", "unknown key, ask encrypt_key again");
        String plain;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            plain = new String(cipher.doFinal(Base64.getDecoder().decode(enContent)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new BackendServer.Fail("user-6", "enContent can't be decrypted");
        }
        boolean appIdFits = false;
        for (JsonElement id : seed.getAsJsonArray("appIds")) {
            String appId = id.getAsString();
            if ((clientId.isEmpty() || clientId.equals(appId)) && contentKey.equals(androidId + keyId + appId)) appIdFits = true;
        }
        if (!plain.equals(contentKey) || !appIdFits) throw new BackendServer.Fail("user-6", "device check failed");
        String device = androidId.isEmpty() ? ssId : androidId;
        User u = usersByDevice.get(device);
        // the app logs the device in only without a session (first start, log out): a user bound to a Google account stays that account's, and the device gets a guest
        if (u == null || googleProfiles.containsKey(u)) {
            u = new User();
            u.id = nextUserId++;
            u.device = device;
            u.bonus = seed.get("newUserBonus").getAsInt();
            usersByDevice.put(device, u);
            record(u, "bonus", u.bonus, "New user bonus");
        } else {
            usersByToken.remove(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(u.token, u);
        return u;
    }

    synchronized User user(String token) {
        return usersByToken.get(token);
    }

    Map<String, Object> userInfo(User u, boolean fresh) {
        JsonObject google = googleProfiles.get(u);
        return m("userId", u.id, "subAccountId", u.id, "productUserId", u.id, "authUserId", -1L,
                "accountType", "PRODUCT_ACCOUNT", "nickName", google == null ? "User" + u.id : claim(google, "name"),
                "headerImage", "", "userToken", u.token, "mobile", "", "productUserRegist", fresh,
                "thirdPlatformAvatar", google == null ? "" : claim(google, "picture"),
                "authUserDTO", google == null ? deviceAuth(u, fresh) : authUser(u, google),
                "subUserRegist", false, "iaaUser", iaa(u), "develop", false, "mysteryMen", false, "isReal", true);
    }

    // ---- content ----

    boolean vip(User u) {
        return u != null && u.vipUntil > System.currentTimeMillis();
    }

    boolean needUnlock(User u, Ep ep) {
        return ep.price > 0 && !vip(u) && (u == null || !u.unlocked.contains(ep.id));
    }

    int followers(Drama d) {
        int n = d.followers;
        for (User u : usersByToken.values()) if (u.follows.contains(d.id)) n++;
        return n;
    }

    int likes(Ep ep) {
        int n = 0;
        for (User u : usersByToken.values()) if (u.likes.containsKey(ep.id)) n++;
        return n;
    }

    Drama drama(String idOrFakeId) {
        for (Drama d : dramas.values()) {
            if (d.fakeId.equals(idOrFakeId) || String.valueOf(d.id).equals(idOrFakeId)) return d;
        }
        throw new BackendServer.Fail("content-1", "no such compilation: " + idOrFakeId);
    }

    Ep episodeByVideo(String videoFakeId, long episodeId) {
        for (Ep ep : episodes.values()) if (ep.videoFakeId.equals(videoFakeId) || ep.id == episodeId) return ep;
        throw new BackendServer.Fail("content-2", "no such video: " + videoFakeId);
    }

    /** Spends the price of a locked episode: bonus coins first, then recharged ones. */
    synchronized void unlock(User u, Ep ep, long lockId) {
        if (lockId > 0 && lockId != ep.id) throw new BackendServer.Fail("content-3", "lock does not belong to this episode");
        if (!needUnlock(u, ep)) return;
        if (u.coins() < ep.price) throw new BackendServer.Fail("wealth-1", "not enough coins");
        int fromBonus = Math.min(u.bonus, ep.price);
        u.bonus -= fromBonus;
        u.recharge -= ep.price - fromBonus;
        u.unlocked.add(ep.id);
        String what = "Unlocked " + dramas.get(ep.dramaId).title + " EP " + (ep.seq + 1);
        if (fromBonus > 0) record(u, "bonus", -fromBonus, what);
        if (ep.price > fromBonus) record(u, "coins", fromBonus - ep.price, what);
    }

    Map<String, Object> episode(User u, Ep ep) {
        Drama d = dramas.get(ep.dramaId);
        long[] h = u == null ? null : u.history.get(d.id);
        boolean locked = needUnlock(u, ep);
        return m("id", ep.id, "compilationsId", ep.dramaId, "sequence", ep.seq, "title", "EP " + (ep.seq + 1),
                "coverImgUrl", d.cover, "fakeId", ep.fakeId, "videoFakeId", ep.videoFakeId, "needUnLock", locked,
                "alreadyWatched", h != null && episodes.get(h[0]).seq >= ep.seq, "goodsLocks", List.of(),
                "lockEpisode", ep.price > 0 ? m("id", ep.id, "payNumber", ep.price) : null,
                "originalPrice", ep.price, "discountPercent", 0, "activityEndTime", 0L);
    }

    Map<String, Object> video(User u, Ep ep) {
        Drama d = dramas.get(ep.dramaId);
        boolean locked = needUnlock(u, ep);
        String file = baseUrl + "/media/" + ep.videoFakeId + ".mp4";
        boolean liked = u != null && u.likes.containsKey(ep.id);
        return m("videoId", ep.id, "fakeId", ep.videoFakeId, "compilationsId", d.id, "title", d.title,
                "coverImgUrl", d.cover, "playerUrl", locked ? "" : file,
                "videoFiles", locked ? List.of() : List.of(m("definition", "720p", "videoUrl", file, "height", 1280,
                        "size", 0, "width", 720, "isAudio", 0)),
                "isLike", liked, "alreadyFavorite", liked ? 1 : 0, "favoriteNum", String.valueOf(likes(ep)),
                "episodicDrama", episode(u, ep));
    }

    Map<String, Object> compilation(User u, Drama d) {
        long[] h = u == null ? null : u.history.get(d.id);
        Ep watched = h == null ? null : episodes.get(h[0]);
        List<Object> eps = new ArrayList<>();
        boolean anyLocked = false;
        for (Ep ep : d.eps) {
            eps.add(episode(u, ep));
            anyLocked |= needUnlock(u, ep);
        }
        Ep current = watched != null ? watched : d.eps.get(0);
        int likes = 0;
        for (Ep ep : d.eps) likes += likes(ep);
        return m("id", d.id, "fakeId", d.fakeId, "title", d.title, "introduce", d.introduce, "coverImgUrl", d.cover,
                "shareCover", d.cover, "createTime", d.createTime, "finish", d.finish,
                "alreadyWatchEpisodicDramaId", watched == null ? 0L : watched.id,
                "alreadyWatchSequence", watched == null ? -1 : watched.seq, "classifyId", 0L, "topClassifyId", 0L,
                "laikanAccountId", 0L, "laikanAccountName", "", "laikanAccountImageUrl", "",
                "latestEpisodeUpdateTime", d.createTime, "lock", anyLocked, "logicDelete", "NO", "needUnLock", anyLocked,
                "open", true, "subscribe", u != null && u.follows.contains(d.id), "subscribePushOfficialAccounts", false,
                "totalClickNum", d.views, "totalFavoriteNum", likes, "totalOfEpisodes", d.eps.size(),
                "updateOfEpisodes", d.eps.size(), "uploadOfEpisodes", d.eps.size(), "updateRemind", false, "updateTime", 0L,
                "userLatestPlayTime", h == null ? 0L : h[1], "goodsLocks", List.of(), "efficientLocks", List.of(),
                "episodicDramas", eps, "autoBuyStatus", u == null ? "NOT_SET" : u.autoBuy.getOrDefault(d.id, "NOT_SET"),
                "labels", List.of(), "videoResponseDTO", video(u, current), "appFollowUpNum", followers(d),
                "shareNum", shares.getOrDefault(d.id, 0), "isShow", false, "isSelected", false, "views", d.views);
    }

    Map<String, Object> contentItem(User u, Drama d) {
        return m("id", d.id, "compilationsId", d.id, "fakeId", d.fakeId, "title", d.title, "coverImgUrl", d.cover,
                "introduce", d.introduce, "compilationsTags", d.tags, "views", d.views, "uploadOfEpisodes", d.eps.size(),
                "showMark", d.finish ? "" : "Updating", "dubbingImageUrl", "",
                "collectionStatus", u != null && u.follows.contains(d.id) ? 1 : 0, "appointmentStatus", 0,
                "openTime", 0L, "showTimeTitle", "", "markType", 0, "openStatus", 1);
    }

    Map<String, Object> searchItem(Drama d) {
        return m("title", d.title, "coverImgUrl", d.cover, "introduce", d.introduce, "tagList", d.tags,
                "fakeId", d.fakeId, "compilationsId", String.valueOf(d.id));
    }

    /** Dramas by views, most watched first. */
    List<Drama> byViews() {
        List<Drama> list = new ArrayList<>(dramas.values());
        list.sort((a, b) -> Integer.compare(b.views, a.views));
        return list;
    }

    // ---- reports and images ----

    synchronized int reportAction(JsonElement event) {
        actionEvents.add(event);
        return 1;
    }

    synchronized void reportError(JsonElement report) {
        errorReports.add(report);
    }

    synchronized void reportOther(String path, JsonElement body) {
        JsonObject o = new JsonObject();
        o.addProperty("path", path);
        o.add("body", body);
        otherReports.add(o);
    }

    public synchronized int actionEventCount() {
        return actionEvents.size();
    }

    public synchronized Collection<User> users() {
        return new ArrayList<>(usersByToken.values());
    }

    /** img/rrggbb.png: a solid colour picture (covers, banners, avatars). */
    byte[] image(String path) {
        String hex = path.replaceAll(".*/", "").replace(".png", "");
        Color c;
        try {
            c = new Color(Integer.parseInt(hex, 16));
        } catch (NumberFormatException e) {
            c = Color.GRAY;
        }
        BufferedImage img = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 90; x++) for (int y = 0; y < 120; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- account deletion, system inbox, language ----

    final Map<Long, List<Map<String, Object>>> inboxes = new LinkedHashMap<>();   // user id -> records, newest first

    /** Deletes the account: the device's next login starts a new user. */
    synchronized void deleteUser(User u) {
        usersByToken.remove(u.token);
        usersByDevice.remove(u.device);
        inboxes.remove(u.id);
    }

    /** The user's inbox records, newest first; a user's inbox starts with the seed's messages. */
    synchronized List<Map<String, Object>> inbox(User u) {
        List<Map<String, Object>> list = inboxes.get(u.id);
        if (list == null) {
            inboxes.put(u.id, list = new ArrayList<>());
            JsonArray seeded = arr(seed.get("inboxMessages"));
            for (int i = seeded.size() - 1; i >= 0; i--) {
                JsonObject o = seeded.get(i).getAsJsonObject();
                int jump = o.get("jumpType").getAsInt();
                String value = o.has("jumpValue") ? o.get("jumpValue").getAsString() : "";
                String cover = "";
                if (jump == 1) {
                    Drama d = drama(value);
                    value = d.fakeId;
                    cover = d.cover;
                } else if (jump == 8) {
                    value = url(value);
                }
                addMessage(u, o.get("title").getAsString(), o.get("content").getAsString(), jump, value,
                        o.has("image") ? url(o.get("image").getAsString()) : "", cover,
                        System.currentTimeMillis() - o.get("minutesAgo").getAsLong() * 60_000L);
            }
        }
        return list;
    }

    /** Adds an unread message to the user's system inbox (for example the result of a redeem or a purchase). */
    public synchronized Map<String, Object> addMessage(User u, String title, String content, int jumpType, String jumpValue) {
        return addMessage(u, title, content, jumpType, jumpValue, "", "", System.currentTimeMillis());
    }

    private Map<String, Object> addMessage(User u, String title, String content, int jumpType, String jumpValue,
                                           String image, String cover, long time) {
        long record = newId();
        Map<String, Object> msg = m("inboxId", record, "id", record, "inboxUserRecordId", record, "title", title,
                "imgUrl", image, "coverImgUrl", cover, "content", content, "jumpType", jumpType, "jumpValue", jumpValue,
                "timeStamp", time, "readStatus", 0, "createTime", time);
        inbox(u).add(0, msg);
        return msg;
    }

    synchronized int unreadMessages(User u) {
        int n = 0;
        for (Map<String, Object> msg : inbox(u)) if (msg.get("readStatus").equals(0)) n++;
        return n;
    }

    /** Marks one record, or with all every record, read; an unknown record is refused. */
    synchronized void markRead(User u, long record, boolean all) {
        boolean found = false;
        for (Map<String, Object> msg : inbox(u)) {
            if (all || msg.get("id").equals(record)) {
                msg.put("readStatus", 1);
                found = true;
            }
        }
        if (!all && !found) throw new BackendServer.Fail("msg-1", "no such inbox record: " + record);
    }

    public synchronized List<Map<String, Object>> messages(User u) {
        return new ArrayList<>(inbox(u));
    }

    public synchronized List<Map<String, Object>> feedbacks(User u) {
        return new ArrayList<>(u.feedbacks);
    }

    /** The answer with the catalogue's texts in the language the app sends, where the seed holds them. */
    Object localized(Object body, String language) {
        JsonObject texts = seed.getAsJsonObject("translations").getAsJsonObject(language);
        if (texts == null || body == null) return body;
        if (body instanceof String && texts.has((String) body)) return texts.get((String) body).getAsString();
        if (body instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) body).entrySet()) copy.put((String) e.getKey(), localized(e.getValue(), language));
            return copy;
        }
        if (body instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<?>) body) copy.add(localized(o, language));
            return copy;
        }
        return body;
    }

    // ---- Google sign-in and e-mail binding ----

    final Map<String, User> usersByGoogle = new LinkedHashMap<>();
    final Map<User, JsonObject> googleProfiles = new HashMap<>();
    final Map<String, User> usersByEmail = new LinkedHashMap<>();
    final Map<User, String[]> emailCodes = new HashMap<>();       // user -> {e-mail, code, time sent}
    final List<String> mailLog = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    /** The claims of a Google ID token (a JWT). Its signature can only be checked with Google, so it is not. */
    static JsonObject claims(String token) {
        String[] parts = token.split("\\.");
        try {
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            // Only a payload with sub is needed. The exp, aud and iss claims that a Google ID
            // token carries are not checked here either, so an expired token, or one issued for
            // another client, still signs in.
            if (claims.has("sub")) return claims;
        } catch (RuntimeException e) {
            // not a JWT: refused below
        }
        throw new BackendServer.Fail("user-8", "sign-in token can't be read");
    }

    static String claim(JsonObject claims, String name) {
        return claims.has(name) ? claims.get(name).getAsString() : "";
    }

    Map<String, Object> authUser(User u, JsonObject google) {
        return m("id", u.id, "userId", u.id, "accreditAccountType", google == null ? "APP_DEVICE" : "GOOGLE",
                "uniqKey", google == null ? u.device : claim(google, "sub"), "openId", google == null ? "" : claim(google, "sub"),
                "nickName", google == null ? "" : claim(google, "name"), "authorizedLogin", google != null, "regist", false);
    }

    /** Binds the account to the device's user, unless the account or the user is bound already. */
    synchronized User bindGoogle(User u, JsonObject claims) {
        String sub = claim(claims, "sub");
        User owner = usersByGoogle.get(sub);
        JsonObject bound = googleProfiles.get(u);
        if (owner != null && owner != u || bound != null && !claim(bound, "sub").equals(sub)) {
            throw new BackendServer.Fail("user-9", "the account is bound to another user");
        }
        usersByGoogle.put(sub, u);
        googleProfiles.put(u, claims);
        return u;
    }

    /** The account's user, made on its first sign-in, with a new session token. */
    synchronized User googleUser(JsonObject claims) {
        String sub = claim(claims, "sub");
        User u = usersByGoogle.get(sub);
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.device = "google:" + sub;
            u.bonus = seed.get("newUserBonus").getAsInt();
            usersByGoogle.put(sub, u);
        } else {
            usersByToken.remove(u.token);
        }
        googleProfiles.put(u, claims);
        u.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(u.token, u);
        return u;
    }

    /** Makes a six-digit code for the address and writes the mail to the log (there is no mail server). */
    synchronized void sendEmailCode(User u, String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,}")) throw new BackendServer.Fail("email-format-error", "not an e-mail address");
        String[] last = emailCodes.get(u);
        if (last != null && System.currentTimeMillis() - Long.parseLong(last[2]) < 50_000) {
            throw new BackendServer.Fail("email-code-in-cold", "wait before asking for another code");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        emailCodes.put(u, new String[]{email.toLowerCase(Locale.ROOT), code, String.valueOf(System.currentTimeMillis())});
        String mail = "mail to " + email + ": your verification code is " + code;
        mailLog.add(mail);
        System.out.println("[backend] " + mail);
    }

    /** The last code sent must be for this address, at most ten minutes old, and match. */
    synchronized void bindEmail(User u, String email, String code) {
        String[] sent = emailCodes.get(u);
        String address = email.toLowerCase(Locale.ROOT);
        if (sent == null || !sent[0].equals(address) || System.currentTimeMillis() - Long.parseLong(sent[2]) > 600_000) {
            throw new BackendServer.Fail("email-code-is-invalid", "no valid code for this address");
        }
        if (!sent[1].equals(code)) throw new BackendServer.Fail("input-email-code-error", "wrong code");
        User owner = usersByEmail.get(address);
        if (owner != null && owner != u) throw new BackendServer.Fail("email-already-bind", "the address is bound to another user");
        usersByEmail.put(address, u);
        emailCodes.remove(u);
    }

    public synchronized List<String> mailLog() {
        return new ArrayList<>(mailLog);
    }

    public synchronized String fcmToken(User u) {
        return u.fcmToken;
    }

    public synchronized String email(User u) {
        for (Map.Entry<String, User> e : usersByEmail.entrySet()) if (e.getValue() == u) return e.getKey();
        return null;
    }

    static JsonArray arr(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    // ---- home and search ----

    /** Dramas by their creation time, newest first. */
    List<Drama> byNewest() {
        List<Drama> list = new ArrayList<>(dramas.values());
        list.sort((a, b) -> b.createTime.compareTo(a.createTime));
        return list;
    }

    /** A search item with each case-blind match of word in its texts wrapped in <span>, the app's mark. */
    static Map<String, Object> marked(Map<String, Object> item, String word) {
        java.util.function.UnaryOperator<String> mark = text -> java.util.regex.Pattern
                .compile(java.util.regex.Pattern.quote(word), java.util.regex.Pattern.CASE_INSENSITIVE).matcher(text)
                .replaceAll(r -> "<span>" + java.util.regex.Matcher.quoteReplacement(r.group()) + "</span>");
        item.replaceAll((k, v) -> k.equals("title") || k.equals("introduce") ? mark.apply((String) v)
                : k.equals("tagList") ? ((List<?>) v).stream().map(t -> mark.apply((String) t)).collect(java.util.stream.Collectors.toList()) : v);
        return item;
    }

    /** User id -> the distribution code the user is bound to. */
    final Map<Long, String> distributionCodes = new LinkedHashMap<>();

    // ---- wallet: the transaction log, redeem codes, device kinds ----

    /** A line of the transaction log: kind "coins" or "bonus" (transaction records), "recharge" (recharge records), or another kind that no list shows (e.g. "ad_unlock"). */
    static final class Txn {
        long id, time, expire;
        String kind, title;
        int amount;
        boolean vip;
    }

    final Map<Long, List<Txn>> txnLog = new LinkedHashMap<>();          // user id -> oldest first
    final Map<String, Set<Long>> redeemed = new LinkedHashMap<>();     // code -> users who redeemed it

    /** Logs a change of a user's wallet (amount signed: coins or bonus spent are negative, a recharge counts cents). */
    public synchronized Txn record(User u, String kind, int amount, String title) {
        Txn t = new Txn();
        t.id = newId();
        t.time = System.currentTimeMillis();
        t.kind = kind;
        t.amount = amount;
        t.title = title;
        txnLog.computeIfAbsent(u.id, k -> new ArrayList<>()).add(t);
        return t;
    }

    /** A user's log lines of one kind, newest first. */
    synchronized List<Txn> log(User u, String kind) {
        List<Txn> list = new ArrayList<>();
        for (Txn t : txnLog.getOrDefault(u.id, List.of())) if (t.kind.equals(kind)) list.add(0, t);
        return list;
    }

    /** Adds the bonus of a redeem code the seed knows, once per user and up to the code's uses. */
    synchronized int redeem(User u, String code) {
        for (JsonElement e : seed.getAsJsonArray("redeemCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (code.isEmpty() || !c.get("code").getAsString().equalsIgnoreCase(code)) continue;
            Set<Long> users = redeemed.computeIfAbsent(c.get("code").getAsString(), k -> new LinkedHashSet<>());
            if (users.contains(u.id)) throw new BackendServer.Fail("redeem-code-3", "code already redeemed");
            if (users.size() >= c.get("uses").getAsInt()) throw new BackendServer.Fail("redeem-code-4", "code used up");
            users.add(u.id);
            int bonus = c.get("bonus").getAsInt();
            u.bonus += bonus;
            record(u, "bonus", bonus, "Redeem code " + c.get("code").getAsString());
            return bonus;
        }
        throw new BackendServer.Fail("redeem-code-6", "no such code: " + code);
    }

    /** The seed's iaaDevices name the devices (or "*" for all) that get the ad-supported user's screens. */
    boolean iaa(User u) {
        for (JsonElement e : arr(seed.get("iaaDevices"))) if (e.getAsString().equals("*") || e.getAsString().equals(u.device)) return true;
        return false;
    }

    /** The account a device login stands on: the app tells a device account by accreditAccountType. */
    Map<String, Object> deviceAuth(User u, boolean fresh) {
        return m("authorizedLogin", false, "regist", fresh, "id", u.id, "userId", u.id, "accreditAccountType", "APP_DEVICE",
                "uniqKey", u.device, "nickName", "User" + u.id, "sex", "", "createTime", -1L, "updateTime", -1L, "language", "",
                "openId", "", "city", "", "province", "", "country", "");
    }

    /** A user's last order as "goodsId status" (it stays PENDING: only Google Play could confirm it), or null. */
    public synchronized String lastOrder(User u) {
        String last = null;
        for (Map<String, Object> o : orders.values()) if (o.get("userId").equals(u.id)) last = o.get("goodsId") + " " + o.get("status");
        return last;
    }

    /** A price in cents as the store shows it, e.g. 199 -> "$1.99". */
    static String price(int cents) {
        return String.format(java.util.Locale.US, "$%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    // ---- ads: episodes unlocked by watching a reward ad (seed "adUnlock") ----

    /** Ad unlocks per user and day ("userId/yyyy-mm-dd"). */
    final Map<String, Integer> adUnlocks = new java.util.HashMap<>();

    synchronized int adUnlocksToday(User u) {
        return adUnlocks.getOrDefault(u.id + "/" + java.time.LocalDate.now(), 0);
    }

    /**
     * Unlocks the drama's next locked episodes (adUnlock.unlockEpisodicDramaNum of them) and counts
     * one ad unlock for today; past adUnlock.dailyUnlockTimes (0: no limit) it refuses.
     */
    synchronized int adUnlock(User u, Drama d) {
        JsonObject cfg = seed.getAsJsonObject("adUnlock");
        int limit = cfg.get("dailyUnlockTimes").getAsInt();
        if (limit > 0 && adUnlocksToday(u) >= limit) throw new BackendServer.Fail("ad-unlock-1", "no ad unlocks left today");
        int opened = 0;
        for (Ep ep : d.eps) {
            if (opened < cfg.get("unlockEpisodicDramaNum").getAsInt() && needUnlock(u, ep)) {
                u.unlocked.add(ep.id);
                opened++;
            }
        }
        if (opened > 0) adUnlocks.merge(u.id + "/" + java.time.LocalDate.now(), 1, Integer::sum);
        return opened;
    }

    // ---- welfare: check-in, daily tasks, newcomer and ad tasks ----

    /** One user's check-in days and task progress; the daily counts start again each day. */
    static final class Welfare {
        LocalDate lastSignIn, stimulated, day;
        int streak;                     // days checked in one after another, up to lastSignIn
        int episodes, seconds, adsClaimed, recharges, rechargesClaimed, records;
        final Set<Integer> episodePoints = new HashSet<>(), minutePoints = new HashSet<>();
        final Map<Long, Integer> adTaskTimes = new HashMap<>();
        final Set<String> newcomerClaims = new HashSet<>();
    }

    final Map<Long, Welfare> welfare = new HashMap<>();

    synchronized Welfare welfare(User u) {
        Welfare w = welfare.computeIfAbsent(u.id, id -> new Welfare());
        LocalDate today = LocalDate.now();
        if (!today.equals(w.day)) {
            w.day = today;
            w.episodes = w.seconds = w.adsClaimed = w.recharges = w.rechargesClaimed = w.records = 0;
            w.episodePoints.clear();
            w.minutePoints.clear();
            w.adTaskTimes.clear();
        }
        return w;
    }

    /** The streak as it stands today: it ends when a day was missed. */
    static int streak(Welfare w) {
        LocalDate today = LocalDate.now();
        return today.equals(w.lastSignIn) || today.minusDays(1).equals(w.lastSignIn) ? w.streak : 0;
    }

    /** Today's place in the seven-day row. */
    static int signInDay(Welfare w) {
        int streak = streak(w);
        return LocalDate.now().equals(w.lastSignIn) ? (streak - 1) % 7 : streak % 7;
    }

    /** Checks the user in for today and grants that day's coins as bonus; a second time is refused. */
    synchronized int signIn(User u) {
        Welfare w = welfare(u);
        if (LocalDate.now().equals(w.lastSignIn)) throw new BackendServer.Fail("active-task-21", "already checked in today");
        w.streak = streak(w) + 1;
        w.lastSignIn = LocalDate.now();
        int day = signInDay(w);
        JsonObject cfg = seed.getAsJsonObject("welfare").getAsJsonObject("signIn");
        int coins = cfg.getAsJsonArray("stepRewards").get(day).getAsInt() + cfg.getAsJsonArray("extraRewards").get(day).getAsInt();
        u.bonus += coins;
        record(u, "bonus", coins, "Check-in");
        return coins;
    }

    /** The check-in bonus for a reward ad: once a day, after checking in. */
    synchronized int signStimulate(User u) {
        Welfare w = welfare(u);
        if (!LocalDate.now().equals(w.lastSignIn)) throw new BackendServer.Fail("active-task-22", "check in first");
        if (LocalDate.now().equals(w.stimulated)) throw new BackendServer.Fail("active-task-21", "ad bonus already taken today");
        w.stimulated = LocalDate.now();
        int coins = seed.getAsJsonObject("welfare").getAsJsonObject("signIn").get("adStimulateReward").getAsInt();
        u.bonus += coins;
        record(u, "bonus", coins, "Check-in ad bonus");
        return coins;
    }

    JsonObject dailyTask(String code) {
        for (JsonElement e : seed.getAsJsonObject("welfare").getAsJsonArray("dailyTasks")) {
            if (e.getAsJsonObject().get("activityCode").getAsString().equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Award of the step of a stepped task whose amount is {@code point}, once a day, when progress reached it. */
    private int stepAward(String code, long point, int progress, Set<Integer> received) {
        for (JsonElement e : dailyTask(code).getAsJsonArray("nodeList")) {
            JsonObject node = e.getAsJsonObject();
            if (node.get("amount").getAsInt() != point) continue;
            if (received.contains((int) point)) throw new BackendServer.Fail("active-task-21", "reward already received");
            if (progress < point) throw new BackendServer.Fail("active-task-23", "task not finished yet");
            received.add((int) point);
            return node.get("awardAmount").getAsInt();
        }
        throw new BackendServer.Fail("active-task-22", "no such step: " + point);
    }

    /** receive_task_award: checks the task's condition, then grants its coins as bonus. */
    synchronized int receiveTaskAward(User u, String code, long point) {
        Welfare w = welfare(u);
        JsonObject task = dailyTask(code);
        JsonObject newcomer = seed.getAsJsonObject("welfare").getAsJsonObject("newcomerTasks");
        int coins;
        if (code.equals("watch_video")) {
            coins = stepAward(code, point, w.episodes, w.episodePoints);
        } else if (code.equals("watch_time")) {
            coins = stepAward(code, point, w.seconds / 60, w.minutePoints);
        } else if (code.equals("daily_watch_ad") || code.equals("daily_recharge")) {
            boolean ads = code.equals("daily_watch_ad");
            int claimed = ads ? w.adsClaimed : w.rechargesClaimed;
            JsonArray nodes = task.getAsJsonArray("nodeList");
            if (claimed >= nodes.size()) throw new BackendServer.Fail("active-task-21", "reward already received");
            if (!ads && w.recharges <= claimed) throw new BackendServer.Fail("active-task-23", "task not finished yet");
            coins = nodes.get(claimed).getAsJsonObject().get("awardAmount").getAsInt();
            if (ads) w.adsClaimed++; else w.rechargesClaimed++;
        } else if (newcomer.has(code)) {
            if (w.newcomerClaims.contains(code)) throw new BackendServer.Fail("active-task-21", "reward already received");
            if (code.equals("bind_email") && email(u) == null) throw new BackendServer.Fail("active-task-23", "bind an e-mail first");
            w.newcomerClaims.add(code);
            coins = newcomer.get(code).getAsInt();
        } else {
            throw new BackendServer.Fail("active-task-22", "no such task: " + code);
        }
        u.bonus += coins;
        record(u, "bonus", coins, "Task reward");
        return coins;
    }

    /** receive_ad_task: one visit of an ad task's page, up to its times a day. */
    synchronized int receiveAdTask(User u, long adTaskId) {
        Welfare w = welfare(u);
        for (JsonElement e : seed.getAsJsonObject("welfare").getAsJsonArray("adTasks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("adTaskId").getAsLong() != adTaskId) continue;
            int done = w.adTaskTimes.getOrDefault(adTaskId, 0);
            if (done >= t.get("times").getAsInt()) throw new BackendServer.Fail("active-task-21", "task already finished today");
            w.adTaskTimes.put(adTaskId, done + 1);
            u.bonus += t.get("award").getAsInt();
            record(u, "bonus", t.get("award").getAsInt(), "Ad task reward");
            return t.get("award").getAsInt();
        }
        throw new BackendServer.Fail("active-task-22", "no such ad task: " + adTaskId);
    }
}
