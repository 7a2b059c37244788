/*
 * Builds a search screen in code: a single-line keyword box above a list of article titles. The
 * keyboard's action sends the trimmed keyword to the server, and each reply replaces the list
 * contents. Tapping a row hands that article and its type to NewsItemClickUtils to open it.
 */
package com.ixnevex.appfactory.activity.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * Lists the articles whose title holds the typed word; a row opens its article.
 */
public class SearchActivity extends Activity {
    EditText keywordEdit;
    /**
     * Shared by the list view, the row click handler and the search callbacks, which swap its
     * contents.
     */
    ArrayAdapter<ArticleItem> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        keywordEdit = new EditText(this);
        keywordEdit.setHint(R.string.search_hint);
        keywordEdit.setSingleLine();
        keywordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(v.getText().toString().trim());
                return true;
            }
        });
        root.addView(keywordEdit);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<ArticleItem>(this, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                // The stock row would show the item's toString; the title is set on the same
                // TextView instead.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getTitle());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight to adapter items because the list has no header views.
                ArticleItem item = adapter.getItem(position);
                NewsItemClickUtils.OpenItemNewsHandle(SearchActivity.this, item.getType(), item, null);
            }
        });
        root.addView(listView);
        setContentView(root);
        // Called at the end of onCreate, so it has run before any search can be sent.
        AppFactoryGlobalConfig.getAppServerConfigInfo(this);
    }

    protected void search(String keyword) {
        // An empty or all-space keyword sends nothing and leaves the current results on screen.
        if (keyword.isEmpty())
            return;
        DataInvokeUtil.searchArticle(keyword, new LoadNetworkBack<ArticleListData>() {
            @Override
            public void Suceess(ArticleListData result) {
                // A success shows only the new articles; a failure or an unparsed reply leaves the
                // list empty.
                adapter.clear();
                adapter.addAll(result.articleList);
            }

            @Override
            public void Failure(Object result) {
                adapter.clear();
            }

            @Override
            public void otherData(String result) {
                adapter.clear();
            }
        }, new ArticleListData());
    }
}
