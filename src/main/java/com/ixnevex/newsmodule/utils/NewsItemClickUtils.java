/*
 * Opens the screen for a clicked list item and records the click. Calls are throttled across the
 * whole app through one shared timestamp, and the method is synchronized so that check and update
 * happen together. An ArticleItem gets a parsed copy built from its original JSON. The numeric
 * type then selects the target activity and its extras, and the meaning of args depends on that
 * type. A click statistic is buffered after the switch, so types with no case still count a click
 * but open nothing.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.model.utils.StatisticItemBuilder;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.ActivityDetailPage;
import com.ixnevex.newsmodule.activity.AlbumAudioActivity;
import com.ixnevex.newsmodule.activity.AlbumPlayActivity;
import com.ixnevex.newsmodule.activity.AudioLiveDetailActivity;
import com.ixnevex.newsmodule.activity.AudioVodDetailActivity;
import com.ixnevex.newsmodule.activity.GroupPhotoNewsDetailActivity;
import com.ixnevex.newsmodule.activity.NormalNewsDetailActivity;
import com.ixnevex.newsmodule.activity.VideoLiveDetailActivity;
import com.ixnevex.newsmodule.activity.VideoVodDetailActivity;
import com.ixnevex.newsmodule.activity.WebViewPageActivity;
import com.ixnevex.newsmodule.drama.DramaPlayActivity;
import com.ixnevex.reslib.util.StatisticUtil;

public final class NewsItemClickUtils {
    /**
     * Shared by every caller; starting at 0 lets the first click pass, and a click at 11000 ms
     * after one at 10000 ms (gap 1000) is dropped with no screen and no statistic.
     */
    protected static long lastClickTime = 0;
    public static final String TAG = "NewsItemClickUtils";

    public static synchronized void OpenItemNewsHandle(Context mContext, int type, Parcelable data, CatalogItem catalogItem,
                                                       Object... args) {
        long curtime = System.currentTimeMillis();
        Log.d(TAG, "delay :" + (curtime - lastClickTime) + " lastClickTime:" + lastClickTime + " currentTime:" + curtime);
        // The test is strictly greater, so a click exactly 1500 ms after the last one is also
        // dropped.
        if (curtime - lastClickTime > 1500L) {
            // 防止用户快速点击 1500 ms 内不可再此点击
            lastClickTime = curtime;
        } else {
            return;
        }

        ArticleItem articleData = null;
        ArticleItem itemsCopy = null;
        // With orginData the copy is parsed from it and keeps fromComponent, taking linkNews false
        // when the original is not link news; otherwise the item is first serialized with fastjson
        // and then parsed.
        if (data != null && data instanceof ArticleItem) {
            articleData = (ArticleItem) data;
            String ori = articleData.orginData;
            if (!TextUtils.isEmpty(ori)) {
                itemsCopy = ArticleItem.parse(ori);
                itemsCopy.setFromComponent(articleData.getFromComponent());
                if (!articleData.isLinkNews()) {
                    itemsCopy.setLinkNews(false);
                }
            } else {
                ori = JSONObject.toJSONString(articleData);
                itemsCopy = ArticleItem.parse(ori);
            }
        }
        Intent intent = new Intent();
        if (catalogItem != null)
            intent.putExtra("catalog", catalogItem);
        // Types with no matching case start no activity but still reach the statistic call below.
        switch (type) {
            case 0:
            case NewsType.LINK:
            case NewsType.TOPIC:
            case NewsType.LINK_AFTER:
            case NewsType.ADV_ITEM:
            // Web-page types default to share on: ACTIVITY opens ActivityDetailPage with the
            // item's tag, ADV_ITEM opens the web page with an ad title and no collection, and the
            // rest open the web page with collection on and options read from args.
            case NewsType.ACTIVITY: {
                intent.putExtra("share", true);
                if (type == NewsType.ACTIVITY) {
                    String url = articleData.getHtmlUrl();
                    if (itemsCopy != null) {
                        itemsCopy.setUrl(url);
                        itemsCopy.setLogo(articleData.getListPic());
                        itemsCopy.setLinkNews(true);
                    }
                    // The original is updated as well as the copy, because the title and url
                    // extras below are read from articleData.
                    articleData.setLogo(articleData.getListPic());
                    articleData.setUrl(url);
                    intent.setClass(mContext, ActivityDetailPage.class);
                    intent.putExtra("tag", articleData.getTag());
                } else if (type == NewsType.ADV_ITEM) {
                    itemsCopy.setTitle(mContext.getResources().getString(R.string.adtitile));
                    intent.setClass(mContext, WebViewPageActivity.class);
                    intent.putExtra("collection", false);
                } else {
                    intent.setClass(mContext, WebViewPageActivity.class);
                    intent.putExtra("collection", true);
                    if (type == NewsType.TOPIC)
                        args = new Object[]{0, true, true};
                    if (args != null) {
                        // LINK_AFTER always uses tag 2 and ignores args[0], but args[1] and
                        // args[2] still apply; args[0] is cast to Integer and the next two to
                        // Boolean, so callers must pass those types.
                        if (type == NewsType.LINK_AFTER)
                            intent.putExtra("tag", 2);
                        else if (args.length > 0) {
                            int opentag = (Integer) args[0];
                            intent.putExtra("tag", opentag);
                        }
                        if (args.length > 1) {
                            boolean showcollection = (Boolean) args[1];
                            intent.putExtra("collection", showcollection);
                        }
                        if (args.length > 2) {
                            boolean showshare = (Boolean) args[2];
                            intent.putExtra("share", showshare);
                        }

                    }
                }
                // The parsed copy, not the caller's item, becomes the "data" extra for web pages.
                if (itemsCopy != null) {
                    intent.putExtra("data", itemsCopy);
                }
                intent.putExtra("title", articleData.getTitle());
                intent.putExtra("url", articleData.getUrl());

                mContext.startActivity(intent);
                break;
            }
            case NewsType.NEWS: {

                intent.setClass(mContext, NormalNewsDetailActivity.class);
                // Body content is stripped from the item, its JSON object and its orginData text,
                // and the same is done to the copy; the caller's original object is what gets
                // sent.
                if (articleData.orginDataObject != null) {
                    if (articleData.orginDataObject.has("content")) {
                        articleData.orginDataObject.remove("content");
                    }
                    articleData.orginData = articleData.orginDataObject + "";
                }
                articleData.setContent(null);
                if (itemsCopy != null) {
                    itemsCopy.setContent(null);
                    if (itemsCopy.orginDataObject != null && itemsCopy.orginDataObject.has("content")) {
                        itemsCopy.orginDataObject.remove("content");
                    }
                    itemsCopy.orginData = itemsCopy.orginDataObject + "";
                }

                intent.putExtra("type", type);
                intent.putExtra("data", data);
                mContext.startActivity(intent);
                break;
            }
            case NewsType.PHOTOS: {
                intent.setClass(mContext, GroupPhotoNewsDetailActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("data", data);
                // Only a single argument marks a jump from an image; e.g. args {"3"} gives index
                // 3, while a non-numeric value is caught and no index is set.
                if (args.length == 1) {
                    intent.putExtra("isImgNewsJump", true);
                    String index = args[0] + "";
                    if (args[0] != null && !TextUtils.isEmpty(index)) {
                        try {
                            intent.putExtra("index", Integer.valueOf(index).intValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                mContext.startActivity(intent);
                break;
            }
            case NewsType.LIVE: {
                intent.setClass(mContext, VideoLiveDetailActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("data", data);
                mContext.startActivity(intent);
                break;
            }
            case NewsType.VIDEO: {
                intent.setClass(mContext, VideoVodDetailActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("data", data);
                mContext.startActivity(intent);
                break;
            }
            case NewsType.AUDIO: {
                intent.setClass(mContext, AudioVodDetailActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("data", data);
                mContext.startActivity(intent);
                break;
            }
            case NewsType.VIRTUAL: {// 全景
                // Uses a fresh intent addressed by class name, so the catalog extra set above is
                // not passed on.
                Intent mIntent = new Intent();
                mIntent.setClassName(mContext, "com.ixnevex.utovrplayer.Utovrplayer");
                mIntent.putExtra("url", articleData.getUrl());
                mIntent.putExtra("title", articleData.getTitle());
                mContext.startActivity(mIntent);
                break;
            }
            case NewsType.FM: {
                intent.setClass(mContext, AudioLiveDetailActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("data", data);
                mContext.startActivity(intent);
                break;
            }
            case NewsType.Drama: {
                intent.setClass(mContext, DramaPlayActivity.class);
                intent.putExtra("data", data);
                intent.putExtra("cdata", catalogItem);
                // The first extra argument, if any, is sent as its string form under "json".
                intent.putExtra("json", args.length > 0 ? String.valueOf(args[0]) : null);
                mContext.startActivity(intent);
                break;
            }
            case NewsType.ALBUM_VIDEO: {
                intent.setClass(mContext, AlbumPlayActivity.class);
                intent.putExtra("data", data);
                mContext.startActivity(intent);
                break;
            }
            case NewsType.ALBUM_AUDIO: {
                intent.setClass(mContext, AlbumAudioActivity.class);
                intent.putExtra("data", data);
                mContext.startActivity(intent);
                break;
            }
        }


        // 添加
        StatisticUtil.addClickBuffer(mContext, StatisticItemBuilder.build(mContext, articleData, catalogItem));
    }
}
