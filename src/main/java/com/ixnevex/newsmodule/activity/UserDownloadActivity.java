/*
 * Shows the finished downloads in a swipeable list, and above it a summary of the queue that is
 * still downloading, fed by the bound DownloadManagers service. The activity binds in onResume and
 * unbinds in onPause. Once connected, it copies the service queue and the completed rows from
 * DownloadDB, registers a progress listener and starts a one-second handler tick. The listener
 * writes the latest byte count into kibA, and each tick compares it with the previous sample in
 * kibB to show a speed. Swiping a row deletes its cached .mp4 and its database rows; tapping play
 * opens the file or a per-group screen.
 */
package com.ixnevex.newsmodule.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixnevex.assembly.common.MD5Encoder;
import com.ixnevex.assembly.util.ConfiguRation;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.DownLoad;
import com.ixnevex.newsmodule.model.OnDownloadProcessListener;
import com.ixnevex.newsmodule.service.DownloadManagers;
import com.ixnevex.newsmodule.utils.DownloadDB;
import com.ixnevex.newsmodule.utils.TransferTools;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Acts as its own click listener for two kinds of view: the per-row play buttons, identified by
 * R.id.tx_toPlay and a position tag, and the top link to the in-progress list.
 */
public class UserDownloadActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {
    TextView tx_staus, tx_curr_down, tx_kib, tx_left_num, tx_to_down_list;
    ProgressBar process_jindu;

    LinearLayout container_top;

    /**
     * Set from bindService's return and again in onServiceConnected, so it becomes true as soon as
     * a bind request is accepted; onPause relies on it to decide whether to unbind.
     */
    boolean isConnect = false;
    DownloadManagers mDownloadService;
    DownLoadListAdapter mDownLoadListAdapter;
    /**
     * mIngDownLoad holds what is still downloading and drives only the top summary.
     * mCompleteDownLoad backs the adapter, so positions from the list and its swipe menu index
     * into it.
     */
    ArrayList<DownLoad> mIngDownLoad = new ArrayList<DownLoad>(),
            mCompleteDownLoad = new ArrayList<DownLoad>();
    SwipeMenuListView mDownLoadList;
    DownloadDB mDownloadDB;

    ConfiguRation mConfiguRation;
    /**
     * Read once from shared configuration in initView, so the top status reflects the paused flag
     * as it was stored when the screen was created.
     */
    boolean isPause;

    /**
     * The message code for the self-repeating speed tick; every removeMessages call uses it to
     * stop the tick.
     */
    int GET_KIB_SPC_MSG = 10086;
    /**
     * Latest byte count reported by the progress listener.
     */
    private long kibA = 0;
    /**
     * Byte count at the previous tick; zero means no sample has been taken yet.
     */
    private long kibB = 0;
    RelativeLayout top_container;

    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 当绑定服务时，该方法会被调用
            mDownloadService = ((DownloadManagers.DownLoadServiceBinder) service)
                    .getService();
            mDownloadService.checkIsDownLoad();

            isConnect = true;
            // Must run after mDownloadService is assigned, since it reads the service queue and
            // registers the listener on it.
            intBuildData();
            // Starts the speed tick; onPause removes it, so each resume and reconnect starts it
            // again.
            UserDownloadActivity.this.mKibHandler.sendEmptyMessageDelayed(GET_KIB_SPC_MSG, 1000);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 当取消绑定时，该方法被调用
            mDownloadService = null;
        }
    };

    Handler mKibHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reschedules itself before doing any work, so the tick keeps firing once a second
            // until a removeMessages call with GET_KIB_SPC_MSG stops it.
            UserDownloadActivity.this.mKibHandler.sendEmptyMessageDelayed(GET_KIB_SPC_MSG, 1000);

            if (tx_kib != null) {
                // The first non-zero sample only seeds kibB, since there is no earlier count to
                // subtract yet.
                if (kibA != 0 && kibB == 0) {
                    kibB = kibA;
                    tx_kib.setText("正在下载");
                } else if (kibA != 0 || kibB != 0) {
                    // The difference is the bytes gained over roughly one tick. For example, kibB
                    // 2,000,000 and kibA 2,300,000 give 300,000, which is passed on as a float.
                    long kibCha = kibA - kibB;
                    if (kibCha == 0) {
                        tx_kib.setText("0k/s");
                    }
                    // A negative difference, such as a new file restarting the count lower,
                    // changes no text, but kibB is still reset below.
                    if(kibCha > 0) {
                        tx_staus.setText("正在缓存：");
                        tx_kib.setText(TransferTools.getNetKib((kibCha * 1.0f)));
                    }
                    kibB = kibA;
                }
            }
        }
    };

    /**
     * Looks up views and builds the list. It must run before the service connects, because
     * intBuildData notifies the adapter that initListBuild creates.
     */
    private void initView() {
        mConfiguRation = new ConfiguRation(this);
        isPause = mConfiguRation.getShardBoolean("isPause", false);
        top_container = findViewById(R.id.top_container);
        container_top = findViewById(R.id.container_top);
        tx_staus = findViewById(R.id.tx_staus);

        tx_curr_down = findViewById(R.id.tx_curr_down);
        process_jindu = findViewById(R.id.process_jindu);
        tx_kib = findViewById(R.id.tx_kib);
        tx_left_num = findViewById(R.id.tx_left_num);
        tx_to_down_list = findViewById(R.id.tx_to_down_list);
        mDownLoadList = findViewById(R.id.download_list);
        tx_to_down_list.setOnClickListener(this);

        initListBuild();
    }


    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        // Opens the edit screen from the title bar's more text.
        Intent intent = new Intent(this, UserDownloadEditActivity.class);
        startActivity(intent);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_downloadlist;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.dowload_catch);
        setMoreText(R.string.edit);
        // Created before initView because the adapter's getView queries DownloadDB for group
        // counts and sizes.
        mDownloadDB = new DownloadDB(this);
        initView();
        mMoreText.setOnClickListener(moreClickListener);
        process_jindu.setMax(100);
    }

    /**
     * 设置顶部样式
     */
    private void setTopBuild() {
        // With an empty queue the summary is hidden and reset and the speed tick is stopped; the
        // tick only restarts on the next service connection.
        if (mIngDownLoad.size() == 0) {
            container_top.setVisibility(View.GONE);
            tx_staus.setText("暂无缓存");
            tx_curr_down.setText("");
            process_jindu.setProgress(0);
            tx_kib.setText("暂无缓存");
            tx_left_num.setText("0");
            mKibHandler.removeMessages(GET_KIB_SPC_MSG);
        } else {
            container_top.setVisibility(View.VISIBLE);
            // The status text is only changed when the service and its handler exist; otherwise it
            // keeps its previous text.
            if (mDownloadService != null && mDownloadService.handler != null) {
                if (this.isPause) {
                    tx_staus.setText("暂停中");
                } else {
                    tx_staus.setText("正在缓存：");
                }
            }
            // The first queued item is shown as the current download, and the queue length as the
            // number remaining.
            tx_curr_down.setText("" + mIngDownLoad.get(0).getNames());
            tx_left_num.setText("" + mIngDownLoad.size());
        }
        tx_to_down_list.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mKibHandler.removeMessages(GET_KIB_SPC_MSG);
    }

    private void bindServices() {
        Intent intent = new Intent(this, DownloadManagers.class);
        // BIND_AUTO_CREATE creates the service if needed. The result records whether the bind
        // request was accepted, before onServiceConnected has fired.
        isConnect = bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mKibHandler.removeMessages(GET_KIB_SPC_MSG);
        // Unbinding a connection that was never bound throws IllegalArgumentException, so this
        // only unbinds after bindServices has bound it, connected yet or not.
        if (isConnect) {
            unbindService(conn);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mKibHandler.removeMessages(GET_KIB_SPC_MSG);
        mKibHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding on every resume pairs with the unbind in onPause, so the list and summary are
        // rebuilt each time the screen returns.
        bindServices();
    }

    private void intBuildData() {
        mIngDownLoad.clear();
        mCompleteDownLoad.clear();
        // Here the in-progress list comes from the service's queue, while the listener below
        // reloads it from the "downloading" table.
        mIngDownLoad.addAll(mDownloadService.getQueues());
        mCompleteDownLoad.addAll(mDownloadDB.getDownLoadData("downloadcomplete"));
        mDownLoadListAdapter.notifyDataSetChanged();
        setTopBuild();
        mDownloadService
                .setOnDownloadProcessListener(new OnDownloadProcessListener() {

                    @Override
                    public void onProcess(String id, long total, long current,
                                          String otherData) {
                        Log.i("test", "onProcess:ing" + id + "total:" + total + "current:" + current + " seek:" + (current * 1.0f / (total * 1.0f)) * 100);
                        //当前下载完成更新UI信息
                        if (id.equals("-1")) {
                            mIngDownLoad.clear();
                            mCompleteDownLoad.clear();
                            mIngDownLoad.addAll(mDownloadDB.getDownLoadData("downloading"));
                            mCompleteDownLoad.addAll(mDownloadDB.getDownLoadData("downloadcomplete"));
                            setTopBuild();
                            mDownLoadListAdapter.notifyDataSetChanged();
                            process_jindu.setProgress(0);
                        } else if (id.equals("-2")) {
                            // An id of -2 shows a preparing status but still tracks bytes and
                            // progress like a normal update.
                            tx_staus.setText("准备中");
                            kibA = (current);
                            // The percent is computed in float; for example, 512,000 of 2,048,000
                            // gives 25. The >= 0 check skips negative results, which come from a
                            // negative total or current.
                            int process = (int) ((current * 1.0f / (total * 1.0f)) * 100);
                            if (process >= 0)
                                process_jindu.setProgress(process);
                        } else {
                            kibA = (current);
                            int process = (int) ((current * 1.0f / (total * 1.0f)) * 100);
                            if (process >= 0)
                                process_jindu.setProgress(process);
                        }
                    }
                });

    }

    private void initListBuild() {
        // Every row gets the same single red delete item, so the click listener only handles menu
        // index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0,
                        0)));
                // set item width
                deleteItem.setWidth(dip2px(90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mDownLoadList.setMenuCreator(creator);


        mDownLoadList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Rows tagged -1 or -2 are failed entries (see getView), so no cached file
                        // is deleted for them. Otherwise the file name is the MD5 of url, name and
                        // id, the same key used for playback and size.
                        if (!mCompleteDownLoad.get(position).getTagId().equals("-1") && !mCompleteDownLoad.get(position).getTagId().equals("-2")) {
                            FileUtil.delFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/videocach/" + MD5Encoder.encode(mCompleteDownLoad.get(position).getUrl() + mCompleteDownLoad.get(position).getNames() + mCompleteDownLoad.get(position).getId()) + ".mp4");
                        }
                        // A single item removes only its own row; a group row (isXj other than
                        // "0") removes the whole group from the completed table.
                        if (mCompleteDownLoad.get(position).getIsXj().equals("0")) {
                            mDownloadDB.deleteData(mCompleteDownLoad.get(position), "downloadcomplete");
                        } else {
                            mDownloadDB.deleteGroup(mCompleteDownLoad.get(position), "downloadcomplete");
                        }
                        // The list is reloaded from the database rather than edited in place, so
                        // it matches the stored rows after the delete.
                        mCompleteDownLoad.clear();
                        mCompleteDownLoad.addAll(mDownloadDB.getDownLoadData("downloadcomplete"));
                        mDownLoadListAdapter.notifyDataSetChanged();
                        Toast.makeText(UserDownloadActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        mDownLoadListAdapter = new DownLoadListAdapter();
        mDownLoadList.setAdapter(mDownLoadListAdapter);
    }

    public int dip2px(float dpValue) {
        // Rounds to the nearest pixel; for example, 90 dp at density 3.0 gives 270.5, which
        // truncates to 270.
        final float scale = getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tx_toPlay) {
            // The tag is the row position set in getView, and only rows that are not failed have
            // one.
            int position = (Integer) v.getTag();
            toPlay(position);
        } else if (id == R.id.tx_to_down_list) {
            Intent intent = new Intent(this, UserDownloadIngActivity.class);
            startActivity(intent);
        }
    }

    private void toPlay(int position) {
        // isXj "0" is a single video that is played directly; any other value is a group, opened
        // in the drama details screen by its group name.
        if (mCompleteDownLoad.get(position).getIsXj().equals("0")) {
            String playUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/videocach/" + MD5Encoder.encode(mCompleteDownLoad.get(position).getUrl() + mCompleteDownLoad.get(position).getNames() + mCompleteDownLoad.get(position).getId()) + ".mp4";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The external file is shared through a FileProvider authority built from the package
            // name, with read permission granted to the receiving player.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(playUrl));
            intent.setDataAndType(uri, "video/mp4");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } else {
            Intent intent = new Intent(UserDownloadActivity.this, UserDownloadDramaDetailsActivity.class);
            intent.putExtra("name", mCompleteDownLoad.get(position).getXjName());
            startActivity(intent);
        }
    }

    /**
     * Shows the size of the cached file keyed by the MD5 of the given string; when the file is
     * absent, the TextView keeps whatever it showed before.
     */
    private void checkFileSize(TextView size, String url) {
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/videocach/" + MD5Encoder.encode(url) + ".mp4";
        File file = new File(sdPath);

        if (file.exists() && file.isFile()) {
            // Bytes are divided by 1024 as a long before becoming a float, so fractions of a KB
            // are dropped. Each further step divides by 1024 while the value is 1024 or more; for
            // example, 5,767,168 bytes gives 5632 KB, then 5.5 and "M".
            float sizess = file.length() / 1024;
            String tx = "KB";
            if (sizess < 1024) {
                tx = "KB";
            } else {
                sizess = sizess / 1024;
                if (sizess < 1024) {
                    tx = "M";
                } else {
                    sizess = sizess / 1024;
                    if (sizess < 1024) {
                        tx = "G";
                    } else {
                        tx = "T";
                        sizess = sizess / 1024;
                    }
                }
            }
            // The pattern ".00" requires no integer digit, so 5.5 formats as "5.50" and a value of
            // 0 as ".00".
            DecimalFormat decimalFormat = new DecimalFormat(".00");
            size.setText(decimalFormat.format(sizess) + tx);
        }
    }

    /**
     * Backed by mCompleteDownLoad; getView reads the activity fields directly and queries
     * DownloadDB for group rows on every bind.
     */
    class DownLoadListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCompleteDownLoad.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final DownLoad item = mCompleteDownLoad.get(position);
            ViewHolder holder;
            // Views are looked up once per inflated row and reused through the holder stored in
            // the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_download, null);
                holder.tx_video_num = convertView
                        .findViewById(R.id.tx_video_num);
                holder.tx_video_title = convertView
                        .findViewById(R.id.tx_video_title);
                holder.tx_video_size = convertView
                        .findViewById(R.id.tx_video_size);
                holder.tx_toPlay = convertView
                        .findViewById(R.id.tx_toPlay);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tx_video_title.setText("" + item.getNames());
            // Cleared first so that a recycled row which was playable does not keep a click
            // listener when it now shows a failed item.
            holder.tx_toPlay.setOnClickListener(null);
            // The failure texts only apply to single items; group rows always take the last
            // branch.
            if (item.getTagId().equals("-1") && !item.getIsXj().equals("1")) {
                holder.tx_video_num.setText("缓存失败，视频链接无效");
                holder.tx_video_size.setVisibility(View.GONE);
            } else if (item.getTagId().equals("-2") && !item.getIsXj().equals("1")) {
                holder.tx_video_num.setText("下载失败。");
                holder.tx_video_size.setVisibility(View.GONE);
            } else {
                holder.tx_video_size.setVisibility(View.VISIBLE);
                holder.tx_video_num.setText("");
                if (item.getIsXj().equals("1")) {
                    holder.tx_video_title.setText("" + item.getXjName());
                    // A group row shows the group name, its row count in the completed table and
                    // the summed sizes of its members, each looked up by the same url+name+id key.
                    holder.tx_video_num.setText(mDownloadDB.getDownLoadGroupCount("downloadcomplete", item.getXjName()) + "个视频");

                    long sizes = 0;
                    ArrayList<DownLoad> groupItems = mDownloadDB.getDownLoadGroupData("downloadcomplete", item.getXjName());
                    for (int i = 0; i < groupItems.size(); i++) {
                        DownLoad groupItem = groupItems.get(i);
                        sizes += TransferTools.getFileSize(groupItem.getUrl() + groupItem.getNames() + groupItem.getId());
                    }
                    TransferTools.setTextSizes(holder.tx_video_size, sizes);
                } else {
                    holder.tx_video_size.setVisibility(View.VISIBLE);
                    holder.tx_video_num.setText("1个视频");
                    checkFileSize(holder.tx_video_size, item.getUrl() + item.getNames() + item.getId());
                }
                // Only rows that are not failed get a position tag and the activity as listener,
                // which onClick needs in order to read the position.
                holder.tx_toPlay.setTag(position);
                holder.tx_toPlay.setOnClickListener(UserDownloadActivity.this);
            }
            // The button label depends only on isXj, so a failed single row still reads as play
            // but has no listener.
            if (item.getIsXj().equals("1")) {
                holder.tx_toPlay.setText("选集播放");
            } else {
                holder.tx_toPlay.setText("播放");
            }
            return convertView;
        }

        class ViewHolder {
            TextView tx_video_title;
            TextView tx_video_num;
            TextView tx_video_size;

            TextView tx_toPlay;
        }
    }
}
