package com.ixnevex.newsmodule.fragment.webview;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.utils.WebUrlContractParam;
import com.ixnevex.model.utils.WebViewUtils;
import com.ixnevex.model.view.WebBrowser;
import com.ixnevex.newsmodule.R;

/**
 * Shows the "url" argument in a WebBrowser, with a progress dialog until the page finishes. A
 * page that needs a signed-in user ("tag" 1, or needlogin=1 in the url) first opens sign-in and
 * loads once the user is back signed in.
 */
public class WebViewFragment extends Fragment {
    protected WebBrowser mWebBrowser;
    protected ArticleItem articleItem;
    protected ProgressDialog progressDialog;
    /** Set while the page waits for the user to sign in. */
    protected boolean delayLoginTag;
    protected String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        articleItem = args.getParcelable("data");
        url = args.getString("url");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.web_loading));
        mWebBrowser = new WebBrowser(getActivity());
        initWebViewClient();
        if (WebViewUtils.judgeDelayLoginParam(getActivity(), args.getInt("tag", 0), WebViewUtils.getUrlParms(url))) {
            delayLoginTag = true;
            getLoginInfo();
        } else {
            loadUrl(mWebBrowser, url);
        }
        return mWebBrowser;
    }

    protected void initWebViewClient() {
        mWebBrowser.setWebViewClient(new WebBrowser.WebClient(getActivity(), mWebBrowser) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog.dismiss();
            }
        });
        mWebBrowser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                onSetTitle(title);
            }
        });
    }

    /** The page reported its title. */
    protected void onSetTitle(String title) {
    }

    public void loadUrl(WebView view, String url) {
        this.url = url;
        if (!getActivity().isFinishing()) {
            progressDialog.show();
        }
        view.loadUrl(url);
    }

    /**
     * Reloads the page with the signed-in user's contract parameters, or opens sign-in first.
     */
    protected void getLoginInfo() {
        if (UserInfo.isLogin(getActivity())) {
            delayLoginTag = false;
            loadUrl(mWebBrowser, WebUrlContractParam.getContract(url, getActivity()));
        } else {
            Intent intent = new Intent();
            intent.setClassName(getActivity(), "com.ixnevex.appfactory.activity.sign.LoginActivity");
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (delayLoginTag && UserInfo.isLogin(getActivity())) {
            getLoginInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        progressDialog.dismiss();
        mWebBrowser.destroy();
    }
}
