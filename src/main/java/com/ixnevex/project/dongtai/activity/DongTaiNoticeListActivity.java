/*
 * Shows one catalog's news list: onCreate reads a CatalogItem from the "catalog" extra, puts its
 * name in the title view, and on a first start hands the same item to a new BaseNewsListFragment
 * placed in the list container.
 */
package com.ixnevex.project.dongtai.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.project.dongtai.R;

/**
 * Notice list: the news list of the "catalog" extra under its name.
 */
public class DongTaiNoticeListActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dongtai_activity_noticelist);
        // A missing "catalog" extra gives null here, and the next line then throws.
        CatalogItem catalog = getIntent().getParcelableExtra("catalog");
        ((TextView) findViewById(R.id.noticeTitle)).setText(catalog.getCatname());
        // The list is added only on a fresh start, because after recreation the fragment manager
        // restores the earlier fragment itself and adding again would stack a second list.
        if (savedInstanceState == null) {
            BaseNewsListFragment fragment = new BaseNewsListFragment();
            Bundle args = new Bundle();
            // The fragment gets its catalog from its arguments under the same "catalog" key the
            // intent used.
            args.putParcelable("catalog", catalog);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.noticeListContainer, fragment).commit();
        }
    }
}
