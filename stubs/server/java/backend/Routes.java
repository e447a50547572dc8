// Stand-in for the app's backend, which can't be had. This file: the endpoint table. Every host of
// the app points at the same server, so a request is routed by its path alone; each answer is
// computed from the Store's state (no canned replies). Payments are never granted here.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Store.arr;
import static backend.Store.m;

/**
 * Answers each backend request by its path alone, with the Store's monitor held, so two requests
 * that reach answer never run at the same time. answer passes the request, and the user that its
 * user-token header names, to each group method in a fixed order. A group returns the NONE
 * sentinel for a path it does not own, and the first other value, null included, becomes the reply
 * body. Errors leave as Fail exceptions that carry the app's error code. Handlers that need a
 * signed-in user get it through me, which fails with user-2 when there is none.
 */
final class Routes {
    /**
     * Each pattern's group 1 captures the id in the path's last segment. They are tried only after
     * content's switch has found no exact path.
     */
    private static final Pattern DETAIL = Pattern.compile("/content/compilations/v2/([^/]+)");
    private static final Pattern SHARE = Pattern.compile("/content/compilations/v2/share/([^/]+)");
    private static final Pattern LOCKS = Pattern.compile("/content/episodic_movie/v4/movies/([^/]+)/locks");
    private static final Pattern STATES = Pattern.compile("/content/state_res/episodic_movie/movies/([^/]+)");
    /**
     * Both the v4 and the v5 movie paths get the same answer.
     */
    private static final Pattern MOVIE = Pattern.compile("/content/movie/v[45]/([^/]+)");
    /**
     * Only digits match, so any other id falls through to the groups after content. A number too
     * long for a long still matches, and Long.parseLong then throws.
     */
    private static final Pattern BUY = Pattern.compile("/cdp/episodic_drama_video/buy/([0-9]+)");

    private final Store s;

    Routes(Store store) {
        this.s = store;
    }

    Object answer(BackendServer.Req r) {
        synchronized (s) {
            Store.User u = s.user(r.header("user-token"));
            // A group's null is a real reply (the envelope's body is null), so the check compares
            // by identity with NONE and not with null. u may be null here: the catalogue answers
            // test u != null, and handlers that read or change the user's own state go through me.
            Object reply = content(r, u);
            if (reply != NONE) return reply;
            reply = account(r, u);
            if (reply != NONE) return reply;
            reply = devMenu(r, u);
            if (reply != NONE) return reply;
            reply = discovery(r, u);
            if (reply != NONE) return reply;
            reply = wallet(r, u);
            if (reply != NONE) return reply;
            reply = ads(r, u);
            if (reply != NONE) return reply;
            reply = settings(r, u);
            if (reply != NONE) return reply;
            reply = signIn(r, u);
            if (reply != NONE) return reply;
            reply = welfare(r, u);
            if (reply != NONE) return reply;
            reply = playing(r, u);
            if (reply != NONE) return reply;
            // Reached only when no group owns the path; the handler puts this Fail into the
            // envelope with code 404 and still sends HTTP 200.
            throw new BackendServer.Fail("404", "no such endpoint: " + r.method + " " + r.path);
        }
    }

    /**
     * Compared by identity only. No reply a group builds can be this object, since replies are new
     * lists and maps, seed JSON, or null.
     */
    private static final Object NONE = new Object();

    /** The catalogue, the home page, search, follows, history, likes and unlocking. */
    private Object content(BackendServer.Req r, Store.User u) {
        // mt keeps the matcher of the pattern that matched, so group(1) below reads the id from
        // that pattern.
        Matcher mt;
        switch (r.path) {
            case "/cdp/home/section/list": {
                List<Object> sections = new ArrayList<>();
                for (JsonElement e : arr(s.seed.get("homeSections"))) {
                    JsonObject o = e.getAsJsonObject();
                    List<Object> tabs = new ArrayList<>();
                    // sort restarts at 0 in each section, so it is a tab's position within its own
                    // section: the second tab of any section gets 1.
                    int sort = 0;
                    for (JsonElement t : arr(o.get("tabs"))) {
                        JsonObject tab = t.getAsJsonObject();
                        // contentList and bannerList stay empty here; /cdp/home/tab/content and
                        // /cdp/home/banner/list answer them by the tab's id.
                        tabs.add(m("id", tab.get("id").getAsInt(), "tabName", tab.get("tabName").getAsString(),
                                "sectionId", o.get("id").getAsInt(), "language", 1, "classify", 0,
                                "showAmount", tab.get("showAmount").getAsInt(), "showTitle", true,
                                "type", tab.get("type").getAsInt(), "status", 1, "orderType", 1, "sort", sort++,
                                "contentList", List.of(), "bannerList", List.of(), "discount", 0,
                                "effectiveEndTime", 0L, "sigleContent", null, "index", 0));
                    }
                    sections.add(m("id", o.get("id").getAsInt(), "productId", 1, "sectionName", o.get("sectionName").getAsString(),
                            "sectionType", o.get("sectionType").getAsInt(), "firstJumpStatus", 0,
                            "effectiveBeginTime", 0L, "effectiveEndTime", 0L, "homeSectionTabDTOS", tabs));
                }
                return sections;
            }
            case "/cdp/home/tab/content": {
                // A missing homeTabId reads as 0, and tab throws content-4 unless the seed has a
                // tab with that id.
                JsonObject tab = tab(r.num("homeTabId", 0));
                List<Store.Drama> list = new ArrayList<>();
                // A tab that lists compilations keeps the seed's order. Otherwise it shows every
                // drama: newest first when its order is new, and by views for any other order or
                // for none.
                if (tab.has("compilations")) {
                    for (JsonElement id : tab.getAsJsonArray("compilations")) list.add(s.drama(id.getAsString()));
                } else {
                    list = tab.has("order") && tab.get("order").getAsString().equals("new") ? s.byNewest() : s.byViews();
                }
                List<Object> items = new ArrayList<>();
                for (Store.Drama d : list) items.add(s.contentItem(u, d));
                // The page size defaults to the tab's showAmount. For example, showAmount 6 and
                // pageNum 2 give items 6 to 11.
                return page(items, r.num("pageNum", 1), r.num("pageSize", tab.get("showAmount").getAsInt()));
            }
            case "/cdp/home/banner/list": {
                List<Object> banners = new ArrayList<>();
                for (JsonElement e : arr(tab(r.num("homeTabId", 0)).get("banners"))) {
                    JsonObject b = e.getAsJsonObject();
                    Store.Drama d = s.drama(b.get("compilationsId").getAsString());
                    banners.add(m("bannerName", b.get("bannerName").getAsString(), "bannerImage", s.url(b.get("image").getAsString()),
                            "bannerType", 1, "contentPool", d.fakeId, "compilationsId", d.id, "title", d.title,
                            "compilationsTags", d.tags, "uploadOfEpisodes", d.eps.size()));
                }
                return banners;
            }
            case "/cdp/home/tab/search": {
                List<String> titles = new ArrayList<>();
                for (Store.Drama d : s.byViews()) titles.add(d.title);
                return m("compilationsTitleList", titles);
            }
            case "/cdp/compilations/rank": {
                // the rank codes are the seed's boards; no type asks for the first board
                List<String> codes = new ArrayList<>();
                JsonObject board = null;
                for (JsonElement e : arr(s.seed.get("rankBoards"))) {
                    JsonObject b = e.getAsJsonObject();
                    codes.add(b.get("code").getAsString());
                    // && binds tighter than ||. With no type, the first board is taken and then
                    // kept. With a type, the board whose code equals it is taken, and if codes
                    // repeat, the last such board wins.
                    if (board == null && r.p("type").isEmpty() || b.get("code").getAsString().equals(r.p("type"))) board = b;
                }
                // Also reached with no type when the seed has no boards.
                if (board == null) throw new BackendServer.Fail("content-5", "no such rank: " + r.p("type"));
                List<Store.Drama> list = board.get("order").getAsString().equals("new") ? s.byNewest() : s.byViews();
                List<Object> ranked = new ArrayList<>();
                for (Store.Drama d : list) {
                    ranked.add(m("compilationsId", d.id, "fakeId", d.fakeId, "title", d.title, "coverImgUrl", d.cover,
                            "introduce", d.introduce, "tagList", d.tags, "type", 0, "hotValue", String.valueOf(d.views)));
                }
                // rankCode lists every board's code, whichever board was asked for.
                return m("rankCode", codes, "compilationsInfoList", ranked);
            }
            case "/cdp/server_api/compilations/search_by_name/v2":
            case "/cdp/server_api/compilations/search_detail/v2": {
                // The keyword is trimmed and matched as a case-insensitive substring. An empty
                // keyword finds nothing, though the loop still runs over every drama.
                String word = r.p("keyword").trim().toLowerCase(Locale.ROOT);
                // search_by_name matches titles only and answers a bare list; search_detail also
                // matches the introduction and tags, and answers one page.
                boolean detail = r.path.contains("detail");
                List<Object> found = new ArrayList<>();
                for (Store.Drama d : s.byViews()) {
                    boolean hit = d.title.toLowerCase(Locale.ROOT).contains(word)
                            || detail && (d.introduce.toLowerCase(Locale.ROOT).contains(word)
                            || d.tags.stream().anyMatch(t -> t.toLowerCase(Locale.ROOT).contains(word)));
                    if (!word.isEmpty() && hit) found.add(Store.marked(s.searchItem(d), word));
                }
                // This endpoint names its page pageNumber, not pageNum.
                return detail ? page(found, r.num("pageNumber", 1), pageSize()) : found;
            }
            case "/cdp/compilations_recommend_slot/getSearchPageRecommend": {
                List<Object> list = new ArrayList<>();
                for (Store.Drama d : s.byViews()) {
                    // A drama with no episodes makes get(0) throw, and the handler then answers
                    // HTTP 500.
                    Store.Ep first = d.eps.get(0);
                    list.add(m("id", d.id, "compilationsId", d.id, "coverImgUrl", d.cover, "compilationsFakeId", d.fakeId,
                            "title", d.title, "uploadOfEpisodes", d.eps.size(), "hasCollected", u != null && u.follows.contains(d.id),
                            "collectionsTimes", s.followers(d), "episodicDramaId", first.id, "videoUrl", "",
                            "episodicDramaLikeTimes", s.likes(first), "introduce", d.introduce, "tagNameList", d.tags));
                }
                return list;
            }
            case "/cdp/compilations_recommend_slot/next_recommended_compilations": {
                // current is compared with fakeId: the answer is the most-viewed drama other than
                // the current one, or null when there is no other.
                String current = r.p("compilationsFakeId");
                for (Store.Drama d : s.byViews()) {
                    if (!d.fakeId.equals(current)) {
                        return m("compilationsId", String.valueOf(d.id), "fakeId", d.fakeId, "coverImgUrl", d.cover, "title", d.title);
                    }
                }
                return null;
            }
            case "/cdp/compilations_recommend_slot/for_you_recommended": {
                List<Store.Drama> all = s.byViews();
                // index is an offset into the by-views list, not a page number, and a negative
                // value counts as 0. For example, index 10 with pageSize 10 and 25 dramas returns
                // dramas 10 to 19 and index 20, the offset to send next.
                int from = (int) Math.max(0, r.num("index", 0));
                List<Object> list = new ArrayList<>();
                for (int i = from; i < Math.min(all.size(), from + pageSize()); i++) {
                    Store.Drama d = all.get(i);
                    list.add(m("compilationsId", d.id, "compilationsFakeId", d.fakeId, "title", d.title, "coverImgUrl", d.cover,
                            "uploadOfEpisodes", d.eps.size(), "collectionsTimes", s.followers(d),
                            "hasCollected", u != null && u.follows.contains(d.id), "introduce", d.introduce, "compilationsTags", d.tags));
                }
                return m("index", from + list.size(), "forYoucompilationsList", list);
            }
            case "/cdp/compilations_recommend_slot/for_you_recommended_deatil": {
                Store.Drama d = s.drama(r.p("compilationsId"));
                List<Object> free = new ArrayList<>();
                for (Store.Ep ep : d.eps) {
                    // Only episodes that Store.needUnlock says this user can watch without
                    // unlocking are listed.
                    if (s.needUnlock(u, ep)) continue;
                    free.add(m("coverImgUrl", d.cover, "episodicDramaId", ep.id, "episodicDramaLikeTimes", s.likes(ep),
                            "compilationId", d.id, "hasLiked", u != null && u.likes.containsKey(ep.id), "sequence", ep.seq,
                            "videoUrl", s.baseUrl + "/media/" + ep.videoFakeId + ".mp4",
                            "hasCollected", u != null && u.follows.contains(d.id), "collectionsTimes", s.followers(d)));
                }
                return m("freeEpisodeDramaInfoList", free, "hasCollected", u != null && u.follows.contains(d.id));
            }
            case "/content/compilations/take":
                // me(u) runs first, so a signed-out caller gets user-2 before the drama is looked
                // up.
                me(u).follows.add(s.drama(r.p("id")).id);
                return null;
            case "/content/compilations/un_take":
                me(u).follows.remove(s.drama(r.p("id")).id);
                return null;
            case "/content/compilations/batch/un_take":
                // The batch form takes numeric ids from the JSON body's compilationsIds and
                // removes them directly, while the single forms resolve id through s.drama.
                for (JsonElement id : arr(BackendServer.obj(r.json).get("compilationsIds"))) me(u).follows.remove(id.getAsLong());
                return null;
            case "/content/operator_subscribe/compilations": {
                List<Object> list = new ArrayList<>();
                // Walks a copy of follows from its end, so the page lists follows in the reverse
                // of their iteration order.
                List<Long> ids = new ArrayList<>(me(u).follows);
                for (int i = ids.size() - 1; i >= 0; i--) list.add(s.compilation(u, s.dramas.get(ids.get(i))));
                return page(list, r.num("pageNum", 1), pageSize());
            }
            case "/content/operator_history/movie": {
                // The number used is episodicDramaId; when that is absent, the videoId parameter
                // read as a number is used, and 0 when both are absent.
                Store.Ep ep = s.episodeByVideo(r.p("videoId"), r.num("episodicDramaId", r.num("videoId", 0)));
                // me(u) runs first, so the bare u on the next line is never null. history keeps
                // one entry per drama: the last episode watched and the time in milliseconds.
                me(u).history.remove(ep.dramaId);
                u.history.put(ep.dramaId, new long[]{ep.id, System.currentTimeMillis()});
                return null;
            }
            case "/content/operator_history/batch":
                for (JsonElement id : arr(BackendServer.obj(r.json).get("compilationsIds"))) {
                    me(u).history.remove(s.drama(id.getAsString()).id);
                }
                return null;
            case "/content/operator_history/compilations": {
                List<Map.Entry<Long, long[]>> entries = new ArrayList<>(me(u).history.entrySet());
                // b is compared before a, so the list is sorted by watch time, newest first.
                entries.sort((a, b) -> Long.compare(b.getValue()[1], a.getValue()[1]));
                List<Object> list = new ArrayList<>();
                for (Map.Entry<Long, long[]> e : entries) list.add(s.compilation(u, s.dramas.get(e.getKey())));
                return page(list, r.num("pageNum", 1), pageSize());
            }
            case "/content/compilations/self_purchase": {
                String auto = r.p("autoBuy");
                // Any autoBuy other than true, 1 or AUTO, a missing one included, stores MANUAL.
                me(u).autoBuy.put(s.drama(r.p("compilationsId")).id,
                        auto.equals("true") || auto.equals("1") || auto.equals("AUTO") ? "AUTO" : "MANUAL");
                return null;
            }
            case "/cdp/compilations_charm/like":
                // The like records when it was made; liking the same episode again only updates
                // that time.
                me(u).likes.put(s.episodeByVideo("", r.num("episodicDramaId", 0)).id, System.currentTimeMillis());
                return null;
            case "/cdp/compilations_charm/cancel_like":
                me(u).likes.remove(s.episodeByVideo("", r.num("episodicDramaId", 0)).id);
                return null;
            case "/cdp/compilations_charm/page_like_record": {
                // A bound of 0, or a missing one, leaves that side open. For example, startTime
                // 1000 with no endTime keeps likes made at 1000 ms or later.
                long from = r.num("startTime", 0), to = r.num("endTime", 0);
                List<Object> list = new ArrayList<>();
                for (Map.Entry<Long, Long> e : me(u).likes.entrySet()) {
                    if (from > 0 && e.getValue() < from || to > 0 && e.getValue() > to) continue;
                    Store.Ep ep = s.episodes.get(e.getKey());
                    Store.Drama d = s.dramas.get(ep.dramaId);
                    // add(0) puts each entry in front, so the list runs opposite to the likes
                    // map's iteration order.
                    list.add(0, m("compilationsId", d.id, "fakeId", d.fakeId, "sequence", ep.seq, "imageUrl", d.cover));
                }
                return page(list, r.num("pageNum", 1), pageSize());
            }
            default:
        }
        if ((mt = SHARE.matcher(r.path)).matches()) {
            Store.Drama d = s.drama(mt.group(1));
            // Each share request adds one to the drama's count in the Store's shares and answers
            // null.
            s.shares.merge(d.id, 1, Integer::sum);
            return null;
        }
        if ((mt = DETAIL.matcher(r.path)).matches()) return s.compilation(u, s.drama(mt.group(1)));
        if ((mt = LOCKS.matcher(r.path)).matches() || (mt = STATES.matcher(r.path)).matches()) {
            List<Object> eps = new ArrayList<>();
            for (Store.Ep ep : s.drama(mt.group(1)).eps) eps.add(s.episode(u, ep));
            // locks is paged with the seed's locksPageSize; state_res answers every episode
            // unpaged.
            return r.path.endsWith("/locks") ? page(eps, r.num("pageNum", 1), s.seed.get("locksPageSize").getAsInt()) : eps;
        }
        if ((mt = MOVIE.matcher(r.path)).matches()) return s.video(u, s.episodeByVideo(mt.group(1), r.num("episodicDramaId", 0)));
        if ((mt = BUY.matcher(r.path)).matches()) {
            Store.Ep ep = s.episodes.get(Long.parseLong(mt.group(1)));
            if (ep == null) throw new BackendServer.Fail("content-2", "no such episode: " + mt.group(1));
            // A missing lockId reads as 0. Whether the unlock is allowed, and what it costs, is
            // decided in Store.unlock.
            s.unlock(me(u), ep, r.num("lockId", 0));
            return null;
        }
        // NONE lets the next group try the path.
        return NONE;
    }

    /** Start-up settings, login, wallet and membership, payments, feedback and reports. */
    private Object account(BackendServer.Req r, Store.User u) {
        JsonObject products = s.seed.getAsJsonObject("products");
        switch (r.path) {
            case "/operator/app_equipment/encrypt_key":
                return s.issueKey();
            case "/operator/app_equipment/login": {
                // before is the device's user found by androidId, or by ssId when androidId is
                // empty, read before login runs. The reference comparison then passes true to
                // userInfo whenever login returned any user other than that one.
                Store.User before = s.usersByDevice.get(r.p("androidId").isEmpty() ? r.p("ssId") : r.p("androidId"));
                Store.User user = s.login(r.p("androidId"), r.p("keyId"), r.p("ssId"), r.p("enContent"), r.p("enUUid"),
                        r.p("contentKey"), r.header("client-id"));
                return s.userInfo(user, user != before);
            }
            case "/cooperation/api/json_config/get/config": {
                JsonObject c = s.seed.getAsJsonObject("appConfig");
                // configContent carries the seed's config object serialised as a JSON string, not
                // as a nested object.
                return m("id", c.get("id").getAsInt(), "configContent", c.get("config").toString());
            }
            case "/welfare/invite/avatar_url": {
                List<String> urls = new ArrayList<>();
                for (JsonElement e : arr(s.seed.get("inviteAvatars"))) urls.add(s.url(e.getAsString()));
                return m("avatarUrlList", urls);
            }
            case "/cooperation/api/ad_position_config/get_user_ad_position_config_by_strategy/v2": {
                JsonObject body = BackendServer.obj(r.json);
                List<String> wanted = new ArrayList<>();
                for (JsonElement e : arr(body.get("adUnitIdentifierList"))) wanted.add(e.getAsString());
                // With filterFireFly=1, positions whose adPlatform is 2 are dropped; a position
                // without adPlatform counts as 0 and is kept.
                boolean noFirefly = r.num("filterFireFly", 0) == 1;
                List<Object> list = new ArrayList<>();
                for (JsonElement e : arr(s.seed.get("adPositions"))) {
                    JsonObject ad = e.getAsJsonObject();
                    String id = ad.get("adUnitIdentifier").getAsString();
                    int platform = ad.has("adPlatform") ? ad.get("adPlatform").getAsInt() : 0;
                    // An empty or missing adUnitIdentifierList selects every position. The seed's
                    // own objects are answered as they stand.
                    if ((wanted.isEmpty() || wanted.contains(id)) && !(noFirefly && platform == 2)) list.add(ad);
                }
                return list;
            }
            case "/cooperation/api/recommend_show/opening/detail":
            case "/cooperation/api/recommend_show/floating/detail":
            case "/cooperation/api/recommend_show/person_center/detail":
            case "/cooperation/api/recommend_show/pop/detail": {
                // Splitting /cooperation/api/recommend_show/pop/detail gives "", cooperation, api,
                // recommend_show, pop, detail, so index 4 is the slot's place.
                String place = r.path.split("/")[4];
                List<Object> list = new ArrayList<>();
                for (JsonElement e : arr(s.seed.get("recommendSlots"))) {
                    JsonObject o = e.getAsJsonObject();
                    if (!o.get("place").getAsString().equals(place)) continue;
                    // Floating slots must also match pageType. A missing pageType reads as -1,
                    // which only a slot seeded with -1 matches.
                    if (place.equals("floating") && r.num("pageType", -1) != o.get("pageType").getAsInt()) continue;
                    Store.Drama d = s.drama(o.get("compilationsId").getAsString());
                    String jump = s.seed.get("deepLinkScheme").getAsString() + "://playdetail?fakeId=" + d.fakeId;
                    // Each answer sets the end one day (86,400,000 ms) after the time of the
                    // request.
                    long end = System.currentTimeMillis() + 86_400_000L;
                    // pop and person_center have shapes of their own; opening and floating share
                    // the last shape.
                    list.add(place.equals("pop")
                            ? m("jumpType", o.get("jumpType").getAsInt(), "jumpValue", d.fakeId, "jumpUrl", jump,
                                "imageUrl", s.url(o.get("image").getAsString()), "compilationsId", d.id, "fakeId", d.fakeId,
                                "id", o.get("id").getAsInt(), "endTime", end, "popType", 2, "showCountDown", 0,
                                "popUpCompilationsDTOList", null)
                            : place.equals("person_center")
                            ? m("id", o.get("id").getAsInt(), "jumpUrl", jump, "compilationsId", String.valueOf(d.id),
                                "imageUrl", s.url(o.get("image").getAsString()))
                            : m("id", o.get("id").getAsInt(), "showType", o.get("showType").getAsInt(),
                                "jumpType", o.get("jumpType").getAsInt(), "jumpValue", d.fakeId, "jumpUrl", jump,
                                "compilationsId", String.valueOf(d.id), "fakeId", d.fakeId,
                                "imageUrl", s.url(o.get("image").getAsString()), "pageType", o.get("pageType").getAsInt(),
                                "startTime", 0L, "endTime", end));
                }
                // floating and pop answer one slot (or none), the others a list
                return place.equals("floating") || place.equals("pop") ? (list.isEmpty() ? null : list.get(0)) : list;
            }
            case "/money/api/payment_setting/list/google_product": {
                List<Object> list = new ArrayList<>();
                // payUse marks the product kind: 1 for coin packs, 2 for memberships.
                for (JsonElement e : arr(products.get("coinPacks"))) list.add(m("productId", goods(e), "payUse", 1, "realPrice", ""));
                for (JsonElement e : arr(products.get("memberships"))) list.add(m("productId", goods(e), "payUse", 2, "realPrice", ""));
                return list;
            }
            case "/money/api/payment_setting/recharge/list": {
                List<Object> list = new ArrayList<>();
                int seq = 0;
                for (JsonElement e : arr(products.get("coinPacks"))) {
                    JsonObject o = e.getAsJsonObject();
                    // the app reads moneyFen as the pack's coins (and moneyFen / 100 as its price in dollars)
                    list.add(m("membershipTotal", o.get("coins").getAsInt(), "id", o.get("id").getAsLong(),
                            "moneyFen", o.get("coins").getAsInt(), "presentTotal", o.get("bonus").getAsInt(), "presentUse", "",
                            "specialOffer", false, "backGroundColor", "", "buttonType", "NORMAL", "enable", true,
                            "firstPresentPrice", 0, "label", o.get("label").getAsString(), "linePrice", o.get("moneyFen").getAsInt(),
                            "sequence", seq++, "goodsId", goods(e), "formatedPrice", Store.price(o.get("moneyFen").getAsInt()), "settingType", "NORMAL",
                            "presentRate", 0, "settingBottomType", "NOT_SET", "recommendStatus", 0, "templateId", 0));
                }
                return list;
            }
            case "/wealth/api/pay_client_setting/membership/list": {
                List<Object> list = new ArrayList<>();
                for (JsonElement e : arr(products.get("memberships"))) {
                    JsonObject o = e.getAsJsonObject();
                    int days = o.get("days").getAsInt(), fen = o.get("moneyFen").getAsInt();
                    // The membership's days and moneyFen are repeated into every duration and
                    // price field, and templateId echoes the request's value (0 when absent).
                    list.add(m("id", o.get("id").getAsLong(), "total", days, "membershipTime", days + "d",
                            "membershipTimeStr", days + " days", "developUse", false, "discountMoneyFen", fen,
                            "firstPayMoneyFen", fen, "discountPercent", 0, "moneyFen", fen, "nowMoneyFen", fen,
                            "isSelected", false, "introduce", "", "timeStr", "", "labelStr", "", "title", o.get("title").getAsString(),
                            "continuousTime", o.get("continuousTime").getAsString(), "memberShipPaySettingVisuality", "", "payPlatforms", List.of("GOOGLE"),
                            "bonusNum", o.get("bonus").getAsInt(), "signNum", 0, "membershipDays", days,
                            "subscribeMembershipType", "SSVIP", "showAnimate", false, "basePlanId", o.get("basePlanId").getAsString(),
                            "promotionalOffersId", "", "productId", goods(e), "goodsId", goods(e),
                            "promotionalOffersConfigId", 0L, "templateId", r.num("templateId", 0)));
                }
                return list;
            }
            case "/wealth/api/member/membership": {
                Store.User me = me(u);
                // Only a user whose vipUntil is not 0 gets an entry, a single SSVIP one expiring
                // at vipUntil; any other user gets an empty list.
                return me.vipUntil == 0 ? List.of() : List.of(m("packageId", 1L, "qbPayUseId", 0L, "expirationTime", me.vipUntil,
                        "continuousTime", "", "giveCoins", 0, "membershipType", "SSVIP"));
            }
            case "/money/api/remaining/user_remaining":
                // me(u) runs first, so reading u.bonus afterwards cannot meet a null user.
                return m("rechargeAmount", me(u).recharge, "bonusAmount", u.bonus);
            case "/welfare/daily_task/login_task_info":
                return m("fbLoginTaskAward", s.seed.get("loginTaskAward").getAsInt());
            case "/application_manage_config/api/app_version/newest": {
                JsonObject v = s.seed.getAsJsonObject("latestVersion");
                return m("forceUpdate", v.get("forceUpdate").getAsBoolean(), "versionCode", v.get("versionCode").getAsString(),
                        "versionDetailDTOList", v.get("notes"));
            }
            case "/money/api/payment/platform_prePay": {
                String goodsId = r.p("goodsId");
                boolean known = false;
                for (JsonElement e : arr(products.get("coinPacks"))) known |= goods(e).equals(goodsId);
                for (JsonElement e : arr(products.get("memberships"))) known |= goods(e).equals(goodsId);
                // goodsId must name a coin pack or a membership in the seed.
                if (!known) throw new BackendServer.Fail("wealth-2", "no such product: " + goodsId);
                // For example, newId 5 gives order 900005.
                long orderId = 900_000 + s.newId();
                s.orders.put(orderId, m("orderId", orderId, "userId", me(u).id, "goodsId", goodsId, "status", "PENDING"));
                return m("orderId", orderId);
            }
            case "/money/api/payment/platform_pay_new": {
                Map<String, Object> order = s.orders.get(r.num("orderId", -1));
                // A missing orderId reads as -1. An order made by another user is refused with the
                // same wealth-3 as a missing one.
                if (order == null || !order.get("userId").equals(me(u).id)) throw new BackendServer.Fail("wealth-3", "no such order");
                // a purchase token can only be checked with Google Play, which is not here: nothing is granted
                order.put("status", "REFUSED");
                // The order is marked REFUSED before this Fail, so store.orders then shows it as
                // refused.
                throw new BackendServer.Fail("wealth-4", "purchase can't be verified");
            }
            case "/operator/retraction/add": {
                JsonObject body = BackendServer.obj(r.json);
                List<String> images = new ArrayList<>();
                for (JsonElement e : arr(body.get("imgUrlList"))) images.add(e.getAsString());
                // This check runs before me(u), so a signed-out caller with a blank content gets
                // user-7 rather than user-2.
                if (r.p("content").isBlank()) throw new BackendServer.Fail("user-7", "content is empty");
                long now = System.currentTimeMillis();
                Map<String, Object> f = m("id", s.newId(), "content", r.p("content"), "dealRemark", "", "imageUrls", images,
                        "replyUrls", List.of(), "createTime", now, "updateTime", now, "showRedPoint", 0, "contactWay", r.p("contactWay"));
                // the play screen's quick feedback names its type, drama and episode
                for (String k : List.of("type", "compilationsId", "episodicDramaId")) if (!r.p(k).isEmpty()) f.put(k, r.num(k, 0));
                // Inserted at index 0, so the list shows the newest feedback first.
                me(u).feedbacks.add(0, f);
                return null;
            }
            case "/operator/retraction/list":
                return new ArrayList<>(me(u).feedbacks);
            case "/operator/retraction/upd_red_point":
                // Clears the red point of the feedback whose id equals the id parameter; a missing
                // id reads as -1.
                for (Map<String, Object> f : me(u).feedbacks) if (f.get("id").equals(r.num("id", -1))) f.put("showRedPoint", 0);
                return null;
            case "/operator/retraction/upload_image":
                // Called only to require a signed-in user.
                me(u);
                // The upload's bytes are not kept. The url is named after the low 24 bits of the
                // body length in six hex digits: a 300-byte upload gives /img/00012c.png.
                return m("url", s.baseUrl + "/img/" + String.format("%06x", r.body.length & 0xffffff) + ".png");
            case "/user/login_user/base_info": {
                int unread = 0;
                // Sums the showRedPoint values of the user's feedback entries.
                for (Map<String, Object> f : me(u).feedbacks) unread += (Integer) f.get("showRedPoint");
                return m("feedbackUnReadNumber", unread, "systemInboxUnReadNumber", s.unreadMessages(u));
            }
            case "/ip/permission/check_ip":
                // Every IP passes the check.
                return true;
            case "/product_action_event":
                return s.reportAction(r.json);
            case "/error_push":
                s.reportError(r.json);
                return null;
            case "/msg_center/api/fcm_user":
                me(u).fcmToken = r.p("registerToken");
                return null;
            case "/cooperation/api/app_event/report_event":
            case "/msg_center/api/push/click":
            case "/money/api/payment/google/order/status":
                s.reportOther(r.path, r.json);
                return null;
            default:
                return NONE;
        }
    }

    /** The developer menu's subscribe dialog: the pop-up config whose template picks the memberships. */
    private Object devMenu(BackendServer.Req r, Store.User u) {
        if (r.path.equals("/cooperation/api/payment_pop/load_config")) {
            // Called only to require a signed-in user; the seed's payment pop-up is the same for
            // everyone.
            me(u);
            JsonObject pop = s.seed.getAsJsonObject("paymentPop");
            return m("id", pop.get("id").getAsInt(), "userGroupRuleId", pop.get("userGroupRuleId").getAsInt(),
                    "templateId", pop.get("templateId").getAsInt(), "displayInterval", pop.get("displayInterval").getAsInt(),
                    "dailyDisplayLimit", pop.get("dailyDisplayLimit").getAsInt());
        }
        return NONE;
    }

    /** Search's side requests: binding a distribution code typed into the search box. */
    private Object discovery(BackendServer.Req r, Store.User u) {
        switch (r.path) {
            case "/cdp/serverapi/distribution_code/bind": {
                String code = r.p("keyword").trim();
                boolean known = false;
                // Codes match ignoring case and are stored upper-case, so ab12 and AB12 bind the
                // same code. The answer is true only when this call made the binding, and false
                // when the user already had a code.
                for (JsonElement e : arr(s.seed.get("distributionCodes"))) known |= e.getAsString().equalsIgnoreCase(code);
                if (!known) throw new BackendServer.Fail("content-6", "no such distribution code: " + code);
                // a user is bound to the first code given; a later one does not replace it
                return s.distributionCodes.putIfAbsent(me(u).id, code.toUpperCase(Locale.ROOT)) == null;
            }
            default:
                return NONE;
        }
    }

    /** Signing in with a Google account and binding an e-mail address. */
    private Object signIn(BackendServer.Req r, Store.User u) {
        switch (r.path) {
            case "/operator/platform/device_login":
                // binds the account to the device's user; one bound elsewhere is refused, and the app then logs in to it
                return s.userInfo(s.bindGoogle(me(u), Store.claims(r.p("token"))), false);
            case "/operator/platform/login": {
                // switches to the account's user, made on its first sign-in
                JsonObject claims = Store.claims(r.p("token"));
                // fresh is read before googleUser runs, so it tells whether the account's sub was
                // known when the request arrived.
                boolean fresh = !s.usersByGoogle.containsKey(claims.get("sub").getAsString());
                return s.userInfo(s.googleUser(claims), fresh);
            }
            case "/operator/email/send-code":
                s.sendEmailCode(me(u), r.p("email").trim());
                return null;
            case "/operator/email/bind":
                s.bindEmail(me(u), r.p("email").trim(), r.p("code").trim());
                return null;
            default:
                return NONE;
        }
    }

    /** The wallet: redeem codes, the transaction and recharge records, the ad-unlock and store settings. */
    private Object wallet(BackendServer.Req r, Store.User u) {
        switch (r.path) {
            case "/cooperation/api/redeem_code/redeem": {
                int bonus = s.redeem(me(u), r.p("redeemCode").trim());
                // u is not null here, because me(u) already ran in redeem's argument. The message
                // goes to the user's inbox with type 3.
                s.addMessage(u, "Code redeemed", bonus + " bonus added to your wallet.", 3, "");
                return m("presentBonusNumber", bonus);
            }
            case "/wealth/api/transaction/history/coins":
            case "/wealth/api/transaction/history/bonus":
            case "/wealth/api/transaction/history/recharge": {
                // The last path segment is the kind: coins, bonus or recharge.
                String kind = r.path.substring(r.path.lastIndexOf('/') + 1);
                // nextId is a cursor: only records with an id below it are listed, up to size of
                // them (pageSize by default). With no nextId, every id qualifies. The loop uses
                // continue, so it still visits every record.
                long before = r.num("nextId", Long.MAX_VALUE);
                List<Object> list = new ArrayList<>();
                for (Store.Txn t : s.log(me(u), kind)) {
                    if (t.id >= before || list.size() >= r.num("size", pageSize())) continue;
                    // Only positive amounts get a plus sign; negative ones already carry a minus
                    // sign, and zero shows as 0.
                    String signed = (t.amount > 0 ? "+" : "") + t.amount;
                    list.add(kind.equals("recharge")
                            ? m("createTime", t.time, "id", t.id, "title", t.title, "dollarOffset", Store.price(t.amount),
                                "type", t.vip ? 2 : 0)
                            : m("createTime", t.time, "expireTime", t.expire, "title", t.title, "id", t.id, "offset", signed,
                                "expirePrefix", t.expire > 0 ? "Expires in" : "", "expireSuffix", ""));
                }
                return list;
            }
            case "/cooperation/api/ad_unlock/get_ad_unlock_config": {
                JsonObject c = s.seed.getAsJsonObject("adUnlock");
                return m("watchAdNum", c.get("watchAdNum").getAsInt(), "unlockEpisodicDramaNum", c.get("unlockEpisodicDramaNum").getAsInt(),
                        "dailyUnlockTimes", c.get("dailyUnlockTimes").getAsInt(), "todayUnlockTimes", s.adUnlocksToday(me(u)),
                        "status", c.get("status").getAsInt());
            }
            case "/wealth/api/payment_setting/member/template":
                return m("templateId", 0, "subscribeTopStatus", 0, "labelDesc", s.seed.get("vipBubble").getAsString());
            case "/cooperation/api/payment_setting/recharge/show_type":
                return m("rechargeShowType", s.seed.get("rechargeShowType").getAsString());
            case "/money/api/payment_setting/retrieve/list": {
                JsonObject offer = s.seed.getAsJsonObject("retainOffer");
                // from names the products array (coinPacks or memberships) and goodsId the product
                // in it; a product with days is treated as a membership.
                for (JsonElement e : arr(s.seed.getAsJsonObject("products").get(offer.get("from").getAsString()))) {
                    JsonObject o = e.getAsJsonObject();
                    if (!goods(e).equals(offer.get("goodsId").getAsString())) continue;
                    boolean member = o.has("days");
                    return m("payAmountSettingButtonExpandVO", m("buttonType", member ? "PURE_MEMBER" : "PAY",
                            "goodsId", goods(e), "productId", goods(e), "basePlanId", member ? o.get("basePlanId").getAsString() : "",
                            "id", o.get("id").getAsInt(), "membershipTime", member ? o.get("days").getAsInt() + " days" : "",
                            "moneyFen", member ? o.get("moneyFen").getAsInt() : o.get("coins").getAsInt(),
                            "presentTotal", o.get("bonus").getAsInt(), "promotionalOffersConfigId", 0, "promotionalOffersId", "",
                            "formatedPrice", Store.price(o.get("moneyFen").getAsInt()), "templateId", 0, "subOfferFormatedPrice", "",
                            "subOfferPercent", "", "subFormatedPrice", "", "firstDateNumber", "", "offerDataName", "",
                            "isOffer", false, "isFreePay", false));
                }
                // Reached when no product in that array has the offer's goodsId.
                return null;
            }
            default:
                return NONE;
        }
    }

    /** The play screen: the IAA ad rhythm and the dramas offered when leaving it. */
    private Object playing(BackendServer.Req r, Store.User u) {
        switch (r.path) {
            case "/cooperation/api/iaa_ad/hit_config":
                // The seed's JSON is answered as it stands.
                return s.seed.get("iaaAdConfig");
            case "/cdp/compilations_recommend_slot/getCompilationsList": {
                String current = r.p("compilationsId");
                List<Object> list = new ArrayList<>();
                for (Store.Drama d : s.byViews()) {
                    // The current drama is skipped whether the request names it by id or by
                    // fakeId.
                    if (String.valueOf(d.id).equals(current) || d.fakeId.equals(current)) continue;
                    list.add(m("compilationsId", d.id, "fakeId", d.fakeId, "videoFakeId", d.eps.get(0).videoFakeId,
                            "title", d.title, "introduce", d.introduce, "coverImgUrl", d.cover,
                            "updateOfEpisodes", d.eps.size(), "tagNameList", d.tags));
                }
                return page(list, r.num("pageNum", 1), pageSize());
            }
            default:
                return NONE;
        }
    }

    /** The rewards centre: check-in, daily tasks with their progress, newcomer and ad tasks. */
    private Object welfare(BackendServer.Req r, Store.User u) {
        // Without this check, me(u) below would throw user-2 for every path, and a signed-out
        // request for playing's endpoints, which are tried after this group, would fail.
        if (!r.path.startsWith("/welfare/sign_in") && !r.path.startsWith("/welfare/daily_task/")) return NONE;
        Store.Welfare w = s.welfare(me(u));
        JsonObject cfg = s.seed.getAsJsonObject("welfare");
        switch (r.path) {
            case "/welfare/sign_in": {
                // A POST signs the user in for today; any other method answers the week's state.
                if (r.method.equals("POST")) {
                    s.signIn(u);
                    return null;
                }
                JsonObject sign = cfg.getAsJsonObject("signIn");
                int today = Store.signInDay(w);
                boolean signed = LocalDate.now().equals(w.lastSignIn);
                List<Object> days = new ArrayList<>();
                for (int i = 0; i < 7; i++) {
                    // Days before today count as signed, and today counts too once lastSignIn is
                    // today: with today 2 and no sign-in yet, days 0 and 1 are marked. Both reward
                    // arrays need at least seven entries.
                    days.add(m("isSignIn", i < today || i == today && signed, "isToday", i == today,
                            "extraReward", sign.getAsJsonArray("extraRewards").get(i).getAsInt(),
                            "stepReward", sign.getAsJsonArray("stepRewards").get(i).getAsInt()));
                }
                // the app reads signAdStimulateRewardResult true as "the ad bonus is taken" (button done)
                return m("continuousSignInDays", Store.streak(w), "latestRewards", days,
                        "signAdStimulateReward", sign.get("adStimulateReward").getAsInt(),
                        "signAdStimulateRewardResult", LocalDate.now().equals(w.stimulated),
                        "signSubscribeWeekReward", sign.get("subscribeWeekReward").getAsInt());
            }
            case "/welfare/sign_in/sign_stimulate":
                s.signStimulate(u);
                return null;
            case "/welfare/daily_task/report_complete_watch":
                w.episodes++;
                return null;
            case "/welfare/daily_task/report_watch_time":
                // A negative watchTime adds nothing.
                w.seconds += (int) Math.max(0, r.num("watchTime", 0));
                return null;
            case "/welfare/daily_task/insert_one_record":
                w.records++;
                return null;
            case "/welfare/daily_task/receive_task_award":
                s.receiveTaskAward(u, r.p("activityCode"), r.num("receivedPoint", 0));
                return null;
            case "/welfare/daily_task/receive_ad_task":
                s.receiveAdTask(u, r.num("h5ConfigId", -1));
                return null;
            case "/welfare/daily_task/check_receive_newcomer_task": {
                JsonObject open = cfg.getAsJsonObject("newcomerTasks");
                // The social-follow tasks always answer false; openBindEmail is true when the
                // seed's newcomerTasks has a bind_email entry.
                return m("receiveOpenMsgNotify", w.newcomerClaims.contains("open_msg_notify"), "hasBindEmail", s.email(u) != null,
                        "openBindEmail", open.has("bind_email"), "receiveBindEmail", w.newcomerClaims.contains("bind_email"),
                        "receiveFollowUsMetaHomepage", false, "receiveJoinUsMetaGroup", false, "receiveTiktokFollowUs", false,
                        "receiveYoutubeFollowUs", false, "openFollowUsMetaHomepage", false, "openJoinUsMetaGroup", false,
                        "openTikTok", false, "openYoutube", false, "receiveLoginTask", w.newcomerClaims.contains("login"));
            }
            case "/welfare/daily_task/receive_task_info": {
                List<Object> rewards = new ArrayList<>();
                List<Object> finished = new ArrayList<>();
                for (JsonElement e : arr(cfg.get("dailyTasks"))) {
                    JsonObject t = e.getAsJsonObject();
                    String code = t.get("activityCode").getAsString();
                    int steps = t.getAsJsonArray("nodeList").size();
                    // watch_video counts claimed episode points, watch_time counts claimed minute
                    // points, daily_watch_ad counts claimed ads, and any other code counts claimed
                    // recharges.
                    int received = code.equals("watch_video") ? w.episodePoints.size() : code.equals("watch_time")
                            ? w.minutePoints.size() : code.equals("daily_watch_ad") ? w.adsClaimed : w.rechargesClaimed;
                    rewards.add(m("activityCode", code, "steps", steps));
                    // A task is finished once its claims reach its node count.
                    if (received >= steps) finished.add(code);
                }
                return m("taskFinishList", finished, "taskStimulateRewards", rewards,
                        "signSubscribeStatus", s.vip(u), "stimulateAdSee", LocalDate.now().equals(w.stimulated),
                        "dailyTaskConfig", cfg.get("dailyTasks"),
                        "dailyRechargeTask", m("receiveTimes", w.rechargesClaimed, "rechargeTimes", w.recharges),
                        "dailyWatchAdTask", m("receiveTimes", w.adsClaimed),
                        "watchVideoTask", m("watchVideoNum", w.episodes, "hasReceivedPoints", new ArrayList<>(w.episodePoints)),
                        "watchTimeTask", m("watchVideoTime", w.seconds / 60, "hasReceivedPoints", new ArrayList<>(w.minutePoints)));
            }
            case "/welfare/daily_task/ad_task_and_receive_info": {
                List<Object> list = new ArrayList<>();
                for (JsonElement e : arr(cfg.get("adTasks"))) {
                    JsonObject t = e.getAsJsonObject();
                    int times = t.get("times").getAsInt(), done = w.adTaskTimes.getOrDefault(t.get("adTaskId").getAsLong(), 0);
                    list.add(m("adTaskId", t.get("adTaskId").getAsLong(), "imageUrl", s.url(t.get("imageUrl").getAsString()),
                            "title", t.get("title").getAsString(), "times", times, "alreadyReceivedTimes", done,
                            "receiveStatus", done >= times ? 2 : 1, "jumpUrl", t.get("jumpUrl").getAsString(),
                            "content", t.get("content").getAsString(), "completeTimeLimit", t.get("completeTimeLimit").getAsInt()));
                }
                return list;
            }
            default:
                return NONE;
        }
    }

    /** What watching a reward ad grants: unlocking episodes. */
    private Object ads(BackendServer.Req r, Store.User u) {
        switch (r.path) {
            case "/cooperation/api/ad_unlock/ad_unlock": {
                int opened = s.adUnlock(me(u), s.drama(r.p("compilationsId")));
                // status is 1 when the unlock opened at least one episode, and 0 otherwise.
                return m("unlockEpisodicDramaNum", opened, "status", opened > 0 ? 1 : 0);
            }
            default:
                return NONE;
        }
    }

    /** Account deletion, the system inbox and the web pages under webHost. */
    private Object settings(BackendServer.Req r, Store.User u) {
        switch (r.path) {
            case "/advantagewom/ac_operator/logoff":
                s.deleteUser(me(u));
                return null;
            case "/msg_center/api/system_inbox/list": {
                List<Map<String, Object>> all = s.inbox(me(u));
                int from = 0;
                String toId = r.p("toId");
                // the app asks for the page after the last record it holds
                for (int i = 0; i < all.size() && !toId.isEmpty(); i++) {
                    if (String.valueOf(all.get(i).get("id")).equals(toId)) from = i + 1;
                }
                int limit = (int) r.num("limit", pageSize());
                // Both bounds are clamped to the list's size, so a start past the end gives an
                // empty list.
                return new ArrayList<Object>(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + limit)));
            }
            case "/msg_center/api/system_inbox/makeAsRead":
                // readAll is true only for the text true, matched ignoring case; otherwise only
                // the record named by inboxUserRecordId is marked as read.
                s.markRead(me(u), r.num("inboxUserRecordId", 0), Boolean.parseBoolean(r.p("readAll")));
                return null;
            // Every path not in this switch, from any group, goes on to the web pages.
            default:
        }
        // webPages is keyed by the request path. A page with html uses that html as its body;
        // otherwise its text goes into one paragraph, and the title fills both the title and the
        // h1.
        JsonObject page = s.seed.getAsJsonObject("webPages").getAsJsonObject(r.path);
        if (page == null) return NONE;
        String html = page.has("html") ? page.get("html").getAsString() : "<p>" + page.get("text").getAsString() + "</p>";
        // A Page makes the handler send the HTML as text/html instead of the JSON envelope.
        return new Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.get("title").getAsString()
                + "</title></head><body><h1>" + page.get("title").getAsString() + "</h1>" + html + "</body></html>");
    }

    /** An HTML page, sent as it is rather than in the JSON envelope. */
    static final class Page {
        final String html;

        Page(String html) {
            this.html = html;
        }
    }

    /**
     * Every seeded product needs a goodsId.
     */
    private static String goods(JsonElement product) {
        return product.getAsJsonObject().get("goodsId").getAsString();
    }

    /**
     * Searches the tabs of every section; the first tab with the id wins.
     */
    private JsonObject tab(long id) {
        for (JsonElement sec : arr(s.seed.get("homeSections"))) {
            for (JsonElement t : arr(sec.getAsJsonObject().get("tabs"))) {
                if (t.getAsJsonObject().get("id").getAsLong() == id) return t.getAsJsonObject();
            }
        }
        throw new BackendServer.Fail("content-4", "no such home tab: " + id);
    }

    private static Store.User me(Store.User u) {
        if (u == null) throw new BackendServer.Fail("user-2", "login required");
        return u;
    }

    /**
     * Read from the seed on every call, with no cached value.
     */
    private int pageSize() {
        return s.seed.get("pageSize").getAsInt();
    }

    /**
     * pageNum counts from 1, and 0 or a negative pageNum gives the first page; a page past the end
     * gives an empty list. For example, 12 items with pageNum 3 and size 5 give items 10 and 11.
     */
    private static List<Object> page(List<Object> all, long pageNum, long size) {
        int from = (int) Math.max(0, (pageNum - 1) * size);
        return from >= all.size() ? List.of() : new ArrayList<>(all.subList(from, (int) Math.min(all.size(), from + size)));
    }
}
