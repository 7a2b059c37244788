/*
 * Shows an article's comments in a pull-to-refresh list with an input panel for new comments and
 * replies. onRefresh and onLoadMore set page and the pull flags, then getNewsComment asks
 * CommentListDataInvoker for that page using the article id and current user id.
 * CommentListCallBack replaces the adapter's list on page 1 or appends to it, and enables
 * load-more from page versus pages. It also toggles the empty and loading views. The input panel
 * and the "let me say" bar take turns being visible: showing one hides the other, and
 * hideInputComment restores the bar. The "tag" argument hides the button that opens
 * CommentActivity.
 */
package com.ixnevex.newsmodule.fragment.comment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.adaptor.comment.CommentItemHolder;
import com.ixnevex.newsmodule.adaptor.comment.NewsCommentItemAdaptor;
import com.ixnevex.newsmodule.model.CommentListDataReciver;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.utils.CommentListDataInvoker;
import com.ixnevex.newsmodule.utils.CommentPopFactroy;
import com.ixnevex.newsmodule.view.CommentInputView;

import org.json.JSONObject;

public class NewsCommentFragment extends BaseFragment implements XRefreashListView.IXListViewListener {

    protected int page = 1;

    protected XRefreashListView mCommentListView;

    ShareViewHolder mShareViewHolder;

    protected CommentInputView commentInputView;

    protected TextView emptyTipsText;

    private NewsCommentItemAdaptor newsCommentItemAdaptor;

    protected View mLoadingView;

    View mEmptyContent;

    CommentListCallBack commentListCallBack;

    protected CommentListDataInvoker commentListInvoker;

    public ArticleItem articleItem;

    protected TextView letmeSay;

    protected View lemesaylinly;

    protected ImageView letmeSaybnt;

    String shareUrl = null;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_newscomment;
    }

    @Override
    public void onResume() {
        super.onResume();

        onRefresh();
    }

    @Override
    public void initView() {
        // When "tag" is true the button that opens CommentActivity is hidden; hideInputComment
        // applies the same rule again.
        boolean tag = getFragmentArguments().getBoolean("tag",false);
        articleItem = getFragmentArguments().getParcelable("data");

        // articleItem must be present in the arguments, since its URL and title are read at once.
        shareUrl = articleItem.getUrl();

        newsCommentItemAdaptor = new NewsCommentItemAdaptor(getActivity());
        newsCommentItemAdaptor.mShareUrl = shareUrl;
        newsCommentItemAdaptor.newsTitle = articleItem.getTitle();
        letmeSaybnt = Utility.findViewById(mRootView, R.id.letmeSaybtn);
        letmeSaybnt.setVisibility(tag ? View.GONE : View.VISIBLE);
        letmeSaybnt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoCommentActivity();
            }
        });

        // The share holder wraps the root view and is passed to the adapter, which uses it with
        // the share URL and title set above.
        mShareViewHolder = new ShareViewHolder(mRootView);
        newsCommentItemAdaptor.setShareViewHolder(mShareViewHolder);

        emptyTipsText = Utility.findViewById(mRootView, R.id.emptyTipsText);

        mEmptyContent = Utility.findViewById(mRootView, R.id.mEmptyContent);
        mCommentListView = Utility.findViewById(mRootView, R.id.mCommentListView);
        mCommentListView.setAdapter(newsCommentItemAdaptor);
        commentInputView = Utility.findViewById(mRootView, R.id.commentInputView);

        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        letmeSay = Utility.findViewById(mRootView, R.id.letmeSay);
        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly);
        mCommentListView.setPullRefreshEnable(true);
        mCommentListView.setPullLoadEnable(true);
        mCommentListView.setXListViewListener(this);
        mCommentListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                hideInputComment();
                // Returning false leaves the touch unconsumed, so the list still scrolls while the
                // input panel is closed.
                return false;
            }
        });
        mEmptyContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputComment();
                return false;
            }
        });
        // Tapping the bar opens the panel in new-comment mode, as opposed to the reply mode set by
        // the adapter's reply listener.
        lemesaylinly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG, "let me say");
                lemesaylinly.setVisibility(View.GONE);
                commentInputView.isReply = false;
                commentInputView.setVisibility(View.VISIBLE);
                commentInputView.show();
            }
        });
        commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideInputComment();
            }
        });

        mEmptyContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        commentInputView.articleItem = articleItem;
        // Assigned through the class name, so it holds the article of whichever fragment ran
        // initView last.
        CommentPopFactroy.articleItem = articleItem;
        commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {

            @Override
            public void success() {
                // After a successful submit the panel closes and the list reloads from page 1 so
                // the new comment appears.
                hideInputComment();

                onRefresh();
            }

            @Override
            public void failed() {

            }
        };
        newsCommentItemAdaptor.setOnReplyListener(new CommentItemHolder.OnReplyListener() {

            @Override
            public void onReplys(NewsCommentItem commentItem) {
                // Replying to a listed comment switches the panel to reply mode with that comment
                // as its target.
                lemesaylinly.setVisibility(View.GONE);
                commentInputView.isReply = true;
                commentInputView.setReplyData(commentItem);
                commentInputView.setVisibility(View.VISIBLE);
                commentInputView.show();
            }

            @Override
            public void onComment(JSONObject obj) {
                // Same reply flow, but the target comes as JSON data instead of a NewsCommentItem.
                lemesaylinly.setVisibility(View.GONE);
                commentInputView.isReply = true;
                commentInputView.setReplyJsData(obj);
                commentInputView.setVisibility(View.VISIBLE);
                commentInputView.show();
            }

        });
    }

    @Override
    protected void initOther() {
        // The invoker is created here; getNewsComment relies on it, so a refresh before this point
        // has nothing to call.
        commentListCallBack = new CommentListCallBack();
        commentListInvoker = new CommentListDataInvoker(commentListCallBack);

        onRefresh();
    }

    protected void hideInputComment() {
        lemesaylinly.setVisibility(View.VISIBLE);
        letmeSay.setVisibility(View.VISIBLE);
        commentInputView.setVisibility(View.GONE);
        boolean tag = getFragmentArguments().getBoolean("tag", false);
        letmeSaybnt.setVisibility(tag ? View.GONE : View.VISIBLE);
        commentInputView.hide();
    }

    protected void getNewsComment() {
        mCommentListView.setRefreshTime(null);
        // With no article nothing is requested.
        if (articleItem != null) {
            UserInfo userInfo = UserInfo.getUserInfo(getContext());
            commentListInvoker.getCommentList(String.valueOf(articleItem.getId()), page,userInfo.getUserid());
        }
    }

    protected class CommentListCallBack implements DataInvokeCallBack<CommentListDataReciver> {

        @Override
        public void success(CommentListDataReciver data) {
            mCommentListView.stopLoadMore();
            mCommentListView.stopRefresh();
            mCommentListView.setPullRefreshEnable(true);
            // A response with state false is treated exactly like a failed request.
            if (data.state) {
                if (page == 1) {
                   if( newsCommentItemAdaptor.getListContentData() != null){
                       newsCommentItemAdaptor.setListContentData(data.commentList);
                   }
                    newsCommentItemAdaptor.setListContentData(data.commentList);
                } else {
                    newsCommentItemAdaptor.getListContentData().addAll(data.commentList);
                }
                newsCommentItemAdaptor.notifyDataSetChanged();
                // Load-more stays on until the last page arrives, e.g. page 3 of 3 turns it off,
                // page 2 of 3 leaves it on.
                if (data.page == data.pages) {
                    mCommentListView.setPullLoadEnable(false);
                } else {
                    mCommentListView.setPullLoadEnable(true);
                }
                mLoadingView.setVisibility(View.GONE);
                // An empty result shows the empty-comment tip and turns load-more off.
                if (newsCommentItemAdaptor.getCount() > 0) {
                    mEmptyContent.setVisibility(View.GONE);
                } else {
                    mEmptyContent.setVisibility(View.VISIBLE);
                    emptyTipsText.setText(R.string.empty_comment);
                    mCommentListView.setPullLoadEnable(false);
                }
            } else {
                fault(null);
            }
        }

        @Override
        public void fault(Object data) {
            // Undoes the increment made by onLoadMore, e.g. page 3 goes back to 2, so the next
            // load-more asks for 3 again.
            page--;
            mEmptyContent.setVisibility(newsCommentItemAdaptor.getCount() > 0 ? View.GONE : View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            emptyTipsText.setText(R.string.empty_comment);
            mCommentListView.stopLoadMore();
            mCommentListView.stopRefresh();
            // After a failure only pull-to-refresh is offered; load-more returns after a later
            // success.
            mCommentListView.setPullLoadEnable(false);
            mCommentListView.setPullRefreshEnable(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentListInvoker != null) {
            commentListInvoker.destory();
        }
        // The input view is destroyed unconditionally and then dropped.
        commentInputView.destory();
        commentInputView = null;
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Load-more is off while a refresh runs, just as onLoadMore turns refresh off; success
        // turns refresh back on.
        mCommentListView.setPullLoadEnable(false);
        emptyTipsText.setText("");
        getNewsComment();
    }

    @Override
    public void onLoadMore() {
        page++;
        mCommentListView.setPullRefreshEnable(false);
        // The empty tip is blanked while a request is in flight; the callback writes it again.
        emptyTipsText.setText("");
        getNewsComment();
    }

    public void gotoCommentActivity() {
        Intent intent = new Intent();
        intent.putExtra("data", articleItem);
        intent.setClass(getActivity(), CommentActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same "data" and "tag" keys that initView reads from the arguments.
        outState.putParcelable("data", articleItem);
        boolean tag = getFragmentArguments().getBoolean("tag",false);
        outState.putBoolean("tag",tag);
        super.onSaveInstanceState(outState);
    }
}
