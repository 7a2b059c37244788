/*
 * Sends the same article detail request for id 1001 to the test server through HTTPClient,
 * XUtilsHTTPClient and HttpHelper. HTTPClient and XUtilsHTTPClient requests must come back with
 * the article, whatever kind of parameters they carry. HttpHelper requests with a made-up sign, or
 * with no sign, must fail with status 403. Asynchronous answers land in Back, whose await runs the
 * main looper until a callback has stored something.
 */
package com.ixnevex.reslib.util;

import static org.junit.Assert.*;

import com.ixnevex.assembly.httpc.HttpHelper;
import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.testutil.ServerTestBase;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.RequestParams;

import org.apache.http.client.HttpResponseException;
import org.junit.Test;

/** Each client signs so the server accepts; a wrong or missing sign is refused. */
public class SignedRequestTest extends ServerTestBase {

    /**
     * Keeps whatever its last callback gave: the parsed receiver on success, the error object on
     * failure, or a string from otherData. It stays null until one of them runs.
     */
    static class Back implements LoadNetworkBack<IJsonParsable> {
        Object result;

        public void Suceess(IJsonParsable result) {
            this.result = result;
        }

        public void Failure(Object result) {
            this.result = result;
        }

        public void otherData(String result) {
            this.result = result;
        }

        /**
         * idleUntil gives up after its time limit without failing. A request that never answers
         * therefore returns null here, and the caller's assertion fails on it.
         */
        Object await() throws Exception {
            idleUntil(() -> result != null);
            return result;
        }
    }

    static String detail() {
        // ServerTestBase points ServerURL at the server it starts for each test, so this URL
        // always reaches the current test's server.
        return DataInvokeUtil.ServerURL + "article/detail";
    }

    static void assertArticleFound(Back back) throws Exception {
        Object result = back.await();
        // state true marks an article the server found. On any other result the message shows it,
        // for example the error object of a failure.
        assertTrue(String.valueOf(result), result instanceof ArticleItemReciver && ((ArticleItemReciver) result).state);
    }

    @Test
    public void httpClientSignsPlainParamsNoParamsAndRequestParamsX() throws Exception {
        Back plain = new Back(), none = new Back(), own = new Back();
        new HTTPClient().getNetData(plain, detail(), new ArticleItemReciver(), new RequestParams("id", "1001"));
        // Here the id travels in the URL's query and no params object is given, yet the request
        // must still be accepted.
        new HTTPClient().getNetData(none, detail() + "?id=1001", new ArticleItemReciver());
        // The same request, built with the project's own RequestParamsX class.
        new HTTPClient().getNetData(own, detail(), new ArticleItemReciver(), new RequestParamsX("id", "1001"));
        assertArticleFound(plain);
        assertArticleFound(none);
        assertArticleFound(own);
    }

    @Test
    public void xUtilsClientSignsPlainParamsAndXUtilsRequestParams() throws Exception {
        com.lidroid.xutils.http.RequestParams plain = new com.lidroid.xutils.http.RequestParams();
        plain.addQueryStringParameter("id", "1001");
        XUtilsRequestParams own = new XUtilsRequestParams();
        own.addQueryStringParameter("id", "1001");
        XUtilsHTTPClient client = new XUtilsHTTPClient();
        // sendSync blocks until the body is read, so no looper idling is needed. The body must
        // hold the article with id 1001.
        assertTrue(client.sendSync(HttpRequest.HttpMethod.GET, detail(), plain).readString().contains("\"id\":1001"));
        assertTrue(client.sendSync(HttpRequest.HttpMethod.GET, detail(), own).readString().contains("\"id\":1001"));
    }

    @Test
    public void wrongOrMissingSignIsRefused() throws Exception {
        Back wrong = new Back(), missing = new Back();
        // The version and tenant are the real values, so only the sign "0123" is wrong.
        new HttpHelper().getNetData(wrong, detail(), new ArticleItemReciver(), new RequestParams("id", "1001",
                "api_version", DataInvokeUtil.HTTPInterfaceVersion, "tenantid", DataInvokeUtil.TenantId, "sign", "0123"));
        new HttpHelper().getNetData(missing, detail() + "?id=1001", new ArticleItemReciver());
        for (Back back : new Back[]{wrong, missing}) {
            // A failure must deliver an HttpResponseException. If a request succeeds instead, the
            // cast throws and the test fails.
            assertEquals(403, ((HttpResponseException) back.await()).getStatusCode());
        }
    }
}
