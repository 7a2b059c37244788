/*
 * Drives the offline video download screens in Robolectric against a local HTTP server: the video
 * detail screen, the rate picker, the in-progress list, and the finished list with its group and
 * edit screens. startService creates one DownloadManagers instance and registers its binder, so
 * every screen that binds reaches the object the test inspects through getQueues() and handler.
 * Helpers build DownLoad records, map them to their cache file, and find list rows after idle().
 * Downloads run off the main thread, so tests poll with await until the queue empties before
 * checking files or the database.
 */
package com.ixnevex.newsmodule.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.ixnevex.assembly.util.ConfiguRation;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.*;
import com.ixnevex.newsmodule.service.DownloadManagers;
import com.ixnevex.newsmodule.utils.*;
import com.ixnevex.testutil.ServerTestBase;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import standin.server.*;

/** Offline video downloads through DownloadManagers and the server stand-in's files. */
public class DownloadScreensTest extends ServerTestBase {
    Application app = RuntimeEnvironment.getApplication();
    DownloadManagers service;

    /**
     * Registering service.onBind(null) with the shadow application makes any bindService for
     * DownloadManagers connect to this same instance; call it before building a screen that binds,
     * or that screen would not reach the test's service.
     */
    void startService() {
        service = Robolectric.buildService(DownloadManagers.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadManagers.class), service.onBind(null));
    }

    /**
     * A null xjName marks a single video (isXj "0", empty xjName); a name marks a group episode
     * (isXj "1"), which the finished list groups by that name, e.g. "Drama" for ids 61, 62 and 63.
     */
    static DownLoad item(String id, String name, String url, String xjName) {
        DownLoad d = new DownLoad();
        d.setId(id); d.setNames(name); d.setUrl(url);
        d.setIsXj(xjName == null ? "0" : "1"); d.setXjName(xjName == null ? "" : xjName);
        return d;
    }

    /**
     * The cache key is url, name and id joined in that order, e.g. files/s.mp4 + "Single" + "5";
     * tests use it to check a finished file's length or that a delete removed it.
     */
    static File file(DownLoad d) {
        return new File(TransferTools.getCachePath(d.getUrl() + d.getNames() + d.getId()));
    }

    /**
     * Idling first lets pending layout run so the ListView has children; position indexes the
     * currently attached children, not adapter positions.
     */
    static <T extends View> T row(Activity a, int position, int id) {
        idle();
        return ((ListView) a.findViewById(R.id.download_list)).getChildAt(position).findViewById(id);
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static String rowText(Activity a, int position, int id) { return ((TextView) row(a, position, id)).getText().toString(); }

    /**
     * Fakes a leftward drag of 300 px at the row's vertical centre, starting at 80% of the list
     * width, with move and up 50 and 60 ms after down, then taps the first child of the revealed
     * menu.
     */
    static void swipeDelete(Activity a, int position) {
        ListView list = a.findViewById(R.id.download_list);
        idle();
        View row = list.getChildAt(position);
        // Example: a row with top 100 and height 80 gives y = 140; a 1000 px wide list starts the
        // drag at x = 800 and ends it at 500.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() * 0.8f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 300, y, 0));
        // The row's second child is taken as the swipe menu; asserting it is visible makes a
        // failed gesture fail here instead of at a later check.
        View menu = ((ViewGroup) row).getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        ((ViewGroup) menu).getChildAt(0).performClick();
    }

    /** Sends n body bytes (the last late, so all are reported); awaits row 0's progress, then 1 s. */
    static void send(Activity a, OutputStream body, int n, int progress) throws Exception {
        // Progress is measured against the declared Content-Length of 4000000: 1000000 bytes give
        // 25, and a further 1048576 give 2048576 / 4000000 = 51.2, shown as 51.
        body.write(new byte[n - 1]);
        body.flush();
        Thread.sleep(500);
        body.write(0);
        body.flush();
        await(() -> ((ProgressBar) row(a, 0, R.id.process_jindu)).getProgress() == progress);
        // Advancing the main looper one second after 1048576 bytes arrive is what the later
        // "1.00M/s" check is paired with, since 1048576 bytes is exactly 1 MiB.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void videoDetailQueuesChosenRate() throws Exception {
        // The detail screen's second child under the content root opens the download screen, whose
        // started intent is reused to build VideoDownloadActivity.
        startService();
        ArticleItem a = new ArticleItem();
        a.setId(2007); a.setCatalogId(102); a.setTitle("Snow"); a.setVideo(server.baseUrl() + "files/snow.mp4");
        Activity detail = Robolectric.buildActivity(VideoVodDetailActivity.class,
                new Intent().putExtra("data", a)).setup().get();
        ((ViewGroup) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoDownloadActivity.class.getName(), open.getComponent().getClassName());

        VideoDownloadActivity down = Robolectric.buildActivity(VideoDownloadActivity.class, open).setup().get();
        idle();
        // The rate label has a default before any row is chosen; tapping row 0's positive button
        // picks a rate and bottoms queues it and opens the in-progress screen.
        assertEquals("标清", text(down, R.id.tx_selectrate));
        row(down, 0, R.id.btn_positive).performClick();
        down.findViewById(R.id.bottoms).performClick();
        assertEquals(UserDownloadIngActivity.class.getName(),
                shadowOf(down).getNextStartedActivity().getComponent().getClassName());
        DownLoad queued = service.getQueues().get(0);
        // The queued id is the article id followed by the catalog id: 2007 and 102 give "2007102".
        assertEquals("2007102", queued.getId());
        assertEquals(a.getVideo(), queued.getUrl());

        // A second confirm for the same video only shows a toast; the queue keeps its single
        // entry.
        down.findViewById(R.id.bottoms).performClick();
        assertEquals("您已缓存该视频，或您已经添加到缓存队列", ShadowToast.getTextOfLatestToast());
        assertEquals(1, service.getQueues().size());

        // Once the service drains its queue, the cache file must hold the full FILE_SIZE served
        // for snow.mp4.
        await(() -> service.getQueues().isEmpty());
        assertEquals(FileRoutes.FILE_SIZE, file(queued).length());
    }

    @Test
    public void videoWithoutMp4IsRefused() throws Exception {
        // An article with no video url: confirming a rate shows a toast and queues nothing.
        startService();
        ArticleItem a = new ArticleItem();
        a.setTitle("No video");
        VideoDownloadActivity down = Robolectric.buildActivity(VideoDownloadActivity.class,
                new Intent().putExtra("data", a)).setup().get();
        row(down, 0, R.id.btn_positive).performClick();
        down.findViewById(R.id.bottoms).performClick();
        assertEquals("没视频资源", ShadowToast.getTextOfLatestToast());
        assertTrue(service.getQueues().isEmpty());
    }

    @Test
    public void downloadingListPausesResumesAndDeletes() throws Exception {
        // Port 0 picks a free port; this raw socket is the server for item 1, so the test decides
        // exactly when its bytes arrive, while items 2 and 3 use the regular server.
        ServerSocket slow = new ServerSocket(0);
        DownloadDB db = new DownloadDB(app);
        // Rows are written to the "downloading" table before the service starts; the screen then
        // lists Slow first and shows the waiting text on row 2.
        db.insert(item("1", "Slow", "http://127.0.0.1:" + slow.getLocalPort() + "/s.mp4", null), "downloading");
        db.insert(item("2", "Second", server.baseUrl() + "files/b.mp4", null), "downloading");
        db.insert(item("3", "Third", server.baseUrl() + "files/c.mp4", null), "downloading");
        startService();
        // With this off, the unbind during pause below does not deliver onServiceDisconnected, so
        // the screen keeps its connection through pause and resume.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        var screen = Robolectric.buildActivity(UserDownloadIngActivity.class).setup();
        UserDownloadIngActivity ing = screen.get();
        assertEquals("Slow", rowText(ing, 0, R.id.tx_names));
        assertEquals("等待缓存", rowText(ing, 2, R.id.tx_video_num));

        // accept waits up to 10 s for the downloader to connect and throws SocketTimeoutException
        // if it never does.
        slow.setSoTimeout(10000);
        Socket conn = slow.accept();
        OutputStream body = conn.getOutputStream();
        body.write("HTTP/1.1 200 OK\r\nContent-Length: 4000000\r\n\r\n".getBytes());
        send(ing, body, 1000000, 25);
        assertEquals("正在下载", rowText(ing, 0, R.id.tx_video_num));
        // Pausing and resuming the screen must keep all three rows in its adapter.
        screen.pause().resume();
        assertEquals(3, ((ListView) ing.findViewById(R.id.download_list)).getAdapter().getCount());
        send(ing, body, 1048576, 51);
        assertEquals("1.00M/s", rowText(ing, 0, R.id.tx_video_num));

        // Pausing all cancels the service's handler and stores isPause true in ConfiguRation; a
        // second tap restores the label and un-cancels it.
        ing.findViewById(R.id.tx_pause).performClick();
        idle();
        assertEquals("恢复下载", text(ing, R.id.tx_pause));
        assertTrue(service.handler.isCancelled());
        assertTrue(new ConfiguRation(app).getShardBoolean("isPause", false));
        ing.findViewById(R.id.tx_pause).performClick();
        assertEquals("全部暂停", text(ing, R.id.tx_pause));
        assertFalse(service.handler.isCancelled());

        // Deleting the active row removes item 1, so item 2 becomes the queue head and the handler
        // stays running for it.
        swipeDelete(ing, 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", service.getQueues().get(0).getId());
        assertFalse(service.handler.isCancelled());

        // The title bar's more text enters edit mode; select all marks the two remaining rows, and
        // deleting them empties the queue, clears the handler and empties the table.
        ing.findViewById(com.ixnevex.appfactory.R.id.model_titlebar_more_text).performClick();
        ing.findViewById(R.id.tx_select_all).performClick();
        assertEquals("删除(2)", text(ing, R.id.tx_delet));
        ing.findViewById(R.id.tx_delet).performClick();
        assertTrue(service.getQueues().isEmpty());
        assertNull(service.handler);
        assertTrue(db.getDownLoadData("downloading").isEmpty());
        conn.close();
        slow.close();
    }

    @Test
    public void finishedDownloadsListPlayEditAndGroup() throws Exception {
        // Six items are queued in order: none.txt makes Ep3 (in group Drama) and Bad fail, while
        // Single, Ep1, Ep2 and Two succeed.
        startService();
        String files = server.baseUrl() + "files/";
        DownLoad s = item("5", "Single", files + "s.mp4", null), g1 = item("61", "Ep1", files + "g1.mp4", "Drama"),
                g2 = item("62", "Ep2", files + "g2.mp4", "Drama"), s2 = item("8", "Two", files + "t.mp4", null);
        for (DownLoad d : new DownLoad[]{s, g1, item("63", "Ep3", files + "none.txt", "Drama"), g2,
                item("7", "Bad", files + "none.txt", null), s2}) service.addQueue(d);
        await(() -> service.getQueues().isEmpty());
        UserDownloadActivity list = Robolectric.buildActivity(UserDownloadActivity.class).setup().get();
        // The group row counts all three episodes, failed Ep3 included, but its size sums only the
        // two finished files: 2 × 300.00KB = 600.00KB.
        assertEquals("1个视频300.00KB", rowText(list, 0, R.id.tx_video_num) + rowText(list, 0, R.id.tx_video_size));
        assertEquals("3个视频600.00KB", rowText(list, 1, R.id.tx_video_num) + rowText(list, 1, R.id.tx_video_size));
        assertEquals("缓存失败，视频链接无效", rowText(list, 2, R.id.tx_video_num));
        // A single row plays through a content URI typed video/mp4 with read permission granted;
        // the descriptor's size equal to FILE_SIZE shows the URI resolves to the cached file.
        row(list, 0, R.id.tx_toPlay).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals("video/mp4", play.getType());
        assertEquals("content", play.getScheme());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(FileRoutes.FILE_SIZE, app.getContentResolver().openFileDescriptor(play.getData(), "r").getStatSize());
        // A group row instead opens the drama screen with the group name in the "name" extra.
        row(list, 1, R.id.tx_toPlay).performClick();
        Intent group = shadowOf(list).getNextStartedActivity();
        assertEquals("Drama", group.getStringExtra("name"));

        // In the drama screen row 0 is Ep1 and passes its file path; deleting it in edit mode
        // leaves two rows, removes the file, and moves failed Ep3 to row 0, where play starts
        // nothing.
        UserDownloadDramaDetailsActivity drama = Robolectric.buildActivity(UserDownloadDramaDetailsActivity.class, group).setup().get();
        row(drama, 0, R.id.tx_toPlay).performClick();
        assertEquals(file(g1).getPath(), shadowOf(drama).getNextStartedActivity().getStringExtra("path"));
        drama.findViewById(com.ixnevex.appfactory.R.id.model_titlebar_more_text).performClick();
        ListView rows = drama.findViewById(R.id.download_list);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        drama.findViewById(R.id.tx_delet).performClick();
        assertEquals(2, rows.getAdapter().getCount());
        assertFalse(file(g1).exists());
        assertEquals("缓存失败，视频链接无效", rowText(drama, 0, R.id.tx_video_num));
        row(drama, 0, R.id.tx_toPlay).performClick();
        assertNull(shadowOf(drama).getNextStartedActivity());

        // The edit screen swipe-deletes Single and its file, leaving the Drama group, Bad and Two;
        // selecting rows 0 and 2 deletes the group's remaining episode and Two, leaving one row.
        UserDownloadEditActivity edit = Robolectric.buildActivity(UserDownloadEditActivity.class).setup().get();
        swipeDelete(edit, 0);
        assertFalse(file(s).exists());
        rows = edit.findViewById(R.id.download_list);
        assertEquals(3, rows.getAdapter().getCount());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        rows.performItemClick(rows.getChildAt(2), 2, 0);
        edit.findViewById(R.id.tx_delet).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(new DownloadDB(app).getDownLoadGroupData("downloadcomplete", "Drama").isEmpty());
        assertFalse(file(g2).exists() || file(s2).exists());
    }
}
