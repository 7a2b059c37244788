package com.ixnevex.model.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * A screen with a title bar above the subclass layout: back, close, title and more. Back calls
 * backHandle, close finishes, more calls moreClicked. The bar takes its colour from
 * getContent_show_top_color and its title rules from getNewsDetailNavigateBarStyle.
 */
public abstract class BaseBackActivity extends FragmentActivity {
    protected View mRootView;
    protected View mTitlebar;
    protected View mTitlebar_BackContainer;
    protected View mTop_CloseContainer;
    protected View mTitlebar_MoreContainer;
    protected TextView mTitlebar_Title;
    protected TextView mMoreText;
    protected TextView mBackText;
    protected View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            moreClicked();
        }
    };

    public abstract int getLayoutResID();

    public abstract void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.model_activity_base_back, null);
        getLayoutInflater().inflate(getLayoutResID(), (ViewGroup) mRootView.findViewById(R.id.model_content), true);
        setContentView(mRootView);
        mTitlebar = mRootView.findViewById(R.id.model_titlebar);
        mTitlebar_BackContainer = mRootView.findViewById(R.id.model_titlebar_back);
        mTop_CloseContainer = mRootView.findViewById(R.id.model_titlebar_close);
        mTitlebar_MoreContainer = mRootView.findViewById(R.id.model_titlebar_more);
        mTitlebar_Title = mRootView.findViewById(R.id.model_titlebar_title);
        mMoreText = mRootView.findViewById(R.id.model_titlebar_more_text);
        mBackText = mRootView.findViewById(R.id.model_titlebar_back_text);
        mTitlebar_BackContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backHandle();
            }
        });
        mTop_CloseContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitlebar_MoreContainer.setOnClickListener(moreClickListener);
        initTopBarTheme();
    }

    private void initTopBarTheme() {
        int color = getResources().getColor(R.color.model_titlebar_bg);
        String topColor = getContent_show_top_color();
        if (!TextUtils.isEmpty(topColor)) {
            try {
                color = Color.parseColor(topColor);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        mTitlebar.setBackgroundColor(color);
        if (needLoadTopSecondBgSkin()) {
            mTitlebar.setBackgroundResource(R.drawable.model_top_second_bg_skin);
        }
        try {
            changedTheme(color, color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitlebar_Title != null) {
            mTitlebar_Title.setText(title);
        }
    }

    public void setMoreText(int resId) {
        setMoreText(getString(resId));
    }

    /** Shows the more button with this text. */
    public void setMoreText(String text) {
        mMoreText.setText(text);
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
    }

    /** Back as the word (true) or as the arrow. */
    public void setBackTxType(boolean text) {
        mBackText.setText(text ? R.string.model_back_text : R.string.model_back);
    }

    /** The more button was tapped. */
    protected void moreClicked() {
    }

    /** The back button of the bar or the device: closes the screen unless a subclass walks back first. */
    protected void backHandle() {
        finish();
    }

    @Override
    public void onBackPressed() {
        backHandle();
    }

    /** The bar style of a news detail screen, or null for the plain bar. */
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        return null;
    }

    /** Whether the bar shows the second background skin (then it carries no title). */
    protected boolean needLoadTopSecondBgSkin() {
        return false;
    }

    /** The answer of the detail bar style, for subclasses whose bar can take the second skin. */
    protected boolean subClassgetNeedTopSecondBgSkin() {
        AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle style = getNewsDetailNavigateBarStyle();
        return style != null && style.isSecond_bg_skin();
    }

    /** The fixed title the detail bar style gives, or null. */
    protected String getServerConfigTitle() {
        AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle style = getNewsDetailNavigateBarStyle();
        return style != null ? style.getTitle() : null;
    }

    /** Whether the detail bar style titles the screen with the catalog name. */
    protected boolean isNavigateTitle() {
        AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle style = getNewsDetailNavigateBarStyle();
        return style != null && style.isNavigate_title();
    }

    /** The colour of the bar, "#rrggbb"; the app colour unless a subclass says otherwise. */
    protected String getContent_show_top_color() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getColor();
    }
}
