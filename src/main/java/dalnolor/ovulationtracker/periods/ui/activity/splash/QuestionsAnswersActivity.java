/*
 * Walks the user through a question bank one question at a time during startup, picking bank a or
 * bank b from the stored goal type. index points into questionsAnswersBeanList, and
 * getNextQuestion loads that question's children into answersList, sets the choice mode from the
 * first answer, and refreshes the counter, progress bar and adapter. Answer taps mark beans
 * selected in place, so picks survive moving back and forth. On the last question, a single-choice
 * leaf tap, the next button or skip calls updateAnswerIds to store selected answer ids and then
 * opens the birthday screen, while back steps to the previous question or closes.
 */
package dalnolor.ovulationtracker.periods.ui.activity.splash;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.hjq.toast.ToastUtils;
import com.xuexiang.xui.widget.progress.HorizontalProgressView;

import java.util.ArrayList;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.aop.SingleClick;
import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.QuestionsAnswersBean;
import dalnolor.ovulationtracker.periods.db.entity.StartData;
import dalnolor.ovulationtracker.periods.manager.ActivityOperateManager;
import dalnolor.ovulationtracker.periods.ui.adapter.AnswersListAdapter;
import dalnolor.ovulationtracker.periods.ui.view.ListViewInScrollView;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * @Description: 问答-开始
 */
public class QuestionsAnswersActivity extends AppActivity {
    private NestedScrollView nsv;
    private HorizontalProgressView hpv_answer_progress;
    private AppCompatTextView tv_next;
    private LinearLayout ll_back;
    private LinearLayout ll_jump_over;
    private ListViewInScrollView grid_view_answer;
    private AnswersListAdapter answersListAdapter;
    private TextView tv_title;
    private TextView tv_from_title;
    private TextView tv_anonymous_mode_protection;

    /**
     * The question on screen; its selected flag is set by any answer tap and is what
     * updateAnswerIds checks before reading its children.
     */
    private QuestionsAnswersBean questionsAnswersBean;
    /**
     * Children of the current question; replaced by reference on each question change, so the
     * adapter must be handed the new list through setmDatas.
     */
    private List<QuestionsAnswersBean> answersList = new ArrayList<>();
    /**
     * Full bank in display order; beans keep their selected flags while the activity lives, which
     * is what lets back show earlier picks again.
     */
    private List<QuestionsAnswersBean> questionsAnswersBeanList;
    /**
     * Zero-based position of the current question; forward moves happen only while index is below
     * size minus one, and goBack only steps down from 1 or more, so it stays inside the list.
     */
    private int index=0;

    private String from_title;//当前问题由谁问出的

    /**
     * Holds AbsListView choice-mode values: 1 for single, 2 for multiple; the starting 0 matches
     * CHOICE_MODE_NONE, under which taps toggle like multiple choice but never advance.
     */
    private int CHOICE_MODE_SINGLE_CODE = 0;
    private int totalProblem=1;//总问题数量
    /**
     * Counts questions moved past, by answering or by skipping, and is lowered by back; it drives
     * the x/y counter and the bar.
     */
    private int numberAnswers=0;//回答数量
    /**
     * Integer division, so the bar can fall short of 100: with 3 questions each step is 33. It is
     * recomputed in updateView once totalProblem is known.
     */
    private int minProgress = 100/totalProblem;//最小单位的进度

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questions_answers;
    }

    @Override
    protected void initView() {
        nsv = findViewById(R.id.nsv);
        hpv_answer_progress = findViewById(R.id.hpv_answer_progress);
        tv_next = findViewById(R.id.tv_next);
        ll_back = findViewById(R.id.ll_back);
        ll_jump_over = findViewById(R.id.ll_jump_over);
        grid_view_answer = findViewById(R.id.grid_view_answer);
        tv_title = findViewById(R.id.tv_title);
        tv_from_title = findViewById(R.id.tv_from_title);
        tv_anonymous_mode_protection = findViewById(R.id.tv_anonymous_mode_protection);
        // The adapter starts on the empty list; initData swaps in the real answers later through
        // updateAnswersListAdapter.
        answersListAdapter = new AnswersListAdapter(this,answersList,R.layout.layout_answer_list_item);
        grid_view_answer.setAdapter(answersListAdapter);
        // Listeners are bound after the lookups because they use the views found above.
        initEvent();
    }

    @Override
    protected void initData() {
        try {
            Pai.getApplication().updateFirebaseEvent(
                    "app_lanch_page_4",
                    "app_lanch_page_4",
                    "启动流程-问答",
                    this.getClass().getName(),
                    1,
                    "启动流程-问答");
        }catch (Throwable e){}

        try {
            // Optional caption for who asks the question; the view keeps its layout text when the
            // extra is missing or empty.
            from_title = getIntent().getStringExtra("from_title");
            if(ValueUtils.isStrNotEmpty(from_title)){
                tv_from_title.setText(from_title);
            }
        }catch (Throwable e){}

        try {
            hpv_answer_progress.setProgress(0);
            hpv_answer_progress.startProgressAnimation();
        }catch (Throwable e){}

        try {
            // Scrolls the nested view to y 2 and makes it unfocusable; the same pair runs again
            // after each adapter refresh.
            nsv.smoothScrollTo(0, 2);
            nsv.setFocusable(false);
        }catch (Throwable e){}

        try {
            String sp_get_question_bank="";
            // Goal type picks the bank: tracking a cycle uses bank a, trying to get pregnant uses
            // bank b; other types leave the key as initialized.
            int type = Pai.getApplication().getMyGoalType();
            if(type== Constants.MenstrualParameters.DEFAULT_MY_GOAL_TRACK_CYCLE){
                sp_get_question_bank = "sp_question_bank_a";
            }else if(type== Constants.MenstrualParameters.DEFAULT_MY_GOAL_GET_PREGNANT){
                sp_get_question_bank = "sp_question_bank_b";
            }
            questionsAnswersBeanList = Pai.getApplication().getQuestionBank(sp_get_question_bank).getDialogueQuestionAnswer();
            Timber.d("问答题库样板数据"+" "+"题目数量 "+questionsAnswersBeanList.size());
            // If the bank is empty, totalProblem stays 1, which keeps the division in updateView
            // away from zero.
            if(ValueUtils.isListNotEmpty(questionsAnswersBeanList)){
                totalProblem = questionsAnswersBeanList.size();
                questionsAnswersBean = questionsAnswersBeanList.get(index);
                answersList=questionsAnswersBean.getChildren();
                tv_title.setText(questionsAnswersBean.getTitle());
                try {
                    // Runs before updateView and the adapter refresh so the next button and list
                    // mode match this question.
                    getChoiceModeSingleCode();
                } catch (Throwable e) {
                }
                updateView();
            }
        }catch (Throwable e){}

        try {
            // Kept in its own try so the adapter is still handed answersList even if loading the
            // bank failed.
            updateAnswersListAdapter();
        }catch (Throwable e){}

    }

    private void initEvent() {
        // Single choice clears the other answers and selects the tapped one, while other modes
        // toggle it. A single-choice answer with no children then advances, or on the last
        // question saves and opens the birthday screen; an answer with children only shows its id
        // as a toast.
        grid_view_answer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    QuestionsAnswersBean itemBean = answersList.get(position);
                    if (ValueUtils.isListNotEmpty(answersList) && ValueUtils.isNotEmpty(itemBean)) {
                        String itemId = itemBean.getId();
                        Timber.d("itemId "+itemId);
                        List<QuestionsAnswersBean> itemChildren = itemBean.getChildren();
                        // Marks the question as answered even when a multiple-choice tap
                        // deselects; updateAnswerIds reads only selected children, so a fully
                        // cleared question adds no ids.
                        questionsAnswersBean.setSelected(true);
                        if(CHOICE_MODE_SINGLE_CODE==1){
                            for (QuestionsAnswersBean bean: answersListAdapter.getmDatas()){
                                bean.setSelected(false);
                            }
                            if(ValueUtils.isNotEmpty(itemBean)){
                                itemBean.setSelected(true);
                            }
                        }else {
                            if(ValueUtils.isNotEmpty(itemBean)){
                                itemBean.setSelected(!itemBean.isSelected());
                            }
                        }
                        // Enabled on any tap, including a deselect that leaves nothing chosen.
                        tv_next.setEnabled(true);
                        updateView();
                        if(ValueUtils.isListEmpty(itemChildren)){
                            if(CHOICE_MODE_SINGLE_CODE==1){//单选
                                // With 4 questions the last index is 3, so index 3 ends the flow
                                // and indexes 0 to 2 advance.
                                if(ValueUtils.isListNotEmpty(questionsAnswersBeanList) && (index >= (questionsAnswersBeanList.size() - 1))){//结束
                                    updateAnswerIds();
                                    try {
                                        // Inside the listener, this is the anonymous listener, so
                                        // getClass().getName() gives its nested class name rather
                                        // than the activity's; the same holds in the skip and next
                                        // handlers.
                                        Pai.getApplication().updateFirebaseEvent(
                                                "app_lanch_page_4_g01",
                                                "app_lanch_page_4_g01",
                                                "启动流程-问答-单选",
                                                this.getClass().getName(),
                                                1,
                                                "启动流程-问答-单选");
                                    }catch (Throwable e){}
                                    ActivityOperateManager.getInstance().startMyBirthDayActivity(QuestionsAnswersActivity.this);

                                }else {
                                    index++;
                                    numberAnswers++;
                                    getNextQuestion(index);
                                }
                            }
                        }else {
                            ToastUtils.show(itemId);
                        }
                    }
                }catch (Throwable e){}
                // Runs even after an error so the selection state is redrawn; after an advance,
                // answersList already points at the next question's answers.
                answersListAdapter.setmDatas(answersList);
                answersListAdapter.notifyDataSetChanged();
            }
        });
        // Skip uses the same end check as the next button, so skipping the last question still
        // saves whatever was picked earlier; numberAnswers rises on a skip too.
        ll_jump_over.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if(ValueUtils.isListNotEmpty(questionsAnswersBeanList) && (index >= (questionsAnswersBeanList.size() - 1))){//结束
                    updateAnswerIds();
                    try {
                        Pai.getApplication().updateFirebaseEvent(
                                "app_lanch_page_4_g03",
                                "app_lanch_page_4_g03",
                                "启动流程-问答-跳过",
                                this.getClass().getName(),
                                1,
                                "启动流程-问答-跳过");
                    }catch (Throwable e){}
                    try {
                        ActivityOperateManager.getInstance().startMyBirthDayActivity(QuestionsAnswersActivity.this);
                    } catch (Throwable e) {
                    }

                }else {
                    index++;
                    numberAnswers++;
                    try {
                        getNextQuestion(index);
                    } catch (Throwable e) {
                    }
                }
            }
        });
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    goBack();
                }catch (Throwable e){}
            }
        });
        // Next button, visible for multiple-choice questions; it shares the end-or-advance logic
        // of skip.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if(ValueUtils.isListNotEmpty(questionsAnswersBeanList) && (index >= (questionsAnswersBeanList.size() - 1))){//结束
                    updateAnswerIds();
                    try {
                        Pai.getApplication().updateFirebaseEvent(
                                "app_lanch_page_4_g02",
                                "app_lanch_page_4_g02",
                                "启动流程-问答-下一步",
                                this.getClass().getName(),
                                1,
                                "启动流程-问答-下一步");
                    }catch (Throwable e){}
                    try {
                        ActivityOperateManager.getInstance().startMyBirthDayActivity(QuestionsAnswersActivity.this);
                    } catch (Throwable e) {
                    }

                }else {
                    index++;
                    numberAnswers++;
                    try {
                        getNextQuestion(index);
                    } catch (Throwable e) {
                    }
                }

            }
        });
    }

    /**
     * Walks each question marked selected and gathers its selected children's ids in bank order:
     * picks 2 and 3 on question 1 plus pick 1 on question 3 give those three ids in that order.
     * The list is stored under sp_answer_ids_a only when at least one id was found, so a run with
     * none leaves stored data unchanged.
     */
    private void updateAnswerIds() {
        StartData startData = new StartData();
        List<String> answerIds = new ArrayList<>();
        if(ValueUtils.isListNotEmpty(questionsAnswersBeanList)){
            for (QuestionsAnswersBean answersBean:questionsAnswersBeanList) {
                if(answersBean.isSelected()){
                    List<QuestionsAnswersBean> children = answersBean.getChildren();
                    for (QuestionsAnswersBean childrenAnswersBean:children) {
                        if(childrenAnswersBean.isSelected()){
                            answerIds.add(childrenAnswersBean.getId());
                        }
                    }
                }
            }
        }
        if(ValueUtils.isListNotEmpty(answerIds)){
            startData.setAnswerIds(answerIds);
            Pai.getApplication().updateAnswerIds("sp_answer_ids_a",startData);
        }
    }

    /**
     * From the second question on, step back one and undo one count, never below zero; on the
     * first question, or with no bank, close the screen.
     */
    private void goBack() throws Throwable{
        if(ValueUtils.isListNotEmpty(questionsAnswersBeanList) && (index >= 1)){
            index -=1;
            if(numberAnswers>0){
                numberAnswers-=1;
            }
            getNextQuestion(index);
        }else {
            finish();
        }
    }

    /**
     * Callers keep answerIndex inside the list; the three refresh steps sit in separate try blocks
     * so a failure in one doesn't skip the rest.
     */
    private void getNextQuestion(int answerIndex) throws Throwable{
        if(ValueUtils.isListNotEmpty(questionsAnswersBeanList)){
            questionsAnswersBean = questionsAnswersBeanList.get(answerIndex);
            // The question's own child beans are shown, so earlier selections reappear when
            // returning to it.
            answersList = questionsAnswersBean.getChildren();
            tv_title.setText(questionsAnswersBean.getTitle());
            try {
                getChoiceModeSingleCode();
            } catch (Throwable e) {
            }
            try {
                updateView();
            } catch (Throwable e) {
            }
            try {
                updateAnswersListAdapter();
            } catch (Throwable e) {
            }
        }

    }


    /**
     * Redraws the counter and animates the bar from 0 each time: with 5 questions and 2 answered,
     * the text reads 2/5 and the bar goes to 40.
     */
    private void updateView() throws Throwable{
        minProgress = 100/totalProblem;
        String numberAnswersStr = numberAnswers+"/"+totalProblem;
        tv_anonymous_mode_protection.setText(numberAnswersStr+"  "+getResources().getString(R.string.anonymous_mode_protection_str));
        hpv_answer_progress.setStartProgress(0);
        hpv_answer_progress.setProgress(0);
        hpv_answer_progress.setEndProgress(minProgress*numberAnswers);
        hpv_answer_progress.startProgressAnimation();
    }


    /**
     * Reads the question type from its first answer: field answer with type 1 means single choice
     * with the next button hidden, and type 2 means multiple choice with it shown but disabled.
     * Another field hides the button but keeps the previous mode, and a type other than 1 or 2
     * leaves both as they were.
     */
    private void getChoiceModeSingleCode() throws Throwable{
        if(ValueUtils.isListNotEmpty(answersList)){
            QuestionsAnswersBean firstQuestionsAnswersBean=answersList.get(0);
            String field =firstQuestionsAnswersBean.getField();
            Integer fieldType =firstQuestionsAnswersBean.getFieldType();
            if("answer".equals(field)){
                if(fieldType==1){
                    CHOICE_MODE_SINGLE_CODE = AbsListView.CHOICE_MODE_SINGLE;
                    tv_next.setVisibility(View.GONE);
                }else if(fieldType==2){
                    CHOICE_MODE_SINGLE_CODE = AbsListView.CHOICE_MODE_MULTIPLE;
                    tv_next.setVisibility(View.VISIBLE);
                    tv_next.setEnabled(false);
                }
            }else {
                tv_next.setVisibility(View.GONE);
            }
        }
        // With an empty answer list, the previous mode is applied again.
        grid_view_answer.setChoiceMode(CHOICE_MODE_SINGLE_CODE);
    }

    private void updateAnswersListAdapter() throws Throwable {
        // Re-enables next when returning to a multiple-choice question that already has a pick;
        // getChoiceModeSingleCode disabled it just before.
        if(CHOICE_MODE_SINGLE_CODE==AbsListView.CHOICE_MODE_MULTIPLE){
            boolean choiceNext=false;
            for (QuestionsAnswersBean bean: answersList){
                if(bean.isSelected()){
                    choiceNext = true;
                    break;
                }
            }
            if(choiceNext){
                tv_next.setEnabled(true);
            }
        }
        // The adapter needs both the mode and the new list, since answersList is a different list
        // for each question.
        answersListAdapter.setCHOICE_MODE_SINGLE_CODE(CHOICE_MODE_SINGLE_CODE);
        answersListAdapter.setmDatas(answersList);
        answersListAdapter.notifyDataSetChanged();
        try {
            nsv.smoothScrollTo(0, 2);
            nsv.setFocusable(false);
        }catch (Throwable e){}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and routed through goBack, so it returns to the previous
        // question before leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            try {
                goBack();
            }catch (Throwable e){}
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
