/*
 * Gets the device location through BaiduLocationUtils, stores the address and coordinates in
 * AppFactoryGlobalConfig, and tries to switch a host object's location-based catalog to the city
 * that matches that address. The host is reached only by reflection: it must expose
 * getFragmentArguments(), a public FGTag field, onActivityResult(int, int, Intent) and
 * doRefresh(). Call start(context) with an Activity first, because both result paths cast the
 * context to Activity to reach the UI thread. Once a result is delivered, the location utility is
 * disposed and every reference is set to null, so each instance handles a single lookup.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baiduloc_androidsdklibs.utils.BaiduLocationUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.model.FragmentTag;
import com.ixnevex.reslib.model.LBSItem;
import com.ixnevex.reslib.util.LBSUtils;

import java.lang.reflect.Field;

public class LBSRefreshLocation implements BaiduLocationUtils.BaiduLocationListener {
    BaiduLocationUtils baiduLocationUtils = new BaiduLocationUtils();
    Context context;
    /**
     * Host object whose methods and FGTag field are called by reflection; set to null after the
     * result is handed over.
     */
    Object refernce = null;

    public LBSRefreshLocation(Object refernce) {
        this.refernce = refernce;
    }

    /**
     * Must run before any location callback, because both getLocationSuccess and getLocationFailed
     * read this context.
     */
    public void start(Context context) {
        this.context = context;
        this.baiduLocationUtils.start(context, this);
    }

    /**
     * Only status 1 counts as a located fix; every other status, a missing bundle, a missing
     * catalog or a city with no match falls back to getLocationFailed, which makes the host
     * refresh.
     */
    public void getLocationSuccess(BaiduLocationUtils.BaiduLocationModel baiduLocationModel) {
        if (baiduLocationModel.status == 1) {
            AppFactoryGlobalConfig.locationAddress = baiduLocationModel.address;
            AppFactoryGlobalConfig.latitude = baiduLocationModel.latitude;
            AppFactoryGlobalConfig.longitude = baiduLocationModel.longitude;
            // The host's fragment arguments are fetched by a reflected no-arg call; the "catalog"
            // parcelable inside them supplies the city list and the navigation id.
            Bundle bundle = (Bundle) Utility.invokeMethod(this.refernce, "getFragmentArguments", new Object[0], new Class[0]);
            if (bundle != null) {
                if (bundle.getParcelable("catalog") != null) {
                    final CatalogItem catalogItem = bundle.getParcelable("catalog");
                    // Reads the stored choice for this navigation id before changeNavigate deletes
                    // it, so the old city nid can still be compared.
                    final LBSItem choosedItemData = LBSUtils.getChoosedLBSItemData(this.context, catalogItem.getLbsItem().getNavigateId());
                    // The city name comes from the new address combined with the catalog's lbs_ide
                    // and is then looked up in the catalog's own LBS item list.
                    String cityName = LBSItem.getLBSCityName(AppFactoryGlobalConfig.locationAddress, catalogItem.getLbs_ide());
                    final LBSItem matchCityFromList = LBSItem.matchCityFromList(catalogItem.getLbsItemList(), cityName);
                    if (matchCityFromList != null) {
                        ((Activity) this.context).runOnUiThread(new Runnable() {
                            public void run() {
                                // Runs on the UI thread because changeNavigate ends in the host's
                                // onActivityResult; the city nid is null when nothing was chosen
                                // before.
                                LBSRefreshLocation.this.changeNavigate(catalogItem, choosedItemData != null ? choosedItemData.getCity_nid() : null, choosedItemData, matchCityFromList);
                            }
                        });
                        return;
                    } else {
                        getLocationFailed();
                        return;
                    }
                }
                getLocationFailed();
                return;
            }
            getLocationFailed();
            return;
        }
        getLocationFailed();
    }

    /**
     * Replaces the stored choice for the navigation with the matched city, then either only
     * refreshes (same city) or rewrites the catalog item from the matched city and hands it to the
     * host as an activity result.
     */
    protected final void changeNavigate(CatalogItem catalogItem, String lastChoosedItemCity_nid, LBSItem lastChoosedItem, LBSItem currentActionChoosed) {
        if (lastChoosedItem != null) {
            LBSUtils.deleteChoosedLBSItemData(this.context, lastChoosedItem.getNavigateId());
        }
        // A null previous nid never equals a city nid, so a first-time choice always navigates;
        // e.g. stored "12" and matched "12" gives sameId true and only a refresh.
        boolean sameId = currentActionChoosed.getCity_nid().equals(lastChoosedItemCity_nid);
        // Stored before the sameId branch, so the matched city is recorded in both outcomes.
        LBSUtils.addOrUpdateChoosedLBSItemData(this.context, currentActionChoosed);
        if (sameId) {
            getLocationFailed();
            return;
        }
        catalogItem.setLbsItem(currentActionChoosed);
        catalogItem.setCatalog_type(currentActionChoosed.getCategory());
        catalogItem.setCatalogStyle(currentActionChoosed.getStyle());
        catalogItem.setCatid(currentActionChoosed.getCity_nid());
        catalogItem.setCatname(currentActionChoosed.getName());
        Intent intent;
        try {
            // getField finds only public fields, including inherited ones, so FGTag must be public
            // on the host's class or a superclass.
            Field field = this.refernce.getClass().getField("FGTag");
            field.setAccessible(true);
            FragmentTag fragmentTag = (FragmentTag) field.get(this.refernce);
            intent = new Intent();
            intent.putExtra("tag", fragmentTag.TagID);
            intent.putExtra("sameId", sameId);
            intent.putExtra("catalog", catalogItem);
            // Request code 10086 and RESULT_OK are passed, with parameter types int, int, Intent,
            // so reflection resolves the host's onActivityResult overload.
            Object[] params = new Object[]{Integer.valueOf(10086), Integer.valueOf(Activity.RESULT_OK), intent};
            Utility.invokeMethod(this.refernce, "onActivityResult", params, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (this.baiduLocationUtils != null)
                this.baiduLocationUtils.dispose();
            this.baiduLocationUtils = null;
            this.context = null;
            this.refernce = null;
        }
    }

    /**
     * Posts to the UI thread, asks the host to doRefresh, then releases everything; the context
     * must still be a live Activity at call time, because the fields are only cleared inside the
     * posted runnable.
     */
    public void getLocationFailed() {
        ((Activity) this.context).runOnUiThread(new Runnable() {
            public void run() {
                Utility.invokeMethod(LBSRefreshLocation.this.refernce, "doRefresh", new Object[0], new Class[0]);
                if (LBSRefreshLocation.this.baiduLocationUtils != null) {
                    LBSRefreshLocation.this.baiduLocationUtils.dispose();
                }
                LBSRefreshLocation.this.baiduLocationUtils = null;
                LBSRefreshLocation.this.context = null;
                LBSRefreshLocation.this.refernce = null;
            }
        });
    }
}
