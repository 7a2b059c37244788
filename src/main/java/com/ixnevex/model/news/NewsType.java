/*
 * Integer codes for an article's type as stored in ArticleItem.type; ArticleItem.setHtmlUrl
 * assigns ACTIVITY itself. The codes are not contiguous, and some small numbers between them are
 * unused.
 */
package com.ixnevex.model.news;

public final class NewsType {
    public static final int NEWS = 1;//新闻
    public static final int PHOTOS = 2; //图集
    public static final int LIVE = 3; //直播
    public static final int LINK = 4; //链接
    public static final int VIDEO = 5; //视频
    public static final int BROKE = 7; //爆料
    public static final int TOPIC = 8; //专题
    public static final int VIRTUAL = 9; //虚拟专题
    public static final int FM = 10;
    public static final int AUDIO = 11;
    public static final int LINK_AFTER = 16;
    public static final int Drama = 14;//剧情类型
    public static final int ACTIVITY = 1008611;
    public static final int COMPONENT = 10086;
    public static final int ALBUM_VIDEO = 10010;//影音(视频)
    public static final int ALBUM_AUDIO = 10011; //影音(音频)
    public static final int ADV_ITEM = 1001011;
}
