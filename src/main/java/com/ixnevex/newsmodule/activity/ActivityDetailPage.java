package com.ixnevex.newsmodule.activity;

/**
 * An activity page: the web page screen with the same extras ("data", "catalog", "url", "tag",
 * "share", "collection").
 */
public class ActivityDetailPage extends WebViewPageActivity {
}
