/*
 * Shows the article titles of one album catalog in a list and opens the tapped article. onCreate
 * builds the list, then requests the catalog's articles, but only when the inherited data is a
 * CatalogItem. success appends to albumItems and to the adapter in the same order, so a row
 * position indexes albumItems directly. fault writes a failure message into itemInfo instead.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;

import java.util.ArrayList;
import java.util.List;

/**
 * Video album: lists the items of the album catalog in "data"; tapping one opens it.
 */
public class AlbumPlayActivity extends ItemShowActivity implements DataInvokeCallBack<ArticleListData> {
    /**
     * Kept parallel to the adapter's title strings: entry i is the article shown in row i.
     */
    protected final List<ArticleItem> albumItems = new ArrayList<ArticleItem>();
    protected ArrayAdapter<String> listAdaptor;
    protected NewsListDataInvoker invoker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = findViewById(R.id.itemList);
        list.setVisibility(View.VISIBLE);
        listAdaptor = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(listAdaptor);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArticleItem item = albumItems.get(position);
                // The screen's own "catalog" extra is handed on together with the item.
                NewsItemClickUtils.OpenItemNewsHandle(AlbumPlayActivity.this, item.getType(), item, getIntent().getParcelableExtra("catalog"));
            }
        });
        if (data instanceof CatalogItem) {
            invoker = new NewsListDataInvoker(this);
            // A single request; its reply comes back through success or fault on this activity.
            invoker.getArticleListById(((CatalogItem) data).getCatid(), 1, 100, false);
        }
    }

    @Override
    public void success(ArticleListData result) {
        // Appends instead of replacing, which keeps albumItems aligned with the adapter rows.
        albumItems.addAll(result.articleList);
        for (ArticleItem item : result.articleList)
            listAdaptor.add(item.getTitle());
    }

    @Override
    public void fault(Object msg) {
        itemInfo.setText(R.string.album_load_failed);
    }

    @Override
    protected void onDestroy() {
        // Detaches the callback, so a reply that arrives after destruction does not reach this
        // finished screen.
        if (invoker != null)
            invoker.destory();
        super.onDestroy();
    }
}
