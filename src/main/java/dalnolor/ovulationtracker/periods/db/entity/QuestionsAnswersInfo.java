/*
 * Wraps a single list of QuestionsAnswersBean items. The getter returns the stored list as is, so
 * it stays null until setDialogueQuestionAnswer is called.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

public class QuestionsAnswersInfo extends BaseBean {

    private List<QuestionsAnswersBean> dialogueQuestionAnswer;

    public List<QuestionsAnswersBean> getDialogueQuestionAnswer() {
        return dialogueQuestionAnswer;
    }

    public void setDialogueQuestionAnswer(List<QuestionsAnswersBean> dialogueQuestionAnswer) {
        this.dialogueQuestionAnswer = dialogueQuestionAnswer;
    }
}
