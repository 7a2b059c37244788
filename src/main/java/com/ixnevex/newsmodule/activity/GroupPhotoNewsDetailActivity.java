/*
 * Shows an article's photo set in a ViewPager placed over the ItemShowActivity layout. The item's
 * image field is parsed as a JSON array of objects. Each page is a NetImageViewX that loads its
 * entry's "src", and each page change rewrites the info line through showPicture. The pictures
 * array is shared by the adapter, the page listener and showPicture, and it is set in onCreate
 * before the adapter is attached.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Photo set: pages through the "src" pictures of the item's image JSON, from the "index" extra,
 * showing "n/total" and the picture's "title".
 */
public class GroupPhotoNewsDetailActivity extends ItemShowActivity {
    JSONArray pictures = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A malformed or missing image string leaves pictures empty, so the pager shows no pages
        // and the start-index check below fails.
        try {
            pictures = new JSONArray(((ArticleItem) data).getImage());
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        ViewPager pager = findViewById(R.id.itemPager);
        pager.setVisibility(View.VISIBLE);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.length();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                NetImageViewX image = new NetImageViewX(container.getContext(), null);
                image.load(pictures.optJSONObject(position).optString("src"));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPicture(position);
            }
        });
        // If the index is out of range (for example 5 with 3 pictures), the pager stays on page 0
        // and the info text is not set. The explicit showPicture call covers index 0, where
        // setCurrentItem does not change the page and so reports no selection.
        int index = getIntent().getIntExtra("index", 0);
        if (index >= 0 && index < pictures.length()) {
            pager.setCurrentItem(index, false);
            showPicture(index);
        }
    }

    void showPicture(int position) {
        // Position is zero-based, so position 2 of 5 pictures gives "3/5 " followed by that
        // picture's title.
        itemInfo.setText((position + 1) + "/" + pictures.length() + " " + pictures.optJSONObject(position).optString("title"));
    }
}
