/*
 * Tests the article screen that renders an HTML body with inline video and audio nodes in a
 * WebView and places native players over it through the WebViewInsertHandle bridge. start() opens
 * article 2008 and idles until the WebView has received its built HTML, so every test begins with
 * the nodes parsed. Tests call bridge methods directly or from a worker thread, then read
 * AudioVodPlayService start intents and app broadcasts to see what the audio service was asked to
 * do. vodActions drains started services in order, so a test calls it once to discard earlier
 * starts before acting.
 */
package com.ixnevex.newsmodule.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.util.*;
import android.view.*;
import android.widget.*;

import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.utils.WebViewInsertHandle;
import com.ixnevex.newsmodule.view.WebInsertAudioView;
import com.ixnevex.testutil.ServerTestBase;

import org.jsoup.*;
import org.jsoup.nodes.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.*;

/** Article 2008 holds two appvideo nodes (two streams) and one appaudio node (one stream). */
public class NormalNewsDetailActivityTest extends ServerTestBase {
    /**
     * Kept so leavingDisposesAndStops can drive the screen through pause, stop and destroy.
     */
    ActivityController<NormalNewsDetailActivity> controller;
    NormalNewsDetailActivity act;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        ArticleItem item = new ArticleItem();
        item.setId(2008);
        controller = Robolectric.buildActivity(NormalNewsDetailActivity.class,
                new Intent(app, NormalNewsDetailActivity.class).putExtra("data", item)).setup();
        act = controller.get();
        // Waits until loadDataWithBaseURL has been called, which is when the template HTML checked
        // by rendersNodesFromTemplates exists.
        idleUntil(() -> shadowOf(act.mWebBrowser).getLastLoadDataWithBaseURL() != null);
    }

    /**
     * Runs main-looper tasks due within ms; idle(0) runs only what is due now, such as broadcast
     * receivers.
     */
    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Vod service "Action"s started since the last call; a play gives its url. */
    List<Object> vodActions() {
        // Each call consumes the started-service queue, dropping intents for other services; a
        // missing Action reads as 0, and contains(2) matches an autoboxed Integer.
        List<Object> actions = new ArrayList<Object>();
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null)
            if (i.getComponent().getClassName().equals(AudioVodPlayService.class.getName()))
                actions.add(i.getIntExtra("Action", 0) == 7 ? i.getStringExtra("url") : i.getIntExtra("Action", 0));
        return actions;
    }

    /**
     * The bridge appends the view to the WebView, so it is the last child; arguments are x 0, y
     * 400, width 300, height 50 and the node index.
     */
    WebInsertAudioView addAudio(WebViewInsertHandle handle, String idx) {
        handle.addJSAudioControl(0, 400, 300, 50, idx);
        return (WebInsertAudioView) act.mWebBrowser.getChildAt(act.mWebBrowser.getChildCount() - 1);
    }

    /**
     * The resource id of the button's normal image tells the play icon from the pause icon.
     */
    static int toggleIcon(WebInsertAudioView v) {
        return shadowOf(((ImageButtonX) v.findViewById(R.id.audio_p)).normalImg).getCreatedFromResId();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void rendersNodesFromTemplates() {
        // Video height is computed as the inset width divided by 16/9, truncated, then divided by
        // density and truncated again; with 1080 px width, 30 px margins and density 3: 1020 /
        // 1.777 gives 573, then 191.
        Document doc = Jsoup.parse(shadowOf(act.mWebBrowser).getLastLoadDataWithBaseURL().data);
        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        int w = dm.widthPixels - 2 * act.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        int h = (int) ((int) (w / (16f / 9f)) / dm.density);
        for (int i = 0; i < 2; i++) {
            assertEquals("max-height:" + h + "px;", doc.getElementById("appVideo" + i).attr("style"));
            assertTrue(doc.getElementById("appVideoItemDivID" + i).attr("onclick").contains("'" + i + "'"));
            // The play icon is centred by equal top and bottom margins of (h - 50) / 2 with
            // integer division: h = 191 gives 70.
            assertTrue(doc.getElementById("appVideoPlayIconId" + i).attr("style")
                    .contains("margin:" + (h - 50) / 2 + "px 0px " + (h - 50) / 2 + "px 0px"));
        }
        // the poster holds &, $ and a quote: escaped, it stays one attribute value
        assertEquals("http://127.0.0.1:8808/files/v1.png?a=1&b=$2\"",
                doc.getElementById("appVideoItemDivID0").getElementsByTag("img").attr("src"));
        assertEquals("height:50px;", doc.getElementById("appAudioItemDivID0").attr("style"));
        assertTrue(doc.getElementById("appAudio0").html().contains("'0'"));
        // No '#' followed by video, Audio, margin or app may remain anywhere in the page; (?s)
        // lets .* cross line breaks.
        assertFalse(doc.html().matches("(?s).*#(video|Audio|margin|app).*"));
    }

    @Test
    public void bridgePlacesPlayerAndAudioView() {
        // Bridge coordinates are dp; layout params hold them times density, truncated, so with
        // density 2 the player sits at x 20, y 40 with width 600.
        float d = act.getResources().getDisplayMetrics().density;
        act.insertHandle.playJSVideo(10, 20, 300, 200, "1");
        VideoPlayer player = (VideoPlayer) act.mWebBrowser.getChildAt(act.mWebBrowser.getChildCount() - 1);
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) player.getLayoutParams();
        assertArrayEquals(new int[]{(int) (10 * d), (int) (20 * d), (int) (300 * d)}, new int[]{lp.x, lp.y, lp.width});
        assertTrue(player.isPlaying());
        assertEquals("Tour", player.getMediaObjs().get(0).getTitle());

        // Index "2" has no stream: a toast is shown and the player started for "1" is detached
        // from the WebView.
        act.insertHandle.playJSVideo(10, 20, 300, 200, "2");
        assertEquals(act.getString(R.string.no_video_source), ShadowToast.getTextOfLatestToast());
        assertNull(player.getParent());

        WebInsertAudioView audio = addAudio(act.insertHandle, "0");
        assertEquals("Interview with the doctor", text(audio, R.id.audio_title));
        // The audio node's duration of 200 s shows as "03:20" before any playback.
        assertEquals("03:20", text(audio, R.id.play_progress));
        assertEquals((int) (400 * d), ((AbsoluteLayout.LayoutParams) audio.getLayoutParams()).y);
    }

    @Test
    public void audioPlaysPausesCompletesAndVideoStopsIt() {
        WebInsertAudioView audio = addAudio(act.insertHandle, "0");
        View play = audio.findViewById(R.id.audio_p);
        // Discards services started while the page loaded so the checks below see only this tap's
        // actions.
        vodActions();
        play.performClick();
        idle(600);
        assertTrue(vodActions().contains("http://127.0.0.1:8808/files/interview.mp3"));
        assertEquals(R.drawable.audio_pausbtn, toggleIcon(audio));

        // A time of 83500 ms is 83.5 s and shows truncated as "01:23".
        app.sendBroadcast(new Intent("Audio_UpdateTime").putExtra("time", 83500L).putExtra("total", 200000L));
        idle(0);
        assertEquals("01:23", text(audio, R.id.play_progress));

        // Successive taps while playing send Action 2 and then Action 3.
        play.performClick();
        idle(600);
        assertTrue(vodActions().contains(2));
        play.performClick();
        idle(600);
        assertTrue(vodActions().contains(3));

        app.sendBroadcast(new Intent("AudioComplete"));
        idle(0);
        assertEquals(R.drawable.audio_playbtn, toggleIcon(audio));
        play.performClick(); // after completion a tap plays the url again
        idle(600);
        assertTrue(vodActions().contains("http://127.0.0.1:8808/files/interview.mp3"));

        // Playing a video sends Action 4 and resets the audio view to the play icon and its full
        // duration.
        act.insertHandle.playJSVideo(10, 20, 300, 200, "0");
        assertTrue(vodActions().contains(4));
        assertEquals(R.drawable.audio_playbtn, toggleIcon(audio));
        assertEquals("03:20", text(audio, R.id.play_progress));
    }

    @Test
    public void clipWithoutStreamToasts() throws Exception {
        // Two appaudio nodes but only one audio_arr entry, so index "1" has no url: the tap shows
        // no_insert_audiores and starts no service.
        ArticleItem item = ArticleItem.parse(new org.json.JSONObject("{\"id\":1,\"content\":"
                + "\"<appaudio title='a'></appaudio><appaudio title='b'></appaudio>\","
                + "\"audio_arr\":[{\"PC\":[{\"url\":\"http://127.0.0.1/a.mp3\"}]}]}"));
        WebViewInsertHandle handle = new WebViewInsertHandle(act, act.mWebBrowser);
        assertTrue(handle.haveAudioArray(item));
        handle.parseHTMLAudioNode(Jsoup.parse(item.getContent()));
        WebInsertAudioView audio = addAudio(handle, "1");
        vodActions();
        audio.findViewById(R.id.audio_p).performClick();
        idle(600);
        assertEquals(act.getString(R.string.no_insert_audiores), ShadowToast.getTextOfLatestToast());
        assertTrue(vodActions().isEmpty());
    }

    @Test
    public void leavingDisposesAndStops() {
        // Destroying the screen must stop the inline player and send Action 4.
        act.insertHandle.playJSVideo(10, 20, 300, 200, "0");
        VideoPlayer player = (VideoPlayer) act.mWebBrowser.getChildAt(act.mWebBrowser.getChildCount() - 1);
        addAudio(act.insertHandle, "0");
        vodActions();
        controller.pause().stop().destroy();
        assertFalse(player.isPlaying());
        assertTrue(vodActions().contains(4));
    }

    /** Calls the bridge from another thread, as the page does; what it posts runs on the next idle. */
    static void bridge(Runnable call) throws Exception {
        // join returns only after the call finishes on the other thread; anything it posts to the
        // main looper waits for the next idle.
        Thread t = new Thread(call);
        t.start();
        t.join();
    }

    @Test
    public void postedBridgeWorkSurvivesQuickCallsFullScreenAndLeaving() throws Exception {
        WebViewInsertHandle h = act.insertHandle;
        // Resizing before any player exists must not throw.
        h.resizeVideoControlIndex(0, 0, 300, 200, "0"); // no player yet
        // Two quick calls from one worker; after idling, only the toast for index "2" is checked.
        bridge(() -> { h.playJSVideo(10, 20, 300, 200, "1"); h.playJSVideo(10, 20, 300, 200, "2"); });
        idle(0);
        assertEquals(act.getString(R.string.no_video_source), ShadowToast.getTextOfLatestToast());
        h.playJSVideo(10, 20, 300, 200, "0");
        h.toggleFullScreen();
        assertTrue(h.isFullScreen());
        h.resizeVideoControlIndex(0, 0, 300, 200, "0");
        WebInsertAudioView audio = addAudio(h, "0");
        audio.findViewById(R.id.audio_p).performClick();
        // destory runs before the posted resize, play and resize work, so that work runs on a
        // torn-down bridge during idle(600); the test passes if none of it throws.
        bridge(() -> { h.resizeAudioControlIndex(0, 0, 300, 50, "0"); h.playJSVideo(0, 0, 300, 200, "5"); h.resizeNativeControl(); });
        h.destory(); // the screen is left before the posted work runs
        idle(600);
    }

    int broadcasts(String action) {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if (action.equals(i.getAction())) n++;
        return n;
    }

    @Test
    public void vodServicePlaysPausesResumesCompletes() {
        String url = "http://127.0.0.1/clip.mp3";
        // The media info gives the url a 5000 ms duration and a preparation delay of 0 so the
        // shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        AudioVodPlayService service = Robolectric.buildService(AudioVodPlayService.class).create().get();
        service.onStartCommand(new Intent().putExtra("Action", 7).putExtra("url", url), 0, 1);
        idle(2100);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // After 2100 ms the latest broadcast reports 2000 ms played of 5000.
        Intent last = sent.get(sent.size() - 1); // Audio_UpdateTime
        assertEquals(5000L, last.getLongExtra("total", 0));
        assertEquals(2000L, last.getLongExtra("time", 0));

        // After Action 2 the number of Audio_UpdateTime broadcasts stays the same across 3000 ms.
        service.onStartCommand(new Intent().putExtra("Action", 2), 0, 2);
        int updates = broadcasts("Audio_UpdateTime");
        idle(3000);
        assertEquals(updates, broadcasts("Audio_UpdateTime"));
        // After Action 3, 3500 ms covers the remaining 3000 ms of the clip, giving exactly one
        // AudioComplete.
        service.onStartCommand(new Intent().putExtra("Action", 3), 0, 3);
        idle(3500);
        assertEquals(1, broadcasts("AudioComplete"));
    }
}
