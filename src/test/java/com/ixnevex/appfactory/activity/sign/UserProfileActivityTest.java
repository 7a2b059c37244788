/*
 * Robolectric tests that drive the profile screen through the real sign-in and edit screens, with
 * replies coming from the base class's server. The submit helper fills up to two form inputs,
 * clicks submit and returns once the screen is finishing or has shown a toast. next checks and
 * consumes the next started activity, and signedInProfile signs in through LoginActivity before
 * building a fresh profile screen. Sign-in state and the global config persist across the
 * activities built within one test, so setUp resets the area flag and coordinates, and tearDown
 * clears the location system properties.
 */
package com.ixnevex.appfactory.activity.sign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.appfactory.view.Switchview;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.testutil.ServerTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UserProfileActivityTest extends ServerTestBase {

    @Before
    public void setUp() throws Exception {
        AppFactoryGlobalConfig.getAppServerConfigInfo(RuntimeEnvironment.getApplication());
        // Each test starts with the area row enabled and no coordinates; showAreaRow overrides the
        // flag for its first check.
        AppFactoryGlobalConfig.ServerAppConfigInfo.is_area = 1;
        AppFactoryGlobalConfig.latitude = AppFactoryGlobalConfig.longitude = null;
    }

    @After
    public void tearDown() {
        // System properties outlive a test, so a location set by one test would otherwise reach
        // later tests.
        for (String key : new String[]{"address", "latitude", "longitude"}) System.clearProperty("location." + key);
    }

    /** Fills the form's inputs, submits and waits for the reply to finish the screen or toast. */
    static <T extends Activity> T submit(Class<T> cls, Intent intent, String... values) throws Exception {
        final T form = Robolectric.buildActivity(cls, intent).setup().get();
        // Values map to inputs by position: two values fill both inputs, and no values (the crop
        // screen) just clicks submit; a third value would overrun this array.
        int[] ids = {R.id.form_input1, R.id.form_input2};
        for (int i = 0; i < values.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
        // Clears earlier toasts so one left over from a previous submit cannot end the wait at
        // once.
        ShadowToast.reset();
        form.findViewById(R.id.form_submit).performClick();
        // Either outcome ends the wait, so callers read isFinishing to tell success (finished)
        // from rejection (toast).
        await(() -> form.isFinishing() || ShadowToast.getLatestToast() != null);
        return form;
    }

    static Intent next(Activity activity, Class<?> cls) {
        // Taking the intent removes it from the shadow's queue, so each started activity can be
        // checked once; nothing started fails here on a null intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    ActivityController<UserProfileActivity> signedInProfile(String mobile, String password) throws Exception {
        // Asserts the login really succeeded, then builds a new profile screen that reads the
        // stored user.
        assertTrue(submit(LoginActivity.class, null, mobile, password).isFinishing());
        return Robolectric.buildActivity(UserProfileActivity.class).setup();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signInShowsTheUserAndNicknameEditShowsOnReturn() throws Exception {
        // A wrong password keeps the login screen open and leaves the user signed out.
        assertFalse(submit(LoginActivity.class, null, "13800000001", "bad").isFinishing());
        assertFalse(UserInfo.isLogin(RuntimeEnvironment.getApplication()));

        ActivityController<UserProfileActivity> controller = signedInProfile("13800000001", "123456");
        // The successful sign-in must be the most recent broadcast.
        assertEquals("SignIn", lastBroadcast());
        UserProfileActivity profile = controller.get();
        assertEquals("Reader One", text(profile, R.id.userName));
        assertEquals("13800000001", text(profile, R.id.phoneNum));

        profile.findViewById(R.id.userNameLayout).performClick();
        assertTrue(submit(ModifyNickNameActivity.class, next(profile, ModifyNickNameActivity.class), "New Name").isFinishing());
        // The nickname screen only changes stored data, so the profile shows the new name only
        // after resuming.
        controller.pause().resume();
        assertEquals("New Name", text(profile, R.id.userName));
    }

    @Test
    public void pickedImageIsCroppedUploadedAndShown() throws Exception {
        ActivityController<UserProfileActivity> controller = signedInProfile("13800000001", "123456");
        UserProfileActivity profile = controller.get();
        profile.findViewById(R.id.userIconLayout).performClick();
        // The icon row starts a chooser for a result, with the pick intent carried inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        File file = new File(profile.getCacheDir(), "pick.png");
        FileOutputStream out = new FileOutputStream(file);
        // A 60-by-40 picture; the wait below expects width 40, not 60, so it accepts only the
        // processed image and not the raw pick.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The picked file comes back as a file URI, which makes the profile start the crop screen.
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(submit(CropUserHeadActivity.class, next(profile, CropUserHeadActivity.class)).isFinishing());

        String avatar = UserInfo.getUserInfo(profile).getAvatar();
        // The stored avatar must point under the server's user/avatar/ path, showing that the
        // upload reply was saved.
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "user/avatar/"));
        controller.pause().resume();
        final ImageView icon = profile.findViewById(R.id.userIcon);
        await(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 40);
    }

    @Test
    public void mobileChangeSignsOutAndAsksToSignIn() throws Exception {
        UserProfileActivity profile = signedInProfile("13800000003", "abcdef").get();
        profile.findViewById(R.id.phoneNumLayout).performClick();
        Intent modify = shadowOf(profile).getNextStartedActivityForResult().intent;
        ModifyPhoneActivity form = submit(ModifyPhoneActivity.class, modify, "13900000003");
        // The phone form reports RESULT_OK to its caller on success.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Robolectric does not route the result back on its own, so the test hands it to the
        // profile; no data is needed.
        shadowOf(profile).receiveResult(modify, Activity.RESULT_OK, null);
        assertFalse(UserInfo.isLogin(profile));
        next(profile, LoginActivity.class);
        assertEquals(profile.getString(R.string.update_userinfo_relogin), ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        UserProfileActivity profile = signedInProfile("13800000002", "654321").get();
        profile.findViewById(R.id.modifyPswLayout).performClick();
        Intent intent = next(profile, RestPswActivity.class);
        // The same intent is reused for a second attempt after the wrong old password is rejected.
        assertFalse(submit(RestPswActivity.class, intent, "wrong", "newpass").isFinishing());
        assertEquals("wrong old password", ShadowToast.getTextOfLatestToast());
        assertTrue(submit(RestPswActivity.class, intent, "654321", "newpass").isFinishing());
        // Signing in with the new password shows the change reached the server.
        assertTrue(submit(LoginActivity.class, null, "13800000002", "newpass").isFinishing());
    }

    @Test
    public void logOutClearsTheUserAndBroadcastsSignOut() throws Exception {
        UserProfileActivity profile = signedInProfile("13800000001", "123456").get();
        profile.findViewById(R.id.submitbtn).performClick();
        assertTrue(profile.isFinishing());
        assertFalse(UserInfo.isLogin(profile));
        // After logout the stored user's nickname reads as an empty string.
        assertEquals("", UserInfo.getUserInfo(profile).getNickname());
        assertEquals("SignOut", lastBroadcast());
    }

    String lastBroadcast() {
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Throws when no broadcast has been sent yet.
        return sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void showAreaRow() throws Exception {
        AppFactoryGlobalConfig.ServerAppConfigInfo.is_area = 0;
        // With is_area 0 the whole area row is hidden.
        assertEquals(View.GONE, Robolectric.buildActivity(UserProfileActivity.class).setup().get().findViewById(R.id.showAreaLayout).getVisibility());

        // With coordinates the switch shows the saved choice (on) and saves each toggle.
        AppFactoryGlobalConfig.ServerAppConfigInfo.is_area = 1;
        AppFactoryGlobalConfig.latitude = "30.5";
        AppFactoryGlobalConfig.longitude = "114.3";
        AppConfig config = new AppConfig(RuntimeEnvironment.getApplication());
        config.saveShowAreaStatus(true);
        Switchview sw = Robolectric.buildActivity(UserProfileActivity.class).setup().get().findViewById(R.id.showArea_switch);
        // Each tap flips the switch and saves the new value, so on becomes off and then on again.
        sw.performClick();
        assertFalse(config.isShowArea());
        sw.performClick();
        assertTrue(config.isShowArea());
    }

    @Test
    public void showAreaWithoutCoordinatesAsksForALocation() throws Exception {
        AppConfig config = new AppConfig(RuntimeEnvironment.getApplication());
        config.saveShowAreaStatus(true);
        // Off: a tap asks for a location; a failure shows the notice.
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        Switchview sw = profile.findViewById(R.id.showArea_switch);
        // Without coordinates a tap requests a location; with no location properties set the
        // request fails and the notice window opens.
        sw.performClick();
        idle();
        assertTrue(profile.popWindow.isShowing());
        assertNull(AppFactoryGlobalConfig.latitude);

        // Still off, so a tap asks again: a fix sets the coordinates and shows the saved choice (on).
        System.setProperty("location.address", "Wuhan");
        System.setProperty("location.latitude", "30.5");
        System.setProperty("location.longitude", "114.3");
        sw.performClick();
        idle();
        assertEquals("30.5", AppFactoryGlobalConfig.latitude);
        assertEquals("114.3", AppFactoryGlobalConfig.longitude);
        // Once coordinates exist the switch shows the saved choice (on), so this tap turns it off
        // and saves false.
        sw.performClick();
        assertFalse(config.isShowArea());
    }
}
