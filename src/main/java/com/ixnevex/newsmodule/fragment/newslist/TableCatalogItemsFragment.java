/*
 * Shows a row of catalog tabs as radio buttons above a pager of content fragments, one page per
 * catalog item, and styles the header from the app server config. Setup runs in this order:
 * onCreate registers a sign-in/sign-out receiver, initTableView wires the column edit view and
 * header views, initView styles the header, and createRadioButtonItems builds the buttons and
 * pages. createRadioButtonItems needs openNavigateEdit and mEditColumnView, which initTableView
 * sets. Afterwards the edit view drives onChange and onSelect, which rebuild or select tabs
 * through the shared mShowMenuData, list and lastSelectIndex.
 */
package com.ixnevex.newsmodule.fragment.newslist;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EditColumnView;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.model.fragment.INaviateState;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.broadcast.LoginBrodcast;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.interfaces.IUserInfo;
import com.ixnevex.reslib.util.HomePageEntrance;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示栏目表、栏目表对应的内容
 */
public class TableCatalogItemsFragment extends TableCatalogItemsFragmentBase<CatalogItem> implements LoginBrodcast.UserInfoChanged, View.OnClickListener, EditColumnView.OnChangeListener, EditColumnView.OnChannelSelectLisener {

    /**
     * Hidden in initTableView and shown again only on a home activity with frame "8" or "2";
     * tapping it opens search for frame "8" or broadcasts "OpenLeftMenu" for frame "2".
     */
    protected View menuBtnContainer;
    /**
     * Its icons are swapped per frame in setTopCatalogElementChilds, and userSignIn and
     * userSignOut hide and show it in turn with userIcon.
     */
    protected ImageButtonX menuBtn;


    /**
     * Registered in onCreate and unregistered in onDestroy; its userInfoChanged points back here,
     * so userSignIn and userSignOut are invoked through it.
     */
    LoginBrodcast loginBrodcast;
    /**
     * Made visible only by userSignIn, for members on a home activity with frame "2".
     */
    NetImageViewX userIcon;//上边的头像
    /**
     * May be null, so setTopCatalogElementChilds checks it before loading the configured header
     * image.
     */
    NetImageView skinHeaderBgImage;
    /**
     * Tap area that opens mEditColumnView; it stays hidden unless openNavigateEdit is true.
     */
    RelativeLayout mShowEdit;


    /**
     * 展开编辑
     */
    EditColumnView mEditColumnView;

    /**
     * Content pages handed to the pager, rebuilt in createRadioButtonItems and onChange; items for
     * which getViewContentFragment returns null get no page.
     */
    List<Fragment> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered here, before any views exist, so sign-in changes during the
        // fragment's whole life reach userSignIn and userSignOut.
        super.onCreate(savedInstanceState);
        initLoginBroad();
    }

    /**
     * Listens for the "SignIn" and "SignOut" actions; it needs an attached activity, because
     * getActivity() is used to register.
     */
    protected void initLoginBroad() {
        loginBrodcast = new LoginBrodcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SignIn");
        intentFilter.addAction("SignOut");
        getActivity().registerReceiver(loginBrodcast, intentFilter);
        loginBrodcast.userInfoChanged = this;
    }

    @Override
    protected void initTableView() {
        super.initTableView();
        // The edit view gets the full navigateItems list; which of them it reports as shown is
        // read back in createRadioButtonItems.
        mEditColumnView = findViewById(R.id.editcolumnview);

        // mNavigate may be null, in which case the edit view gets no catalog id.
        if (mNavigate != null) {
            mEditColumnView.setCataLogId(mNavigate.getId());
        }
        mEditColumnView.setData(navigateItems);
        mEditColumnView.setOnChangeListener(this);
        mEditColumnView.setOnChannelSelectLisener(this);


        mShowEdit = findViewById(R.id.expand_container_taps);
        // Only the exact resource string "1" turns editing on; any other value hides the edit tap
        // area and makes createRadioButtonItems use navigateItems directly.
        openNavigateEdit = "1".equals(getActivity().getResources().getString(R.string.openNavigateEdit));
        if (!openNavigateEdit) {
            mShowEdit.setVisibility(View.GONE);
        } else {
            mShowEdit.setVisibility(View.VISIBLE);
        }
        // The listener is attached even when the area is hidden; onClick reacts only to this
        // view's id.
        mShowEdit.setOnClickListener(this);
        // 两种皮肤
        {

            skinHeaderBgImage = Utility.findViewById(mRootView, R.id.skinHeaderBgImage);
            userIcon = Utility.findViewById(mRootView, R.id.userIcon);
            // Sets the avatar loader's flags and its fallback drawable, new_user_logo_login,
            // before any load happens.
            userIcon.checkFilesuffix = false;
            userIcon.defaultBackGroundColor = 0;
            userIcon.defaultRes = R.drawable.new_user_logo_login;
            // On a successful load the avatar is stretched with FIT_XY; the failure handler does
            // nothing.
            userIcon.completeListener = new NetImageView.ImgLoadingComplete() {
                @Override
                public void onComplete() {
                    userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void loadFailed() {

                }
            };
            menuBtn = Utility.findViewById(mRootView, R.id.menuBtn);

            menuBtnContainer = Utility.findViewById(mRootView, R.id.menuBtnContainer);
            // Starts hidden, so screens that are not a home activity with frame "8" or "2" never
            // show the menu container.
            menuBtnContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Runs after the base view setup because it uses menuBtn, menuBtnContainer,
        // skinHeaderBgImage and topContainer, which must already be found.
        setTopCatalogElementChilds();
    }

    /**
     * Set by onChange to true when the new tab list is not longer than the current one. Example: 5
     * shown and 7 new gives false, so the pre-draw pass recomputes padding for the added buttons.
     */
    boolean isLengthChangeLess = true;
    /**
     * Tabs currently shown, in order; button i in mCatalogGroupContainer shows item i.
     */
    protected List<CatalogItem> mShowMenuData;
    boolean openNavigateEdit;
    boolean isAdd = true;

    /**
     * 创建对应导航的所有View内容，并加入到对应的viewPager容器中
     *
     * @see #getViewContentFragment(CatalogItem)
     */
    @Override
    protected void createRadioButtonItems() {
        // The old buttons are removed and mShowMenuData is replaced, so repeated calls never
        // duplicate tabs.
        mCatalogGroupContainer.removeAllViews();
        mShowMenuData = new ArrayList<>();


        if (openNavigateEdit) {
            // With editing on, the edit view's chosen subset and order decide the tabs; otherwise
            // every navigate item is shown.
            List<CatalogItem> data = mEditColumnView.getShowData();
            mShowMenuData.addAll(data);
        } else {
            mShowMenuData.clear();
            mShowMenuData.addAll(navigateItems);
        }


        // Runs once before the next draw, when the buttons have been measured, so padding and
        // underline widths use real sizes; it removes itself first and skips the work if the
        // fragment has been detached.
        final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mCatalogGroupContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                if (getActivity() == null)
                    return true;
                invalidateRadioButtonsPadding();
                return true;
            }
        };
        mCatalogGroupContainer.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        // A new list is created on each call, so pages from an earlier build are not carried over.
        list = new ArrayList<>();
        for (int i = 0; mShowMenuData != null && i < mShowMenuData.size(); i++) {
            final int index = i;
            final RadioButtonX radioButtonX = createRadioButtonItem(mShowMenuData.get(i));
            final RadioGroup.LayoutParams lp = getItemRadioButtonLayoutParams();
            // Every button starts at the unchecked text size; the checked listener enlarges it
            // when it is selected.
            radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_unchecked_textsize);
            // The index given to the listener is the button's position, matching item i in
            // mShowMenuData.
            radioButtonX.setOnCheckedChangeListener(getRadioButtonCheckeChangedListener(radioButtonX, index));
            radioButtonX.updateEffDrawable();

            mCatalogGroupContainer.addView(radioButtonX, lp);
            Fragment fragment = getViewContentFragment(mShowMenuData.get(i));

            if (null != fragment)
                list.add(fragment);
        }
        // When at least one page exists, the first button is checked so the first tab starts
        // selected, and the pages are passed to the pager; any exception is logged, not thrown.
        // With no pages, nothing is checked and the pager is left as it was.
        try {
            /**
             * 如果有子栏目需要将子栏目渲染到容器中去
             */
            if (list.size() > 0) {
                ((RadioButton) mCatalogGroupContainer.getChildAt(0)).setChecked(true);
                setCatalogItemContentList(getChildFragmentManager(), list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * True only when the host activity's class name is in HomePageEntrance.HomeActivityClasses; a
     * detached fragment gives false.
     */
    private boolean isHomeActivityInstance() {
        boolean isHomeActivity = false;
        if (getActivity() != null) {
            String clazz = getActivity().getClass().getName();
            isHomeActivity = HomePageEntrance.HomeActivityClasses.contains(clazz);
        }
        return isHomeActivity;
    }


    @Override
    protected RadioButtonX createRadioButtonItem(CatalogItem catalogItem) {
        // Picks text colours from config. With no selected type, the unchecked colour is
        // light_black_color and the checked colour is the parsed config colour, falling back to
        // the unchecked colour. Otherwise the rules below apply.
        RadioButtonX radioButtonX = super.createRadioButtonItem(catalogItem);
        radioButtonX.setText(catalogItem.getCatname());
        String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
        // Holds the unchecked colour first, then is reused for the checked colour in the typed
        // branch.
        int normalColor = 0;
        String type_select = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).
                getNavigate_show_selected_type();

        if (TextUtils.isEmpty(type_select)) {
            if (isHomeActivityInstance() && "2".equals(frame)) {
                normalColor = getResources().getColor(R.color.light_black_color);
                radioButtonX.setTextColor(normalColor);
                radioButtonX.uncheckedTextColor = normalColor;
                try {
                    // Color.parseColor throws on a malformed string; the catch then makes the
                    // checked colour equal the unchecked one.
                    int pressColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
                    radioButtonX.checkedTextColor = pressColor;
                } catch (Exception e) {
                    radioButtonX.checkedTextColor = normalColor;
                }
            } else {
                if ("8".equals(frame)) {
                    normalColor = getResources().getColor(R.color.light_black_color);
                } else {
                    normalColor = getResources().getColor(R.color.light_black_color);
                }
                radioButtonX.setTextColor(normalColor);
                radioButtonX.uncheckedTextColor = normalColor;
                try {
                    int pressColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
                    radioButtonX.checkedTextColor = pressColor;
                } catch (Exception e) {
                    radioButtonX.checkedTextColor = normalColor;
                }
            }
        } else {
            // Unchecked colour: the configured unselected colour when the unselected type is "2",
            // with light_black_color on a parse error; for any other type it is light_black_color.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).
                    getNavigate_show_unselected_type().equals("2"))
                try {
                    normalColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).
                            getNavigate_show_unselected_color());
                } catch (Exception e) {
                    normalColor = getResources().getColor(R.color.light_black_color);
                }
            else
                normalColor = getResources().getColor(R.color.light_black_color);
            radioButtonX.setTextColor(normalColor);
            radioButtonX.uncheckedTextColor = normalColor;

            // Checked colour: type "3" parses the selected colour (on failure it keeps the
            // unchecked colour), type "2" uses the main colour, and any other type leaves it equal
            // to the unchecked colour. Example: type "3" with "#FF0000" gives red when checked.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).
                    getNavigate_show_selected_type().equals("3")) {
                try {
                    normalColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).
                            getNavigate_show_selected_color());
                } catch (Exception e) {

                }
            } else if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).
                    getNavigate_show_selected_type().equals("2")) {
                normalColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
            }
            radioButtonX.checkedTextColor = normalColor;
        }
        radioButtonX.setTag(1);
        return radioButtonX;
    }

    @Override
    protected void invalidateRadioButtonsPadding() {
        // Underline drawables are added before the base recalculates padding, and only when
        // navigate_show_underline is above 0; this is called from the pre-draw listeners, after
        // measuring.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_underline() > 0) {
            addItemBottomDrawable();
        }
        super.invalidateRadioButtonsPadding();

    }

    protected void addItemBottomDrawable() {
        // For each button, the msgcenter_checkdrawable bitmap is stretched to the button's
        // measured width plus the btnmargin dimension, keeping its height. Example: a 120px button
        // with a 24px margin gets a 144px-wide underline.
        for (int i = 0; mCatalogGroupContainer != null && i < mCatalogGroupContainer.getChildCount(); i++) {
            RadioButtonX radioButtonX = (RadioButtonX) mCatalogGroupContainer.getChildAt(i);
            if (radioButtonX != null) {
                int doublePading = getResources().getDimensionPixelSize(R.dimen.appfactory_topcatalog_btnmargin);
                BitmapDrawable checkedDrawableDefault = (BitmapDrawable) getResources().getDrawable(R.drawable.msgcenter_checkdrawable);
                Bitmap checkedDrawableDefaultBitmap = BitmapUtil.zoomBitmap(checkedDrawableDefault.getBitmap(), radioButtonX.getMeasuredWidth() + doublePading,
                        checkedDrawableDefault.getBitmap().getHeight());
                BitmapDrawable checkedDrawable = new BitmapDrawable(getResources(), checkedDrawableDefaultBitmap);
                // Checked and unchecked drawables wrap the same stretched bitmap.
                BitmapDrawable uncheckedDrawable = new BitmapDrawable(getResources(), checkedDrawableDefaultBitmap);
                radioButtonX.checkedDrawable = checkedDrawable;
                radioButtonX.uncheckedDrawable = uncheckedDrawable;
                radioButtonX.updateEffDrawable();
                String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
                String underline_color = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_underline_color();
                // Tint colour: the configured underline colour when one is set; otherwise white
                // for frames "2" and "8", else the main colour, whose errors are ignored.
                if (null != underline_color && !underline_color.equals("")) {
                    Log.i("", "");
                    radioButtonX.setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getUnderLineColor(), 0);
                } else {
                    if ("2".equals(frame) || "8".equals(frame)) {
                        radioButtonX.setTint(Color.WHITE, 0);
                    } else {
                        try {
                            radioButtonX.setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor(), 0);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    @Override
    protected RadioButtonCheckeChangedListener getRadioButtonCheckeChangedListener(RadioButtonX radioButtonX, int index) {
        // Returns the subclass below, so selection also changes text weight and size on top of the
        // base handling.
        return new RadioButtonCheckeChangedListenerX(radioButtonX, index);
    }

    /**
     * Runs the base check handling, then changes the text style. When checked, the text becomes
     * bold and uses the checked size only if navigate_show_size is 1; in every branch that is the
     * only condition that matters. When unchecked, it always goes back to non-bold text at the
     * unchecked size.
     */
    protected class RadioButtonCheckeChangedListenerX extends RadioButtonCheckeChangedListener {

        public RadioButtonCheckeChangedListenerX(RadioButtonX radioButtonX, int index) {
            super(radioButtonX, index);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            super.onCheckedChanged(buttonView, isChecked);
            if (isChecked) {
                TextPaint tp = null;
                if (isHomeActivityInstance()) {
                    if ("2".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame())) {
                        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_size() == 1) {
                            tp = radioButtonX.getPaint();
                            tp.setFakeBoldText(true);
                            radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_checked_textsize);
                        }
                    } else {
                        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_size() == 1) {
                            tp = radioButtonX.getPaint();
                            tp.setFakeBoldText(true);
                            radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_checked_textsize);
                        }
                    }
                } else {
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_size() == 1) {
                        tp = radioButtonX.getPaint();
                        tp.setFakeBoldText(true);
                        radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_checked_textsize);
                    }
                }
            } else {
                TextPaint tp = radioButtonX.getPaint();
                tp.setFakeBoldText(false);
                radioButtonX.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_unchecked_textsize);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.expand_container_taps) {
            // Opens only when not already shown, so repeated taps do nothing. Before the
            // edit_nav_show animation plays, it is seeded with the current tabs and the selected
            // index.
            if (!mEditColumnView.isShown()) {
                mEditColumnView.setVisibility(View.VISIBLE);
                mEditColumnView.setCurrShowData(mShowMenuData);
                mEditColumnView.currPage(lastSelectIndex);
                Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.edit_nav_show);
                mEditColumnView.startAnimation(hyperspaceJumpAnimation);
            }
        }
    }

    @Override
    public void onChange(List<CatalogItem> catalogItems) {

        // A null list is ignored, and mShowMenuData must already exist from
        // createRadioButtonItems.
        if (catalogItems != null) {
            // Compared before the clear below, while mShowMenuData still holds the old tabs.
            isLengthChangeLess = catalogItems.size() <= mShowMenuData.size();
            mShowMenuData.clear();
            mShowMenuData.addAll(catalogItems);
            int childCount = mCatalogGroupContainer.getChildCount();
            // When the list shrinks, buttons are removed from the end. Example: 6 buttons and 4
            // new items removes the last 2; the rest keep their listeners, whose indexes 0 to 3
            // stay valid.
            if (childCount > mShowMenuData.size()) {
                int cha = childCount - mShowMenuData.size();
                for (int i = 0; i < cha; i++) {
                    mCatalogGroupContainer.removeViewAt(mCatalogGroupContainer.getChildCount() - 1);
                }
            } else if (childCount < mShowMenuData.size()) {
                int cha = mShowMenuData.size() - childCount;
                // When the list grows, every button is recreated so each gets its own style and a
                // listener with the correct index; when sizes are equal, the buttons are kept as
                // they are.
                mCatalogGroupContainer.removeAllViews();
                for (int i = 0; mShowMenuData != null && i < mShowMenuData.size(); i++) {
                    final int index = i;
                    final RadioButtonX radioButtonX = createRadioButtonItem(mShowMenuData.get(i));
                    final RadioGroup.LayoutParams lp = getItemRadioButtonLayoutParams();
                    radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_unchecked_textsize);
                    radioButtonX.setOnCheckedChangeListener(getRadioButtonCheckeChangedListener(radioButtonX, index));
                    radioButtonX.updateEffDrawable();
                    mCatalogGroupContainer.addView(radioButtonX, lp);

                }

            }
            // The same list object is cleared and refilled with pages for the new order, then
            // handed to the pager again.
            list.clear();
            for (int i = 0; i < mShowMenuData.size(); i++) {
                Fragment fragment = getViewContentFragment(mShowMenuData.get(i));
                if (null != fragment)
                    list.add(fragment);
            }
            setCatalogItemContentList(getChildFragmentManager(), list);
            // Relabels every button by position, because buttons kept from before still show their
            // old names.
            for (int i = 0; i < mCatalogGroupContainer.getChildCount(); i++) {
                RadioButtonX btn = (RadioButtonX) mCatalogGroupContainer.getChildAt(i);
                btn.setText(mShowMenuData.get(i).getCatname());
            }
            final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mCatalogGroupContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Padding is recomputed only when the list grew, since only new buttons need
                    // measuring.
                    if (getActivity() != null && !isLengthChangeLess)
                        invalidateRadioButtonsPadding();

                    // Restores the selection. An index beyond the new size falls back to 0; for
                    // example, index 5 with 4 tabs selects tab 0. The pager is moved to the same
                    // index.
                    if (lastSelectIndex >= mShowMenuData.size()) {
                        lastSelectIndex = 0;
                        RadioButton btn = (RadioButton) mCatalogGroupContainer.getChildAt(lastSelectIndex);
                        btn.setChecked(true);
                        mContentViewPager.setCurrentItem(lastSelectIndex);
                    } else {
                        RadioButton btn = (RadioButton) mCatalogGroupContainer.getChildAt(lastSelectIndex);
                        btn.setChecked(true);
                        mContentViewPager.setCurrentItem(lastSelectIndex);
                    }
                    return true;
                }
            };
            mCatalogGroupContainer.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        }
    }


    @Override
    public void onSelect(int ps) {
        // The edit view reports a position; it is stored, its button is checked and the pager
        // follows. ps must be below the button count.
        lastSelectIndex = ps;
        final RadioButton btn = (RadioButton) mCatalogGroupContainer.getChildAt(lastSelectIndex);
        btn.setChecked(true);
        mContentViewPager.setCurrentItem(lastSelectIndex);
    }

    protected void setTopCatalogElementChilds() {
        // On a home activity, frames "8" and "2" load the configured header image when a URL is
        // set. Frame "8" shows a tinted search button and uses the main colour for the top
        // background. Frame "2" uses the parsed config colour and a left-menu broadcast. Any other
        // host activity gets light_white_color.
        String top_color = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getTop_color();

        if (isHomeActivityInstance()) {
            if ("8".equals(getFrame()) || "2".equals(getFrame())) {
                if (!TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getHeader())
                        && skinHeaderBgImage != null) {
                    skinHeaderBgImage.setVisibility(View.VISIBLE);
                    skinHeaderBgImage.load(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getHeader());
                }
            }
            if ("8".equals(getFrame())) {
                menuBtn.normalImg = getActivity().getResources().getDrawable(R.drawable.search);
                menuBtn.pressImg = getActivity().getResources().getDrawable(R.drawable.search);
                menuBtn.setVisibility(View.VISIBLE);
                menuBtn.updateEffDrawable();
                // Only strings containing '#' are parsed, so a plain value leaves the button
                // untinted.
                if (!TextUtils.isEmpty(top_color)  && top_color.contains("#")){
                    int secColor = Color.parseColor(top_color);
                    menuBtn.setTint(secColor, secColor);
                }
                menuBtnContainer.setVisibility(View.VISIBLE);
                menuBtnContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Starts the search screen by class name, so no compile-time link to that
                        // activity is needed.
                        intent.setClassName(getActivity(), "com.ixnevex.appfactory.activity.search.SearchActivity");
                        getActivity().startActivity(intent);
                    }
                });
                try {
                    int color = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
                    topContainer.setBackgroundColor(color);
                } catch (Exception e) {
                }
            } else if ("2".equals(getFrame())) {


                menuBtnContainer.setVisibility(View.VISIBLE);
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()) != null &&
                        !TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor())) {
                    try {
                        int color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
                        topContainer.setBackgroundColor(color);
                    } catch (Exception e) {
                    }
                }
                menuBtnContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("OpenLeftMenu");
                        getActivity().sendBroadcast(intent);
                    }
                });
                // Members get person icons, and the stored user's login status is then published
                // through LoginBrodcast.
                if (getIsMember()) {
                    menuBtn.normalImg = getActivity().getResources().getDrawable(R.drawable.person_normal);
                    menuBtn.pressImg = getActivity().getResources().getDrawable(R.drawable.person_press);
                    menuBtn.updateEffDrawable();
                    if (!TextUtils.isEmpty(top_color) && top_color.contains("#")) {
                        int secColor = Color.parseColor(top_color);
                        menuBtn.setTint(secColor, secColor);
                    }
                    UserInfo userInfo = UserInfo.getUserInfo(getActivity());
                    LoginBrodcast.sendLoginStatusBorad(userInfo, getActivity());
                }
            }
        } else {
            int color = getResources().getColor(R.color.light_white_color);
            topContainer.setBackgroundColor(color);
        }
    }

    @Override
    protected void setCatalogItemContentList(FragmentManager fm, List<Fragment> list) {
        // With exactly one page, both the tab strip and the top container are hidden; with any
        // other count, only the tab strip is shown again.
        if (list.size() == 1) {
            mCatalogItemContainer.setVisibility(View.GONE);
            topContainer.setVisibility(View.GONE);
        } else {
            mCatalogItemContainer.setVisibility(View.VISIBLE);
        }
        super.setCatalogItemContentList(fm, list);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_with_catalogitems;
    }

    @Override
    public Fragment getViewContentFragment(CatalogItem catalogItem) {
        // May return null; callers skip such items when building pages.
        return AppModuleUtils.getViewContentFragment(catalogItem);
    }

    @Override
    public void userSignIn(IUserInfo userinfo) {
        // The avatar replaces the menu button only for members on a home activity with frame "2";
        // it loads the avatar URL from the signed-in user.
        if (getIsMember() && isHomeActivityInstance() && "2".equals(getFrame())
                && !"8".equals(getFrame())) {
            userIcon.setVisibility(View.VISIBLE);
            userIcon.setDefaultRes();
            userIcon.load(userinfo.getAvatar());
            menuBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void userSignOut() {
        // Reverses userSignIn under the same member, home-activity and frame "2" conditions.
        if (getIsMember() && isHomeActivityInstance() && "2".equals(getFrame())) {
            userIcon.setVisibility(View.GONE);
            menuBtn.setVisibility(View.VISIBLE);
        }
    }

    String getFrame() {
        // Reads the config on each call, so changes to the frame value take effect on the next
        // check.
        return AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
    }

    boolean getIsMember() {
        // A member is any config whose is_member value is above 0.
        return AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getIs_member() > 0;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreate and drops its callback; this needs the activity
        // to still be attached.
        if (loginBrodcast != null) {
            getActivity().unregisterReceiver(loginBrodcast);
            loginBrodcast.userInfoChanged = null;
        }
    }

    public void updateChildItemFragment(CatalogItem item, Fragment oldFragment, boolean isSameCatId) {
        // Finds the old page's index in the adapter. The button at that index is renamed and,
        // after a 300 ms delay posted on the root view, scrolled into view. Example: an old
        // fragment at index 2 renames button 2. When the category id changed, a fresh page
        // replaces it even if no button exists at that index.
        if (contentFragmentAdapter.getList().contains(oldFragment)) {
            int index = contentFragmentAdapter.getList().indexOf(oldFragment);
            if (index < mCatalogGroupContainer.getChildCount()) {
                RadioButton btn = (RadioButton) mCatalogGroupContainer.getChildAt(index);
                btn.setText(item.getCatname());
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scroll2ChoosedIndex();
                    }
                }, 300);

            }
            if (!isSameCatId) {
                Fragment fragment = AppModuleUtils.getViewContentFragment(item);
                if (fragment != null) {
                    contentFragmentAdapter.setItem(index, fragment);
                }
            }
        }
    }

    /**
     * 切换到栏目时
     **/
    @Override
    public void choosed() {
        // A single page is always told it was chosen. With several pages, page 0 is told only once
        // and only while the pager shows page 0; hadChooseZero is set only when that page
        // implements INaviateState.
        isChoosed = true;
        if (contentFragmentAdapter != null) {
            if (contentFragmentAdapter.getCount() == 1) {
                Fragment fragment = contentFragmentAdapter.getItem(0);
                if (fragment != null && fragment instanceof INaviateState) {
                    ((INaviateState) fragment).choosed();
                }

            } else if (contentFragmentAdapter.getCount() > 1
                    && hadChooseZero == false
                    && mContentViewPager.getCurrentItem() == 0) {
                Fragment fragment = contentFragmentAdapter.getItem(0);
                if (fragment != null && fragment instanceof INaviateState) {
                    hadChooseZero = true;
                    ((INaviateState) fragment).choosed();
                }
            }
        }
    }

    @Override
    public void unChosoed() {
        // Only the single-page case is forwarded; with several pages, no page is notified.
        isChoosed = false;
        if (contentFragmentAdapter != null) {
            if (contentFragmentAdapter.getCount() == 1) {
                Fragment fragment = contentFragmentAdapter.getItem(0);
                if (fragment != null && fragment instanceof INaviateState) {
                    ((INaviateState) fragment).unChosoed();
                }

            }
        }
    }

}
