/*
 * Formatting helpers for news rows. One compacts comment counts to one decimal place with a
 * thousands or ten-thousands suffix, using a threshold and strings read from resources. The other
 * chooses a type label colour, starting from the configured app colour. All comment text depends
 * on the is_comment config flag.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.content.Context;
import android.graphics.Color;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.text.DecimalFormat;

public class ViewHolderBase{
    /**
     * 评论数目序列化
     * @param commentnum
     * @param context
     */
    public String serializeCommentNum(int commentnum,Context context) {
        //把阀值和相应的小数字符写在资源文件中
        final int standardnumber=context.getResources().getInteger(R.integer.tenthousands_commentnum);
        // The suffix and label strings come from resources, so their wording follows the app's
        // locale.
        final String commentstr=context.getResources().getString(R.string.commentstr);//评论
        final String tenthousandsstr=context.getResources().getString(R.string.tenthousands_en);//万
        final String thousandsstr=context.getResources().getString(R.string.thousands_en);//k
        // The pattern gives at most one decimal place and drops a trailing zero, so 2.0 prints as
        // 2.
        DecimalFormat df = new DecimalFormat("#.#");//保留一位小数
        double n;
        // Example with a threshold of 10000: 25000 gives 2.5 with the ten-thousands suffix, and
        // 1500 gives 1.5 with the thousands suffix; counts below 1000 print as they are.
        if (commentnum >= standardnumber) {
            n = commentnum / (standardnumber * 1.0);
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getIs_comment()>0) {
                // When is_comment is off, these branches fall through to the final return, which
                // gives an empty string.
                return df.format(n) + tenthousandsstr + commentstr;
            }
        } else if (commentnum >= standardnumber/10) {
            //超过阀值的十分之一显示一位小数并显示k
            n = commentnum / ((double) standardnumber / 10);
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getIs_comment()>0) {
                return df.format(n) + thousandsstr + commentstr;
            }
        } else if(commentnum<=0){
            //评论为0 的时候显示 0评论
            commentnum=0;
        }
        // Negative counts were clamped to 0 above, so they print as 0 with the comment word; with
        // is_comment off the result is always empty.
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getIs_comment()>0?commentnum+commentstr:"";
    }

    protected int getNewsTypeLabelColor(ArticleItem articleItem,Context context) {
        /**
         * 新闻类型color
         *
         */
        int color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getColor());
        // The configured colour is the default for any type not listed; Color.parseColor throws
        // IllegalArgumentException on an unparseable string. Photos, live and video share one
        // resource colour, and topic uses another.
        switch (articleItem.getType()) {
            case NewsType.PHOTOS:
                color = context.getResources().getColor(R.color.news_type_photos_color);
                break;
            case NewsType.LIVE:
                color = context.getResources().getColor(R.color.news_type_photos_color);
                break;
            case NewsType.VIDEO:
                color = context.getResources().getColor(R.color.news_type_photos_color);
                break;
            case NewsType.TOPIC:
                color = context.getResources().getColor(R.color.news_type_topic_color);
                break;
        }

        return color;
    }
}
