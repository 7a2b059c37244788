/*
 * Holds one article from a news list and moves it between JSON, Android parcels and copies. The
 * static parse methods build an item from JSON text with fastjson, and they keep the raw text and
 * an org.json object beside it. writeToParcel and CREATOR write and read every parcelled field in
 * one fixed order. Two setters derive further state: setHtmlUrl can switch type to
 * NewsType.ACTIVITY, and setAppCustomParams rebuilds cmsCustomStyle from its JSON. The fields
 * orginDataObject, extendField and cmsCustomStyle are not parcelled; cmsCustomStyle is rebuilt
 * from AppCustomParams when an item is read back.
 */
package com.ixnevex.model.news;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章类
 * <p/>文章的属性可分为：基本属性和扩展属性，基本属性包括标题、内容、发布日期等等。
 */
public class ArticleItem implements Parcelable, Cloneable {
    /**
     * One shared formatter for dates such as 2020-01-31, built with the device's default locale.
     * SimpleDateFormat keeps mutable state while formatting, so concurrent callers of this single
     * static instance need their own synchronization.
     */
    public static final SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Reads the values back in exactly the order writeToParcel writes them, one read per write.
     * Adding, removing or reordering a field on one side without the other shifts every later
     * value into the wrong field.
     */
    public static Creator<ArticleItem> CREATOR = new Creator<ArticleItem>() {
        @Override
        public ArticleItem[] newArray(int size) {
            return new ArticleItem[size];
        }

        @Override
        public ArticleItem createFromParcel(Parcel source) {
            // The item starts from its field defaults (publishdate "", linkNews and onlyTitle
            // true), and each default is then overwritten by the parcelled value.
            ArticleItem articleItem = new ArticleItem();
            // Only the raw text is restored; orginDataObject is never rebuilt here, so it is null
            // on an unparcelled item even when orginData holds valid JSON.
            articleItem.orginData = source.readString();
            articleItem.setId(source.readInt());
            articleItem.setCatalogId(source.readInt());
            articleItem.setCid(source.readInt());
            // type is restored as written; htmlUrl below is assigned without setHtmlUrl, so it
            // does not replace the type with NewsType.ACTIVITY again.
            articleItem.setType(source.readInt());
            articleItem.setTitle(source.readString());
            articleItem.setLogo(source.readString());
            articleItem.setSummary(source.readString());
            articleItem.setUrl(source.readString());
            articleItem.setContent(source.readString());
            articleItem.setCommentCount(source.readInt());
            articleItem.setImage(source.readString());
            articleItem.setVideoType(source.readString());
            articleItem.setVid(source.readString());
            articleItem.setProp2(source.readString());
            articleItem.setProp4(source.readString());
            articleItem.setParentId(source.readString());
            articleItem.setListPic(source.readString());
            articleItem.setSlidePic(source.readString());
            articleItem.htmlUrl = source.readString();
            articleItem.setVideo(source.readString());
            articleItem.setAudio(source.readString());
            articleItem.setAudio_title(source.readString());
            articleItem.setAudio_logo(source.readString());
            articleItem.setPublishdate(source.readString());
            // setIsComment stores "0" when the parcelled value is null or empty, so a missing flag
            // comes back as "0" and not null.
            articleItem.setIsComment(source.readString());
            articleItem.setIcon(source.readString());
            articleItem.setIsAdvertisement(source.readInt());
            articleItem.setIsBarrage(source.readInt());
            articleItem.setIsSupport(source.readInt());
            articleItem.setSupportCount(source.readInt());
            // Booleans travel as ints: writeToParcel writes 1 or 0, and any value above zero reads
            // back as true.
            articleItem.setLinkNews(source.readInt() > 0);
            articleItem.setHitCount(source.readInt());
            articleItem.setReferName(source.readString());
            articleItem.setOnlyTitle(source.readInt() > 0);
            // Going through the setter re-derives cmsCustomStyle from the JSON text, because the
            // style object itself is not written to the parcel.
            articleItem.setAppCustomParams(source.readString());
            articleItem.setReferSourceID(source.readString());
            articleItem.setTag(source.readInt());
            articleItem.setShare_title(source.readString());
            articleItem.setShare_abstract(source.readString());
            articleItem.setFromComponent(source.readInt());
            // extendField is not part of the parcel, so it is null on the returned item.
            return articleItem;
        }
    };
    /**
     * Raw JSON text of the item as given to parse; orginDataObject is the org.json view of the
     * same data and is set only by the parse methods.
     */
    public String orginData;
    public JSONObject orginDataObject;
    protected int id;
    protected int catalogId;
    protected int cid;
    protected int type;
    protected String title;
    protected String logo;
    protected String summary;
    protected String url;
    protected String content;
    protected String parentId;
    protected int commentCount;
    protected String image;
    protected String videoType;
    protected String vid;
    protected String prop4;
    protected String prop2;
    protected String listPic;
    protected String slidePic;
    protected String htmlUrl;
    protected String video;//网络视频地址
    protected String audio;//网络音频地址
    protected String audio_title;
    protected String audio_logo;
    /**
     * Starts as an empty string rather than null, so an item with no date set still returns ""
     * from getPublishdate.
     */
    protected String publishdate = "";
    protected String isComment;//是否可评论
    protected String icon;
    protected int isAdvertisement;
    protected int isBarrage;//是否要发送弹幕
    protected int isSupport;//是否支持点赞
    protected int supportCount;//点赞数
    /**
     * Zero unless set; it is parcelled as the last int.
     */
    protected int fromComponent = 0;//文章是否来自组件
    /**
     * Both linkNews and onlyTitle default to true for a new item until a setter or the parcel
     * changes them.
     */
    protected boolean linkNews = true;
    protected int hitCount;
    protected String ReferName;
    protected boolean onlyTitle = true;
    protected String AppCustomParams;
    /**
     * Normally derived by setAppCustomParams; null when the params are empty, unparsable or carry
     * style type 0.
     */
    protected CMSFieldStyle cmsCustomStyle;// affect view style
    protected String ReferSourceID;
    protected int tag;
    /**
     * Holds an arbitrary object attached by callers; it is neither parcelled nor deep-copied by
     * clone.
     */
    public Object extendField;
    public String share_title;
    public String share_abstract;

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public int getFromComponent() {
        return fromComponent;
    }

    public void setFromComponent(int fromComponent) {
        this.fromComponent = fromComponent;
    }

    public boolean isLinkNews() {
        return linkNews;
    }

    public void setLinkNews(boolean linkNews) {
        this.linkNews = linkNews;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getShare_abstract() {
        return share_abstract;
    }

    public void setShare_abstract(String share_abstract) {
        this.share_abstract = share_abstract;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getReferSourceID() {
        return ReferSourceID;
    }

    public void setReferSourceID(String referSourceID) {
        ReferSourceID = referSourceID;
    }


    public int getIsAdvertisement() {
        return isAdvertisement;
    }

    public void setIsAdvertisement(int isAdvertisement) {
        this.isAdvertisement = isAdvertisement;
    }


    public int getIsBarrage() {
        return isBarrage;
    }

    public void setIsBarrage(int isBarrage) {
        this.isBarrage = isBarrage;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }


    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orginData);
        dest.writeInt(this.id);
        dest.writeInt(this.catalogId);
        dest.writeInt(this.cid);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.logo);
        dest.writeString(this.summary);
        dest.writeString(this.url);
        dest.writeString(this.content);
        dest.writeInt(this.commentCount);
        dest.writeString(this.image);
        dest.writeString(this.videoType);
        dest.writeString(this.vid);
        dest.writeString(this.prop2);
        dest.writeString(this.prop4);
        dest.writeString(this.parentId);
        dest.writeString(this.listPic);
        dest.writeString(this.slidePic);
        dest.writeString(this.htmlUrl);
        dest.writeString(this.video);
        dest.writeString(this.audio);
        dest.writeString(this.audio_title);
        dest.writeString(this.audio_logo);
        dest.writeString(this.publishdate);
        dest.writeString(this.isComment);
        dest.writeString(this.icon);
        dest.writeInt(this.isAdvertisement);
        dest.writeInt(this.isBarrage);
        dest.writeInt(this.isSupport);
        dest.writeInt(this.supportCount);
        // Written as 1 or 0 so that the reader's "> 0" test restores the same value.
        dest.writeInt(this.linkNews ? 1 : 0);
        dest.writeInt(this.hitCount);
        dest.writeString(this.ReferName);
        dest.writeInt(this.onlyTitle ? 1 : 0);
        dest.writeString(this.AppCustomParams);
        dest.writeString(this.ReferSourceID);
        dest.writeInt(tag);
        dest.writeString(this.share_title);
        dest.writeString(this.share_abstract);
        dest.writeInt(this.fromComponent);
    }

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getType() {
        return type;
    }

    public void setType(int value) {
        this.type = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String value) {
        this.summary = value;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String value) {
        this.logo = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getProp4() {
        return prop4;
    }

    public void setProp4(String prop4) {
        this.prop4 = prop4;
    }

    public String getProp2() {
        return prop2;
    }

    public void setProp2(String prop2) {
        this.prop2 = prop2;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getListPic() {
        return listPic;
    }

    public void setListPic(String listPic) {
        this.listPic = listPic;
    }

    public String getSlidePic() {
        return slidePic;
    }

    public void setSlidePic(String slidePic) {
        this.slidePic = slidePic;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
        if (!TextUtils.isEmpty(this.htmlUrl) && this.htmlUrl.contains("http")) {
            this.type = NewsType.ACTIVITY;
        }
    }

    public String getVideo() {
        return video;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudio_logo() {
        return audio_logo;
    }

    public void setAudio_logo(String audio_logo) {
        this.audio_logo = audio_logo;
    }

    public String getAudio_title() {
        return audio_title;
    }

    public void setAudio_title(String audio_title) {
        this.audio_title = audio_title;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public Object getExtendField() {
        return extendField;
    }

    public void setExtendField(Object extendField) {
        this.extendField = extendField;
    }

    public String getIsComment() {
        // Null and empty both read as "0", so callers can compare the result without a null check.
        return TextUtils.isEmpty(isComment) ? "0" : isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = TextUtils.isEmpty(isComment) ? "0" : isComment;
    }

    public int getHitCount() {
        return hitCount;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public String getReferName() {
        return ReferName;
    }

    public void setReferName(String referName) {
        ReferName = referName;
    }

    public boolean isOnlyTitle() {
        return onlyTitle;
    }

    public void setOnlyTitle(boolean onlyTitle) {
        this.onlyTitle = onlyTitle;
    }

    public String getAppCustomParams() {
        return AppCustomParams;
    }

    /**
     * Expects an object such as {"customStyle":{"type":2,"imgPath":["a","b"]}}, which yields a
     * style of type 2 with paths a and b. Empty input, a type of 0 or a missing type gives null.
     * Text that is not JSON, or JSON without a customStyle object, throws inside the try (a
     * JSONException, or a NullPointerException on customStyleJo) and is caught, which also leaves
     * null. Each call fully replaces the previous style.
     */
    public void setAppCustomParams(String appCustomParams) {
        AppCustomParams = appCustomParams;
        if (TextUtils.isEmpty(AppCustomParams)) {
            cmsCustomStyle = null;
        } else {
            try {
                JSONObject json = new JSONObject(this.AppCustomParams);
                JSONObject customStyleJo = json.optJSONObject("customStyle");
                int customStyle = customStyleJo.optInt("type", 0);
                JSONArray imgPath = customStyleJo.optJSONArray("imgPath");
                if (customStyle == 0) {
                    cmsCustomStyle = null;
                } else {
                    cmsCustomStyle = new CMSFieldStyle();
                    cmsCustomStyle.type = customStyle;
                    cmsCustomStyle.imgPath.clear();
                    // A missing imgPath array leaves the path list empty.
                    for (int i = 0; imgPath != null && i < imgPath.length(); i++) {
                        // An index with no usable value is stored as "" so the list keeps one
                        // entry per array slot.
                        cmsCustomStyle.imgPath.add(imgPath.optString(i, ""));
                    }
                }

            } catch (Exception e) {
                cmsCustomStyle = null;
            }
        }
    }

    public CMSFieldStyle getCmsCustomStyle() {
        return cmsCustomStyle;
    }

    public void setCmsCustomStyle(CMSFieldStyle cmsCustomStyle) {
        this.cmsCustomStyle = cmsCustomStyle;
    }

    @Override
    public Object clone() {
        Object o = this;
        try {
            o = super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    public static ArticleItem parse(JSONObject json) {
        // The item is parsed through its string form. orginDataObject is then the passed object
        // itself, not a reparsed copy, so later changes to json show through it.
        ArticleItem articleItem = parse("" + json);
        // Stores the same text that was passed to parse, so orginData matches what fastjson read.
        articleItem.orginData = "" + json;
        articleItem.orginDataObject = json;
        return articleItem;
    }

    public static ArticleItem parse(String json) {
        // Fields are filled by fastjson's mapping of JSON keys onto this class. The text must
        // describe a JSON object, because the result is used without a null check on the next
        // line.
        ArticleItem articleItem = com.alibaba.fastjson.JSONObject.parseObject(json, ArticleItem.class);
        articleItem.orginData = json;
        try {
            // If org.json rejects the text, orginDataObject stays null while the fastjson result is still
            // returned.
            articleItem.orginDataObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return articleItem;
    }
}
