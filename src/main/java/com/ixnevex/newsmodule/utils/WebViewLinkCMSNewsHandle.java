/*
 * Recognises a web-view link that points to a CMS article and opens it natively. When the URL
 * contains tag=1, type=, title= and articleid=, handleCMSNews cuts out each value and URL-decodes
 * the title. It then builds an ArticleItem, hands it to NewsItemClickUtils.OpenItemNewsHandle and
 * returns true. Any other URL returns false without being touched.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewLinkCMSNewsHandle {
    public static boolean handleCMSNews(String url, Context context, ArticleItem pageArticleItem,
                                        CatalogItem catalogItem) {
        boolean isTag = false;
        if (url.contains("tag=1") && url.contains("type=") && url.contains("title=") && url.contains("articleid=")) { // 链接带有tag=1&articleid=xxxx&title=yyyy&type=zzzz时表示CMS文章
            // A link without "type=", "title=" or "articleid=" is no CMS article. Each value runs
            // up to the next '&' and may be empty.
            String type = url.split("type=", -1)[1];
            if (type.contains("&")) {
                // Example: for "...&type=3&title=abc" the split gives "3&title=abc", which is cut
                // down to "3".
                type = type.split("&")[0];
            }
            String title = url.split("title=", -1)[1];
            if (title.contains("&")) {
                title = title.split("&")[0];
            }
            try {
                title = URLDecoder.decode(title,"utf-8");//做一次utf-8的解码，不是所有uri里面的都会再次解析
            } catch (Exception e1) {
                e1.printStackTrace();
                try {
                    // If decoding fails, every '%' is escaped to "%25" and the title is decoded
                    // again, which keeps its percent signs literal; "a%zz" becomes "a%25zz" and
                    // decodes back to "a%zz". A second failure returns false without opening
                    // anything.
                    title = URLDecoder.decode(title.replaceAll("%", "%25"),"utf-8");
                } catch (Exception e) {
                    e1.printStackTrace();
                    return isTag;
                }

            }
            String articleid = url.split("articleid=")[1];
            if (articleid.contains("&")) {
                articleid = articleid.split("&")[0];
            }

            ArticleItem articleItem = new ArticleItem();
            articleItem.setTitle(title);
            // The pattern also matches an empty string, hence the isEmpty check; a non-numeric
            // type leaves the item's default type in place.
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(type);
            if (!TextUtils.isEmpty(type)) {
                if (isNum.matches()) {// 判断是否是数字
                    articleItem.setType(Integer.parseInt(type));
                }
            }
            articleItem.setUrl(url);
            // linkNews is copied from the page's article, or false when there is none.
            articleItem.setLinkNews(pageArticleItem != null ? pageArticleItem.isLinkNews() : false);
            // parseInt throws NumberFormatException for an empty or non-numeric articleid, and
            // handleCMSNews does not catch it.
            articleItem.setId(Integer.parseInt(articleid));
            NewsItemClickUtils.OpenItemNewsHandle(context, articleItem.getType(), articleItem, catalogItem);
            isTag = true;
        }
        return isTag;
    }
}
