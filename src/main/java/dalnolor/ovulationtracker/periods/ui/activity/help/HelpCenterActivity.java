/*
 * Shows a paged list of help articles under a header with a name and description. The first page
 * appears at once from a locally cached copy and is then replaced from the network. A
 * pull-to-refresh layout drives paging: refresh resets to page 1 and clears the list, and load
 * more asks for the next page until the computed page count is reached. Both go through
 * getCategoryDetail, whose callback caches page 1, hands the response to setDate and then ends the
 * matching refresh or load animation. The listViewIsRefresh, pageNum and totalPageNum fields are
 * state shared across these asynchronous paths. Tapping a row opens the article and posts a click
 * report on the event bus.
 */
package dalnolor.ovulationtracker.periods.ui.activity.help;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.shuangji.library.ads.admob.config.AdType;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ArticleDataReportEvent;
import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.HelpCenterInfo;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.manager.EasyHttpApiManager;
import dalnolor.ovulationtracker.periods.ui.adapter.HelpCenterListAdapter;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class HelpCenterActivity extends AppActivity implements AdapterView.OnItemClickListener {
    private TextView tv_description;
    private TextView tv_name;
    private RefreshLayout mRefreshLayout;
    private LinearLayout ll_not_data;
    private NestedScrollView nsv_data;
    private ListViewInScrollView grid_view;
    private LinearLayout ll_title;
    private HelpCenterListAdapter articleListAdapter;
    /**
     * Backing list handed to the adapter in initEvent; new pages are appended to this same
     * instance and refresh clears it, so the adapter shows whatever this list holds.
     */
    private List<ArticleListItem> articleList = new ArrayList<>();
    /**
     * True when the latest request came from pull-to-refresh and false after load more;
     * updateListViewIsRefresh reads it to decide which animation to end.
     */
    private boolean listViewIsRefresh = true;
    /**
     * Page most recently requested; load more increments it before requesting, and refresh sets it
     * back to 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private int total = 10;
    /**
     * Page count derived from the reported total in updatePage; it stays at its previous value,
     * initially 1, whenever a response reports no more than pageSize articles.
     */
    private int totalPageNum = 1;
    private String title;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_center;
    }


    @Override
    protected void initView() {
        grid_view = findViewById(R.id.grid_view);
        tv_description = findViewById(R.id.tv_description);
        tv_name = findViewById(R.id.tv_name);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        ll_title = findViewById(R.id.ll_title);
        ll_not_data = findViewById(R.id.ll_not_data);
        nsv_data = findViewById(R.id.nsv_data);
        initEvent();
    }

    @Override
    protected void initData() {
        getTitleBar().setLineVisible(false);

        // The intent title fills the header first and is shown in the title bar later, once the
        // header scrolls out of view.
        title = getIntent().getStringExtra("title");

        //顶部展示
        if (ValueUtils.isStrNotEmpty(title)) {
            tv_name.setText(title);
        }

        //本地数据加载
        HelpCenterInfo helpCenterList = Pai.getApplication().getHelpCenterList(Constants.SP_HELP_CENTER_DATA);
        if (ValueUtils.isNotEmpty(helpCenterList)) {
            try {
                setDate(helpCenterList);//设置数据
            } catch (Throwable throwable) {
                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
            }
        }

        // The interstitial is requested only when there is no active subscription and ads of that
        // type are enabled.
        if (!Pai.getApplication().isEffectiveSubscription()) {
            //暂无订阅 展示插页广告
            Timber.e("展示插页广告");
            if (Pai.getApplication().isShowAppAds(AdType.INTERSTITIAL.adType)) {
                Pai.getApplication().loadInterstitialAdSynchronization(1, HelpCenterActivity.this);
            }
        }
        // Fires the refresh listener registered in initEvent, which clears the list and fetches
        // page 1 from the network.
        mRefreshLayout.autoRefresh();
    }

    private void initEvent() {

        try {
            // The adapter gets the same articleList instance, so later additions to it only need a
            // notifyDataSetChanged to appear.
            articleListAdapter = new HelpCenterListAdapter(this, articleList, R.layout.layout_article_list_item);
            grid_view.setAdapter(articleListAdapter);
            articleListAdapter.notifyDataSetChanged();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(this::refresh);
        mRefreshLayout.setOnLoadMoreListener(this::loadMore);
        grid_view.setOnItemClickListener(this);
        nsv_data.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                try {
                    Rect visibleRect = new Rect();
                    // getLocalVisibleRect returns true while any part of the header is on screen,
                    // so the title bar stays blank then to avoid showing the name twice; once the
                    // header is fully scrolled away, the intent title is shown there.
                    boolean localVisibleRect = ll_title.getLocalVisibleRect(visibleRect);
                    if (localVisibleRect) {
                        Timber.d("onScrollChanged 可见");
                        getTitleBar().setTitle("");
                    } else {
                        Timber.d("onScrollChanged bu可见");
                        if (ValueUtils.isStrNotEmpty(title)) {
                            getTitleBar().setTitle(title);
                        }
                    }
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        });

    }

    private void loadMore(RefreshLayout refreshLayout) {
        try {
            // The flag is set inside the delayed runnable, so it changes only when the request is
            // actually about to be made.
            refreshLayout.getLayout().postDelayed(() -> {
                listViewIsRefresh = false;
                try {
                    // Example: with totalPageNum 3 and pageNum 1, page 2 is requested and pageNum
                    // becomes 2; once pageNum reaches 3, the layout is told there is no more data
                    // and no request is sent.
                    if (pageNum <= totalPageNum) {
                        if (pageNum == totalPageNum) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            int pageIndex = pageNum + 1;
                            pageNum = pageIndex;
                            getCategoryDetail(pageIndex, pageSize);
                        }
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }, 100);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }


    }

    private void refresh(RefreshLayout refreshLayout) {
        try {
            refreshLayout.getLayout().postDelayed(() -> {
                try {
                    // new Handler() binds to the current thread's Looper, so this clear runs after
                    // the surrounding callback returns rather than immediately.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The list is cleared only when it already has items; an empty
                                // list is left as is.
                                if (ValueUtils.isListNotEmpty(articleList)) {
                                    articleList.clear();
                                    articleListAdapter.setmDatas(articleList);
                                    articleListAdapter.notifyDataSetChanged();

                                }
                            } catch (Throwable throwable) {
                                Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                            }
                        }
                    });
                    // The flag and page number are reset before the request so that its callback
                    // ends the refresh animation and treats the answer as page 1.
                    listViewIsRefresh = true;
                    pageNum = 1;
                    getCategoryDetail(1, pageSize);

                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }, 500L);
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (ValueUtils.isListNotEmpty(articleList)) {
                // The position indexes articleList directly, since the adapter displays the same
                // list in the same order.
                ArticleListItem item = articleList.get(position);
                if (ValueUtils.isNotEmpty(item)) {
                    try {
                        ActivityOperateManager.getInstance().startArticleDetailActivity(this,
                                item.getTitle(), item.getArticleId(), false,false, 17);
                    } catch (Throwable throwable) {
                        Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                    }
                }
                try {
                    int articleId = item.getArticleId();
                    // The click report sits in its own try, so a failure while building or posting
                    // it does not affect the detail screen that was already started.
                    ArticleDataReportEvent articleDataReportEvent = new ArticleDataReportEvent(Constants.SP_ARTICLE_DATA_REPORT_CLICK, articleId, 0);
                    LiveEventBus.get(Constants.SP_ARTICLE_DATA_REPORT_EVENT).post(articleDataReportEvent);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

    }


    /**
     * 资讯分类二级列表详情
     */
    private void getCategoryDetail(int pageNum, int pageSize) {
        // The pageNum parameter shadows the field, so the page-1 check in onSucceed uses the page
        // this particular request asked for.
        EasyHttpApiManager.getInstance().helpCenterArticleList(this, new HttpCallback<HttpResponse<HelpCenterInfo>>(HelpCenterActivity.this) {
            @Override
            public void onStart(Call call) {
                Timber.i("getCategoryDetail onStart");
            }

            @Override
            public void onSucceed(HttpResponse<HelpCenterInfo> result) {
                Timber.d("getCategoryDetail  onSucceed");
                try {
                    if (ValueUtils.isNotEmpty(result) && ValueUtils.isNotEmpty(result.getResponse())) {
                        // Only page 1 is cached, which is what initData reads back on the next
                        // launch.
                        if (pageNum == 1) {
                            Pai.getApplication().setHelpCenterList(Constants.SP_HELP_CENTER_DATA, result.getResponse());
                        }
                        setDate(result.getResponse());//设置数据
                    }
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    // The animation is ended as successful even when the response or its payload
                    // was empty and nothing was shown.
                    updateListViewIsRefresh(true);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }

            @Override
            public void onFail(Exception e) {
                Timber.e("getCategoryDetail %s - onFail", ExceptionTool.getExceptionDetail(e));
                try {
                    // Passing false ends whichever animation is running as failed, so the user can
                    // pull or scroll to try again.
                    updateListViewIsRefresh(false);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
            }
        }, pageNum, pageSize);

    }

    private void setDate(HelpCenterInfo data) throws Throwable {
        // The three updates are posted together and each one sits in its own try, so a failure in
        // one still lets the others run.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                //设置标题数据
                try {
                    updateTitle(data);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    updatePage(data);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }
                try {
                    updateAdapter(data);
                } catch (Throwable throwable) {
                    Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
                }

            }
        });

    }


    private void updateAdapter(HelpCenterInfo data) throws Throwable {
        try {
            if (articleList != null) {
                // New articles are appended; on refresh the list was cleared first, so page 1
                // replaces the old content instead of adding to it.
                articleList.addAll(data.getArticles());
            } else {
                // This branch runs only if articleList is null; the list then takes the response's
                // own article list instance.
                articleList = data.getArticles();
            }
            articleListAdapter.setmDatas(articleList);
            articleListAdapter.notifyDataSetChanged();
        } catch (Throwable throwable) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

    }

    private void updatePage(HelpCenterInfo data) throws Throwable {

        total = data.getTotal();
        // Example: total 23 with pageSize 10 gives 23 % 10 = 3, so totalPageNum = 2 + 1 = 3; total
        // 20 gives exactly 2; total 8 skips the branch and keeps the old value.
        if (total > pageSize) {
            if (total % pageSize == 0) {
                totalPageNum = total / pageSize;
            } else {
                totalPageNum = total / pageSize + 1;//因为result 为int ,防止丢失
            }
        }

        Timber.e("getCategoryList  total" + total);
        Timber.e("getCategoryList  totalPageNum" + totalPageNum);
    }


    private void updateTitle(HelpCenterInfo data) throws Throwable {
        // Name and description are overwritten only when non-empty, so an empty name leaves the
        // intent title in place.
        ll_title.setVisibility(View.VISIBLE);
        String name = data.getName();
        String description = data.getDescription();
        if (ValueUtils.isStrNotEmpty(name)) {
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText(name);
        }
        if (ValueUtils.isStrNotEmpty(description)) {
            tv_description.setVisibility(View.VISIBLE);
            tv_description.setText(description);
        }

    }

    /**
     * 根据刷新/加载状态,结束刷新或加载
     */
    public void updateListViewIsRefresh(boolean isFinish) throws Throwable {
        // The flag reflects the last request started; if refresh and load more overlap, the later
        // one decides which animation this call ends.
        if (listViewIsRefresh) {
            mRefreshLayout.finishRefresh(isFinish);
        } else {
            mRefreshLayout.finishLoadMore(isFinish);
        }
    }


}
