package com.ixnevex.project.dongtai.adaptor;

import android.content.Context;

import com.ixnevex.project.dongtai.R;

/**
 * Grid of the service tab, from the dongtai_service_* arrays.
 */
public class DongTaiServiceGridAdaptor extends DongTaiInteractiveGridAdaptor {
    public DongTaiServiceGridAdaptor(Context context) {
        super(context, R.array.dongtai_service_titles, R.array.dongtai_service_urls,
                R.array.dongtai_service_tokens, R.array.dongtai_service_icons);
    }
}
