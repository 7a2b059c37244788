/*
 * Adapter for a list of ArticleItem that chooses a layout and a binder per item type. Components
 * go to ComponentListItemStyleAdaptor, ads to AdvStyleCollectionHolder, and all other types to
 * NewsListViewBaseStyleHolder. getView inflates a type-specific layout only when no recycled view
 * is given, then dispatches on the type; holders are cached in view tags. getItemViewType puts
 * ordinary news at ComponetLength and ads at ComponetLength+1, and getViewTypeCount adds two to
 * the component count. This keeps a recycled view of the same type matched to the layout the
 * binders expect.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.component.ComponentType;
import com.ixnevex.model.interfaces.InterfaceLayout;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.ixnevex.newsmodule.adaptor.adv.AdvStyleCollectionHolder;
import com.ixnevex.newsmodule.adaptor.component.ComponentListItemStyleAdaptor;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class BaseNewsListStyleItemAdaptor extends NewsListItemBaseAdaptor<ArticleItem> implements InterfaceLayout {

    protected ComponentListItemStyleAdaptor componentListItemStyleAdaptor;
    public boolean showComment ;
    public boolean isLeftImgMode=false;
    public boolean isEssenceList=false;//精华帖子列表
    public BaseNewsListStyleItemAdaptor() {
        super();
        // Display options are read from server config at construction and stay fixed until
        // setNewsListStyle is called again.
        setNewsListStyle();
    }

    public BaseNewsListStyleItemAdaptor(Context c) {
        super(c);
        setNewsListStyle();
    }

    public BaseNewsListStyleItemAdaptor(Context c, CatalogItem item) {
        this(c);
        catalogItem = item;
    }

    /**
     * 设置栏目内item样式
     */
    public void setNewsListStyle() {
        //content_list 1:图片在左，0:为图片右边
        isLeftImgMode = "1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list());
        // Holds the global comment switch; each row still also checks the item's own comment flag.
        showComment= AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).isAllowShowComment();
        // Each call replaces the component adapter, so any catalogItem set on the old one is lost
        // until the next component bind.
        componentListItemStyleAdaptor=new ComponentListItemStyleAdaptor(mContext);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // A non-null convertView is reused as is, which relies on getItemViewType grouping rows so
        // that a recycled view already has the layout for this item's type.
        if(convertView==null)convertView= LayoutInflater.from(mContext).inflate(getLayoutResID(getItem(position)),null);
        decideViewHolderData(convertView, getItem(position), position);
        return convertView;
    }

    /**
     * 根据不同的数据类加载不同的样式
     * @param convertView
     * @param articleItem
     */
    protected void  decideViewHolderData(View convertView, ArticleItem articleItem,int position) {
        // The type chosen here must agree with getLayoutResID and getItemViewType, or a binder
        // receives a view inflated for another type.
        switch (articleItem.getType()){
            case NewsType.COMPONENT://组件
                setComponentViewItemData(convertView,articleItem);
                break;
            case NewsType.ADV_ITEM://广告位
                setAdvItemViewData(convertView,articleItem);
                break;
            default:
                setNewsTypeViewHolderData((ViewGroup)convertView,articleItem,position);
                break;
        }

    }

    /**
     *  广告
     * @param convertView The old view to overwrite, if one is passed
     */
    protected final void setAdvItemViewData(View convertView,ArticleItem articleItem){
        // Given the view-type grouping, the tag is either null on first bind or an
        // AdvStyleCollectionHolder from an earlier bind.
        AdvStyleCollectionHolder advStyleCollectionHolder =(AdvStyleCollectionHolder)convertView.getTag();
        if(advStyleCollectionHolder==null){
            advStyleCollectionHolder=new AdvStyleCollectionHolder(convertView);
            convertView.setTag(advStyleCollectionHolder);
        }
        advStyleCollectionHolder.setItemAdvData(articleItem);
    }

    /**
     * 组件的
     * @param convertView
     * @param articleItem
     */
    protected void setComponentViewItemData(View convertView,ArticleItem articleItem){
        // The current catalog is copied on every bind, so the component adapter always sees this
        // adapter's catalog.
        componentListItemStyleAdaptor.catalogItem=catalogItem;
        ComponentItem componentItem=new ComponentItem();
        // The raw origin data is parsed again on each bind; getItemViewType and getLayoutResID
        // parse it separately as well.
        componentItem=componentItem.parse(articleItem.orginDataObject);
        componentListItemStyleAdaptor.decideShowComponentItem(convertView, componentItem);
    }


    /**
     * 普通文章
     * @param convertView
     * @param articleItem
     * @param position
     */
    protected void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem articleItem, int position) {
        // The holder is created on first bind and cached in the tag, so later binds skip the view
        // lookups.
        NewsListViewBaseStyleHolder itemNewsholder=(NewsListViewBaseStyleHolder)convertView.getTag();
        if(itemNewsholder==null){
            itemNewsholder = new NewsListViewBaseStyleHolder(convertView);
            convertView.setTag(itemNewsholder);
        }
        //适配器适配
        setBaseNewsItemData(convertView,itemNewsholder, articleItem);
    }

    /**
     * Returns the given view unchanged, with no binding.
     */
    public View getView(int position, View convertView) {
        return convertView;
    }

    //不同的信息列表需复写这些方法
    /**
     * 具体item的信息
     */
    public void setExtraStyleNewsItemData(ViewGroup convertView, ExtraBaseStyleViewHolderTag viewholderTag, int position) {
        // Resolves the item at the position, then delegates to the item overload.
        setExtraStyleNewsItemData(convertView,viewholderTag,getItem(position));
    }

    public void setExtraStyleNewsItemData(ViewGroup convertView, ExtraBaseStyleViewHolderTag viewholderTag, ArticleItem articleItem) {
        // The row is made visible again because a recycled view may have been hidden.
        convertView.setVisibility(View.VISIBLE);
        viewholderTag.setExtraStyleNewsItemData(articleItem,showComment);
    }

    public void setBaseStyleNewsItemData(ViewGroup convertView, NewsListViewBaseStyleHolder viewholderTag, int position) {
        // Looks up the item by position, then binds it through the same path as
        // setNewsTypeViewHolderData.
        setBaseNewsItemData(convertView,viewholderTag,getItem(position));
    }


    public void setBaseNewsItemData(ViewGroup convertView, NewsListViewBaseStyleHolder viewholderTag, ArticleItem articleItem){
        // A null item leaves the row as it was last bound.
        if(articleItem!=null)
            viewholderTag.setBaseNewsItemData(convertView, articleItem,showComment,isLeftImgMode);
    }

    @Override
    public int getViewTypeCount() {
        // With N component types this returns N+2: the component range plus one type for ordinary
        // news and one for ads.
        return getCommponentCount()+2;
    }

    /**
     * 组件数量
     * @return
     */
    protected int getCommponentCount(){
        return ComponentType.ComponetLength;
    }
    @Override
    public int getItemViewType(int position) {
        ArticleItem articleItem=getItem(position);
        int type;
        if(articleItem.getType()==NewsType.COMPONENT){
            ComponentItem componentItem=new ComponentItem();
            componentItem.parse(articleItem.orginDataObject);
            // Components get their type from the component adapter; ads and news use the two slots
            // just past ComponetLength.
            type=componentListItemStyleAdaptor.getViewTypeX(componentItem);
        }else if(articleItem.getType()==NewsType.ADV_ITEM){
            type=ComponentType.ComponetLength+1;
        }else{
            type=ComponentType.ComponetLength;
        }
        return type;
    }

    @Override
    public int getLayoutResID() {
        // Default layout used when no item is given; it matches the ordinary-news layout below.
        return R.layout.aappfactory_itemliststyle_basedefaultstyle;
    }

    /**
     * Components take their layout from the widget value parsed from the raw data.
     */
    public int getLayoutResID(ArticleItem articleItem) {
        int layoutResId;
        switch(articleItem.getType()){
            case NewsType.COMPONENT://组件
                ComponentItem componentItem=new ComponentItem();
                componentItem.parse(articleItem.orginDataObject);
                int componentType=componentItem.getWidget();
                layoutResId=componentListItemStyleAdaptor.getLayoutResID(componentType);
                break;
            case NewsType.ADV_ITEM://广告位
                layoutResId=R.layout.aappfactory_itemliststyle_advitemstyle_collection;
                break;
            default:
                layoutResId=R.layout.aappfactory_itemliststyle_basedefaultstyle;
                break;
        }
        return layoutResId;
    }
}
