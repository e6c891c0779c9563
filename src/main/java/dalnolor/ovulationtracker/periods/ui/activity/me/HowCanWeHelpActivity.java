/*
 * Shows a fixed list of eight feedback topics from string resources, lets the user pick one at a
 * time and passes the choice to the feedback screen. Each tap on the list toggles that topic and
 * clears the others. The selection is then recounted to enable or disable the next button and to
 * record the chosen topic's 1-based position and title in adviceType and adviceTypeStr. The next
 * button forwards those two fields plus 5 minus the score extra. A separate row logs an analytics
 * event and opens the help center, and a bus observer closes this screen once a result event
 * arrives.
 */
package dalnolor.ovulationtracker.periods.ui.activity.me;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.ActivityResultEvent;
import dalnolor.ovulationtracker.periods.db.entity.HowCanWeHelp;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.ui.adapter.HowCanWeHelpListAdapter;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class HowCanWeHelpActivity extends AppActivity {

    private NestedScrollView nsv;
    private ListViewInScrollView grid_view;
    private HowCanWeHelpListAdapter howCanWeHelpListAdapter;
    private AppCompatTextView tv_next;
    private List<HowCanWeHelp> howCanWeHelpList;
    private int selectedNum = 0;
    private String title = "";
    private int score = 0;
    private LinearLayout ll_faq_tutorials;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_how_can_we_help;
    }

    @Override
    protected void initView() {
        // The observer is registered before any view lookup; it only calls finish, so it needs no
        // bound views.
        initLiveEventBus();
        nsv = findViewById(R.id.nsv);
        grid_view = findViewById(R.id.grid_view);
        tv_next = findViewById(R.id.tv_next);
        ll_faq_tutorials = findViewById(R.id.ll_faq_tutorials);
        // The adapter gets the list field as it is at this point; initData builds the eight
        // entries and hands them over with setmDatas, so rows appear only after that call.
        howCanWeHelpListAdapter = new HowCanWeHelpListAdapter(this,howCanWeHelpList,R.layout.my_select_item);
        grid_view.setAdapter(howCanWeHelpListAdapter);
        initEvent();
    }

    private void initEvent() {
        /*工具指南点击事件*/
        ll_faq_tutorials.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Analytics and navigation sit in separate try blocks, so a failure while logging
                // does not stop the help center from opening.
                try {
                    String firebase_name = "me_page_g08";
                    //创建firebase自定义事件
                    Pai.getApplication().updateFirebaseEvent(firebase_name, firebase_name, "反馈-帮助中心", HowCanWeHelpActivity.class.getName(),3, "反馈-帮助中心");
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                }
                try {
                    ActivityOperateManager.getInstance().startHelpCenterActivity(HowCanWeHelpActivity.this,getResources().getString(R.string.help_center_str));
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                }
            }
        });
        /*跳转到下一页*/
        tv_next.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                try {
                    // Arguments come from the last recount: with score 4 the third value is 1, and
                    // with no score extra it is 5. If no topic has been picked yet, adviceType is
                    // 1 and adviceTypeStr is empty.
                    ActivityOperateManager.getInstance().startSendUsFeedbackActivity(HowCanWeHelpActivity.this,null,adviceTypeStr,(5-score),adviceType);
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                }
            }
        });

        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SingleClick
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    HowCanWeHelp howCanWeHelp = howCanWeHelpList.get(position);
                    if (ValueUtils.isNotEmpty(howCanWeHelp)) {
                        // Tapping toggles the item, so a second tap on the selected topic clears
                        // it. Every other item whose title differs is then cleared, leaving at
                        // most the tapped one selected.
                        howCanWeHelp.setSelected(!howCanWeHelp.isSelected());
                    }
                    for (HowCanWeHelp howCanWeHelpModel : howCanWeHelpList) {
                        if (!howCanWeHelpModel.getTitle().equals(howCanWeHelp.getTitle())){
                            howCanWeHelpModel.setSelected(false);
                        }
                    }

                    howCanWeHelpListAdapter.setmDatas(howCanWeHelpList);
                    howCanWeHelpListAdapter.notifyDataSetChanged();
                    try {
                        // The recount also refreshes adviceType and adviceTypeStr before the
                        // button state is set.
                        int selectedNum = howCanWeHelpnSelectedNum(howCanWeHelpList);
                        updateRecordBtn(selectedNum);
                        Timber.i("通用 %d ", selectedNum);
                    } catch (Throwable e) {
                        Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                    }
                } catch (Throwable e) {
                    Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
                }
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        score = intent.getIntExtra("score", 0);

        // List order fixes adviceType: the first string maps to 1 and the eighth to 8.
        howCanWeHelpList = new ArrayList<>();
        howCanWeHelpList.add(new HowCanWeHelp(getString(R.string.feedback_questions_str_1)));
        howCanWeHelpList.add(new HowCanWeHelp(getString(R.string.feedback_questions_str_2)));
        howCanWeHelpList.add(new HowCanWeHelp(getString(R.string.feedback_questions_str_3)));
        howCanWeHelpList.add(new HowCanWeHelp(getString(R.string.feedback_questions_str_4)));
        howCanWeHelpList.add(new HowCanWeHelp(getString(R.string.feedback_questions_str_5)));
        howCanWeHelpList.add(new HowCanWeHelp(getString(R.string.feedback_questions_str_6)));
        howCanWeHelpList.add(new HowCanWeHelp(getString(R.string.feedback_questions_str_7)));
        howCanWeHelpList.add(new HowCanWeHelp(getString(R.string.feedback_questions_str_8)));

        try {
            howCanWeHelpListAdapter.setmDatas(howCanWeHelpList);
            howCanWeHelpListAdapter.notifyDataSetChanged();
        }  catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
        }
        try {
            nsv.smoothScrollTo(0, 2);
            nsv.setFocusable(false);
        }  catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
        }
    }

    /**
     * The button is enabled only while a topic is selected; both branches check the button
     * reference before using it.
     */
    private void updateRecordBtn(int selectedNum) {
        if (selectedNum > 0){
            if(ValueUtils.isNotEmpty(tv_next)){
                tv_next.setEnabled(true);
            }
        }else {
            if(ValueUtils.isNotEmpty(tv_next)){
                tv_next.setEnabled(false);
            }
        }
    }

    /**
     * Defaults that stay in place if the next button is pressed before any topic is selected.
     */
    private int adviceType = 1;
    private String adviceTypeStr = "";
    /**
     * Stops at the first selected item and returns 1, otherwise 0; for example, a selected third
     * item sets adviceType to 3 and adviceTypeStr to its title. When nothing is selected, both
     * fields keep their last values.
     */
    private int howCanWeHelpnSelectedNum(List<HowCanWeHelp> howCanWeHelpList) throws Throwable {
        int selectedNum = 0;
        try {
            for (int i = 0; i < howCanWeHelpList.size(); i++) {
                if (howCanWeHelpList.get(i).isSelected()) {
                    selectedNum = 1;
                    adviceType = i+1;
                    adviceTypeStr = howCanWeHelpList.get(i).getTitle();
                    break;
                }
            }
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: "+ExceptionTool.getExceptionDetail(e));
        }
        return selectedNum;
    }

    /**
     * Any non-null result event closes this screen one second later. The bus delivers events
     * whether or not this screen is in the foreground, until it is destroyed.
     */
    private void initLiveEventBus() {
        LiveEventBus
                .get(Constants.SP_ACTIVITY_RESULT_EVENT, ActivityResultEvent.class)
                .observe(this, new Observer<ActivityResultEvent>() {
                    @Override
                    public void onChanged(ActivityResultEvent activityResultEvent) {
                        if (ValueUtils.isNotEmpty(activityResultEvent)) {
                            // new Handler() uses the calling thread's looper; LiveData observers
                            // run on the main thread, so the delayed finish runs there too.
                            new Handler().postDelayed(new Runnable(){
                                public void run() {
                                    HowCanWeHelpActivity.this.finish();
                                }
                            }, 1000);
                        }
                    }
                });
    }
}
