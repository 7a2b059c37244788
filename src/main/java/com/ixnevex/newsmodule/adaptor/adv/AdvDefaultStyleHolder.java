/*
 * Binds an advertisement row: loads the item's logo with the configured placeholder background and
 * drawable, and shows either the download label or the plain ad label. It also sizes the image
 * container to a 2.4:1 width-to-height ratio. That sizing needs a measured width, so before the
 * first layout pass it waits for a one-shot pre-draw listener.
 */
package com.ixnevex.newsmodule.adaptor.adv;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 广告位
 */
public class AdvDefaultStyleHolder extends BaseStyleViewHolder {

    NetImageViewX guideImg;//大图
    View imgLayout;
    View newsTypeCommentNum;
    TextView advLabel;
    TextView advAppDownload;

    public AdvDefaultStyleHolder(View rootContentView) {
        super(rootContentView);
        guideImg = Utility.findViewById(rootContentView, R.id.guideImg);
        imgLayout = Utility.findViewById(rootContentView, R.id.imgLayout);
        newsTypeCommentNum = Utility.findViewById(rootContentView, R.id.newsTypeCommentNum);
        advLabel = Utility.findViewById(rootContentView, R.id.advLabel);
        advAppDownload = Utility.findViewById(rootContentView, R.id.advAppDownload);
    }

    /**
     * 设置item项数据
     */
    public void setItemAdvData(final ArticleItem item) {

        // Before the first measure pass the width is 0, and computing then would set the height to
        // 0, so the resize is deferred.
        if (imgLayout.getMeasuredWidth()>0){
            setImgLayoutHeight();
        }else{
            ViewTreeObserver vto = imgLayout.getViewTreeObserver();

            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes it run once; left registered, it would
                    // fire before every frame and reset the layout params each time.
                    imgLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    setImgLayoutHeight();
                    return true;
                }
            });
        }
        // The placeholder settings are assigned before setDefaultRes and load so that the defaults
        // are in place while the new logo loads.
        guideImg.defaultBackGroundColor= AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        guideImg.defaultDrawable= AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        guideImg.setDefaultRes();
        guideImg.load(item.getLogo());
        // Both branches set both visibilities because the row view is recycled and may still hold
        // the previous item's state.
        if(item.getExtendField()!=null){
            advAppDownload.setVisibility(View.VISIBLE);
            advLabel.setVisibility(View.GONE);
        }else{
            advAppDownload.setVisibility(View.GONE);
            advLabel.setVisibility(View.VISIBLE);
        }

    }

    protected void setImgLayoutHeight(){
        // Example: a measured width of 720 px gives 300 px; the int cast truncates any fraction.
        float imgheight = imgLayout.getMeasuredWidth() / 2.40F;
        imgLayout.getLayoutParams().height = (int) imgheight;
        imgLayout.setLayoutParams(imgLayout.getLayoutParams());
    }


}
