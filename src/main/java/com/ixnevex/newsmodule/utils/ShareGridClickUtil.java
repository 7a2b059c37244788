/*
 * Acts on a tap in the share grid by comparing the tapped item's label with ShareGridDataUtil's
 * label constants, then collecting, uncollecting, commenting, copying the link, sharing to a
 * social platform or liking. ShareGridClickHandle does this work for an article.
 * ShareGridClickHandleBitmap matches the same labels but only opens comments or the login screen.
 * share builds a SocialShareInfo from the article and passes it to SocialShareControl, and
 * intoLogin sends users who must sign in to the login activity. All methods are static and keep no
 * state of their own.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng_social_sdk_res_lib.SocialShareControl;
import com.umeng_social_sdk_res_lib.SocialShareInfo;
import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class ShareGridClickUtil {
    // 分享列表点击事件
    public static void ShareGridClickHandle(ShareGridDataUtil shareGridDataUtil, int position, ArticleItem mArticleItem,
                                            CatalogItem catalogItem, Activity context, NewsLikePresenter presenter) {
        // position indexes BaseShareGridData directly, so an out-of-range value throws; a label
        // that matches no constant does nothing.
        String label = shareGridDataUtil.BaseShareGridData.get(position).label;
        UserInfo mUserInfo = UserInfo.getUserInfo(context);
        if (ShareGridDataUtil.CancelCollection.equals(label)) {
            if (!mUserInfo.isLogin()) {
                // A guest gets the fixed user id "UserInfo" on the object returned by getUserInfo,
                // so the collection call below still has an id to use.
                mUserInfo.setUserid("UserInfo");
            }
            CollectionUtils.deleteCollectionNewsItem(context, mUserInfo.getUserid(), mArticleItem);
        } else if (ShareGridDataUtil.Collection.equals(label)) {
            if (!mUserInfo.isLogin()) {
                mUserInfo.setUserid("UserInfo");
            }
            try {
                // The article is cloned so that writing the catalog id into extendField leaves the
                // caller's item unchanged. Any exception, including a failed clone or a null
                // catalogItem, is printed and the item is not collected.
                ArticleItem mItem = (ArticleItem) mArticleItem.clone();
                mItem.extendField = catalogItem.getCatid();
                CollectionUtils
                        .addCollectionNewsItem(context, mUserInfo.getUserid(), mItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ShareGridDataUtil.Comment.equals(label)) {// 评论
            Intent intent = new Intent();
            // The article is passed to the comment screen under the key "data".
            intent.putExtra("data", mArticleItem);
            intent.setClass(context, CommentActivity.class);
            context.startActivity(intent);
        } else if (ShareGridDataUtil.CopyLink.equals(label)) {// 复制链接
            // Both a null article and an empty URL end in the copy-failed toast.
            if (mArticleItem != null && !TextUtils.isEmpty(mArticleItem.getUrl())) {
                Utility.copyText(mArticleItem.getUrl(), context);
                ToastUtil.show(context, R.string.copylink_success);
            } else {
                ToastUtil.show(context, R.string.copylink_failed);
            }
        } else if (ShareGridDataUtil.WeiXinFriend.equals(label)) {// 分享到微信
            // The share branches differ only in the SHARE_MEDIA platform they pass to share.
            share(SHARE_MEDIA.WEIXIN, mArticleItem, context);

        } else if (ShareGridDataUtil.WeiXinCircle.equals(label)) {
            share(SHARE_MEDIA.WEIXIN_CIRCLE, mArticleItem, context);// 微信朋友圈
        } else if (ShareGridDataUtil.SinaWeiBo.equals(label)) {// 分享到新浪微博
            share(SHARE_MEDIA.SINA, mArticleItem, context);

        } else if (ShareGridDataUtil.QQ.equals(label)) {
            share(SHARE_MEDIA.QQ, mArticleItem, context);// 分享到QQ
        } else if (ShareGridDataUtil.QQZone.equals(label)) {
            share(SHARE_MEDIA.QZONE, mArticleItem, context);// 分享到QQ空间
        } else if (ShareGridDataUtil.RenRen.equals(label)) {
            share(SHARE_MEDIA.RENREN, mArticleItem, context);// 分享到人人
        } else if (ShareGridDataUtil.Likes.equals(label)) {
            if (mUserInfo.isLogin()) {
                if (null != presenter) {
                    // getIsSupport serves as the current like state: 0 adds a like, 1 cancels it,
                    // and any other value does nothing.
                    if (presenter.getIsSupport() == 0) {
                        presenter.addLikeDataInvoke.addNewsLike(mArticleItem.getId()
                                , mUserInfo.getUserid());
                    } else if (presenter.getIsSupport() == 1) {
                        presenter.addLikeDataInvoke.cancelNewsLike(mArticleItem.getId()
                                , mUserInfo.getUserid());
                    }
                }
            } else if (AppFactoryGlobalConfig.ServerAppConfigInfo.touristSupport == 1) {
                // Guests may like only when the server config sets touristSupport to 1; the like
                // is then sent with an empty user id, and a guest like is never cancelled here.
                if (null != presenter) {
                    presenter.addLikeDataInvoke.addNewsLike(mArticleItem.getId()
                            , "");
                }
            } else {
                // A guest who may not like is sent to the login screen instead.
                intoLogin(context);
            }
        }

    }

    // 分享列表点击事件
    public static void ShareGridClickHandleBitmap(ShareGridDataUtil shareGridDataUtil, int position,
                                                  Activity context, NewsLikePresenter presenter) {
        // There is no article here: apart from the guest user id set for the two collection
        // labels, only Comment and a Likes tap from a guest have any effect. The comment screen
        // opens without a "data" extra.
        String label = shareGridDataUtil.BaseShareGridData.get(position).label;
        UserInfo mUserInfo = UserInfo.getUserInfo(context);
        if (ShareGridDataUtil.CancelCollection.equals(label)) {
            if (!mUserInfo.isLogin()) {
                mUserInfo.setUserid("UserInfo");
            }
        } else if (ShareGridDataUtil.Collection.equals(label)) {
            if (!mUserInfo.isLogin()) {
                mUserInfo.setUserid("UserInfo");
            }
        } else if (ShareGridDataUtil.Comment.equals(label)) {// 评论
            Intent intent = new Intent();
            intent.setClass(context, CommentActivity.class);
            context.startActivity(intent);
        } else if (ShareGridDataUtil.CopyLink.equals(label)) {// 复制链接

        } else if (ShareGridDataUtil.WeiXinFriend.equals(label)) {// 分享到微信

        } else if (ShareGridDataUtil.WeiXinCircle.equals(label)) {// 微信朋友圈

        } else if (ShareGridDataUtil.SinaWeiBo.equals(label)) {// 分享到新浪微博

        } else if (ShareGridDataUtil.QQ.equals(label)) {// 分享到QQ

        } else if (ShareGridDataUtil.QQZone.equals(label)) {// 分享到QQ空间

        } else if (ShareGridDataUtil.RenRen.equals(label)) {// 分享到人人

        } else if (ShareGridDataUtil.Likes.equals(label)) {// 点赞
            if (mUserInfo.isLogin()) {
                if (null != presenter) {
                    if (presenter.getIsSupport() == 0) {
                    } else if (presenter.getIsSupport() == 1) {
                    }
                }
            } else {
                intoLogin(context);
                return;
            }
        }

    }

    // 分享
    public static void share(SHARE_MEDIA platform, ArticleItem mArticleItem,
                             Activity context) {
        if (mArticleItem != null) {
            String imageurl = "";
            // For photo galleries the image field holds a JSON array of objects, and the src of
            // its first entry becomes the share image; malformed JSON leaves imageurl empty.
            if (mArticleItem.getType() == NewsType.PHOTOS) {// 文章类型为图集类型使用第一张图片
                try {
                    JSONArray array = new JSONArray(mArticleItem.getImage());
                    if (array.length() > 0) {
                        imageurl = array.optJSONObject(0).optString("src");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String sharecontent = "";
            // Articles whose fromComponent is not 1 start with the app-wide summary from the
            // server config. The article's own summary wins whenever it is present.
            if (mArticleItem.getFromComponent() != 1){
                sharecontent = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
                        .getArticle_summary();
            }
            if (!TextUtils.isEmpty(mArticleItem.getSummary())) {
                sharecontent = mArticleItem.getSummary();

            } else if (TextUtils.isEmpty(sharecontent)){
                // When both summaries are empty, a space and a tab are used, so the share text is
                // never empty.
                sharecontent = " \t";
            }
            // Link articles with fromComponent 1 may override the title and text with share_title
            // and share_abstract. Each falls back to the plain title or to the summary chosen
            // above; for example, an empty share_title with title "A" shares "A".
            if (mArticleItem.getFromComponent() == 1
                    && mArticleItem.getType() == NewsType.LINK) {
                String titleStr = "";
                String contentStr = "";
                if (!TextUtils.isEmpty(mArticleItem.getShare_title())) {
                    titleStr = mArticleItem.getShare_title();
                } else {
                    titleStr = mArticleItem.getTitle();
                }

                if (!TextUtils.isEmpty(mArticleItem.getShare_abstract())) {
                    contentStr = mArticleItem.getShare_abstract();
                } else {
                    contentStr = sharecontent;
                }
                // The image is chosen the same way in both branches: the gallery image for photos,
                // the logo otherwise.
                SocialShareInfo socialShareInfo = new SocialShareInfo(
                        mArticleItem.getUrl(),
                        titleStr,
                        contentStr,
                        mArticleItem.getType() == NewsType.PHOTOS ? imageurl : mArticleItem
                        .getLogo()
                );
                SocialShareControl.share(context, platform, socialShareInfo);
            } else {
                SocialShareInfo socialShareInfo = new SocialShareInfo(
                        mArticleItem.getUrl(),
                        mArticleItem.getTitle(),
                        sharecontent,
                        mArticleItem.getType() == NewsType.PHOTOS ? imageurl : mArticleItem
                        .getLogo()
                );
                SocialShareControl.share(context, platform, socialShareInfo);
            }
        } else {
            // A null article only shows the share-failed toast.
            ToastUtil.show(context, R.string.share_failed);
        }
    }

    // 跳转登陆
    protected static void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        Intent mIntent = new Intent();
        // The login activity is named by a class string, so this module needs no compile-time
        // reference to it. The class must exist in the context's package for startActivity to
        // succeed.
        mIntent.setClassName(context, "com.ixnevex.appfactory.activity.sign.LoginActivity");
        context.startActivity(mIntent);

    }

}
