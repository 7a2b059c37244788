/*
 * Builds the app server's requests: each public call joins ServerURL with an endpoint path and
 * hands the parameters and callback to a client. Read calls go through get as GETs with
 * RequestParams. User, comment, like and integral calls go through userPost as POSTs with
 * RequestParamsX. Replies reach the given LoadNetworkBack, parsed with the given IJsonParsable.
 * ServerURL is read at call time, so it must be set before the first request.
 */
package com.ixnevex.reslib.util;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.RequestParams;

/**
 * The app server's requests. Each one is signed by the client that sends it; ServerURL comes from
 * the app config setting (AppFactoryGlobalConfig), or is set before the first request.
 */
public class DataInvokeUtil {
    public static final String Sign = "ixnevex-appfactory";
    public static final String TenantId = "ixnevex";
    public static final String HTTPInterfaceVersion = "3.0";
    public static String ServerURL;

    /**
     * Each request gets a new HTTPClient, and nothing is shared between requests.
     */
    private static void get(String path, RequestParams params, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        new HTTPClient().getNetData(back, ServerURL + path, parsable, params);
    }

    /**
     * Ints are sent as decimal text through "" + value, so pageIndex 2 becomes "2".
     */
    public static void getArticleById(String id, String catalogId, int pageIndex, int pageSize,
                                      LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        get("article/detail", new RequestParams("id", id, "catalogid", catalogId, "pageindex", "" + pageIndex, "pagesize", "" + pageSize), back, parsable);
    }

    /**
     * Same endpoint as getArticleById, with one more parameter, orignnewsinfo.
     */
    public static void getArticleByIdWithUid(String id, String catalogId, String orignnewsinfo, int pageIndex, int pageSize,
                                             LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        get("article/detail", new RequestParams("id", id, "catalogid", catalogId, "orignnewsinfo", orignnewsinfo,
                "pageindex", "" + pageIndex, "pagesize", "" + pageSize), back, parsable);
    }

    /**
     * A page of a catalog's article list. Paging is sent the same way as for the detail call.
     */
    public static void getArticleListById(String catalogId, int pageIndex, int pageSize,
                                          LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        get("article/list", new RequestParams("catalogid", catalogId, "pageindex", "" + pageIndex, "pagesize", "" + pageSize), back, parsable);
    }

    /**
     * Same paging as the article list, on the album endpoint.
     */
    public static void getAlbumListById(String catalogId, int pageIndex, int pageSize,
                                        LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        get("album/list", new RequestParams("catalogid", catalogId, "pageindex", "" + pageIndex, "pagesize", "" + pageSize), back, parsable);
    }

    /**
     * Paged list of articles related to articleId rather than to a catalog.
     */
    public static void getRelateArticleListById(String articleId, int pageIndex, int pageSize,
                                                LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        get("article/related", new RequestParams("articleid", articleId, "pageindex", "" + pageIndex, "pagesize", "" + pageSize), back, parsable);
    }

    /**
     * catalogType goes out as text, like the paging numbers.
     */
    public static void readStatisticsCMS(String articleId, int catalogType, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        get("statistics/read", new RequestParams("articleid", articleId, "catalogtype", "" + catalogType), back, parsable);
    }

    /**
     * lastDate is sent as the decimal text of the long.
     */
    public static void getAdBypositionId(String positionId, String catalogId, String siteId, long lastDate,
                                         LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        get("ad/position", new RequestParams("positionid", positionId, "catalogid", catalogId, "siteid", siteId, "lastdate", "" + lastDate), back, parsable);
    }

    /**
     * Blocking: the ads of one ad item as the server's text, or null when the request fails.
     */
    public static String syncGetListAd(String siteId, String articleId) {
        // Unlike the other calls, this one goes through the XUtils client and blocks the calling
        // thread until the body is read.
        XUtilsRequestParams params = new XUtilsRequestParams();
        params.addQueryStringParameter("siteid", siteId);
        params.addQueryStringParameter("articleid", articleId);
        try {
            // Any exception, while sending or while reading, is printed and becomes null, so
            // callers must check for null.
            return new XUtilsHTTPClient().sendSync(HttpRequest.HttpMethod.GET, ServerURL + "ad/list", params).readString();
        } catch (Exception e) {
            // Only the stack trace is left of a failure, and the cause is not passed on.
            e.printStackTrace();
            return null;
        }
    }

    // Sign-in and profile edits: POST, signed by RequestParamsX; the reply is {"state", "message", "data"}.
    private static void userPost(String path, RequestParamsX params, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        // Same client as get, but sent as a POST with the RequestParamsX body.
        new HTTPClient().getNetDataPost(back, ServerURL + path, parsable, params);
    }

    /**
     * The mobile and password are posted as given. Any hashing must happen before the call.
     */
    public static void userLogin(String mobile, String password, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        userPost("user/login", new RequestParamsX("mobile", mobile, "password", password), back, parsable);
    }

    /**
     * Each profile edit names the user by userId and posts only the changed field.
     */
    public static void modifyNickName(String userId, String nickname, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        userPost("user/nickname", new RequestParamsX("userid", userId, "nickname", nickname), back, parsable);
    }

    public static void modifyPassword(String userId, String oldPassword, String newPassword, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        // Both the old and the new password go in one request.
        userPost("user/password", new RequestParamsX("userid", userId, "oldpassword", oldPassword, "newpassword", newPassword), back, parsable);
    }

    public static void modifyMobile(String userId, String mobile, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        userPost("user/mobile", new RequestParamsX("userid", userId, "mobile", mobile), back, parsable);
    }

    /** image: the JPEG in Base64; the reply's data holds the new "avatar" url. */
    public static void uploadAvatar(String userId, String image, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        userPost("user/avatar", new RequestParamsX("userid", userId, "image", image), back, parsable);
    }

    // Comments: a page of an article's comments; posting and replying are POSTs like the user calls.
    public static void getCommentList(String articleId, int pageIndex, int pageSize, String userId,
                                      LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        get("comment/list", new RequestParams("articleid", articleId, "pageindex", "" + pageIndex, "pagesize", "" + pageSize, "userid", userId), back, parsable);
    }

    public static void submitComment(String articleId, String content, String userId, String nickname,
                                     LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        // The nickname travels with each comment along with the userId.
        userPost("comment/add", new RequestParamsX("articleid", articleId, "content", content, "userid", userId, "nickname", nickname), back, parsable);
    }

    public static void replyComment(String articleId, String commentId, String content, String userId, String nickname,
                                    LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        // Like submitComment, plus the commentId being answered.
        userPost("comment/reply", new RequestParamsX("articleid", articleId, "commentid", commentId, "content", content, "userid", userId, "nickname", nickname), back, parsable);
    }

    // Likes and integral: POSTs like the user calls; a like reply's data holds "count" and "isSupport".
    public static void addNewsLike(int articleId, String userId, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        // The int articleId is sent as text, for example 42 becomes "42".
        userPost("like/add", new RequestParamsX("articleid", "" + articleId, "userid", userId), back, parsable);
    }

    public static void cancelNewsLike(int articleId, String userId, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        // Same parameters as addNewsLike, on the cancel endpoint.
        userPost("like/cancel", new RequestParamsX("articleid", "" + articleId, "userid", userId), back, parsable);
    }

    public static void addIntegral(String userId, int type, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        // type is sent as decimal text.
        userPost("integral/add", new RequestParamsX("userid", userId, "type", "" + type), back, parsable);
    }

    /** The home's catalogs: data is the list of catalogs. */
    public static void getCatalogList(LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        get("catalog/list", new RequestParams(), back, parsable);
    }

    /** Articles whose title holds keyword, as one article list page. */
    public static void searchArticle(String keyword, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parsable) {
        get("article/search", new RequestParams("keyword", keyword), back, parsable);
    }
}
