/*
 * Shows one audio item embedded in a page as a logo, a title, a progress label and a play/pause
 * button, and drives the on-demand audio service through start-service intents. A click stops all
 * playback, registers a receiver for time and completion broadcasts, then toggles play after 500
 * ms. The flags isFirst, isPlay and isComplete decide which Action number each intent carries.
 * onClick reads audioItem, so setAudioData must run before the button is clicked, and destory
 * detaches everything once the view is done.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.cloud.ijkplayersdk.untils.Tools;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.broadcast.AudioVodBroadcast;
import com.ixnevex.newsmodule.service.AudioItem;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.utils.ToastUtil;

public class WebInsertAudioView extends FrameLayout implements AudioVodBroadcast.AudioVodBroad, View.OnClickListener {
    protected NetImageViewX audio_logo;
    protected ImageButtonX audio_play;
    protected TextView play_progress;
    protected TextView audio_title;

    InsertAudioItem audioItem;
    Context mContext;
    /**
     * Guards the register and unregister calls so each runs at most once per cycle; unregistering
     * a receiver that is not registered throws IllegalArgumentException.
     */
    boolean haveRegisterBroadcast = false;
    /**
     * 广播，用户更新时间
     */
    protected AudioVodBroadcast broadcast;
    /**
     * 是否 第一次
     */
    protected boolean isFirst = true;
    /**
     * 是否正在播放
     */
    protected boolean isPlay = false;
    /**
     * 是否播放完毕
     */
    protected boolean isComplete = false;

    public WebInsertAudioView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.aappfactory_imgtxt_news_audioplayer, this);
        init();
        // Constructing the view alone already sends the stop intents to both audio services.
        stopPlayAll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears the padding of the inflated layout root once the view is attached.
        if (getChildCount() > 0)
            getChildAt(0).setPaddingRelative(0, 0, 0, 0);
    }

    public void setAudioData(InsertAudioItem value) {
        this.audioItem = value;
        // A null item or a null articleItem leaves the views as they were; prop4 fills the
        // progress label until time broadcasts replace it, and reset puts it back.
        if (audioItem != null && audioItem.articleItem != null) {
            audio_title.setText(audioItem.articleItem.getTitle());
            play_progress.setText(audioItem.articleItem.getProp4());
            audio_logo.load(audioItem.articleItem.getLogo());
        }
    }

    protected void init() {
        audio_logo = Utility.findViewById(this, R.id.audio_logo);
        audio_play = Utility.findViewById(this, R.id.audio_p);
        play_progress = Utility.findViewById(this, R.id.play_progress);
        audio_title = Utility.findViewById(this, R.id.audio_title);

        audio_title.setHorizontallyScrolling(true);
        play_progress.setText("");
        broadcast = new AudioVodBroadcast();
        // This view becomes the broadcast's handler, and destory clears that link again.
        broadcast.audioLiveBroadHanlder = this;
        audio_play.setOnClickListener(this);
    }

    public void updateToggleDrawable() {
        Drawable toggleDrawable = null;

        if (isPlay) {
            toggleDrawable = mContext.getResources().getDrawable(R.drawable.audio_pausbtn);
        } else {
            toggleDrawable = mContext.getResources().getDrawable(R.drawable.audio_playbtn);
        }
        ImageButtonX imgbtn = audio_play;
        // The same drawable goes into both states, so the button shows no separate pressed image;
        // updateEffDrawable applies it.
        imgbtn.pressImg = toggleDrawable;
        imgbtn.normalImg = toggleDrawable;
        imgbtn.updateEffDrawable();
    }

    protected void initBroad() {
        if (!haveRegisterBroadcast) {
            haveRegisterBroadcast = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("Audio_UpdateTime");//更新播放时间
            filter.addAction("AudioComplete");//播放（点播）完毕,重置播放状态
            // Registered on the context, not through LocalBroadcastManager, so it needs
            // unregisterReceiver before the context goes; reset does that.
            mContext.registerReceiver(broadcast, filter);
        }
    }

    void unregisterReceiver() {
        if (haveRegisterBroadcast) {
            haveRegisterBroadcast = false;
            if (broadcast != null)
                mContext.unregisterReceiver(broadcast);
        }
    }

    public void stopPlay() {
        // reset clears isPlay before updateToggleDrawable runs, so the icon always returns to the
        // play image.
        reset();
        stopPlayAll();
        updateToggleDrawable();
    }

    protected final void stopPlayAll() {
        //通知 (点播/直播)音频播放（service）停止播放
        Intent intent = new Intent();
        // The same Action value goes to both the on-demand and the live service.
        intent.putExtra("Action", 4);
        intent.setClass(getContext(), AudioVodPlayService.class);
        mContext.startService(intent);
        intent = new Intent();
        intent.putExtra("Action", 4);
        intent.setClass(mContext, AudioLivePlayService.class);
        mContext.startService(intent);

        //去除悬浮窗口
        intent = new Intent();
        intent.setAction("HideAction");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public void reset() {
        unregisterReceiver();
        if (audioItem != null && audioItem.articleItem != null) {
            play_progress.setText(audioItem.articleItem.getProp4());
        }
        isPlay = false;
        isFirst = true;
        // isComplete is set true so the next toggle goes through startPlay and sends the url
        // again, instead of sending the Action 3 intent.
        isComplete = true;
    }

    //更新时间广播
    @Override
    public void updateCurrentTime(Intent intent) {
        long time = intent.getLongExtra("time", 0);
        long total = intent.getLongExtra("total", 0);//此次播放文件总时长
        // Milliseconds become whole seconds, truncated: a time of 65400 gives 65.
        int timeS = (int) (time / 1000);
        String time_now = Tools.convertTimeFormat(timeS);
        play_progress.setText(time_now);
    }

    //播放完毕广播
    @Override
    public void audioComplete(Intent intent) {
        // Same flags as reset, but the receiver stays registered; the next click sees isComplete
        // and calls stopPlay, which unregisters it, and initBroad then registers it again.
        isPlay = false;
        isFirst = true;
        isComplete = true;
        updateToggleDrawable();
    }

    //定位完毕广播
    @Override
    public void seekComplete() {

    }

    @Override
    public void onClick(View v) {
        // The listener is told on every click, before the stream check, and receives this view.
        if (intserAudioActionListener != null)
            intserAudioActionListener.triggerPlayAction(this);

        if (audioItem.streamInfo == null || TextUtils.isEmpty(audioItem.streamInfo.getAddress())) {
            ToastUtil.show(mContext, R.string.no_insert_audiores);
            return;
        }
        // From a fresh view, the first click runs stopPlay, which sets isComplete true, then
        // initBroad; 500 ms later togglePauseAudio takes the startPlay branch. A second click
        // skips stopPlay and sends Action 2 with isPlay cleared, and a third sends Action 3.
        if (isFirst || isComplete) {
            stopPlay(); //先停止其他
        }

        if (isFirst) {
            isFirst = false;
            initBroad();
        }

        // Leaves 500 ms between the stop intents above and the toggle, which is skipped once
        // destory has run.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDispose)
                    togglePauseAudio();
            }
        }, 500);
    }

    /**
     * Sends the stream address and the article to the on-demand service with Action 7, and marks
     * the view as playing and not complete.
     */
    protected void startPlay() {
        isFirst = false;
        isPlay = true;
        isComplete = false;
        Intent intent = new Intent();
        intent.putExtra("Action", 7);
        intent.putExtra("url", audioItem.streamInfo.getAddress());
        intent.putExtra("data", audioItem.articleItem);
        intent.setClass(getContext(), AudioVodPlayService.class);
        mContext.startService(intent);
    }

    void togglePauseAudio() {
        Intent intent = new Intent();
        intent.setClass(mContext, AudioVodPlayService.class);

        // From playing, Action 2 is sent and isPlay goes false; from a pause, Action 3 is sent;
        // after completion or a reset, startPlay sends its own intent first and this one follows
        // without an Action extra.
        if (isPlay) {
            intent.putExtra("Action", 2);
            isPlay = false;
        } else {
            isPlay = true;
            if (!isComplete) {
                intent.putExtra("Action", 3);
            } else
                startPlay();
        }
        mContext.startService(intent);
        updateToggleDrawable();
    }
    boolean isDispose=false;
    /**
     * Runs only once. The listener is removed first so no new click starts, stopPlay runs while
     * mContext is still set because it uses it, and isDispose makes any pending 500 ms toggle
     * skip.
     */
    public void destory() {
    	if(isDispose){
    		return;
    	}
        isDispose=true;
        audio_play.setOnClickListener(null);
        stopPlay();
        broadcast.audioLiveBroadHanlder = null;
        broadcast = null;
        mContext = null;
        audioItem = null;
        intserAudioActionListener = null;
    }

    public static class InsertAudioItem {
        /**
         * Null until set; onClick then shows the no_insert_audiores toast instead of playing.
         */
        public AudioItem streamInfo;
        public ArticleItem articleItem;

        public InsertAudioItem() {
            // articleItem starts as an empty ArticleItem, so the null checks in setAudioData and
            // reset pass unless it is set to null later.
            articleItem = new ArticleItem();
        }
    }

    public interface IntserAudioActionListener {
        public void triggerPlayAction(View v);
    }

    public IntserAudioActionListener intserAudioActionListener;
}
