/*
 * Places native video and audio players over an article shown in a WebBrowser, at the spots where
 * the page's own markup sits. haveVideoArray and haveAudioArray read the stream lists from the
 * article JSON. parseHTMLVideoNode and parseHTMLAudioNode then rewrite each appvideo and appaudio
 * tag from an asset template and attach titles and streams by tag order, so JSON entries and tags
 * pair up by index. Page script calls the JavascriptInterface methods with element boxes in CSS
 * pixels, which are scaled by density into AbsoluteLayout params for the one shared VideoPlayer or
 * for one WebInsertAudioView per audio tag. Starting one player stops the others, and after
 * destory the isDispose flag drops all further work.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.view.WebBrowser;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.VideoPlayObj;
import com.ixnevex.newsmodule.model.VideoPlayerListenerImpl;
import com.ixnevex.newsmodule.service.AudioItem;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.view.WebInsertAudioView;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Registered on the browser under two JavaScript names, so page script reaches this same instance
 * either way; bridge methods run on the WebView's script thread, so UI work is handed to
 * runnables.
 */
public class WebViewInsertHandle {
	Context mContext;
	WebBrowser mWebBrowser;
	//内嵌控件
	ArrayList<View> nativeControls=new ArrayList<View>();
	/**
	 * Index of the video loaded into the player, or -1 for none; playJSVideo skips reloading when
	 * the same index is requested again.
	 */
	int videoIndex=-1;
	/**
	 * Filled by haveVideoArray; entries without any tsAddress line are skipped.
	 */
	ArrayList<VideoPlayObj> videoPlayObjArrayList = new ArrayList<VideoPlayObj>();
	/**
	 * Filled by haveAudioArray and read by position in parseHTMLAudioNode to give each tag its
	 * stream.
	 */
	ArrayList<AudioItem> audioPlayObjArrayList = new ArrayList<AudioItem>();
	//视频插入的节点
	String videoinsertnode;
	//音频插入的节点
	String audioinsertnode;
	//视频播放控件
	VideoPlayer videoPlayer;
	/**
	 * Set once by destory; entry points and queued runnables check it so work arriving after
	 * disposal does nothing.
	 */
	boolean isDispose=false;
	PlayerListener playerListener;
	/**
	 * Icon size in pixels used to center the play icon inside the video cover.
	 */
	int playIconMaxSize=50;


	/**
	 * Handles a tap on a video element: stops inline audio views, then loads the chosen entry into
	 * the shared player and lays it over the element's box. An index past the known sources shows
	 * a toast and removes the player instead.
	 */
	@JavascriptInterface
	public void playJSVideo(final int left, final int top, final int offsetWidth, final int offsetHeight,
							final String idx) {
		if (isDispose) return;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isDispose)
					return;
				for (View mNativeControl : nativeControls) {
					if (mNativeControl != null && mNativeControl instanceof WebInsertAudioView) {
						((WebInsertAudioView) mNativeControl).stopPlay();
						((WebInsertAudioView) mNativeControl).updateToggleDrawable();
					}
				}

			}
		});
        // idx arrives as text from script, e.g. "2" selects the third entry; Integer.parseInt
        // throws on non-numeric text.
        final int index=Integer.parseInt(idx);
		if(index >= videoPlayObjArrayList.size()){
			// The index is recorded even though nothing plays, so videoIndex no longer matches the
			// entry shown before.
			videoIndex = index;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isDispose)
						return;
					ToastUtil.show(mContext, R.string.no_video_source);
					if(videoPlayer != null){
						videoPlayer.stop();
						if(videoPlayer.getParent()!= null){
							((ViewGroup)(videoPlayer.getParent())).removeView(videoPlayer);
						}							
					}
				}
			});
		}else{
			// Same index as the one loaded: the player keeps its state, so a second tap on the
			// playing video does not restart it.
			if(videoIndex != index){
				videoIndex=index;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isDispose)
							return;
						// Created lazily once and reused for every video on the page; the listener
						// holds it only weakly.
						if(videoPlayer==null){
							videoPlayer=new VideoPlayer(mContext);
							videoPlayer.hideButtonBack();
							playerListener=new PlayerListener(videoPlayer);
							videoPlayer.setOnPlayerListener(playerListener);
							videoPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
						}
						// Full screen is disabled while loading; PlayerListener.onPrepared enables
						// it again once the stream is ready.
						videoPlayer.toggleFullScreenEnable(false);
						videoPlayer.setControlanthologyEnable(false);
						videoPlayer.setControlProgrammeEnable(false);
						videoPlayer.setShareBtnVisible(false);
						videoPlayer.setClickable(false);
						videoPlayer.setCollectionBtnVisible(false);
						videoPlayer.showLoadingView();

						//计算播放器在网页中的位置和大小

						float density= mContext.getResources().getDisplayMetrics().density;
						// Script reports CSS pixels; multiplying by density gives device pixels,
						// e.g. a 360 by 203 box at top 120 on a density 3 screen becomes 1080 by
						// 609 at y 360.
						int width=(int)(offsetWidth*density) ;
						int height=(int)(offsetHeight*density) ;
						int xset=(int)(left*density);
						int yset=(int)(top*density);
						AbsoluteLayout.LayoutParams layoutParams;
						layoutParams=new AbsoluteLayout.LayoutParams(width, height, xset, yset);
						// The tag carries the video index so resizeNativeControl can ask script
						// for that element's position again.
						videoPlayer.setTag(index);

						VideoPlayObj item = videoPlayObjArrayList.get(index);
						// Stop and clear before adding, so the player holds exactly one media
						// object and playVideobj(0) starts the chosen entry.
						videoPlayer.stop();
						videoPlayer.getMediaObjs().clear();
						videoPlayer.resume_button_playstatus();
						videoPlayer.addMediaObjs(item);
						videoPlayer.showVideoTitleInfo(item.getTitle());


						videoPlayer.setLayoutParams(layoutParams);									
						// Attached only when it has no parent; a player already in the browser or
						// in the full-screen root keeps its place.
						if(videoPlayer!= null && videoPlayer.getParent()==null)
							mWebBrowser.addView(videoPlayer);
						videoPlayer.setAutoPlay(true);
						videoPlayer.playVideobj(0);
						// Requests fresh positions for every inline player against the current
						// page layout.
						resizeNativeControl();
					}
				});
			}
		}
	}
	
	/**
	 * Asks page script for current positions: getJsVideoIdPosition for the video player only while
	 * its parent is the browser, and getJsAudioIdPosition for each audio view with a non-negative
	 * tag. loadUrl calls run on the UI thread as WebView requires.
	 */
	@JavascriptInterface
	public void resizeNativeControl(){
		if (isDispose) return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A player in the full-screen root is skipped, so no position request is made for
				// it.
				if(videoPlayer!=null&&videoPlayer.getParent()!=null&&videoPlayer.getParent()==mWebBrowser){
					int tag;
					if(videoPlayer.getTag()!=null){
						tag= (Integer) videoPlayer.getTag();
					}else{
						tag=-1;
					}
					if(tag>=0)
						mWebBrowser.loadUrl("javascript:getJsVideoIdPosition("+tag+")");
				}
			}
		});
		// The list is read on the calling thread while each request is posted as its own UI
		// runnable; a view without a tag gets index -1 and is skipped.
		for(int i=0;i<nativeControls.size();i++){
			final View itemView=nativeControls.get(i);
			final int indexTag;
			if(itemView.getTag()!=null){
				indexTag=(Integer) itemView.getTag();
			}else{
				indexTag=-1;
			}
			if(indexTag>=0)
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isDispose)
							return;
						Log.w("zxd", "调用索引为"+indexTag+"的音频播放器坐标重置");
						mWebBrowser.loadUrl("javascript:getJsAudioIdPosition("+indexTag+")");
					}
				});
		}
	}

	/**
	 * Updates the existing layout params in place; with no player, or while the player is out of
	 * the page for full screen, nothing changes.
	 */
	@JavascriptInterface
	public void resizeVideoControlIndex(final int left, final int top, final int offsetWidth, final int offsetHeight,
								   final String idx) {
		if (isDispose)
			return;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AbsoluteLayout.LayoutParams _layoutParams;
				if(videoPlayer==null||!(videoPlayer.getLayoutParams() instanceof AbsoluteLayout.LayoutParams))
					return;
				_layoutParams = (AbsoluteLayout.LayoutParams) videoPlayer.getLayoutParams();
				if(_layoutParams!=null){
					float density= mContext.getResources().getDisplayMetrics().density;
					int width=(int)(offsetWidth*density) ;
					int height=(int)(offsetHeight*density) ;
					int xset=(int)(left*density);
					int yset=(int)(top*density);
					// Mutating the existing params and setting them again makes the parent lay the
					// player out at the new box.
					_layoutParams.width=width;
					_layoutParams.height=height;
					_layoutParams.x=xset;
					_layoutParams.y=yset;
					videoPlayer.setLayoutParams(_layoutParams);
				}
			}
		});
	}
	
	/**
	 * Finds the audio view whose tag equals idx and moves it to the reported box, scaled by
	 * density as in playJSVideo. A view's position in nativeControls and its tag are separate
	 * values, so the found list position is what the runnable uses; no match changes nothing.
	 */
	@JavascriptInterface
	public void resizeAudioControlIndex(final int left, final int top, final int offsetWidth, final int offsetHeight,
			final String idx) {
		if (isDispose)
			return;
		int _findIndex = -1;
		int tempIdx=Integer.parseInt(idx);
		for (int i = 0; i < nativeControls.size(); i++) {
			View control = nativeControls.get(i);
			// Unboxes the tag that addJSAudioControl set as an Integer.
			if ((Integer) control.getTag() == tempIdx) {
				_findIndex = i;
				break;
			}
		}
		final int index = _findIndex;
		Log.w("zxd", "resizeControlIndex findIndex ："+_findIndex);
		if (index >= 0 && index < nativeControls.size()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isDispose)
						return;
					View itemView = nativeControls.get(index);
					Log.w("zxd", "取到itemView："+itemView);
					// A view no longer attached to a parent is left alone.
					if (itemView != null && itemView.getParent() != null) {
						Log.w("zxd", "回调了索引为"+index+"的组件坐标重置");
						AbsoluteLayout.LayoutParams _layoutParams;
						_layoutParams = (AbsoluteLayout.LayoutParams) itemView.getLayoutParams();
						if (_layoutParams != null) {
							float density = mContext.getResources().getDisplayMetrics().density;
							int width = (int) (offsetWidth * density);
							int height = (int) (offsetHeight * density);
							int xset = (int) (left * density);
							int yset = (int) (top * density);
							_layoutParams.width = width;
							_layoutParams.height = height;
							_layoutParams.x = xset;
							_layoutParams.y = yset;
							itemView.setLayoutParams(_layoutParams);
						}
					}
				}
			});
		}

	}
	/**
	 * Creates one WebInsertAudioView over the appaudio element's box, tags it with idx, and binds
	 * data from insertAudioItemArrayList at that index, or null when fewer items were parsed. Each
	 * call adds a new view, even for an idx seen before.
	 */
	@JavascriptInterface
	public void addJSAudioControl(final int left, final int top, final int offsetWidth, final int offsetHeight,
								  final String idx) {
		if (isDispose) return;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (isDispose)
					return;
				Log.w("zxd", "========生成原生音频view");
				float density = mContext.getResources().getDisplayMetrics().density;
				int width = (int) (offsetWidth * density);
				int height = (int) (offsetHeight * density);
				int xset = (int) (left * density);
				int yset = (int) (top * density);

				AbsoluteLayout.LayoutParams _layoutParams;
				_layoutParams = new AbsoluteLayout.LayoutParams(width, height, xset, yset);
				WebInsertAudioView audioView = new WebInsertAudioView(mContext);
				audioView.setLayoutParams(_layoutParams);
				int cureentIndex = Integer.parseInt(idx);
				audioView.setTag(cureentIndex);
				mWebBrowser.addView(audioView);
				// Kept in nativeControls so resizing, stopping and destory can reach it.
				nativeControls.add(audioView);
				audioView.setAudioData(cureentIndex >= insertAudioItemArrayList.size() ? null : insertAudioItemArrayList.get(cureentIndex));
				// When this view starts playing, the video player is stopped and detached and
				// every other audio view is reset, so one player sounds at a time.
				audioView.intserAudioActionListener = new WebInsertAudioView.IntserAudioActionListener() {

					@Override
					public void triggerPlayAction(View nativeControl) {
						if (videoPlayer != null) {
							videoPlayer.stop();
							if (videoPlayer.getParent() != null) {
								((ViewGroup) (videoPlayer.getParent())).removeView(videoPlayer);
							}
						}
						// Cleared so the next tap on any video, even the one shown before, reloads
						// it in playJSVideo.
						videoIndex = -1;
						for (View mNativeControl : nativeControls) {
							if (mNativeControl != null && mNativeControl != nativeControl && mNativeControl instanceof WebInsertAudioView) {
								((WebInsertAudioView) mNativeControl).reset();
								((WebInsertAudioView) mNativeControl).updateToggleDrawable();
							}
						}
					}
				};
			}
		});
	}



	/**
	 * 查询HTML里的视频列表
	 */
	public boolean haveVideoArray(ArticleItem nItem){
		// Each video_arr entry's tsAddress list becomes one VideoPlayObj with one line per
		// quality, titled later by parseHTMLVideoNode. Returns true only when the content holds an
		// appvideo tag, stopping background audio first in that case; any exception gives false.
		try {
			JSONArray videoArray = nItem.orginDataObject.optJSONArray("video_arr");
			// Cleared first so a second call replaces the list rather than appending.
			videoPlayObjArrayList.clear();
			for (int i = 0; videoArray != null && i < videoArray.length(); i++) {
				JSONObject videoObj = videoArray.optJSONObject(i);
				JSONArray qualityArray = videoObj.optJSONArray("tsAddress");
				VideoPlayObj objItem = new VideoPlayObj();
				objItem.setTitle("");
				objItem.setVID(nItem.getVid());
				for (int j = 0; qualityArray != null && j < qualityArray.length(); j++) {
					JSONObject qualityObj = qualityArray.optJSONObject(j);
					VideoPlayObj.VideoLineItem mediaItem = new VideoPlayObj.VideoLineItem();
					mediaItem.setAddress(qualityObj.optString("url"));
					mediaItem.setQuality(qualityObj.optString("title"));
					objItem.getMediaItem().add(mediaItem);
				}
				if (qualityArray != null && qualityArray.length() > 0) {// 保存有线路的播放对象
					videoPlayObjArrayList.add(objItem);
				}
			}
			if(nItem.getContent().contains("<appvideo")){
				stopPlayAll();
			}
			return nItem.getContent().contains("<appvideo");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Called when the article holds video: sends Action 4 to both the on-demand and the live audio
	 * service, then sends HideAction through the local broadcast manager.
	 */
	protected final void stopPlayAll()
	{
		Intent stopPlayIntent = new Intent();
		stopPlayIntent.putExtra("Action", 4);
		stopPlayIntent.setClass(mContext, AudioVodPlayService.class);
		mContext.startService(stopPlayIntent);

		Intent stopLivePlayIntent = new Intent();
		stopLivePlayIntent.putExtra("Action", 4);
		stopLivePlayIntent.setClass(mContext, AudioLivePlayService.class);
		mContext.startService(stopLivePlayIntent);


		Intent hideTaskIntent=new Intent();
		hideTaskIntent.setAction("HideAction");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(hideTaskIntent);
	}
	
	/**
	 * 查询HTML里的音频列表
	 */
	public boolean haveAudioArray(ArticleItem nItem){
		// For each audio_arr entry only the url of the last element of its PC list survives, since
		// each pass overwrites objItem.url; entries with a missing or empty PC list are dropped.
		// Returns whether the content holds an appaudio tag, false on any exception.
		try {
			JSONArray audioArray = nItem.orginDataObject.optJSONArray("audio_arr");
			audioPlayObjArrayList.clear();
			for (int i = 0; audioArray != null && i < audioArray.length(); i++) {
				JSONObject audioObj = audioArray.optJSONObject(i);
				JSONArray qualityArray = audioObj.optJSONArray("PC");
				AudioItem objItem = new AudioItem();
				for (int j = 0; qualityArray != null && j < qualityArray.length(); j++) {
					JSONObject qualityObj = qualityArray.optJSONObject(j);
					objItem.url=qualityObj.optString("url");
				}
				if (qualityArray != null && qualityArray.length() > 0) {// 保存有线路的播放对象
					audioPlayObjArrayList.add(objItem);
				}
			}
			return nItem.getContent().contains("<appaudio");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	
	/**
	 * False while no player has been created.
	 */
	public boolean isFullScreen(){
		return videoPlayer!=null?videoPlayer.isFullScreen():false;
	}
	
	public void toggleFullScreen(){
		if(videoPlayer!=null)
			videoPlayer.toggleFullScreen();
	}
	
	/**
	 * onPause and onResume forward the host lifecycle to the player and do nothing before the
	 * first video is played.
	 */
	public void onPause(){
		if(videoPlayer!=null)
			videoPlayer.pause();
	}
	
	public void onResume(){
		if(videoPlayer!=null)
			videoPlayer.resume();
	}

	/**
	 * One item per appaudio tag in document order, appended by parseHTMLAudioNode and read by
	 * index in addJSAudioControl; nothing in this class clears it.
	 */
	ArrayList<WebInsertAudioView.InsertAudioItem> insertAudioItemArrayList = new ArrayList<WebInsertAudioView.InsertAudioItem>();

	/**
	 * Runs once: drops context and browser, stops the player, releases each audio view and nulls
	 * nativeControls. Entry points that loop over nativeControls check isDispose first.
	 */
	public void destory(){
		if(isDispose)return;
		// Set before anything is released, so runOnUiThread refuses new work from here on.
		isDispose=true;
		mContext=null;
		mWebBrowser=null;
		audioPlayObjArrayList.clear();
		videoPlayObjArrayList.clear();
		if(videoPlayer!=null)
			videoPlayer.stop();
		videoPlayer=null;
		// Clears and drops the listener's weak reference to the player.
		if(playerListener!=null&&playerListener.mRefrence!=null){
			playerListener.mRefrence.clear();
			playerListener.mRefrence=null;
		}
		for(View control:nativeControls){
			if(control!=null&& control instanceof WebInsertAudioView)
				((WebInsertAudioView) control).destory();
		}
		nativeControls.clear();
		nativeControls=null;
		playerListener=null;
	}
	
	/**
	 * Loads both HTML templates from assets and registers this object with page script; the
	 * Context must be an Activity, since runOnUiThread and the full-screen code cast it.
	 */
	public WebViewInsertHandle(Context _context,WebBrowser webBrowser){
		mContext=_context;
		mWebBrowser=webBrowser;
		mWebBrowser.setFocusableInTouchMode(true);
		videoinsertnode= AssetsManager.getTextFromAssetsFile(mContext,"web/videoinsertnode.txt");
		audioinsertnode= AssetsManager.getTextFromAssetsFile(mContext,"web/audioinsertnode.txt");
		mWebBrowser.addJavascriptInterface(WebViewInsertHandle.this, "JsVideoCall");
		mWebBrowser.addJavascriptInterface(WebViewInsertHandle.this, "JsAudioCall");
	}


	/**
	 * 解析HTML视频节点
	 */
	public void parseHTMLVideoNode(Document doc) {
		// Rewrites each appvideo element in place: clears it, fills it with the template for
		// position i, and sets id appVideoi, so the third tag becomes appVideo2. Its title goes to
		// the i-th VideoPlayObj when one exists, so haveVideoArray must run first.
		if (isDispose) return;
		Elements els = doc.getElementsByTag("appvideo");
		for (int i = 0; i < els.size(); ++i) {
			Element ele=els.get(i);
			ele.empty();
            String videoposter=ele.attr("poster");
            String content=appendVideoNode(i,videoposter,ele);
            ele.append(content);
            ele.attr("id","appVideo"+i);
            String videotitle=ele.attr("title");
			if (i < videoPlayObjArrayList.size()) {
				VideoPlayObj objItem = videoPlayObjArrayList.get(i);
				objItem.setTitle(videotitle);
			}
		}
	}

	/**
	 * Sizes the cover as a 16:9 box as wide as the screen minus both side margins, then converts
	 * its height to CSS pixels: a 1080 px screen with 48 px margins and density 3 gives width 984,
	 * height 553 device px, then 184px.
	 */
	public  String appendVideoNode(int index,String videoposter,Element  videoDom){
		  String itemNode=new String(videoinsertnode);
		  int marginValue=mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
		  int imgWidth=mContext.getResources().getDisplayMetrics().widthPixels-marginValue*2;

		  float videoW=16;
		  float videoH=9;
		  float videoScaleRate=videoW/videoH;
		  int imgHeight= (int) (imgWidth/videoScaleRate);
		  float imgDensity=mContext.getResources().getDisplayMetrics().density;
		  imgHeight= (int) (imgHeight/imgDensity);
		  // replaceAll reads its first argument as a regex and its second as a replacement
		  // pattern; the poster goes through quoteReplacement so a $ or backslash in it stays
		  // literal.
		  itemNode=itemNode.replaceAll("#videoImgHeight",imgHeight+"px");
		  //设置视频封面容器高度
		  String videoDivContainerStyle="max-height:"+imgHeight+"px;";
		  videoDom.attr("style",videoDivContainerStyle);
		  //设置视频封面播放按钮的边距
		  int imgPlayIconLeftRightSpace=(imgWidth-playIconMaxSize)/2;
		  // Top and bottom margins center the icon vertically: with height 184 each is (184-50)/2
		  // = 67px, and side margins are 0.
		  int imgPlayIconTopBottomSpace=(imgHeight-playIconMaxSize)/2;
		  int imgPlayIconMarginLR=0;
		  String videoPlayIconMargin=imgPlayIconTopBottomSpace+"px "+imgPlayIconMarginLR+"px "+imgPlayIconTopBottomSpace+"px "+imgPlayIconMarginLR+"px";
		  // The poster is escaped so quotes and angle brackets in it appear as entities inside the
		  // template markup.
		  itemNode=itemNode.replaceAll("#margin",videoPlayIconMargin).replaceAll("#videoLogo",Matcher.quoteReplacement(escapeHtml(videoposter)));
		  //用于标识当前视频索引的；在播放视频时需要这个索引的用；
		  itemNode=itemNode.replaceAll("#videoIndex",""+index);
		  // Element ids get the index appended, e.g. appVideoItemDivID0 for the first tag.
		  itemNode=itemNode.replaceAll("#appVideoItemDivID","appVideoItemDivID"+index);
		  itemNode=itemNode.replaceAll("#appVideoPlayIconId","appVideoPlayIconId"+index);
		  return itemNode;
	}
	
	/**
	 * Replaces the five markup characters with entities, e.g. a"b becomes a&quot;b; null gives an
	 * empty string.
	 */
	private static String escapeHtml(String value) {
		if (value == null) return "";
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 解析HTML音频节点
	 */
	public void parseHTMLAudioNode(Document doc) {
		// Same in-place rewrite as for video, with the audio template and ids appAudioi. Builds
		// one InsertAudioItem per tag from its title, poster and duration attributes, attaching
		// the i-th stream from audioPlayObjArrayList when there is one.
		if (isDispose) return;
		Elements els = doc.getElementsByTag("appaudio");
		for (int i = 0; i < els.size(); ++i) {
			WebInsertAudioView.InsertAudioItem insertAudioItem = new WebInsertAudioView.InsertAudioItem();
			Element e = els.get(i);
			e.empty();
			String audioposter = e.attr("poster");
			String content = appendAudioNode(i, e);
			e.append(content);
			e.attr("id", "appAudio" + i);
			String audiotitle = e.attr("title");
			String audioDuration=e.attr("duration");
			insertAudioItem.articleItem.setTitle(audiotitle);
			insertAudioItem.articleItem.setLogo(audioposter);
			// The int cast keeps only the low 32 bits of the millisecond clock.
			insertAudioItem.articleItem.setCatalogId((int) System.currentTimeMillis());
			insertAudioItem.articleItem.setProp4(audioDuration);
			if (i < audioPlayObjArrayList.size()) {
				AudioItem objItem = audioPlayObjArrayList.get(i);
				insertAudioItem.streamInfo = objItem;
			}
			insertAudioItemArrayList.add(insertAudioItem);
		}
	}

	/**
	 * Height is the dime_fifty dimension divided by density, back to CSS pixels; e.g. a 120 px
	 * dimension at density 2 gives 60px.
	 */
	public  String appendAudioNode(int index,Element  audioDom){
		  String itemNode=new String(audioinsertnode);
		  int audioImgHeight=mContext.getResources().getDimensionPixelSize(R.dimen.dime_fifty);
		  float imgDensity=mContext.getResources().getDisplayMetrics().density;
		  audioImgHeight= (int) (audioImgHeight/imgDensity);
		  itemNode=itemNode.replaceAll("#AudioImgHeight",audioImgHeight+"px");
		  //设置音频播放器容器高度
		  String audioPlayerContainerStyle="max-height:"+audioImgHeight+"px;";
		  audioDom.attr("style",audioPlayerContainerStyle);
		  itemNode=itemNode.replaceAll("#AudioIndex",""+index);
		  itemNode=itemNode.replaceAll("#appAudioItemDivID","appAudioItemDivID"+index);
		  return itemNode;
	}
	
	/**
	 * 监听视频的播放状态
	 */
	class PlayerListener extends VideoPlayerListenerImpl {
		/**
		 * Weak, so the listener does not keep the player alive; destory clears and nulls it.
		 */
		WeakReference<VideoPlayer> mRefrence;

		public PlayerListener(VideoPlayer player) {
			mRefrence = new WeakReference<VideoPlayer>(player);
		}

		@Override
		public void onPrepared(int currentMediaIndex) {
			// Full screen becomes available only once the stream is prepared, undoing the disable
			// applied before loading in playJSVideo.
			super.onPrepared(currentMediaIndex);
			VideoPlayer player = mRefrence.get();
			if(player == null) return;
			player.toggleFullScreenEnable(true);
			player.hideButtonBack();
		}


		@Override
		public void oncomplete(int currentMediaIndex) {
			super.oncomplete(currentMediaIndex);
			// Leaves full screen when playback ends; any exception here is only printed.
			try{
			if(mRefrence.get().isFullScreen())
				mRefrence.get().toggleFullScreen();
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		public void ontoggleFullScreen(int currentMediaIndex, boolean isFulls) {
			// Entering full screen moves the player out of its parent into mNewsDetailLayout,
			// filling it. Leaving moves it back into the browser and triggers resizeNativeControl
			// 500 ms later.
			super.ontoggleFullScreen(currentMediaIndex, isFulls);
			VideoPlayer player = mRefrence.get();
			if(isFulls){
				if(player!= null && player.getParent()!=null){
					ViewGroup _root=((Activity) mContext).getWindow().getDecorView().findViewById(R.id.mNewsDetailLayout);
					ViewGroup _parent=(ViewGroup) player.getParent();
					RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					_parent.removeView(player);
					_root.addView(player,layoutParams);
				}
			}else{
				if(player != null && player.getParent() != null){
					ViewGroup localgroup=((ViewGroup) player.getParent());
					localgroup.removeView(player);
					mWebBrowser.addView(player);
				}
				// Goes through the delayed runOnUiThread, which posts on the browser and then hops
				// to the activity's UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						resizeNativeControl();
					}
				},500);
			}
			if(player!=null){
				player.hideButtonBack();
			}
		}
	}

	/**
	 * Posts on the browser's handler after delay ms, then hands off to the Activity; nothing is
	 * posted if disposal already happened, and the inner call checks again.
	 */
	void runOnUiThread(final Runnable mRunnable, int delay) {
		if (mContext != null && !isDispose) {
			mWebBrowser.postDelayed(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(mRunnable);
				}
			}, delay);
		}
	}

	/**
	 * Requires mContext to be an Activity; once destory nulls it, calls are ignored.
	 */
	void runOnUiThread(Runnable mRunnable) {
		if (mContext != null && !isDispose) {
			((Activity) mContext).runOnUiThread(mRunnable);
		}
	}
	
	/**
	 * Without a player the setter is ignored and isHandModePause reports false.
	 */
	public void setIsHandModePause(boolean value){
		if(videoPlayer!=null)
			videoPlayer.isHandModePause=value;
	}
	
	public boolean isHandModePause(){
		return videoPlayer!=null?videoPlayer.isHandModePause:false;
	}
}
