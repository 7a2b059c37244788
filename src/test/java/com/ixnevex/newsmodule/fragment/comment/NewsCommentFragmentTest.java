/*
 * Opens CommentActivity with an article id, finds the NewsCommentFragment it hosts and waits until
 * its loading view is gone before any assertion. The list view wraps the comment adapter in a
 * HeaderViewListAdapter. rows unwraps it to count comments, and footer inflates the wrapper's last
 * position, the load-more footer. The tests cover paging to the last page, an article with no
 * comments, a failed page rolling back, and posting a comment followed by a reply.
 */
package com.ixnevex.newsmodule.fragment.comment;

import static org.junit.Assert.*;

import android.content.*;
import android.view.*;
import android.widget.*;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.testutil.ServerTestBase;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import standin.server.AppServer;

/** Article 2008 has 25 comments (pages of 10), 1001 none; 2001 takes new posts. */
public class NewsCommentFragmentTest extends ServerTestBase {

    static ArticleItem article(int id) {
        // Only the id is set, since it is all the fragment needs to request comments for the
        // article.
        ArticleItem a = new ArticleItem();
        a.setId(id);
        return a;
    }

    NewsCommentFragment open(int id) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("data", article(id));
        // setup takes the activity through create, start and resume, so the fragment is attached
        // and starts its first request.
        CommentActivity act = Robolectric.buildActivity(CommentActivity.class, i).setup().get();
        final NewsCommentFragment f = (NewsCommentFragment) act.getSupportFragmentManager().findFragmentById(R.id.mCommentContainer);
        // Waiting for the loading view to hide ensures the first page has been applied before any
        // count is read.
        await(() -> f.mLoadingView.getVisibility() == View.GONE);
        return f;
    }

    static ListAdapter rows(NewsCommentFragment f) {
        return ((HeaderViewListAdapter) f.mCommentListView.getAdapter()).getWrappedAdapter();
    }

    static View footer(NewsCommentFragment f) {
        ListAdapter a = f.mCommentListView.getAdapter();
        // The wrapper's count includes the footer, so its last position is the footer while the
        // wrapped adapter's count covers only comments.
        return a.getView(a.getCount() - 1, null, f.mCommentListView);
    }

    static String rowText(NewsCommentFragment f, int pos, int id) {
        return ((TextView) rows(f).getView(pos, null, f.mCommentListView).findViewById(id)).getText().toString();
    }

    @Test
    public void pagesLoadUntilTheLast() throws Exception {
        final NewsCommentFragment f = open(2008);
        assertEquals(View.GONE, f.letmeSaybnt.getVisibility());
        // With 25 comments in pages of 10, the count goes 10, 20, 25, and after the short last
        // page the footer hides.
        assertEquals(10, rows(f).getCount());
        // Comments come newest first: comment 25 is at index 0 and comment 1 ends up at index 24.
        assertEquals("Comment 25 on the clinic.", rowText(f, 0, R.id.comment_content));
        assertEquals(View.VISIBLE, footer(f).getVisibility());
        footer(f).performClick();
        await(() -> rows(f).getCount() == 20);
        footer(f).performClick();
        await(() -> rows(f).getCount() == 25);
        assertEquals("Comment 1 on the clinic.", rowText(f, 24, R.id.comment_content));
        assertEquals(View.GONE, footer(f).getVisibility());
    }

    @Test
    public void noCommentsShowsEmptyText() throws Exception {
        NewsCommentFragment f = open(1001);
        assertEquals(0, rows(f).getCount());
        assertEquals(View.VISIBLE, f.mEmptyContent.getVisibility());
        assertEquals(f.getString(R.string.empty_comment), f.emptyTipsText.getText().toString());
        assertEquals(View.GONE, footer(f).getVisibility());
    }

    @Test
    public void failedLoadMoreStepsPageBack() throws Exception {
        final NewsCommentFragment f = open(2008);
        server.stop();
        footer(f).performClick();
        // page is raised to 2 as soon as the footer is tapped, before any reply, and the failure
        // steps it back to 1.
        assertEquals(2, f.page);
        await(() -> f.page == 1);
        // The first page's rows remain, so the empty view stays hidden while the footer hides
        // after the failure.
        assertEquals(View.GONE, f.mEmptyContent.getVisibility());
        assertEquals(View.GONE, footer(f).getVisibility());
        server = AppServer.start(0);
    }

    @Test
    public void commentAndReplyReachServerAndReload() throws Exception {
        final NewsCommentFragment f = open(2001);
        EditText edit = f.commentInputView.findViewById(R.id.commentEdit);
        View submit = f.commentInputView.findViewById(R.id.submitComment);
        f.lemesaylinly.performClick();
        assertEquals(View.VISIBLE, f.commentInputView.getVisibility());
        // Whitespace-only input counts as empty: a toast is shown and nothing is posted.
        edit.setText("   ");
        submit.performClick();
        assertEquals(f.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());

        // The count is captured before posting so the reload can be detected by exactly one extra
        // row, with the new comment at index 0.
        final int before = rows(f).getCount();
        edit.setText("First!");
        submit.performClick();
        await(() -> rows(f).getCount() == before + 1);
        assertEquals("First!", rowText(f, 0, R.id.comment_content));
        assertEquals(View.GONE, f.commentInputView.getVisibility());

        // Tapping reply on the new comment puts the input into reply mode, with a hint naming that
        // comment's author.
        rows(f).getView(0, null, f.mCommentListView).findViewById(R.id.comment_replybtn).performClick();
        assertTrue(f.commentInputView.isReply);
        assertEquals(f.getString(R.string.comment_reply_hint, "Guest"), edit.getHint().toString());
        edit.setText("Agreed");
        submit.performClick();
        await(() -> rows(f).getCount() == before + 2);
        assertEquals("Agreed", rowText(f, 0, R.id.comment_content));
        // The reply row quotes its parent comment's author and text.
        assertEquals("@Guest: First!", rowText(f, 0, R.id.comment_reply));
    }
}
