/*
 * Shows a paged list of in-station messages fetched from the server inside a pull-to-refresh
 * layout, and on leaving reports which loaded messages were unread. The refresh and load-more
 * callbacks set listViewIsRefresh and pageNum, then call getMessageList. Its success path updates
 * totalPageNum and appends the page to messageInfoList, which the adapter displays. Both success
 * and failure close whichever gesture is pending. The back key and the title bar's left button
 * both go through exitPage, which posts the unread ids on LiveEventBus before finishing.
 */
package dalnolor.ovulationtracker.periods.ui.activity.me;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.InStationMessage;
import dalnolor.ovulationtracker.periods.db.entity.MessageInfo;
import dalnolor.ovulationtracker.periods.db.entity.ReadInStationMessageEvent;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.adapter.InStationMessageListAdapter;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.DeviceUtils;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class InStationNotificationActivity extends AppActivity {

    private AppCompatTextView tv_send_email;
    private RefreshLayout mRefreshLayout;
    private InStationMessageListAdapter messageListAdapter;
    private boolean showRedDot = false;
    private String title = "";

    /**
     * Paging state: pageNum is the last page requested, starting at 1, and totalPageNum is the
     * page count derived from the server total. listViewIsRefresh records whether the pending
     * request came from a refresh or a load-more, so the right indicator is closed.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private int total = 10;
    private boolean listViewIsRefresh = true;
    private int totalPageNum = 1;
    private ListViewInScrollView grid_view;
    /**
     * Single list shared with the adapter: pages are appended to it, refresh clears it, and
     * exitPage scans it for unread ids.
     */
    private List<MessageInfo> messageInfoList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_in_station_notification;
    }

    @Override
    protected void initView() {
        tv_send_email = (AppCompatTextView) findViewById(R.id.tv_send_email);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        grid_view = (ListViewInScrollView) findViewById(R.id.grid_view);
        // Runs here because it needs the views just looked up; the autoRefresh in initData then
        // relies on the listeners it installs.
        initEvent();
    }

    @Override
    protected void initData() {
        getTitleBar().setLineVisible(false);
        showRedDot = getIntent().getBooleanExtra("showRedDot", false);
        title = getIntent().getStringExtra("title");
        if (ValueUtils.isStrNotEmpty(title)) {
            getTitleBar().setTitle(title);
        }
        // Triggers the refresh listener installed in initEvent, so the first page loads without a
        // user gesture.
        mRefreshLayout.autoRefresh();
    }

    private void initEvent() {
        try {
            // The adapter is given messageInfoList itself, so later changes to that list only need
            // notifyDataSetChanged.
            messageListAdapter = new InStationMessageListAdapter(this, messageInfoList, R.layout.layout_in_station_notification_list_item);
            grid_view.setAdapter(messageListAdapter);
            messageListAdapter.notifyDataSetChanged();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // Auto load-more fires loadMore as the list nears its end; both listeners receive the
        // RefreshLayout and defer their work with postDelayed.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(this::refresh);
        mRefreshLayout.setOnLoadMoreListener(this::loadMore);
        // The left title-bar click goes through exitPage, the same path as the back key, so unread
        // ids are reported either way.
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                try {
                    exitPage();
                } catch (Throwable e) {

                }
            }
        });

        tv_send_email.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                DeviceUtils.sendEmail(InStationNotificationActivity.this, "", "", "contact@mail.example");
            }
        });
    }

    /**
     * load更多事件
     *
     * @param refreshLayout
     */
    private void loadMore(RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(() -> {
            // Set before the checks so that updateListViewIsRefresh closes the load-more footer
            // rather than the refresh header.
            listViewIsRefresh = false;
            try {
                // A new page is fetched only while pageNum is below totalPageNum; at or past it
                // the footer switches to no more data. With 3 pages and pageNum 2, the next call
                // requests page 3, and a further call finds 3 == 3 and stops.
                if (pageNum <= totalPageNum) {
                    if (pageNum == totalPageNum) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        pageNum++;
                        getMessageList(pageNum, pageSize);
                    }
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }, 100L);
    }

    /**
     * 刷新事件
     *
     * @param refreshLayout
     */
    private void refresh(RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(() -> {
            try {
                // This Handler is bound to the current thread's looper; the view's postDelayed
                // runs on the main thread, so the clear is queued there and runs after this block
                // returns.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (ValueUtils.isListNotEmpty(messageInfoList)) {
                                // Clearing the shared list before notifying drops the old pages,
                                // so the fresh page 1 is not appended after them.
                                messageInfoList.clear();
                                messageListAdapter.setmDatas(messageInfoList);
                                messageListAdapter.notifyDataSetChanged();
                            }
                        } catch (Throwable e) {
                            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                        }
                    }
                });
                // Resets to page 1 and flags the request as a refresh, so its completion closes
                // the refresh header.
                listViewIsRefresh = true;
                pageNum = 1;
                getMessageList(pageNum, pageSize);
            } catch (Throwable e) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
            }
        }, 500L);
    }

    private void exitPage() throws Throwable {
        // An empty id string means no unread messages, so no event is posted.
        String messageIds = getMessageIds();
        if (ValueUtils.isStrNotEmpty(messageIds)) {
            LiveEventBus.get(Constants.READ_IN_STATION_MESSAGE_EVENT).post(new ReadInStationMessageEvent(messageIds));
        }
        finish();
    }

    /**
     * Joins the ids of loaded messages whose haveRead is false, each followed by a comma: unread
     * ids 3 and 7 give "3,7,". Only pages already loaded are scanned, and null entries are
     * skipped.
     */
    private String getMessageIds() {
        StringBuffer messageIds = new StringBuffer();
        if (ValueUtils.isListNotEmpty(messageInfoList)) {
            for (MessageInfo messageInfo : messageInfoList) {
                if (ValueUtils.isNotEmpty(messageInfo)) {
                    boolean isRead = messageInfo.getHaveRead();
                    if (!isRead) {
                        messageIds.append(messageInfo.getId());
                        messageIds.append(",");
                    }
                }
            }
        }
        return messageIds.toString();
    }

    /**
     * 获取消息列表
     *
     * @param pageNum
     * @param pageSize
     */
    private void getMessageList(int pageNum, int pageSize) {
        // The pageNum and pageSize parameters shadow the fields and are passed straight to the
        // request.
        EasyHttpApiManager.getInstance().getMessageList(InStationNotificationActivity.this, new HttpCallback<HttpResponse<InStationMessage>>(InStationNotificationActivity.this) {
            @Override
            public void onFail(Exception e) {
                Timber.e("getMessageList %s - onFail", ExceptionTool.getExceptionDetail(e));
                try {
                    // A failure still closes the pending indicator, with false as its success
                    // flag.
                    updateListViewIsRefresh(false);
                } catch (Throwable e2) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e2));
                }
            }

            @Override
            public void onStart(Call call) {
                Timber.i("getMessageList onStart");
            }

            @Override
            public void onSucceed(HttpResponse<InStationMessage> httpResponse) {
                Timber.d("getMessageList  onSucceed");
                try {
                    // The list is updated only when both the wrapper and its payload exist. The
                    // indicator is closed in its own try, so an error in setDate cannot leave it
                    // open.
                    if (ValueUtils.isNotEmpty(httpResponse) && ValueUtils.isNotEmpty(httpResponse.getResponse())) {
                        setDate(httpResponse.getResponse());
                    }
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
                try {
                    updateListViewIsRefresh(true);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
                }
            }
        }, pageNum, pageSize);
    }

    /**
     * Each step has its own try, so a failure in page counting does not stop the adapter update.
     */
    private void setDate(InStationMessage httpResponse) {
        try {
            updatePage(httpResponse);
        } catch (Throwable e) {

        }
        try {
            updateAdapter(httpResponse);
        } catch (Throwable e) {

        }
    }

    /**
     * Ceiling division of total by pageSize, done only when total exceeds one page: total 25 with
     * pageSize 10 gives 25 / 10 + 1 = 3, and total 20 gives 2. When total is at most pageSize,
     * totalPageNum keeps its previous value, initially 1.
     */
    private void updatePage(InStationMessage inStationMessage) throws Throwable {
        total = inStationMessage.getTotal();
        if (total > pageSize) {
            if (total % pageSize == 0) {
                totalPageNum = total / pageSize;
            } else {
                totalPageNum = total / pageSize + 1;
            }
        }
        Timber.d("getCategoryList  total" + total);
        Timber.d("getCategoryList  totalPageNum" + totalPageNum);
    }

    /**
     * Appends the page to the accumulated list rather than replacing it, so each load-more grows
     * the list. If the list were null, the returned list would be adopted as the shared one.
     */
    private void updateAdapter(InStationMessage inStationMessage) throws Throwable {
        try {
            if (messageInfoList != null) {
                messageInfoList.addAll(inStationMessage.getMessageList());
            } else {
                messageInfoList = inStationMessage.getMessageList();
            }

            messageListAdapter.setmDatas(messageInfoList);
            messageListAdapter.notifyDataSetChanged();
        } catch (Throwable e) {

        }
    }

    /**
     * Closes whichever indicator listViewIsRefresh says is pending, passing b as the success flag.
     */
    public void updateListViewIsRefresh(boolean b) throws Throwable {
        if (listViewIsRefresh) {
            mRefreshLayout.finishRefresh(b);
        } else {
            mRefreshLayout.finishLoadMore(b);
        }
    }

    /**
     * Back is consumed by returning true, so the activity leaves only through exitPage; other keys
     * go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //捕获返回事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                exitPage();
            } catch (Throwable e) {
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
