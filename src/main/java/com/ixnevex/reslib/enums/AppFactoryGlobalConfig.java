package com.ixnevex.reslib.enums;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * The app config: the settings file assets/appconfig.json, read once. Its "server_url" fills
 * DataInvokeUtil.ServerURL unless that was set before. The location fields hold the last fix.
 */
public class AppFactoryGlobalConfig {
    public static String latitude;
    public static String longitude;
    public static String locationAddress;
    private static ServerAppConfigInfo serverAppConfigInfo;

    public static synchronized ServerAppConfigInfo getAppServerConfigInfo(Context context) {
        if (serverAppConfigInfo == null) {
            JSONObject json = JSON.parseObject(AssetsManager.getTextFromAssetsFile(context, "appconfig.json"));
            serverAppConfigInfo = json.toJavaObject(ServerAppConfigInfo.class);
            ServerAppConfigInfo.is_area = json.getIntValue("is_area");
            ServerAppConfigInfo.touristSupport = json.getIntValue("touristSupport");
            if (DataInvokeUtil.ServerURL == null) DataInvokeUtil.ServerURL = json.getString("server_url");
        }
        return serverAppConfigInfo;
    }

    /**
     * Colour an image shows while it loads.
     */
    public static int getDefaultImagLoadBackground() {
        return Color.parseColor("#E5E5E5");
    }

    /**
     * Drawable an image shows while it loads.
     */
    public static Drawable getDefaultImageLoadDrawable() {
        return new ColorDrawable(getDefaultImagLoadBackground());
    }

    /**
     * Fields are filled by name from the settings file.
     */
    public static class ServerAppConfigInfo {
        public static int is_area;// 1: local news by location
        public static int touristSupport;// 1: guests may act without signing in
        public String frame;// home layout, see HomePageEntrance
        public String color;// main colour "#RRGGBB"
        public String top_color;
        public String header;// header image url
        public String content_list;// "1": list image on the left
        public String article_summary;// share text when an article has no summary
        public int is_comment;
        public int is_member;
        public int show_source;
        public int show_hit_count;
        public int show_publish_date;
        public String navigate_show_selected_type = "";
        public String navigate_show_selected_color;
        public String navigate_show_unselected_type = "";
        public String navigate_show_unselected_color;
        public int navigate_show_underline;
        public String navigate_show_underline_color;
        public int navigate_show_size;
        public NavigateBarStyle topicNewsBar;
        public NavigateBarStyle linkNewsBar;

        public String getFrame() {
            return frame;
        }

        public String getColor() {
            return color;
        }

        public int getMainColor() {
            return Color.parseColor(color);
        }

        public String getTop_color() {
            return top_color;
        }

        public String getHeader() {
            return header;
        }

        public String getContent_list() {
            return content_list;
        }

        public String getArticle_summary() {
            return article_summary;
        }

        public int getIs_comment() {
            return is_comment;
        }

        public boolean isAllowShowComment() {
            return is_comment > 0;
        }

        public int getIs_member() {
            return is_member;
        }

        public int getShow_source() {
            return show_source;
        }

        public int getShow_hit_count() {
            return show_hit_count;
        }

        public int getShow_publish_date() {
            return show_publish_date;
        }

        public String getNavigate_show_selected_type() {
            return navigate_show_selected_type;
        }

        public String getNavigate_show_selected_color() {
            return navigate_show_selected_color;
        }

        public String getNavigate_show_unselected_type() {
            return navigate_show_unselected_type;
        }

        public String getNavigate_show_unselected_color() {
            return navigate_show_unselected_color;
        }

        public int getNavigate_show_underline() {
            return navigate_show_underline;
        }

        public String getNavigate_show_underline_color() {
            return navigate_show_underline_color;
        }

        public int getUnderLineColor() {
            return TextUtils.isEmpty(navigate_show_underline_color) ? getMainColor() : Color.parseColor(navigate_show_underline_color);
        }

        public int getNavigate_show_size() {
            return navigate_show_size;
        }

        public NavigateBarStyle getTopicNewsBar() {
            return topicNewsBar;
        }

        public NavigateBarStyle getLinkNewsBar() {
            return linkNewsBar;
        }

        /**
         * Top bar of a detail page (topic and link news have their own).
         */
        public static class NavigateBarStyle {
            public String title;// fixed title of the bar
            public boolean navigate_title;// titled with the catalog name
            public boolean second_bg_skin;// the second background skin, no title

            public String getTitle() {
                return title;
            }

            public boolean isNavigate_title() {
                return navigate_title;
            }

            public boolean isSecond_bg_skin() {
                return second_bg_skin;
            }
        }
    }
}
