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
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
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
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.device = device;
            u.bonus = seed.get("newUserBonus").getAsInt();
            usersByDevice.put(device, u);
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
        return m("userId", u.id, "subAccountId", u.id, "productUserId", u.id, "authUserId", -1L,
                "accountType", "PRODUCT_ACCOUNT", "nickName", "User" + u.id, "headerImage", "", "userToken", u.token,
                "mobile", "", "productUserRegist", fresh, "thirdPlatformAvatar", "", "authUserDTO", null,
                "subUserRegist", false, "iaaUser", false, "develop", false, "mysteryMen", false, "isReal", true);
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

    static JsonArray arr(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }
}
