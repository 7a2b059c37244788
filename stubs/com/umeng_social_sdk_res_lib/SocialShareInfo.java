// Stand-in for the share library's SocialShareInfo: what one share sends.
package com.umeng_social_sdk_res_lib;

public class SocialShareInfo {
    public final String url;
    public final String title;
    public final String content;
    public final String imageUrl;

    public SocialShareInfo(String url, String title, String content, String imageUrl) {
        this.url = url;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
    }
}
