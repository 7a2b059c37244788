package com.ixnevex.model.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.fragment.album.VodAlbumListFragment;
import com.ixnevex.newsmodule.fragment.component.ComponentNavigateListFragment;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.ixnevex.project.dongtai.fragment.navigate.DongTaiInteractiveFragment;
import com.ixnevex.project.dongtai.fragment.navigate.DongTaiServiceFragment;

public class AppModuleUtils {
    /**
     * The content page of a catalog, with the catalog in its "id" and "catalog" arguments: catalog
     * type "16" is a vod album list, catalog codes "dongtai_interactive" and "dongtai_service" are
     * the DongTai grids, "component_navigate" a page whose tab component chooses the catalog below
     * it, everything else a news list with a banner.
     */
    public static Fragment getViewContentFragment(CatalogItem catalogItem) {
        Fragment fragment;
        if ("16".equals(catalogItem.getCatalog_type())) {
            fragment = new VodAlbumListFragment();
        } else if ("dongtai_interactive".equals(catalogItem.getCatalogCode())) {
            fragment = new DongTaiInteractiveFragment();
        } else if ("dongtai_service".equals(catalogItem.getCatalogCode())) {
            fragment = new DongTaiServiceFragment();
        } else if ("component_navigate".equals(catalogItem.getCatalogCode())) {
            fragment = new ComponentNavigateListFragment();
        } else {
            fragment = new NewsListWidthBannerFragment();
        }
        Bundle arguments = new Bundle();
        arguments.putString("id", catalogItem.getCatid());
        arguments.putParcelable("catalog", catalogItem);
        fragment.setArguments(arguments);
        return fragment;
    }
}
