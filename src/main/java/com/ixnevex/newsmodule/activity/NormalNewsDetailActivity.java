/*
 * Shows an article's full content. onCreate shows the list title at once and asks
 * NewsDetailInvoker for the article by id and catalog id. The reply arrives in DetailCallBack,
 * which either shows a failure toast or calls showArticle. showArticle parses the HTML with Jsoup,
 * lets WebViewInsertHandle rewrite the media nodes, and loads the result into the WebBrowser. The
 * insert handle follows the activity lifecycle: pause, resume, Back for leaving full screen, and
 * destroy.
 */
package com.ixnevex.newsmodule.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.view.WebBrowser;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.NewsDetailInvoker;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.WebViewInsertHandle;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Article of type 1. The list hands the item without its content ("data", optional "catalog"), so
 * the article is fetched by id; its content is rendered in the web view with the inline video and
 * audio nodes turned into the native players of WebViewInsertHandle.
 */
public class NormalNewsDetailActivity extends Activity {
    protected WebBrowser mWebBrowser;
    protected TextView mTitle;
    protected WebViewInsertHandle insertHandle;
    NewsDetailInvoker newsDetailInvoker = new NewsDetailInvoker(new DetailCallBack());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aappfactory_activity_normalnewsdetail);
        mTitle = findViewById(R.id.mNewsDetailTitle);
        mWebBrowser = findViewById(R.id.mNewsDetailWeb);
        // The handle needs the browser, so it is created after the view lookup and before the
        // request that leads to showArticle.
        insertHandle = new WebViewInsertHandle(this, mWebBrowser);

        ArticleItem articleItem = getIntent().getParcelableExtra("data");
        CatalogItem catalogItem = getIntent().getParcelableExtra("catalog");
        mTitle.setText(articleItem.getTitle());
        // The id is sent as a string. With no catalog extra, the catalog id is the empty string.
        newsDetailInvoker.getArticleById("" + articleItem.getId(),
                catalogItem != null ? catalogItem.getCatid() : "");
    }

    class DetailCallBack implements DataInvokeCallBack<ArticleItemReciver> {
        @Override
        public void success(ArticleItemReciver data) {
            // A reply whose state is false, or that carries no article, is handled as a failed
            // request, so the user gets the same toast in both cases.
            if (!data.state || data.articleItem == null) {
                fault(data);
                return;
            }
            showArticle(data.articleItem);
        }

        @Override
        public void fault(Object data) {
            ToastUtil.show(NormalNewsDetailActivity.this, R.string.news_detail_failed);
        }
    }

    protected void showArticle(ArticleItem item) {
        mTitle.setText(item.getTitle());
        // Null content is replaced by an empty string, so Jsoup parses an empty document.
        String content = item.getContent() != null ? item.getContent() : "";
        Document doc = Jsoup.parse(content);
        if (insertHandle.haveVideoArray(item))
            insertHandle.parseHTMLVideoNode(doc);
        if (insertHandle.haveAudioArray(item))
            insertHandle.parseHTMLAudioNode(doc);
        // With a null base URL, WebView loads the page as about:blank.
        mWebBrowser.loadDataWithBaseURL(null, doc.outerHtml(), "text/html", "utf-8", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        insertHandle.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        insertHandle.onResume();
    }

    @Override
    public void onBackPressed() {
        // While a media player is full screen, Back only leaves full screen and keeps the activity
        // open.
        if (insertHandle.isFullScreen())
            insertHandle.toggleFullScreen();
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        newsDetailInvoker.destory();
        insertHandle.destory();
        mWebBrowser.destroy();
        super.onDestroy();
    }
}
