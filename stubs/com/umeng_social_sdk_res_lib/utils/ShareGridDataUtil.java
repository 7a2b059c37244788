// Stand-in for the share library's ShareGridDataUtil: the cells of the share grid. Each cell has
// a fixed key and a shown label; taps are routed by label.
package com.umeng_social_sdk_res_lib.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ShareGridDataUtil {
    public static final String WeiXinFriend = "微信好友";
    public static final String WeiXinCircle = "微信朋友圈";
    public static final String SinaWeiBo = "新浪微博";
    public static final String QQ = "QQ";
    public static final String QQZone = "QQ空间";
    public static final String RenRen = "人人网";
    public static final String Collection = "收藏";
    public static final String CancelCollection = "取消收藏";
    public static final String Comment = "评论";
    public static final String CopyLink = "复制链接";
    public static final String Likes = "点赞";

    public List<ShareGridItem> BaseShareGridData = new ArrayList<ShareGridItem>();

    public static class ShareGridItem {
        public final String key;
        public String label;

        ShareGridItem(String key) {
            this.key = key;
            this.label = key;
        }
    }

    public void initBaseShareGridData(Context context) {
        BaseShareGridData.clear();
        for (String key : new String[]{WeiXinFriend, WeiXinCircle, SinaWeiBo, QQ, QQZone, RenRen,
                Collection, Comment, CopyLink, Likes}) {
            BaseShareGridData.add(new ShareGridItem(key));
        }
    }

    public void removeGridItem(String key) {
        for (int i = 0; i < BaseShareGridData.size(); i++) {
            if (BaseShareGridData.get(i).key.equals(key)) {
                BaseShareGridData.remove(i);
                return;
            }
        }
    }

    public void setGridItemLable(String key, String label) {
        for (ShareGridItem item : BaseShareGridData) {
            if (item.key.equals(key)) {
                item.label = label;
            }
        }
    }
}
