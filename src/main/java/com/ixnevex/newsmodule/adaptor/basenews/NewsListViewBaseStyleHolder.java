/*
 * Caches the views of a standard news row and fills them from an ArticleItem. It sets the title,
 * summary, logo, comment count, source, hit count and publish date, showing each one according to
 * server config flags and item fields. It then places the image on the left or right by rewriting
 * RelativeLayout rules on the image, text and comment-area views. Each optional part is set to
 * visible or gone on every bind because rows are recycled.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class NewsListViewBaseStyleHolder extends BaseStyleViewHolder {
    //类属性
    public boolean isEssenceList=false; //精华tag
    //item内容
    public View contentView;//普通样式内容父视图
    public View imgLayout;
    public NetImageViewX guideImg;//大图

    public View videoPlayIcon;
    public View txtLayout;
    public TextView newsTitile;//标题

    public TextView videoDurationTxt;
    public TextView newsDescription;//摘要
    public TextView newsTypeLabel;//新闻类型
    public View newsTypeCommentNum;
    public TextView newsCommentLabel;//评论数
    public TextViewX newsReferNameLabel;//来源
    public TextView newsPubdate;//发布时间PublishDate
    public TextViewX newsHitCountLabel;//点击数
    public View hitContainer;

    public View listDivider;//分割线

    public NewsListViewBaseStyleHolder(View rootContentView) {
        super(rootContentView);
        // The source, hit-count and date views are null-checked when bound, so a layout may leave
        // them out; the other views are used without checks.
        contentView=Utility.findViewById(rootContentView,R.id.contentView);
        imgLayout=rootContentView.findViewById(R.id.imgLayout);
        guideImg=rootContentView.findViewById(R.id.guideImg);
        videoPlayIcon=rootContentView.findViewById(R.id.videoPlayIcon);
        txtLayout=rootContentView.findViewById(R.id.txtLayout);
        newsTitile=rootContentView.findViewById(R.id.newsTitile);
        videoDurationTxt=rootContentView.findViewById(R.id.videoDurationTxt);
        newsDescription=rootContentView.findViewById(R.id.newsDescription);
        newsTypeLabel=Utility.findViewById(rootContentView,R.id.newsTypeLabel);
        newsTypeCommentNum=rootContentView.findViewById(R.id.newsTypeCommentNum);
        newsCommentLabel=rootContentView.findViewById(R.id.newsCommentLabel);
        newsReferNameLabel=Utility.findViewById(rootContentView,R.id.newsReferNameLabel);
        newsPubdate=Utility.findViewById(rootContentView,R.id.newsPubdate);
        newsHitCountLabel=Utility.findViewById(rootContentView,R.id.newsHitCountLabel);
        hitContainer=Utility.findViewById(rootContentView,R.id.hitContainer);
        listDivider=Utility.findViewById(rootContentView,R.id.listDivider);
    }


    public void setBaseNewsItemData( ViewGroup convertView,ArticleItem articleItem,boolean showComment,boolean isLeftImgMode) {
        if(articleItem!=null){
            // These views are reset to fixed visibilities on each bind, undoing any state left
            // from a previous item.
            convertView.setVisibility(View.VISIBLE);
            imgLayout.setVisibility(View.VISIBLE);
            newsTypeLabel.setVisibility(View.GONE);//去掉文章顶部类型显示
            videoPlayIcon.setVisibility(View.GONE);
            videoDurationTxt.setVisibility(View.GONE);


            newsTitile.setText(articleItem.getTitle());
            guideImg.defaultBackGroundColor=AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            guideImg.defaultDrawable=AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            guideImg.setDefaultRes();
            guideImg.load(articleItem.getLogo());


            newsDescription.setText(articleItem.getSummary());
            // The text is set even when the label ends up hidden below.
            newsCommentLabel.setText(serializeCommentNum(articleItem.getCommentCount()));
            //过滤该条是否能评论
            boolean isAllowComment="1".equals(articleItem.getIsComment());
            // The comment label shows only when the global switch is on and the item's flag is
            // exactly "1"; null or any other value hides it.
            newsCommentLabel.setVisibility((showComment&&isAllowComment)? View.VISIBLE:View.GONE);
            //来源
            if(!TextUtils.isEmpty(articleItem.getReferName())&& AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_source()>0){
                if(newsReferNameLabel!=null){
                    newsReferNameLabel.setVisibility(View.VISIBLE);
                    // formatLongChar is applied to the source name before it is shown.
                    newsReferNameLabel.setText(formatLongChar(articleItem.getReferName()));
                }
            }else{
                if(newsReferNameLabel!=null)
                    newsReferNameLabel.setVisibility(View.GONE);
            }

            //点击量
            if(AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_hit_count()>0){
                // Only hitContainer is null-checked; newsHitCountLabel is assumed present whenever
                // the container is.
                if(hitContainer!=null){
                    // Concatenating with the empty string converts the count to text.
                    newsHitCountLabel.setText(""+articleItem.getHitCount());
                    hitContainer.setVisibility(View.VISIBLE);
                }
            }else{
                if(hitContainer!=null)
                    hitContainer.setVisibility(View.GONE);
            }

            //发布时间
            if(AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_publish_date()>0&&!TextUtils.isEmpty(articleItem.getPublishdate())){
                // The stored date is expected in yyyy-MM-dd HH:mm:ss form, the pattern passed to
                // DateParse.newsdays.
                if(newsPubdate!=null){
                    newsPubdate.setText(DateParse.newsdays(articleItem.getPublishdate(),"yyyy-MM-dd HH:mm:ss",view.getContext()));
                    newsPubdate.setVisibility(View.VISIBLE);
                }
            }else{
                if(newsPubdate!=null)
                    newsPubdate.setVisibility(View.GONE);
            }
            // Runs last so the image side is reapplied on every bind, whichever mode a recycled
            // row was left in.
            setImageDirection(isLeftImgMode);
        }

    }

    /**
     * Positions the image at the parent's start or end and anchors the text block and comment area
     * beside it. The opposite rules are removed first because reused layout params keep earlier
     * rules, and a row bound in the other mode would otherwise hold both START_OF and END_OF.
     * alignWithParent makes RelativeLayout fall back to the parent when an anchor view is gone.
     */
    protected final void setImageDirection(boolean isLeftImgMode){
        RelativeLayout.LayoutParams img_layp=(RelativeLayout.LayoutParams)imgLayout.getLayoutParams();
        RelativeLayout.LayoutParams txt_layp=(RelativeLayout.LayoutParams)txtLayout.getLayoutParams();
        //评论数区域随图片布局方式改变而改变位置
        RelativeLayout.LayoutParams newsTypeCommentNumLayp=(RelativeLayout.LayoutParams)newsTypeCommentNum.getLayoutParams();
        // One spacing value, placed as a margin on whichever view sits after the other at the
        // start edge.
        int pd = contentView.getResources().getDimensionPixelSize(R.dimen.dime_eight);
        if(isLeftImgMode){
            //图片在左
            img_layp.alignWithParent=true;
            img_layp.addRule(RelativeLayout.ALIGN_PARENT_START);
            img_layp.removeRule(RelativeLayout.END_OF);
            img_layp.removeRule(RelativeLayout.ALIGN_PARENT_END);
            txt_layp.removeRule(RelativeLayout.START_OF);
            // A rule value of 0 means no anchor is set, so the rule is added only when it is
            // absent.
            if(txt_layp.getRules()[RelativeLayout.END_OF]==0){
                txt_layp.addRule(RelativeLayout.END_OF,R.id.imgLayout);
            }
            txt_layp.setMarginStart(pd);
            //评论区域跟随图片
            newsTypeCommentNumLayp.removeRule(RelativeLayout.START_OF);
            if(newsTypeCommentNumLayp.getRules()[RelativeLayout.END_OF]==0){
                newsTypeCommentNumLayp.addRule(RelativeLayout.END_OF,R.id.imgLayout);
            }
            newsTypeCommentNumLayp.setMarginStart(pd);
            // In left mode the gap goes on the text side; in right mode it moves to the image.
            img_layp.setMarginStart(0);
        }else{
            //图片在右
            img_layp.alignWithParent=true;
            img_layp.addRule(RelativeLayout.ALIGN_PARENT_END);
            img_layp.removeRule(RelativeLayout.END_OF);
            img_layp.removeRule(RelativeLayout.ALIGN_PARENT_START);
            txt_layp.removeRule(RelativeLayout.END_OF);
            if(txt_layp.getRules()[RelativeLayout.START_OF]==0){
                txt_layp.addRule(RelativeLayout.START_OF,R.id.imgLayout);
            }
            txt_layp.setMarginStart(0);
            //评论区域跟随图片
            newsTypeCommentNumLayp.removeRule(RelativeLayout.END_OF);
            if(newsTypeCommentNumLayp.getRules()[RelativeLayout.START_OF]==0){
                newsTypeCommentNumLayp.addRule(RelativeLayout.START_OF,R.id.imgLayout);
            }
            newsTypeCommentNumLayp.setMarginStart(0);
            img_layp.setMarginStart(pd);
        }
        // Setting the params back makes the views lay out again with the changed rules.
        txtLayout.setLayoutParams(txt_layp);
        imgLayout.setLayoutParams(img_layp);
        //评论跟随布局改变
        newsTypeCommentNum.setLayoutParams(newsTypeCommentNumLayp);
    }

    /**
     * Returns null whatever the context.
     */
    public String getNewsTypeListStyle(Context context){

        return null;
    }
}
