package dalnolor.ovulationtracker.periods.app;
import android.app.Application;
import androidx.lifecycle.LifecycleObserver;

import com.alibaba.fastjson.JSON;
import dalnolor.ovulationtracker.periods.config.Constants;
import dalnolor.ovulationtracker.periods.db.entity.PaySkuListInfo;
import dalnolor.ovulationtracker.periods.db.entity.QuestionsAnswersInfo;
import dalnolor.ovulationtracker.periods.db.entity.StartData;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.SPTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Application subclass that also stores the question banks, the saved answers and the subscription
 * config as JSON strings in SPTool under caller-supplied keys, using fastjson. Each accessor
 * catches every Throwable and logs it, so a failed read gives null and a failed write leaves the
 * stored value as it was.
 */
public  class Pai extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {


    /**
     * Returns the question bank for spType, or null when the value read is empty or cannot be
     * parsed. Callers must handle null.
     */
    public QuestionsAnswersInfo getQuestionBank(String spType) {
        QuestionsAnswersInfo questionsAnswersInfo = null;
        try {
            // Only the four known bank keys get a built-in default. For any other key the default
            // is empty, so the result is null unless something was stored.
            String default_data = "";
            if ("sp_question_bank_a".equals(spType)) {
                // Bank a default: each question node has field "question" and fieldType 0, and its
                // answers have field "answer" and fieldType 1 or 2. Answer ids are the question
                // id, a dash and a number, for example "20-148" under question "20". Every
                // "selected" starts false.
                default_data = "{\"dialogueQuestionAnswer\":[{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"20-148\",\"selected\":false,\"title\":\"Dysmenorrhea\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"20-149\",\"selected\":false,\"title\":\"PMS symptoms\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"20-150\",\"selected\":false,\"title\":\"Abnormal secretion\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"20-151\",\"selected\":false,\"title\":\"Heavy or light period flow\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"20-152\",\"selected\":false,\"title\":\"mood swings\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"20-153\",\"selected\":false,\"title\":\"Skin problems\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"20-154\",\"selected\":false,\"title\":\"Ather\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"20-419\",\"selected\":false,\"title\":\"Did not feel any discomfort\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"20\",\"selected\":false,\"title\":\"Which of the following factors make you feel uncomfortable?\"},{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"39-212\",\"selected\":false,\"title\":\"I have not experienced dysmenorrhea\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"39-213\",\"selected\":false,\"title\":\"Mild dysmenorrhea\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"39-214\",\"selected\":false,\"title\":\"Moderate dysmenorrhea\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"39-448\",\"selected\":false,\"title\":\"Very severe and interferes with daily activities\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"39\",\"selected\":false,\"title\":\"How is your dysmenorrhea?\"},{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"22-161\",\"selected\":false,\"title\":\"My emotional is stable\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"22-163\",\"selected\":false,\"title\":\"Depression\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"22-164\",\"selected\":false,\"title\":\"Anxiety\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"22-165\",\"selected\":false,\"title\":\"Frustrated\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"22-166\",\"selected\":false,\"title\":\"Moody\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"22-167\",\"selected\":false,\"title\":\"High pressure\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"22-168\",\"selected\":false,\"title\":\"Ather\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"22\",\"selected\":false,\"title\":\"Do you have an emotional problem you want to solve?\"},{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"25-155\",\"selected\":false,\"title\":\"Sleep quality is good\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"25-156\",\"selected\":false,\"title\":\"Insomnia\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"25-157\",\"selected\":false,\"title\":\"Waking up frequently at night\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"25-158\",\"selected\":false,\"title\":\"Feeling tired when you wake up\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"25-159\",\"selected\":false,\"title\":\"Difficulty falling back asleep after waking up\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"25-160\",\"selected\":false,\"title\":\"Dream often\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"25-427\",\"selected\":false,\"title\":\"Other\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"25\",\"selected\":false,\"title\":\"Do you want to improve sleep quality?\"},{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"23-169\",\"selected\":false,\"title\":\"Very satisfied\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"23-170\",\"selected\":false,\"title\":\"Frigidity\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"23-171\",\"selected\":false,\"title\":\"Difficulty reaching orgasm\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"23-172\",\"selected\":false,\"title\":\"Poor body image\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"23-173\",\"selected\":false,\"title\":\"Lack of communication\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"23-175\",\"selected\":false,\"title\":\"Always worried about unwanted pregnancy\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"23-434\",\"selected\":false,\"title\":\"Other\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"23\",\"selected\":false,\"title\":\"Are you satisfied with your sex life?\"},{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"26-441\",\"selected\":false,\"title\":\"Lose weight\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"26-442\",\"selected\":false,\"title\":\"Gain muscle\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"26-443\",\"selected\":false,\"title\":\"Exercise\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"26-444\",\"selected\":false,\"title\":\"Pregnant\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"26-445\",\"selected\":false,\"title\":\"Learn about nutrition\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"26-446\",\"selected\":false,\"title\":\"No goals\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":2,\"id\":\"26-447\",\"selected\":false,\"title\":\"Other\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"26\",\"selected\":false,\"title\":\"What are your fitness goals?\"}]}";

            } else if ("sp_question_bank_b".equals(spType)) {
                // Bank b repeats question "39" from bank a with the same answer ids, so both banks
                // must be kept in step when those entries change.
                default_data = "{\"dialogueQuestionAnswer\":[{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"33-195\",\"selected\":false,\"title\":\"Get pregnant as soon as possible\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"33-196\",\"selected\":false,\"title\":\"Healthy pregnancy\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"33\",\"selected\":false,\"title\":\"What is your current main goal?\"},{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"34-197\",\"selected\":false,\"title\":\"0-6 months\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"34-198\",\"selected\":false,\"title\":\"7 months - 1 year\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"34-199\",\"selected\":false,\"title\":\"More than 1 year\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"34\",\"selected\":false,\"title\":\"How long have you been trying to conceive?\"},{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"39-212\",\"selected\":false,\"title\":\"I have not experienced dysmenorrhea\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"39-213\",\"selected\":false,\"title\":\"Mild dysmenorrhea\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"39-214\",\"selected\":false,\"title\":\"Moderate dysmenorrhea\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"39-448\",\"selected\":false,\"title\":\"Very severe and interferes with daily activities\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"39\",\"selected\":false,\"title\":\"How is your dysmenorrhea?\"},{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"37-206\",\"selected\":false,\"title\":\"Have done a pre-pregnancy check-up\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"37-207\",\"selected\":false,\"title\":\"I'm about to do\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"37-208\",\"selected\":false,\"title\":\"I don't think a pre-pregnancy check is necessary\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"37\",\"selected\":false,\"title\":\"Have you had a pre-pregnancy check?\"},{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"36-203\",\"selected\":false,\"title\":\"Yes\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"36-204\",\"selected\":false,\"title\":\"No\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"36-205\",\"selected\":false,\"title\":\"I don't know what a fertile window\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"36\",\"selected\":false,\"title\":\"Do you calculate your fertile window when planning your sex life?\"},{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"40-413\",\"selected\":false,\"title\":\"I adjusted my eating habits\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"40-414\",\"selected\":false,\"title\":\"I adjusted my sleep time\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"40-452\",\"selected\":false,\"title\":\"I strengthened my physical exercise\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"40-453\",\"selected\":false,\"title\":\"No change\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"40\",\"selected\":false,\"title\":\"Did you adjust your lifestyle before trying to conceive?\"}]}";


            } else if ("sp_question_bank_c".equals(spType)) {
                default_data = "{\"dialogueQuestionAnswer\":[{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"28-187\",\"selected\":false,\"title\":\"Yes\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"28-188\",\"selected\":false,\"title\":\"No\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"28\",\"selected\":false,\"title\":\"Are you currently taking any supplements or medications?\"}]}";


            } else if ("sp_question_bank_d".equals(spType)) {
                default_data = "{\"dialogueQuestionAnswer\":[{\"children\":[{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"38-209\",\"selected\":false,\"title\":\"Yes\"},{\"children\":[],\"field\":\"answer\",\"fieldType\":1,\"id\":\"38-210\",\"selected\":false,\"title\":\"No\"}],\"field\":\"question\",\"fieldType\":0,\"id\":\"38\",\"selected\":false,\"title\":\"Are you taking the vitamins or supplements you need to get pregnant?\"}]}";

            }
            // The default is passed in, so the result is the stored JSON if present and one of the
            // embedded banks otherwise.
            String data = SPTool.getInstance().get(
                    spType,
                   default_data);

            // An empty string skips parsing and leaves the result null rather than handing
            // fastjson an empty input.
            if (ValueUtils.isStrNotEmpty(data)) {
                questionsAnswersInfo = JSON.parseObject(data, QuestionsAnswersInfo.class);

            }
        } catch (Throwable tx) {
            // Catching Throwable also swallows parse errors from malformed stored JSON, so a
            // corrupt value behaves like a missing one.
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(tx));
        }
        return questionsAnswersInfo;
    }


    /**
     * Saves a question bank as JSON under spType. A value that ValueUtils treats as empty
     * overwrites the key with "", and getQuestionBank then returns null for that key.
     */
    public void setQuestionBank(String spType, QuestionsAnswersInfo questionsAnswersInfo) {
        try {
            if (ValueUtils.isNotEmpty(questionsAnswersInfo)) {
                String data = JSON.toJSONString(questionsAnswersInfo);
                // If serialization yields an empty string, nothing is written and the previous
                // value stays.
                if (ValueUtils.isStrNotEmpty(data)) {
                    SPTool.getInstance().set(spType, data);
                    Timber.d("setQuestionBank "+"根据key获保存题库");
                }
            } else {
                SPTool.getInstance().set(spType, "");
            }
        } catch (Throwable tx) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(tx));
        }
    }

    /**
     * Same write rules as setQuestionBank, but for StartData. An empty StartData clears the key to
     * "". An empty serialization leaves the old value in place.
     */
    public void updateAnswerIds(String spType, StartData data) {
        try {
            if (ValueUtils.isNotEmpty(data)) {
                String jsonData = JSON.toJSONString(data);
                if (ValueUtils.isStrNotEmpty(jsonData)) {
                    SPTool.getInstance().set(spType, jsonData);
                    Timber.d("updateAnswerIds "+"更新問題答案 ");
                }
            } else {
                SPTool.getInstance().set(spType, "");
            }
        } catch (Throwable tx) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(tx));
        }
    }
    /**
     * The read default is "", so a key with nothing stored returns null, and so does a value that
     * fails to parse into StartData.
     */
    public  StartData getAnswerIds(String spType) {
        StartData data_ = null;
        try {
            String data = SPTool.getInstance().get(
                    spType,
                   "");
            if (ValueUtils.isStrNotEmpty(data)) {
                data_ = JSON.parseObject(data, StartData.class);
            }
        } catch (Throwable tx) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(tx));
        }
        return data_;
    }

    /**
     * Returns the subscription configuration, falling back to the embedded default when
     * Constants.SP_SKU_LIST_CONFIG holds nothing. It returns null only if the value read is empty
     * or fails to parse.
     */
    public PaySkuListInfo getPaySkuListInfo() {
        PaySkuListInfo data_ = null;
        try {

            // Default config: seven skuListData entries numbered 1 to 7, each pairing two
            // subscription offers. billingPeriod uses ISO 8601 durations: P1W is one week, P1M one
            // month and P1Y one year. Entries 4 and 5 carry countDown 48 and the rest 0. Entry 7
            // is the only one with a discount tag, a 7-day free trial and adSloganType "discount".
            String data = SPTool.getInstance().get(Constants.SP_SKU_LIST_CONFIG,
                    "{\"firstOpenApp\":1,\"tooExpensive\":4,\"newUserDiscount\":4,\"discountForCanceledUser\":7,\"skuListData\":[{\"skuList\":1,\"subscriptionOfferDetails\":[{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-week\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1W\"},{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-month\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1M\"}],\"adSloganType\":\"comment\",\"countDown\":0},{\"skuList\":2,\"subscriptionOfferDetails\":[{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-year\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1Y\"},{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-month\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1M\"}],\"adSloganType\":\"comment\",\"countDown\":0},{\"skuList\":3,\"subscriptionOfferDetails\":[{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-year\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1Y\"},{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-month\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1M\"}],\"adSloganType\":\"comment\",\"countDown\":0},{\"skuList\":4,\"subscriptionOfferDetails\":[{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-week\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1W\"},{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-month\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1M\"}],\"adSloganType\":\"comment\",\"countDown\":48},{\"skuList\":5,\"subscriptionOfferDetails\":[{\"productId\":\"pai_period_health\",\"basicTags\":[\"periodhealth-year\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1Y\"},{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-month\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1M\"}],\"adSloganType\":\"comment\",\"countDown\":48},{\"skuList\":6,\"subscriptionOfferDetails\":[{\"productId\":\"pai_period_health\",\"basicTags\":[\"periodhealth-year\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1Y\"},{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-year\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1Y\"}],\"adSloganType\":\"comment\",\"countDown\":0},{\"skuList\":7,\"subscriptionOfferDetails\":[{\"productId\":\"pai_period_health\",\"basicTags\":[\"periodhealth-year\"],\"discountTags\":[\"update-f-7\"],\"freeTrialDays\":7,\"billingPeriod\":\"P1Y\"},{\"productId\":\"pai_period_tracker\",\"basicTags\":[\"tracker-month\"],\"discountTags\":[],\"freeTrialDays\":0,\"billingPeriod\":\"P1M\"}],\"adSloganType\":\"discount\",\"countDown\":0}]}");
            // A stored empty string yields null here instead of the embedded default, because the
            // default is only used by SPTool.
            if (ValueUtils.isStrNotEmpty(data)) {
                data_ = JSON.parseObject(data, PaySkuListInfo.class);
                Timber.d("getPaySkuListInfo "+"获取订阅配置信息");
            }

        } catch (Throwable tx) {
            // Errors are only logged, so a malformed stored config makes this method return null
            // rather than throw.
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(tx));
        }
        return data_;

    }



}
