/*
 * Builds the home screen in code as a bare frame, fetches the catalog list once and shows it as
 * tabs in a TableCatalogItemsFragment placed in that frame. A receiver that stays registered for
 * the activity's whole life turns each "OpenLeftMenu" broadcast into a two-item dialog. That
 * dialog opens the profile, sign-in or downloads screen. Subclasses share all of this and can
 * override loadCatalogs, showCatalogs or showLeftMenu.
 */
package com.ixnevex.appfactory.activity.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.sign.LoginActivity;
import com.ixnevex.appfactory.activity.sign.UserProfileActivity;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.activity.UserDownloadActivity;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragmentBase;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.util.ArrayList;

/**
 * The home: a TableCatalogItemsFragment with the server's catalogs as tabs. The "OpenLeftMenu"
 * broadcast opens a menu with the profile (sign-in when signed out) and the downloads.
 */
public class HomeTableActivity extends FragmentActivity {
    /**
     * Registered in onCreate and unregistered in onDestroy; each broadcast received in between
     * opens a new menu dialog.
     */
    BroadcastReceiver openLeftMenuReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showLeftMenu();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The frame needs this id because showCatalogs replaces whatever fragment sits in
        // R.id.home_container.
        container.setId(R.id.home_container);
        setContentView(container);
        registerReceiver(openLeftMenuReciver, new IntentFilter("OpenLeftMenu"));
        // On a re-creation the fragment manager restores the catalog fragment itself, so the
        // catalogs are fetched only on first creation.
        if (savedInstanceState == null)
            loadCatalogs();
    }

    protected void loadCatalogs() {
        // The config fills the server address.
        AppFactoryGlobalConfig.getAppServerConfigInfo(this);
        DataInvokeUtil.getCatalogList(new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver result) {
                // A reply counts only when state is true and it carries a "data" array; anything
                // else, even a true state without the array, shows the same toast as a network
                // error.
                if (result.state && result.orginData.optJSONArray("data") != null) {
                    showCatalogs(new ArrayList<>(JSON.parseArray(result.orginData.optJSONArray("data").toString(), CatalogItem.class)));
                } else {
                    Failure(result);
                }
            }

            @Override
            public void Failure(Object result) {
                // The reply can arrive after the user has left the screen; no toast is shown then.
                if (!isFinishing())
                    Toast.makeText(HomeTableActivity.this, R.string.home_load_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void otherData(String result) {
                Failure(result);
            }
        }, new BaseMessageReciver());
    }

    protected void showCatalogs(ArrayList<CatalogItem> catalogs) {
        // The reply can come after the activity saved its state, which commitAllowingStateLoss
        // tolerates, while the finishing check keeps a fragment off a closing screen.
        if (isFinishing())
            return;
        TableCatalogItemsFragment fragment = new TableCatalogItemsFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList(TableCatalogItemsFragmentBase.CATALOGS, catalogs);
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commitAllowingStateLoss();
    }

    protected void showLeftMenu() {
        // The sign-in state is read when the dialog opens and captured for the click, so item 0
        // shows and opens the profile for a signed-in user and sign-in otherwise; item 1 is always
        // downloads.
        final boolean login = UserInfo.isLogin(this);
        String[] items = {getString(login ? R.string.menu_profile : R.string.menu_sign_in), getString(R.string.menu_downloads)};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Class<?> screen = which == 1 ? UserDownloadActivity.class : login ? UserProfileActivity.class : LoginActivity.class;
                startActivity(new Intent(HomeTableActivity.this, screen));
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(openLeftMenuReciver);
    }
}
