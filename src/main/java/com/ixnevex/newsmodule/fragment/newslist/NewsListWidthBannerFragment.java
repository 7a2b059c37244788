/*
 * Shows a catalog's news list with a swipeable image banner in the list header. initOther inflates
 * the banner into the header container before the base class requests page 1, and the base class
 * then builds BannerDataInvokeCallBack by reflection. On each page-1 reply that handler moves up
 * to maxBannerSize articles from the front of the reply into bannerData and redraws the banner.
 * Only the remaining articles become rows, and later pages go to the rows untouched.
 */
package com.ixnevex.newsmodule.fragment.newslist;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * News list whose page 1 puts its first maxBannerSize articles in a banner above the rows.
 */
public class NewsListWidthBannerFragment extends BaseNewsListFragment {
    /**
     * Read by BannerAdapter for every page; it is only refilled by page-1 replies.
     */
    public final List<ArticleItem> bannerData = new ArrayList<ArticleItem>();
    protected int maxBannerSize = 5;
    protected View bannerLayout;
    protected ViewPager bannerPager;
    protected TextView bannerTitle;

    @Override
    protected void initOther() {
        // Inflated against the container to get its layout params, but attached only after the
        // pager is set up.
        bannerLayout = LayoutInflater.from(getActivity()).inflate(R.layout.newslist_banner, headerViewContainer, false);
        bannerLayout.setVisibility(View.GONE);
        bannerPager = bannerLayout.findViewById(R.id.bannerPager);
        bannerTitle = bannerLayout.findViewById(R.id.bannerTitle);
        bannerPager.setAdapter(new BannerAdapter());
        bannerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bannerTitle.setText(bannerData.get(position).getTitle());
            }
        });
        headerViewContainer.addView(bannerLayout);
        // Called last, because the page-1 reply calls refreshBanner and needs the pager and title
        // already in place.
        super.initOther();
    }

    /** Shows bannerData from its first page; an empty banner is hidden. */
    protected void refreshBanner() {
        bannerPager.getAdapter().notifyDataSetChanged();
        bannerLayout.setVisibility(bannerData.isEmpty() ? View.GONE : View.VISIBLE);
        if (!bannerData.isEmpty()) {
            // Jumps back without animation; the title is set directly because no page-selected
            // event comes if the pager was already on page 0.
            bannerPager.setCurrentItem(0, false);
            bannerTitle.setText(bannerData.get(0).getTitle());
        }
    }

    @Override
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        // The base class builds this by reflection, passing this fragment as the only argument,
        // which matches this inner class's implicit constructor.
        return BannerDataInvokeCallBack.class;
    }

    public class BannerDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {
        @Override
        public void success(ArticleListData result) {
            if (pageNum == 1) {
                bannerData.clear();
                // Example: with 12 articles and maxBannerSize 5, the banner gets 5 and 7 become
                // rows; with 3 articles, all go to the banner and page 1 shows no rows.
                while (bannerData.size() < maxBannerSize && !result.articleList.isEmpty())
                    bannerData.add(result.articleList.remove(0));
                refreshBanner();
            }
            super.success(result);
        }
    }

    class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return bannerData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported gone, so notifyDataSetChanged rebuilds all banner pages after
            // bannerData is refilled.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ArticleItem item = bannerData.get(position);
            NetImageViewX image = new NetImageViewX(container.getContext(), null);
            image.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            image.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            // Shows the configured placeholder until the logo loads.
            image.setDefaultRes();
            image.load(item.getLogo());
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(item);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
