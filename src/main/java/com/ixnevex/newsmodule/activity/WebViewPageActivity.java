/*
 * Hosts a WebView fragment that shows an article or link. Intent extras drive the title bar's
 * title, share menu and back button. onCreate reads the "catalog" and "data" extras, asks for
 * article details so the title can be refreshed, records a read, then builds the fragment and the
 * share grid before registering a broadcast receiver. The nested fragment reports back by
 * broadcast: ACTION after each finished page reveals the more button, and TITLEACTION carries the
 * page title to the instance that sent it. The fragment also installs the back handler, so back
 * first walks WebView history and only then finishes the activity.
 */
package com.ixnevex.newsmodule.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.utils.WebUrlContractParam;
import com.ixnevex.model.utils.WebViewUtils;
import com.ixnevex.model.view.WebBrowser;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.fragment.webview.WebViewFragment;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.NewsDetailInvoker;
import com.ixnevex.newsmodule.utils.ReadStatusInvoker;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.WebViewLinkCMSNewsHandle;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.umeng_social_sdk_res_lib.SocialShareControl;
import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.umeng_social_sdk_res_lib.view.SharePopGridWindow;

import java.util.Map;

/**
 * The like presenter is built with this activity as its view, and its three callbacks leave the
 * screen unchanged.
 */
public class WebViewPageActivity extends BaseBackActivity implements ILikesNumUpdate{
    /**
     * Set in initPage; finish removes it from the fragment manager before the activity itself
     * finishes.
     */
    WebViewFragment fragment;
    /**
     * Each instance keeps its own catalog from the "catalog" extra. MyWebViewFragment and the
     * title receiver read and change it.
     */
    CatalogItem catalogItem;
    /**
     * These actions go out through sendBroadcast, so every live instance of this activity receives
     * them, not only the one that sent them; a title is taken only by the instance that sent it.
     */
    static String ACTION="com.ixnevex.thiscontainerisvisible";
    static String TITLEACTION="com.ixnevex.resetnametitle";
    protected NewsDetailInvoker newsDetailInvoker;
    protected ArticleItem articleItem;

    /**
     * Kept on the activity so the detail request started in onCreate can write the fetched title
     * into articleItem.
     */
    protected DetialCallBack detialCallBack;
    protected ShareGridDataUtil shareGridDataUtil;
    protected SharePopGridWindow sharePopWindow;
    /**
     * Stays null until MyWebViewFragment.initWebViewClient assigns it; until then backHandle does
     * nothing.
     */
    public TopbackHandle topbackHandle;
    /**
     * Comes from the "tag" extra, default 0. It is passed to the fragment and to
     * judgeDelayLoginParam when a link may need login.
     */
    protected int tokenTag=0;
    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_link_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so the overridden hooks below that read
        // articleItem see them if the base class calls them during its own onCreate.
        catalogItem=getIntent().getParcelableExtra("catalog");
        articleItem=getIntent().getParcelableExtra("data");
        super.onCreate(savedInstanceState);
        // With no "data" extra, articleItem.getId throws here; the catch swallows it, so the page
        // still opens with articleItem null and no detail request is sent.
        try {
            this.detialCallBack=new DetialCallBack();
            NewsDetailInvoker newsDetailInvoker=new NewsDetailInvoker(detialCallBack);
            // A missing catalog sends an empty category id rather than failing.
            String catId=catalogItem!=null?catalogItem.getCatid():"";
            newsDetailInvoker.getArticleById(""+articleItem.getId(), catId);
        }catch (Exception e){
            e.printStackTrace();
        }
        // readStatus dereferences articleItem, hence the guard.
        if(articleItem!=null){readStatus();}
        initPage();
        initShare();
        addIntegral();

        newsLikePresenter=new NewsLikePresenter(this);
        setNewsTitle();
        // This hides the more button even if initShare just showed it. The ACTION broadcast from
        // onPageFinished shows it again after the first page loads, but only when the "share"
        // extra is true and there is an article.
        mTitlebar_MoreContainer.setVisibility(View.GONE);
        regisBrodCast();
    }
    private void regisBrodCast(){
       IntentFilter filter=new IntentFilter();
        filter.addAction(ACTION);
        filter.addAction(TITLEACTION);
        registerReceiver(myReceiver,filter);
    }
    /**
     * Only a successful reply with state true and a non-null title changes anything. The title bar
     * set in setNewsTitle is not set again here; only later readers of articleItem see the new
     * title. articleItem cannot be null here, because the request is sent only after
     * articleItem.getId succeeded.
     */
    class DetialCallBack implements DataInvokeCallBack<ArticleItemReciver> {

        @Override
        public void success(ArticleItemReciver data) {
            if(data.state&&data.articleItem!=null&&data.articleItem.getTitle()!=null){
                articleItem.setTitle(data.articleItem.getTitle());
            }
        }

        @Override
        public void fault(Object data) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with regisBrodCast in onCreate; the receiver is registered exactly once per
        // instance.
        unregisterReceiver(myReceiver);
    }

    /**
     * Title precedence: a non-empty server-configured title, then the catalog name when
     * isNavigateTitle is true and a catalog exists, then the article title. For example, with no
     * server title, navigate titles off and an article titled "A", the bar shows "A". Nothing is
     * set when the second-background skin is in use.
     */
    protected void setNewsTitle(){
        if(!needLoadTopSecondBgSkin()){
            if(!TextUtils.isEmpty(getServerConfigTitle())){
                setTitle(getServerConfigTitle());
            }else if(isNavigateTitle()&&catalogItem!=null){
                setTitle(catalogItem.getCatname());
            }else{
                if(articleItem!=null){setTitle(articleItem.getTitle());}
            }
        }
    }

    protected void addIntegral(){
        // Only link news triggers Addintegral, with the argument 2; other articles and a null
        // article add nothing.
        if(articleItem!=null&&articleItem.isLinkNews()){
            Addintegral.addintegral(this,2);
        }
    }
    @Override
    public void finish() {
        if(fragment!=null){
            FragmentManager fragmentManager=getSupportFragmentManager();
            FragmentTransaction transaction=fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
        super.finish();
        // Runs after super.finish. The null check covers finish being called before onCreate
        // created the presenter.
        if(newsLikePresenter!=null){newsLikePresenter.addLikeDataInvoke.destory();}
    }

    @Override
    protected boolean needLoadTopSecondBgSkin(){
        return super.subClassgetNeedTopSecondBgSkin();
    }

    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle(){
        // A topic article gets the topic bar style. A missing article or link news gets the link
        // bar style. Any other article returns null.
        if(articleItem!=null&&articleItem.getType()==NewsType.TOPIC){
            return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getTopicNewsBar();
        }else if(articleItem==null||articleItem.isLinkNews()){
            return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLinkNewsBar();
        }
        return null;
    }

    protected void initShare(){
        boolean share=getIntent().getBooleanExtra("share",false);
        // All three conditions are needed. When any is false, sharePopWindow and shareGridDataUtil
        // stay null, and moreClicked must not run.
        if(articleItem!=null&&share==true&& mTitlebar_MoreContainer!=null){
            mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
            sharePopWindow=new SharePopGridWindow(this);
            sharePopWindow.setShareGirdListener(new ShareGirdItemListener());
            shareGridDataUtil=new ShareGridDataUtil();
            shareGridDataUtil.initBaseShareGridData(this);
            // Likes is always removed. Collection is removed unless the "collection" extra is
            // true.
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
            boolean collection=getIntent().getBooleanExtra("collection",false);
            if(!collection){shareGridDataUtil.removeGridItem(shareGridDataUtil.Collection);}
        }
    }
    protected void initPage(){
        // setActivity gives the fragment a direct reference back here, so it can install
        // topbackHandle and reach articleItem, catalogItem and tokenTag.
        fragment=new MyWebViewFragment().setActivity(this);
        Bundle b=new Bundle();
        b.putParcelable("data", articleItem);
        String url=getIntent().getStringExtra("url");
        // The raw "url" extra is passed through getContract before the fragment receives it.
        url= WebUrlContractParam.getContract(url,this);
        b.putString("url",url);
        // Read again from the intent, so the fragment gets the catalog as passed in, not this
        // activity's catalogItem field.
        b.putParcelable("catalog",getIntent().getParcelableExtra("catalog"));
        tokenTag=getIntent().getIntExtra("tag",0);
        b.putInt("tag",tokenTag);
        fragment.setArguments(b);
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        // replace drops any fragment already in R.id.webFragment, so only this fragment is shown
        // there.
        transaction.replace(R.id.webFragment,fragment);
        transaction.show(fragment);
        transaction.commit();
    }
    @Override
    protected void backHandle() {
        if(topbackHandle!=null){
            topbackHandle.handleBack();
        }
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }
    @Override
    protected void moreClicked() {
        super.moreClicked();
        // The removal persists because the same grid data is reused on every click. Once the
        // Comment item is gone, later clicks leave it gone.
        if("0".equals(articleItem.getIsComment())|| AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member()<=0){
            shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
        }
        UserInfo userInfo=UserInfo.getUserInfo(this);
        // Guests are looked up under the fixed user id "UserInfo", so all signed-out users share
        // one collection state.
        if(!userInfo.isLogin()){
            userInfo.setUserid("UserInfo");
        }
        boolean hadCollection=CollectionUtils.hadCollectionNewsItem(this,userInfo.getUserid(),articleItem);
        // The Collection slot is relabelled on every opening, so it tracks whether the article is
        // currently collected.
        if(hadCollection){
            shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection,shareGridDataUtil.CancelCollection);
        }else{
            shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection,shareGridDataUtil.Collection);
        }
        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopWindow.show(mRootView);
    }
    NewsLikePresenter newsLikePresenter;
    class ShareGirdItemListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position is resolved against the same shareGridDataUtil whose data fills
            // the popup, so positions stay aligned after items are removed.
            ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil,position,articleItem,catalogItem,WebViewPageActivity.this,newsLikePresenter);
        }
    }

    @Override
    public void updateLikesNum(int size) {

    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data) {

    }

    @Override
    public void updateLikesFault(Object data) {

    }


    /**
     * Static, so it holds no implicit activity reference; the explicit activity field is null when
     * setActivity gets another Activity type. firstPage stays true until a page finishes loading
     * or an http(s) link is followed.
     */
    public static class MyWebViewFragment extends WebViewFragment {
        WebViewPageActivity activity;
        boolean firstPage=true;

        public MyWebViewFragment setActivity(Activity activity){
            if(activity instanceof WebViewPageActivity){
                this.activity=(WebViewPageActivity)activity;
            }
            return this;
        }

        @Override
        protected void onSetTitle(String title) {
            super.onSetTitle(title);
            // The page title is broadcast only for an article that is not link news. The sending
            // instance's receiver then overwrites both its catalog name and its article title.
            if(articleItem!=null&&!articleItem.isLinkNews()){
                Intent intent=new Intent(TITLEACTION);
                intent.putExtra("title",title);
                // The identity hash of the host activity lets the receiver accept only titles sent
                // from its own fragment.
                intent.putExtra("from",System.identityHashCode(getActivity()));
                getActivity().sendBroadcast(intent);
            }
        }

        @Override
        protected void initWebViewClient(){
            if(activity!=null){
                // Back goes to the previous WebView page when one exists, otherwise it finishes
                // the host activity.
                activity.topbackHandle=new TopbackHandle() {
                    @Override
                    public void handleBack() {
                        if(mWebBrowser!=null&&mWebBrowser.canGoBack()){
                            mWebBrowser.goBack();
                        }else if(activity!=null){
                            activity.finish();
                        }
                    }
                };
            }
            super.initWebViewClient();
            // This client replaces whatever client super.initWebViewClient set, since a WebView
            // holds a single WebViewClient.
            mWebBrowser.setWebViewClient(new WebBrowser.WebClient(getActivity(),mWebBrowser){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressDialog.dismiss();
                    firstPage=false;
                    // Sent after every finished page, so the more button is re-checked each time.
                    getActivity().sendBroadcast(new Intent(ACTION));
                }


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    String logUrlKey="logoUrl";
                    Map<String, String> param = WebViewUtils.getUrlParms(url);
                    // A non-empty logoUrl parameter on any clicked link becomes the host article's
                    // logo.
                    if(param!=null&&activity.articleItem!=null&&param.containsKey(logUrlKey)&&!TextUtils.isEmpty(param.get(logUrlKey))){
                        activity.articleItem.setLogo(param.get(logUrlKey));
                    }
                    // These schemes are handed to the system with ACTION_VIEW instead of being
                    // loaded in the WebView; without an app for the scheme nothing happens.
                    if(url.startsWith("mailto:")||url.startsWith("geo:")
                            ||url.startsWith("tel:")||url.startsWith("sms:")){
                        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            context.startActivity(intent);
                        }catch (ActivityNotFoundException e){
                            e.printStackTrace();
                        }
                    }else if(!WebViewLinkCMSNewsHandle.handleCMSNews(url, activity,articleItem,activity.catalogItem)){//不是主站新闻
                        // The close button appears for a navigation only after an earlier page has
                        // finished or an http(s) link was followed.
                        if(!firstPage){activity.mTop_CloseContainer.setVisibility(View.VISIBLE);}
                        // URLs matching none of the branches are dropped, because the method still
                        // returns true.
                        if(url.contains("http://")||url.contains("https://")){
                            firstPage=false;
                            //链接参数表明需要登录时，先登录再加载
                            Map<String,String> params=WebViewUtils.getUrlParms(url);
                            // When login is required, loading is deferred: delayLoginTag is set
                            // and getLoginInfo runs instead of loadUrl.
                            if(WebViewUtils.judgeDelayLoginParam(getActivity(),activity.tokenTag,params)) {
                                delayLoginTag=true;
                                getLoginInfo();
                            }else{
                                loadUrl(view, url);
                            }
                        }
                    }
                    // Returning true stops the WebView from loading any URL itself; every load
                    // goes through loadUrl or the handlers above.
                    return true;
                }
            });
        }
    }
    interface TopbackHandle{
        public void handleBack();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes activity results on to the share SDK so that its share flows can finish.
        SocialShareControl.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected String getContent_show_top_color(){
         if(articleItem!=null&&"95599".equals(articleItem.getContent())){//外链地址为某个特定地址的时候，做个例外处理
             return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getTop_color();
         }
        return super.getContent_show_top_color();
    }

    public void readStatus(){
        // No callback is given, so the result of the read statistics call is ignored.
        ReadStatusInvoker readStatusInvoker=new ReadStatusInvoker(null);
        readStatusInvoker.readStatistics(""+articleItem.getId(), 1);
    }
    private BroadcastReceiver myReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
            // Every live instance gets ACTION, but each one checks only its own "share" extra and
            // article before showing its button.
            if(intent.getAction().equals(ACTION)){
                boolean share=getIntent().getBooleanExtra("share",false);
                if(share==true&&articleItem!=null){
                    mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
                }
            }else if(intent.getAction().equals(TITLEACTION)&&intent.getIntExtra("from",0)==System.identityHashCode(WebViewPageActivity.this)){
                String title=intent.getStringExtra("title");
                if(catalogItem!=null){catalogItem.setCatname(title);}
                if(articleItem!=null){articleItem.setTitle(title);}
            }
        }
    };
}
