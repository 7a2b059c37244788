/*
 * Lazily inflates the default ad layout from a ViewStub on the first bind and caches an
 * AdvDefaultStyleHolder over it, so later binds of the same recycled row reuse both.
 */
package com.ixnevex.newsmodule.adaptor.adv;

import android.view.View;
import android.view.ViewStub;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseStyleViewHolder;

public class AdvStyleCollectionHolder extends BaseStyleViewHolder {

    AdvDefaultStyleHolder advDefaultStyleHolder;
    View defaultAdvStyle;

    public AdvStyleCollectionHolder(View rootContentView) {
        super(rootContentView);
        defaultAdvStyle=rootContentView.findViewById(R.id.defaultAdvStyle);
    }

    public void setItemAdvData(ArticleItem item) {
        initDefaultStyle();
        advDefaultStyleHolder.setItemAdvData(item);
    }

    protected void initDefaultStyle(){
        // A ViewStub can be inflated only once, so the field is replaced by the inflated view and
        // later calls skip this branch.
        if(defaultAdvStyle instanceof ViewStub){
            defaultAdvStyle=((ViewStub)defaultAdvStyle).inflate();
        }
        // Created only once per row, after the stub has been swapped for real content.
        if(advDefaultStyleHolder ==null){
            advDefaultStyleHolder =new AdvDefaultStyleHolder(defaultAdvStyle);
        }
    }


}
