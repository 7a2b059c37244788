/*
 * Shows and edits the signed-in user's profile. Nickname, mobile number and avatar are reloaded
 * from UserInfo in onResume. Tapping a row opens the password, nickname or phone screen, or an
 * image picker whose chosen Uri goes on to a crop screen. A confirmed phone change and the logout
 * button both log the user out. The area switch is hidden unless the server config enables areas;
 * with a stored location it saves a show-area preference, and without one it tries a location fix
 * and shows a notice popup if that fails. Every finish broadcasts the current login status.
 */
package com.ixnevex.appfactory.activity.sign;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baiduloc_androidsdklibs.utils.BaiduLocationUtils;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.appfactory.view.Switchview;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.CircularImageViewX;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.broadcast.LoginBrodcast;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class UserProfileActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {
    /**
     * CHOOSE_NATIVE_IMAGE and ModifyMobile are the request codes that onActivityResult matches.
     */
    public static final int CHOOSE_NATIVE_IMAGE = 1;
    public static final int PHOTO_REQUEST_CUT = 2;
    public static final int ModifyMobile = 3;
    protected View userIconLayout;
    protected View modifyPswLayout;
    protected View emailLayout;
    protected View phoneNumLayout;
    protected CircularImageViewX userIcon;
    protected View userNameLayout;
    protected View showAreaLayout;
    protected TextView userName;
    protected TextView email;
    protected TextView phoneNum;
    protected EffButton submitbtn;
    /**
     * Built only by iniDialog, which runs on the location-failed path before the listener that can
     * show it is installed.
     */
    protected PopupWindow popWindow;
    protected Switchview showAreaSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a nickname or avatar changed in a child activity
        // is shown without restarting.
        if (UserInfo.isLogin(UserProfileActivity.this)) {
            UserInfo userInfo = UserInfo.getUserInfo(UserProfileActivity.this);
            userName.setText(userInfo.getNickname());
            phoneNum.setText(userInfo.getMobile());
            setUserImage();
        }
    }

    protected void setUserImage() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        userIcon.checkFilesuffix = false;
        userIcon.setDefaultRes();
        userIcon.load(userInfo.getAvatar());
    }

    /**
     * 初始化View；
     */
    protected void initView() {
        setTitle(R.string.profile_data);
        modifyPswLayout = Utility.findViewById(mRootView, R.id.modifyPswLayout);
        emailLayout = Utility.findViewById(mRootView, R.id.emailLayout);
        phoneNumLayout = Utility.findViewById(mRootView, R.id.phoneNumLayout);
        userNameLayout = Utility.findViewById(mRootView, R.id.userNameLayout);
        userIconLayout = Utility.findViewById(mRootView, R.id.userIconLayout);
        showAreaLayout = Utility.findViewById(mRootView, R.id.showAreaLayout);
        userNameLayout.setOnClickListener(this);
        modifyPswLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        userIconLayout.setOnClickListener(this);
        phoneNumLayout.setOnClickListener(this);
        showAreaSwitch = Utility.findViewById(mRootView, R.id.showArea_switch);
        email = Utility.findViewById(mRootView, R.id.email);
        phoneNum = Utility.findViewById(mRootView, R.id.phoneNum);
        userName = Utility.findViewById(mRootView, R.id.userName);
        userIcon = Utility.findViewById(mRootView, R.id.userIcon);
        // The transparent background and logo must be set before setDefaultRes so the placeholder
        // appears until onResume loads the real avatar.
        userIcon.defaultBackGroundColor = Color.TRANSPARENT;
        userIcon.defaultRes = R.drawable.new_user_logo_login1;
        userIcon.setDefaultRes();
        submitbtn = Utility.findViewById(mRootView, R.id.submitbtn);
        int appcolor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        // The same drawable is used for normal and pressed states, then tinted with the server's
        // main colour, so the button keeps the app colour when pressed.
        Drawable normalDrawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
        submitbtn.normalDrawable = normalDrawable;
        submitbtn.pressDrawable = normalDrawable;
        submitbtn.updateEffDrawable();
        submitbtn.setTint(appcolor, appcolor);
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout happens before finish, so the status broadcast sent from finish already
                // reflects the logged-out user.
                UserInfo.loginOut(UserProfileActivity.this);
                finish();
            }
        });
        setShowArea();
    }

    protected void setShowArea() {
        // A value of 0 hides the row and installs no switch listener.
        if (AppFactoryGlobalConfig.ServerAppConfigInfo.is_area == 0)//非本地化
            showAreaLayout.setVisibility(View.GONE);
        else {//本地化
            // The location counts as known only when both coordinates are non-empty.
            if (!TextUtils.isEmpty(AppFactoryGlobalConfig.longitude) && !TextUtils.isEmpty(AppFactoryGlobalConfig.latitude))//定位成功
                setAreaSwitchWhenLocationSuccess();
            else
                setAreaSwitchWhenLocationFailed();
        }
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_user_profile;
    }

    protected void chooseNativeImage() {
        Intent pickImage = new Intent(Intent.ACTION_PICK);
        pickImage.setType("image/*");
        // The chooser result returns with CHOOSE_NATIVE_IMAGE and is sent on to gotoCrop by
        // onActivityResult.
        startActivityForResult(Intent.createChooser(pickImage, getResources().getString(R.string.ChoosePhoto)), CHOOSE_NATIVE_IMAGE);
    }

    @Override
    public void onClick(View v) {
        // emailLayout has this listener but no branch below, so taps on it start nothing.
        Intent intent = new Intent();

        if (modifyPswLayout == v) {
            intent.setClass(this, RestPswActivity.class);
            startActivity(intent);
        } else if (userNameLayout == v) {
            intent.setClass(this, ModifyNickNameActivity.class);
            startActivity(intent);
        } else if (phoneNumLayout == v) {
            intent.setClass(this, ModifyPhoneActivity.class);
            // Started for a result so that a confirmed number change can force a new login.
            startActivityForResult(intent, ModifyMobile);

        } else if (userIconLayout == v) {
            chooseNativeImage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked here; a pick counts only when a data Uri comes back.
        if (requestCode == CHOOSE_NATIVE_IMAGE && data != null && data.getData() != null) {
            gotoCrop(data.getData());
        } else if (requestCode == ModifyMobile && resultCode == Activity.RESULT_OK) {
            UserInfo.loginOut(UserProfileActivity.this);
            in2login();
            finish();
        }
    }

    @Override
    public void finish() {
        // The broadcast is sent on every call to finish, including the logout and re-login paths.
        super.finish();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        LoginBrodcast.sendLoginStatusBorad(userInfo, this);
    }

    protected void in2login() {
        ToastUtil.show(UserProfileActivity.this, R.string.update_userinfo_relogin);
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    protected void gotoCrop(Uri imageUri) {
        Intent intent = new Intent();
        // The picked Uri is passed under the "data" extra; no result is requested, so the new
        // avatar appears through onResume.
        intent.putExtra("data", imageUri);
        intent.setClass(UserProfileActivity.this, CropUserHeadActivity.class);
        startActivity(intent);
    }

    protected void iniDialog() {
        View mView = View.inflate(this, R.layout.dialog_layout, null);
        TextView sureButton = mView.findViewById(R.id.sureButton);
        TextView notice = mView.findViewById(R.id.dialog_notice);
        Resources res = getResources();
        // The notice is built as first text, app name, second text, separated by spaces.
        notice.setText(res.getString(R.string.dialog_notice_1) + " " + res.getString(R.string.app_name) + " " + res.getString(R.string.dialog_notice_2));
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        // The popup is focusable and uses a transparent background so only the inflated dialog
        // layout is visible.
        popWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setAnimationStyle(R.style.anim_pop_dialog);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected void setAreaSwitchWhenLocationFailed() {
        // The switch starts off; only turning it on does anything, and that starts a location
        // request.
        showAreaSwitch.toggleSwitch(false);
        iniDialog();

        showAreaSwitch.setOnStateChangedListener(new Switchview.OnStateChangedListener() {
            @Override
            public void toggleToOn(Switchview view) {
                getLocation();
            }

            @Override
            public void toggleToOff(Switchview view) {

            }
        });
    }

    protected void setAreaSwitchWhenLocationSuccess() {
        // The switch shows the stored show-area preference, and each toggle saves the new value
        // and sets the switch to match.
        AppConfig appConfig = new AppConfig(this);
        Boolean isShowArea = appConfig.isShowArea();
        showAreaSwitch.toggleSwitch(isShowArea);

        showAreaSwitch.setOnStateChangedListener(new Switchview.OnStateChangedListener() {
            @Override
            public void toggleToOn(Switchview view) {
                appConfig.saveShowAreaStatus(true);
                showAreaSwitch.toggleSwitch(true);
            }

            @Override
            public void toggleToOff(Switchview view) {
                appConfig.saveShowAreaStatus(false);
                showAreaSwitch.toggleSwitch(false);
            }
        });
    }

    protected void getLocation() {
        BaiduLocationUtils baiduLocationUtils = new BaiduLocationUtils();
        baiduLocationUtils.start(this, new BaiduLocationUtils.BaiduLocationListener() {
            @Override
            public void getLocationSuccess(BaiduLocationUtils.BaiduLocationModel baiduLocationModel) {
                // The locator is disposed in both callbacks, so one request yields exactly one
                // result.
                baiduLocationUtils.dispose();

                // The fix is stored in the global config that setShowArea reads. The switch then
                // moves to preference mode and shows the stored value, which may be off even
                // though the user just turned it on.
                AppFactoryGlobalConfig.locationAddress = baiduLocationModel.address;
                AppFactoryGlobalConfig.latitude = baiduLocationModel.latitude;
                AppFactoryGlobalConfig.longitude = baiduLocationModel.longitude;
                setAreaSwitchWhenLocationSuccess();
            }

            @Override
            public void getLocationFailed() {
                baiduLocationUtils.dispose();

                showAreaSwitch.toggleSwitch(false);
                // This relies on popWindow created by iniDialog in
                // setAreaSwitchWhenLocationFailed.
                popWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
            }
        });
    }
}
