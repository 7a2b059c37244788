/*
 * Shows the queue of unfinished downloads held by the bound DownloadManagers service and lets the
 * user pause, resume, select and delete them. Binding to the service copies its queue into
 * mIngDownLoad, registers a progress listener and a pause listener, and starts a once-per-second
 * handler loop that turns byte counts into a speed text and refreshes the list. The adapter hands
 * the first row's progress bar and status text to fields that the listener and the loop write
 * into, so row 0 is treated as the active download. The paused flag is kept in ConfiguRation under
 * "isPause", and onPause unbinds the service and stops the loop while onResume binds it again.
 */
package com.ixnevex.newsmodule.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixnevex.assembly.util.ConfiguRation;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.DownLoad;
import com.ixnevex.newsmodule.model.OnDownloadProcessListener;
import com.ixnevex.newsmodule.service.DownloadManagers;
import com.ixnevex.newsmodule.utils.DownloadDB;
import com.ixnevex.newsmodule.utils.TransferTools;

import java.util.ArrayList;

public class UserDownloadIngActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {
    SwipeMenuListView mDownLoadList;
    RelativeLayout bottoms;
    TextView tx_delet, tx_pause, tx_select_all;
    /**
     * Local copy of the service queue; after each change it is cleared and refilled from
     * getQueues() rather than replaced, because the adapter reads this same list object.
     */
    ArrayList<DownLoad> mIngDownLoad = new ArrayList<>();
    DownloadDB mDownLoadDb;
    DownLoadListAdapter mDownLoadListAdapter;
    DownloadManagers mDownloadManager;
    ProgressBar mProgressBar;
    ConfiguRation mConfiguRation;
    boolean isEdit = false;
    /**
     * Status text of whichever row view last bound position 0; null until the adapter first draws
     * that row.
     */
    TextView mKibTx = null;
    /**
     * kibA is the latest byte count reported by the progress listener and kibB the count seen at
     * the previous tick, so their difference over about one second is the speed; for example
     * 3145728 minus 2097152 gives 1048576 bytes for getNetKib.
     */
    private long kibA = 0, kibB = 0;
    /**
     * Message code for the speed loop; it is also the key used to cancel pending ticks with
     * removeMessages.
     */
    int GET_KIB_SPC_MSG = 10086;
    boolean isPause = false;

    private ServiceConnection conn = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            mDownloadManager = ((DownloadManagers.DownLoadServiceBinder) service)
                    .getService();
            mIngDownLoad.clear();
            mIngDownLoad.addAll(mDownloadManager.getQueues());
            mDownloadManager.checkIsDownLoad();
            /**
             * 获取正在下载的
             */
            downItem();
            mDownLoadListAdapter.notifyDataSetChanged();
            isConnect = true;
            setTopState();
        }

        public void onServiceDisconnected(ComponentName name) {
            mDownloadManager = null;
        }
    };
    /**
     * Each tick schedules the next one before doing anything else, so the loop keeps running
     * through the early returns below until removeMessages is called.
     */
    Handler mKibHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mKibHandler.sendEmptyMessageDelayed(GET_KIB_SPC_MSG, 1000);
            if (null != mKibTx) {
                // The first nonzero reading only sets the baseline and shows a placeholder, since
                // no interval has passed yet; with both counts zero nothing has been reported and
                // the list is not refreshed.
                if (kibA != 0 && kibB == 0) {
                    kibB = kibA;
                    mKibTx.setText("正在下载");
                    return;
                } else if (kibA == 0 && kibB == 0) return;

                // A negative difference, such as when a new item starts from a smaller byte count,
                // leaves the text unchanged while the baseline still moves forward.
                long kibCha = kibA - kibB;
                if (kibCha == 0) mKibTx.setText("0k/s");
                if (kibCha > 0) {
                    mKibTx.setText(TransferTools.getNetKib(kibCha * 1.0f));
                }
                kibB = kibA;
            }
            mDownLoadListAdapter.notifyDataSetChanged();


        }
    };
    /**
     * Tracks whether the service is bound, so onPause unbinds only once and onResume binds again
     * only after an unbind.
     */
    boolean isConnect = false;

    @Override
    protected void moreClicked() {
        super.moreClicked();
        if (isEdit) {
            mMoreText.setText(R.string.edit);
            isEdit = false;
            isSelectAll = false;
            tx_select_all.setText("全选");
            bottoms.setVisibility(View.GONE);
            selectAll(false);
        } else {
            isEdit = true;
            mMoreText.setText(R.string.cancel);
            bottoms.setVisibility(View.VISIBLE);
        }
        mDownLoadListAdapter.notifyDataSetChanged();
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    @Override
    public int getLayoutResID() {
        return com.ixnevex.newsmodule.R.layout.aappfactory_activity_down_ing;
    }

    /**
     * Deletes every checked item through the service and notes whether index 0, the active
     * download, was among them. The local list is refilled from getQueues() only after the loop
     * and only if something was deleted; the next download is then started if the head was
     * removed, and the delete button label is recounted.
     */
    private void  deletSelect() {
        boolean anyDeleted = false;
        boolean isFirst=false;
        for (int i = 0; i < mIngDownLoad.size(); i++) {
            if (mIngDownLoad.get(i).isChoce) {
                anyDeleted = true;
                if(i==0) isFirst=true;
                mDownloadManager.deleteIngDown(mIngDownLoad.get(i));
            }
        }
        if (anyDeleted) {
            mIngDownLoad.clear();
            mIngDownLoad.addAll(mDownloadManager.getQueues());
            mDownLoadListAdapter.notifyDataSetChanged();
        }

        // the first item was the active download, so start the next one
        if(isFirst){
            mDownloadManager.toDownLoad();
        }

        totalSelect();

    }

    /**
     * 统计已经选择的   改变删除 按钮状态
     *
     * @return
     */
    private int totalSelect() {
        int selectedCount = 0;
        for (int i = 0; i < mIngDownLoad.size(); i++) {
            if (mIngDownLoad.get(i).isChoce) {

                selectedCount++;
            }

        }
        if (selectedCount > 0) {
            tx_delet.setTextColor(0xfff88b38);
            tx_delet.setText("删除(" + selectedCount + ")");
        } else {
            tx_delet.setTextColor(getResources().getColor(R.color.libs_gray_999));
            tx_delet.setText("删除");
        }

        return selectedCount;
    }

    /**
     * Sets the same flag on every item, then recounts the delete label and redraws, so the check
     * icons and the button stay in step.
     */
    private void selectAll(boolean select) {
        for (int i = 0; i < mIngDownLoad.size(); i++) {
            mIngDownLoad.get(i).isChoce = select;

        }
        totalSelect();
        mDownLoadListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.dowload_ingcatch);
        setMoreText(R.string.edit);
        mDownLoadDb = new DownloadDB(this);
        mConfiguRation=new ConfiguRation(this);
        // The paused flag is read before binding, so rows drawn before the service connects
        // already show the paused text.
        isPause=mConfiguRation.getShardBoolean("isPause",false);
        Intent intent = new Intent(this, DownloadManagers.class);
        // bindService connects asynchronously; the list stays empty until onServiceConnected fills
        // it and sets isConnect again.
        isConnect = bindService(intent, conn, Context.BIND_AUTO_CREATE);
        initView();

        // While a swipe menu is open the speed loop is stopped, which also stops its
        // once-per-second list refresh; closing the menu starts the loop again.
        mDownLoadList.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {

            @Override
            public void onMenuOpen(int position) {
                mKibHandler.removeMessages(GET_KIB_SPC_MSG);
            }

            @Override
            public void onMenuClose(int position) {
                mKibHandler.sendEmptyMessageDelayed(GET_KIB_SPC_MSG, 1000);

            }
        });
    }

    /**
     * Registers the pause callbacks, which set the button label, clear the in-flight guard and
     * persist the paused flag. The label is then set here only when the queue is non-empty and the
     * service has a running handler.
     */
    public void setTopState() {
        mDownloadManager.setOnPauseListner(new DownloadManagers.OnPauseListner() {
            @Override
            public void OnPause() {
                tx_pause.setText("恢复下载");
                isPauseIng=false;
                mConfiguRation.shardBoolean("isPause",true);
                isPause=true;
                // A non-empty error text from the service replaces the status of the first row.
                if(!mDownloadManager.errInfo.equals("")){
                    mKibTx.setText(mDownloadManager.errInfo);
                }
            }

            @Override
            public void OnResum() {
                tx_pause.setText("全部暂停");
                isPause=false;
                isPauseIng=false;
                mConfiguRation.shardBoolean("isPause",false);

            }
        });
        if (mIngDownLoad.size() <= 0 || mDownloadManager == null || mDownloadManager.handler == null) {

        } else {
            if (isPause) {
                tx_pause.setText("全部恢复");
            } else {
                tx_pause.setText("全部暂停");
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause released the service; binding again restarts the list and the speed refresh.
        if (!isConnect) isConnect = bindService(new Intent(this, DownloadManagers.class), conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Registers the progress listener and starts the speed loop. An id of "-1" means the queue
     * changed and the list is reloaded; "-2" shows a preparing text. The percentage is current
     * over total times 100, so 512 of 2048 bytes gives 25, and only non-negative values reach the
     * bar.
     */
    private void downItem() {
        mDownloadManager.setOnDownloadProcessListener(new OnDownloadProcessListener() {
            @Override
            public void onProcess(final String id, long total, long current, String otherData) {
                if (mProgressBar != null) {
                    if (id.equals("-1")) {
                        mIngDownLoad.clear();
                        mIngDownLoad.addAll(mDownloadManager.getQueues());
                        mDownLoadListAdapter.notifyDataSetChanged();
                        if (mIngDownLoad.size() == 0) {
                            setTopState();
                        }

                    } else if (id.equals("-2")) {
                        mKibTx.setText("准备下载");

                    }
                    int process = (int) (current * 1.0f / (total * 1.0f) * 100);
                    if (process >= 0)
                        mProgressBar.setProgress((int) ((current * 1.0f / (total * 1.0f) * 100)));
                }
                // kibA is updated even when no progress bar is bound yet, so the speed loop still
                // sees the byte count.
                kibA = current;
            }
        });
        mKibHandler.sendEmptyMessageDelayed(GET_KIB_SPC_MSG, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the handler is null, onPause skips its removeMessages call.
        mKibHandler = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mKibHandler.removeMessages(GET_KIB_SPC_MSG);
        mKibHandler = null;
    }

    /**
     * Unbinds only when bound and stops the speed loop; any exception here is printed rather than
     * thrown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (isConnect) {
                unbindService(conn);
                isConnect = false;
            }
            if (null != mKibHandler) mKibHandler.removeMessages(GET_KIB_SPC_MSG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set when a pause or resume request is sent and cleared by the service callbacks, so repeated
     * taps are ignored until the service answers.
     */
    boolean isPauseIng = false;

    /**
     * Looks up the views and wires the three bottom-bar buttons to onClick before the list is
     * built; the bottom bar starts hidden because edit mode starts off.
     */
    private void initView() {
        mDownLoadList = findViewById(R.id.download_list);
        bottoms = findViewById(R.id.bottoms);
        tx_delet = findViewById(R.id.tx_delet);
        tx_pause = findViewById(R.id.tx_pause);
        tx_pause.setOnClickListener(this);
        tx_select_all = findViewById(R.id.tx_select_all);
        tx_select_all.setOnClickListener(this);
        tx_delet.setOnClickListener(this);
        initListBuild();
        bottoms.setVisibility(View.GONE);

        // the edit button toggles edit mode and the bottom bar through moreClicked()
        mMoreText.setOnClickListener(moreClickListener);
    }

    /**
     * Builds a swipe menu with a single red delete item 90 dp wide, the adapter, and a row click
     * that toggles selection.
     */
    private void initListBuild() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create delete item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                        0x00, 0)));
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
        mDownLoadList.setMenuCreator(creator);

        mDownLoadList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // delete
                        mDownloadManager.deleteIngDown(mIngDownLoad.get(position));
                        mIngDownLoad.clear();
                        mIngDownLoad.addAll(mDownloadManager.getQueues());
                        mDownLoadListAdapter.notifyDataSetChanged();
                        setTopState();
                        if(position==0){
                            mDownloadManager.toDownLoad();
                        }

                        totalSelect();
                        Toast.makeText(UserDownloadIngActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        break;
                }
                // Returning false lets the swipe list close the menu after the click.
                return false;
            }
        });
        mDownLoadListAdapter = new DownLoadListAdapter();
        mDownLoadList.setAdapter(mDownLoadListAdapter);
        mDownLoadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection toggles on any row click, also outside edit mode, where the check icon
                // is hidden.
                DownLoad item = mIngDownLoad.get(position);
                if (item.isChoce) {
                    item.isChoce = false;
                } else {
                    item.isChoce = true;
                }

                totalSelect();
                mDownLoadListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rounds to the nearest pixel: 90 dp at density 2.75 gives 247.5 plus 0.5, which is 248.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tx_delet) {
            deletSelect();
        } else if (id == R.id.tx_select_all) {
            if (isSelectAll) {
                isSelectAll = false;
            } else {
                isSelectAll = true;
            }
            tx_select_all.setText(isSelectAll ? "取消全选" : "全选");
            selectAll(isSelectAll);
        } else if (id == R.id.tx_pause) {
            // Needs the service's download handler; its cancelled state picks resume or pause, and
            // isPauseIng blocks further taps until a callback clears it.
            if(null == mDownloadManager.handler) return;
            if(isPauseIng) return;
            isPauseIng=true;
            if (mDownloadManager.handler.isCancelled()) {
                tx_pause.setText("恢复下载中...");
                mDownloadManager.onDownloadResum();
            } else {
                tx_pause.setText("正在暂停中...");
                mDownloadManager.onDownloadPause();

            }
        }
    }

    boolean isSelectAll = false;

    /**
     * Adapter over mIngDownLoad that draws the name, the check icon in edit mode and a per-row
     * status text.
     */
    class DownLoadListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mIngDownLoad.size();
        }

        /**
         * Click and menu handlers index mIngDownLoad by position directly, so items and ids
         * are not supplied here.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through a ViewHolder stored in the view's tag, so lookups run only
            // when a new view is inflated.
            final DownLoad item = mIngDownLoad.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_ing, null);
                holder.img_isSelect = convertView.findViewById(R.id.img_isSelect);
                holder.tx_names = convertView.findViewById(R.id.tx_names);
                holder.tx_video_num = convertView.findViewById(R.id.tx_video_num);
                holder.tx_video_size = convertView.findViewById(R.id.tx_video_size);
                holder.process_jindu = convertView.findViewById(R.id.process_jindu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tx_names.setText(item.getNames());
            if (isEdit) {
                holder.img_isSelect.setVisibility(View.VISIBLE);
            } else {
                holder.img_isSelect.setVisibility(View.GONE);
            }
            if (item.isChoce) {
                holder.img_isSelect.setImageResource(R.drawable.download_select);
            } else {
                holder.img_isSelect.setImageResource(R.drawable.download_no_select);
            }
            // the first row is the active download and receives progress updates
            if (position == 0) {
                // Because views are recycled, these fields point at whichever view last bound
                // position 0, and the listener writes progress there.
                mProgressBar = holder.process_jindu;
                mKibTx = holder.tx_video_num;

            }
            // Paused shows the same text on every row; otherwise other rows show waiting, while
            // row 0 keeps the text the listener and speed loop set.
            if(isPause){
                holder.tx_video_num.setText("暂停");
            }else if(position!=0){
                holder.tx_video_num.setText("等待缓存");
            }
            return convertView;
        }

        class ViewHolder {


            ImageView img_isSelect;
            public TextView tx_names;
            public TextView tx_video_size;
            public TextView tx_video_num;
            public ProgressBar process_jindu;

        }
    }
}
