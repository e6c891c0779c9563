/*
 * Wraps the backend endpoints the app calls, with one public method per endpoint. Each method
 * creates a fresh request object from the http.api package and fills it through chained setters
 * from its arguments. It then sends the request with EasyHttp.post, passing the given
 * LifecycleOwner. Results arrive asynchronously through the caller's HttpCallback, and the manager
 * parses nothing and keeps no per-request state, so calls need no particular order. Three methods
 * do extra work before sending: userLogin stamps the device id, sendStartDataReport joins answer
 * ids into one string, and saveRecordData supplies its own logging callback.
 */
package dalnolor.ovulationtracker.periods.manager;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

import okhttp3.Call;

import dalnolor.ovulationtracker.periods.app.AppActivity;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.db.entity.ConditionBean;
import dalnolor.ovulationtracker.periods.db.entity.PeriodCalendarData;
import dalnolor.ovulationtracker.periods.db.entity.PeriodObject;
import dalnolor.ovulationtracker.periods.db.entity.SaveRecordBean;
import dalnolor.ovulationtracker.periods.db.entity.StartData;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;
import dalnolor.ovulationtracker.periods.http.api.AppConfigApi;
import dalnolor.ovulationtracker.periods.http.api.ArticleByTagApi;
import dalnolor.ovulationtracker.periods.http.api.ArticleDataReportApi;
import dalnolor.ovulationtracker.periods.http.api.ArticleDetailApi;
import dalnolor.ovulationtracker.periods.http.api.ArticleHelpfulApi;
import dalnolor.ovulationtracker.periods.http.api.CategoryDetailApi;
import dalnolor.ovulationtracker.periods.http.api.CategoryListApi;
import dalnolor.ovulationtracker.periods.http.api.DrugsAndContraceptionRemindReportApi;
import dalnolor.ovulationtracker.periods.http.api.EventLogReportPai;
import dalnolor.ovulationtracker.periods.http.api.GetAlsoViewedArticleListApi;
import dalnolor.ovulationtracker.periods.http.api.GetArticleListByTagApi;
import dalnolor.ovulationtracker.periods.http.api.GetColumnListApi;
import dalnolor.ovulationtracker.periods.http.api.GetDrugsAndContraceptionRemindApi;
import dalnolor.ovulationtracker.periods.http.api.GetMessageListApi;
import dalnolor.ovulationtracker.periods.http.api.GetStartDataApi;
import dalnolor.ovulationtracker.periods.http.api.HelpCenterArticleListApi;
import dalnolor.ovulationtracker.periods.http.api.ProductPayCallBackApi;
import dalnolor.ovulationtracker.periods.http.api.ReadInStationMessageApi;
import dalnolor.ovulationtracker.periods.http.api.RecommendArticleDataApi;
import dalnolor.ovulationtracker.periods.http.api.RecommendArticleListApi;
import dalnolor.ovulationtracker.periods.http.api.RecordListDataApi;
import dalnolor.ovulationtracker.periods.http.api.RecordListDataApiApi;
import dalnolor.ovulationtracker.periods.http.api.RegistrationTokenReportApi;
import dalnolor.ovulationtracker.periods.http.api.RemindRecordDataApi;
import dalnolor.ovulationtracker.periods.http.api.SaveCalendarDataApi;
import dalnolor.ovulationtracker.periods.http.api.SaveCycleDataApi;
import dalnolor.ovulationtracker.periods.http.api.SaveRecordApi;
import dalnolor.ovulationtracker.periods.http.api.SaveUserDataApi;
import dalnolor.ovulationtracker.periods.http.api.ShowRedDotApi;
import dalnolor.ovulationtracker.periods.http.api.StartDataReportApi;
import dalnolor.ovulationtracker.periods.http.api.SubscriptionPayCallBackApi;
import dalnolor.ovulationtracker.periods.http.api.TimestampApi;
import dalnolor.ovulationtracker.periods.http.api.UserBindApi;
import dalnolor.ovulationtracker.periods.http.api.UserDataApi;
import dalnolor.ovulationtracker.periods.http.api.UserLoginApi;
import dalnolor.ovulationtracker.periods.http.model.HttpResponse;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class EasyHttpApiManager {

    /**
     * These action strings match the values the save methods document for their actionType
     * argument: "add" inserts the given rows, "delete" removes them and "batchAdd" inserts many at
     * once. The methods forward whatever string they receive without checking it against these.
     */
    public static final String ACTION_TYPE_ADD = "add";                //插入
    public static final String ACTION_TYPE_DELETE = "delete";          //删除
    public static final String ACTION_TYPE_BATCH_ADD = "batchAdd";    //批量插入
    /**
     * These name the two login verification methods, password-based and Google sign-in.
     */
    public static final String ACTION_TYPE_USER_LOGIN_PASS_WORD = "password";  //用户登入  验证方式  密码
    public static final String ACTION_TYPE_USER_LOGIN_GOOGLE = "google";       //用户登入  验证方式  Google


    /**
     * Volatile, so a thread that reads a non-null reference in the unlocked first check of
     * getInstance sees a fully constructed manager.
     */
    private volatile static EasyHttpApiManager sInstance = null;

    /**
     * Lazily creates the single shared manager with double-checked locking. The outer null check
     * skips the lock on every call after the first. The inner check, made while holding the class
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static EasyHttpApiManager getInstance() {
        if (sInstance == null) {
            synchronized (EasyHttpApiManager.class) {
                if (sInstance == null) {
                    sInstance = new EasyHttpApiManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 拉取 接口用户数据
     */
    public void getRecordListData(LifecycleOwner owner, HttpCallback callback) {

        // No arguments are set on RecordListDataApi, so the request content comes entirely from
        // that class and the shared EasyHttp setup; the same holds for the other parameterless
        // fetches in this class.
        EasyHttp.post(owner)
                .api(new RecordListDataApi())
                .request(callback);
    }


    /**
     * 获取一级栏目列表
     *
     * @param owner
     * @param callback
     */
    public void getColumnList(LifecycleOwner owner, HttpCallback callback) {

        EasyHttp.post(owner)
                .api(new GetColumnListApi())
                .request(callback);
    }


    /**
     * 药物/避孕提醒信息上报/更新
     *
     * @param owner
     * @param callback
     * @param remindData
     */
    public void drugsAndContraceptionRemindReport(LifecycleOwner owner, HttpCallback callback, String remindData) {

        // remindData is forwarded as a single string, so any structure in the reminder settings
        // must already be encoded into it by the caller; no conversion happens here.
        EasyHttp.post(owner)
                .api(new DrugsAndContraceptionRemindReportApi()
                        .setRemindData(remindData))
                .request(callback);
    }


    /**
     * 获取药物/避孕提醒信息
     *
     * @param owner
     * @param callback
     */
    public void getDrugsAndContraceptionRemind(LifecycleOwner owner, HttpCallback callback) {

        EasyHttp.post(owner)
                .api(new GetDrugsAndContraceptionRemindApi())
                .request(callback);

    }


    /**
     * 获取分类列表
     *
     * @param owner
     * @param callback
     * @param pageNum
     * @param pageSize
     */
    public void getCategoryList(LifecycleOwner owner, HttpCallback callback, int pageNum, int pageSize) {

        // pageNum and pageSize are forwarded unchanged, with no check for zero or negative values.
        // The help center, message, recommendation and category detail lists page the same way.
        EasyHttp.post(owner)
                .api(new CategoryListApi().setPageNum(pageNum).setPageSize(pageSize))
                .request(callback);
    }


    /**
     * 获取首页弹窗数据
     *
     * @param owner
     * @param callback
     * @param dialogueType
     */
    public void getStartData(LifecycleOwner owner, HttpCallback callback, int dialogueType) {

        // dialogueType is an integer code chosen by the caller and sent as is; nothing here maps
        // or validates it.
        EasyHttp.post(owner)
                .api(new GetStartDataApi().setDialogueType(dialogueType))
                .request(callback);
    }


    /**
     * 获取标签的文章列表（关键词对应文章列表）    相关推荐栏目
     *
     * @param owner
     * @param callback
     * @param tag
     * @param articleId
     * @param pageNum
     * @param pageSize
     */
    public void getArticleListByTag(LifecycleOwner owner, HttpCallback callback, String tag, int articleId, int pageNum, int pageSize) {

        // Sends the keyword together with the current article id and the paging values in one
        // request. None of them is validated here, so an empty tag or a zero id reaches the server
        // exactly as given.
        EasyHttp.post(owner)
                .api(new GetArticleListByTagApi().setPageNum(pageNum)
                        .setPageSize(pageSize).setTag(tag).setArticleId(articleId))
                .request(callback);
    }


    /**
     * 获取文章列表（同类目下，其他用户也会查看）
     *
     * @param owner
     * @param callback
     * @param articleId
     */
    public void getAlsoViewedArticleList(LifecycleOwner owner, HttpCallback callback, int articleId) {

        EasyHttp.post(owner)
                .api(new GetAlsoViewedArticleListApi()
                        .setArticleId(articleId))
                .request(callback);
    }


    /**
     * 商品购买回调
     *
     * @param owner
     * @param callback
     * @param productId
     * @param orderId
     * @param priceAmountMicros
     * @param priceCurrencyCode
     * @param token
     */
    public void productPayCallBack(LifecycleOwner owner, HttpCallback callback, String productId, String orderId,
                                   long priceAmountMicros, String priceCurrencyCode, String token) {


        // Purchase details are forwarded field by field. priceAmountMicros stays a long the whole
        // way, so no rounding or currency conversion happens on the client.
        EasyHttp.post(owner)
                .api(new ProductPayCallBackApi().setProductId(productId)
                        .setOrderId(orderId).setPriceAmountMicros(priceAmountMicros)
                        .setPriceCurrencyCode(priceCurrencyCode).setToken(token))
                .request(callback);


    }


    /**
     * 套餐开通回调
     *
     * @param owner
     * @param callback
     * @param productId         商品id，支持可以获取到这个字段的支付方式，比如Google Pay
     * @param orderId           平台订单id，支持可以获取到这个字段的支付方式，比如Google Pay
     * @param priceAmountMicros 价格
     * @param priceCurrencyCode 货币符号
     * @param billingPeriod     订阅周期
     * @param offerTags         促销主题
     * @param token             收据凭证
     */
    public void subscriptionPayCallBack(LifecycleOwner owner, HttpCallback callback, String productId, String orderId,
                                        long priceAmountMicros, String priceCurrencyCode, String billingPeriod,
                                        String offerTags, String token) {

        // Carries the productPayCallBack fields plus billingPeriod and offerTags through a
        // separate request class, so subscriptions and one-time purchases are reported through
        // different requests.
        EasyHttp.post(owner)
                .api(new SubscriptionPayCallBackApi().setProductId(productId)
                        .setOrderId(orderId).setPriceAmountMicros(priceAmountMicros)
                        .setPriceCurrencyCode(priceCurrencyCode).setBillingPeriod(billingPeriod)
                        .setOfferTags(offerTags).setToken(token))
                .request(callback);
    }


    /**
     * 事件日志上报
     *
     * @param owner
     * @param callback
     * @param eventKey
     * @param itemName
     * @param itemMsg
     * @param className
     * @param eventValue
     * @param eventSource
     */
    public void eventLogReport(LifecycleOwner owner, HttpCallback callback, String eventKey, String itemName,
                               String itemMsg, String className, String eventValue,
                               String eventSource) {

        // Every event field is a free string passed straight to its setter without checks,
        // including nulls.
        EasyHttp.post(owner)
                .api(new EventLogReportPai().setEventKey(eventKey)
                        .setItemName(itemName).setItemMsg(itemMsg).setClassName(className).setEventValue(eventValue)
                        .setEventSource(eventSource))
                .request(callback);
    }


    /**
     * 文章数据上报
     *
     * @param owner
     * @param callback
     * @param action
     * @param articleId
     */
    public void articleDataReportApi(LifecycleOwner owner, HttpCallback callback, String action, int articleId) {

        // action is a caller-chosen string. articleHelpful below takes the same action and
        // articleId pair but posts through a different request class.
        EasyHttp.post(owner)
                .api(new ArticleDataReportApi().setAction(action)
                        .setArticleId(articleId))
                .request(callback);
    }


    /**
     * 右上角是否显示红点 获取
     *
     * @param owner
     * @param callback
     */
    public void getShowRedDot(LifecycleOwner owner, HttpCallback callback) {

        EasyHttp.post(owner)
                .api(new ShowRedDotApi())
                .request(callback);
    }


    /**
     * 读站内消息
     *
     * @param owner
     * @param callback
     * @param messageIds
     */
    public void readInStationMessage(LifecycleOwner owner, HttpCallback callback, String messageIds) {

        // messageIds is one string, so when several messages are marked read, their ids must
        // already be joined by the caller.
        EasyHttp.post(owner)
                .api(new ReadInStationMessageApi()
                        .setMessageIds(messageIds))
                .request(callback);
    }


    /**
     * 文章是否有用
     *
     * @param owner
     * @param callback
     * @param action
     * @param articleId
     */
    public void articleHelpful(LifecycleOwner owner, HttpCallback callback, String action, int articleId) {

        EasyHttp.post(owner)
                .api(new ArticleHelpfulApi().setAction(action).setArticleId(articleId))
                .request(callback);

    }


    /**
     * 根据标签获取文章
     *
     * @param owner
     * @param callback
     * @param tag
     */
    public void getArticleByTag(LifecycleOwner owner, HttpCallback callback, String tag) {
        EasyHttp.post(owner)
                .api(new ArticleByTagApi().setTag(tag))
                .request(callback);
    }


    /**
     * 帮助中心文章列表
     *
     * @param owner
     * @param callback
     * @param pageNum
     * @param pageSize
     */
    public void helpCenterArticleList(LifecycleOwner owner, HttpCallback callback, int pageNum, int pageSize) {

        EasyHttp.post(owner)
                .api(new HelpCenterArticleListApi()
                        .setPageNum(pageNum)
                        .setPageSize(pageSize))
                .request(callback);
    }


    /**
     * 用户数据上报
     *
     * @param owner
     * @param callback
     * @param purposeOfUse
     * @param language
     */
    public void saveUserData(LifecycleOwner owner, HttpCallback callback, int purposeOfUse, String language) {

        // purposeOfUse is an integer code and language a plain string, and both are forwarded
        // unchanged.
        EasyHttp.post(owner)
                .api(new SaveUserDataApi().setPurposeOfUse(purposeOfUse).setLanguage(language))
                .request(callback);
    }


    /**
     * Pages through a single category selected by categoryId, using the same pageNum and pageSize
     * arguments as getCategoryList.
     */
    public void getCategoryDetail(LifecycleOwner owner, HttpCallback callback, int pageNum, int pageSize, int categoryId) {

        EasyHttp.post(owner)
                .api(new CategoryDetailApi().setPageNum(pageNum).setPageSize(pageSize).setCategoryId(categoryId))
                .request(callback);

    }


    /**
     * 获取消息列表
     *
     * @param owner
     * @param callback
     * @param pageNum
     * @param pageSize
     */
    public void getMessageList(LifecycleOwner owner, HttpCallback callback, int pageNum, int pageSize) {

        EasyHttp.post(owner)
                .api(new GetMessageListApi().setPageNum(pageNum).setPageSize(pageSize))
                .request(callback);
    }


    /**
     * Fetches one article by the same int id that the report, helpful and also-viewed methods
     * take.
     */
    public void getArticleDetail(LifecycleOwner owner, HttpCallback callback, int articleId) {

        EasyHttp.post(owner)
                .api(new ArticleDetailApi().setArticleId(articleId))
                .request(callback);
    }


    /**
     * The date string goes out in whatever format the caller built. getRecommendArticleList sends
     * the same kind of date together with paging values.
     */
    public void getRecommendArticleData(LifecycleOwner owner, HttpCallback callback, String date) {

        EasyHttp.post(owner)
                .api(new RecommendArticleDataApi().setDate(date))
                .request(callback);
    }


    /**
     * 获取推荐文章列表
     *
     * @param owner
     * @param callback
     * @param date
     * @param pageNum
     * @param pageSize
     */
    public void getRecommendArticleList(LifecycleOwner owner, HttpCallback callback, String date, int pageNum, int pageSize) {

        EasyHttp.post(owner)
                .api(new RecommendArticleListApi().setDate(date).setPageNum(pageNum).setPageSize(pageSize))
                .request(callback);

    }


    /**
     * 用户授权信息上报
     *
     * @param owner
     * @param callback
     * @param registrationToken 授权信息数据
     */
    public void registrationTokenReportApi(LifecycleOwner owner, HttpCallback callback, String registrationToken) {

        EasyHttp.post(owner)
                .api(new RegistrationTokenReportApi().setRegistrationToken(registrationToken))
                .request(callback);
    }


    /**
     * 输入经期、舒缓措施、同房记录、避孕措施、药物记录 相关联的数据 进行 记录操作上报
     *
     * @param owner
     * @param callback
     * @param date      指定日期
     */
    public void remindRecordDataApi(LifecycleOwner owner, HttpCallback callback, String date) {

        // Only the date is sent; the record contents themselves are not part of this request.
        EasyHttp.post(owner)
                .api(new RemindRecordDataApi().setDate(date))
                .request(callback);
    }

    /**
     * 用户授权登入
     *
     * @param owner
     * @param callback
     * @param loginUserInfo Google授权登入信息
     */
    public void userBind(LifecycleOwner owner, HttpCallback callback, UserInfo loginUserInfo, String userId) {

        // Unlike userLogin, this passes both the login info and a separate userId to
        // setEncryptedData, and it does not add the device id first.
        EasyHttp.post(owner)
                .api(new UserBindApi().setEncryptedData(loginUserInfo, userId))
                .request(callback);
    }


    /**
     * 提交用户意见
     *
     * @param owner
     * @param callback
     * @param adviceType    意见反馈类型
     * @param adviceContent 类目内容
     * @param score         评分
     */
    public void SendUsFeedback(LifecycleOwner owner, HttpCallback callback, int adviceType, String adviceContent, int score) {

        // Feedback goes through RecordListDataApiApi, whose three setters take the content, type
        // and score. The score is forwarded with no range check.
        EasyHttp.post(owner)
                .api(new RecordListDataApiApi()
                        .setAdviceContent(adviceContent)
                        .setAdviceType(adviceType)
                        .setScore(score))
                .request(callback);
    }


    /**
     * 启动App接口获取参数
     *
     * @param owner
     * @param callback
     */
    public void getAppConfig(LifecycleOwner owner, HttpCallback callback) {

        EasyHttp.post(owner)
                .api(new AppConfigApi())
                .request(callback);
    }


    /**
     * 登入用户信息获取
     *
     * @param owner
     * @param callback
     * @param loginUserInfo Google授权登入信息
     */
    public void userLogin(LifecycleOwner owner, HttpCallback callback, UserInfo loginUserInfo) {

        // Overwrites the device id on the caller's UserInfo with the application's value before
        // the object goes into UserLoginApi. The login request therefore always carries the
        // current device id, whatever the caller set, and the caller's object keeps the new value
        // afterwards.
        loginUserInfo.setDeviceId(Pai.getApplication().getDeviceIds());
        EasyHttp.post(owner)
                .api(new UserLoginApi().setEncryptedData(loginUserInfo))
                .request(callback);
    }


    /**
     * 启动页数据上报
     *
     * @param owner
     * @param callback
     * @param startData 启动数据
     */
    public void sendStartDataReport(LifecycleOwner owner, HttpCallback callback, StartData startData) {

        // Builds the answer string by appending each id followed by a comma, so the result keeps a
        // trailing comma; for example, ids "3" and "7" become "3,7,".
        List<String> idList = startData.getAnswerIds();
        StringBuffer idListBuffer = new StringBuffer();

        // When ValueUtils reports no ids, the loop is skipped and the answer field is sent as an
        // empty string.
        if (ValueUtils.isListNotEmpty(idList)) {
            for (String id : idList) {
                idListBuffer.append(id).append(",");
            }
        }

        // The four start values are passed by position to setStartData, so their order must match
        // that method's parameters: purpose, joined ids, birth year, then the cycle-regularity
        // value.
        EasyHttp.post(owner)
                .api(new StartDataReportApi()
                        .setStartData(startData.getPurposeOfUse(),
                                idListBuffer.toString(),
                                startData.getBornYear(),
                                startData.getIsAverageCycleLengthRegular()))
                .request(callback);
    }


    /**
     * 拉取 用户数据
     *
     * @param owner
     * @param callback
     * @param sPUtilToken
     */
    public void getUserData(LifecycleOwner owner, HttpCallback callback, List<String> sPUtilToken) {

        // The token list is handed to UserDataApi as a list; nothing here joins it or picks an
        // element from it.
        EasyHttp.post(owner)
                .api(new UserDataApi().setToken(sPUtilToken))
                .request(callback);
    }


    /**
     * @param owner
     * @param callback
     * @param actionType 动作类型 delete 删除  add插入
     * @param dataList   日历数据列表
     */
    public void saveCalendarData(LifecycleOwner owner, HttpCallback callback, String actionType,
                                 ConditionBean conditionBean, List<PeriodCalendarData> dataList) {

        // One call shape covers every action. The action string decides how dataList is treated,
        // and conditionBean is sent alongside it unchanged.
        EasyHttp.post(owner)
                .api(new SaveCalendarDataApi().setAction(actionType).setCondition(conditionBean).setData(dataList))
                .request(callback);
    }


    /**
     * 全量覆盖周期数据接口
     *
     * @param owner
     * @param callback
     * @param actionType 动作类型 delete 删除 ，add 插入
     * @param conditionBean 更新基准时间
     * @param dataList      最终列表数据
     */
    public void saveCycleData(LifecycleOwner owner, HttpCallback callback, String actionType, ConditionBean conditionBean, List<PeriodObject> dataList) {

        // Because the server overwrites the stored cycle data with what arrives, dataList must
        // hold the complete final set of periods rather than only the changed entries.
        EasyHttp.post(owner)
                .api(new SaveCycleDataApi().setAction(actionType).setCondition(conditionBean).setData(dataList))
                .request(callback);
    }




    /**
     * 获取当前时间戳
     *
     * @param owner
     * @param callback
     */
    public void getTimestampApi(LifecycleOwner owner, HttpCallback callback) {

        EasyHttp.post(owner)
                .api(new TimestampApi())
                .request(callback);
    }



    /**
     * 保存记录数据
     *
     * @param activity
     * @param actionType 动作类型 delete 删除 ，add 插入
     * @param dataList   最终列表数据
     */
    public void saveRecordData(AppActivity activity, String actionType, List<SaveRecordBean> dataList) {

        // Unlike the other methods, this takes no callback from the caller, so it is
        // fire-and-forget. The response is only logged, and any Throwable raised while building or
        // sending the request is caught here, so the caller never sees it.
        try {


            // The activity serves both as the lifecycle owner for the request and as the argument
            // to the HttpCallback constructor.
            EasyHttp.post(activity)
                    .api(new SaveRecordApi().setAction(actionType).setData(dataList))
                    .request(new HttpCallback<HttpResponse<SaveRecordApi.Bean>>(activity) {
                        // Success only writes a debug log. The returned Bean is not read, so
                        // nothing in the app is updated from the response.
                        @Override
                        public void onSucceed(HttpResponse<SaveRecordApi.Bean> responseBean) {
                            Timber.d(" onSucceed ");

                        }

                        @Override
                        public void onFail(Exception e) {
                            // Failures are logged with ExceptionTool's full detail and are neither
                            // retried nor passed on.
                            Timber.e("%s - onFail", ExceptionTool.getExceptionDetail(e));

                        }

                        @Override
                        public void onStart(Call call) {
                            Timber.i(" onStart");
                        }
                    });

        } catch (Throwable throwable) {

            // This catches only what is thrown synchronously while building and dispatching the
            // request; failures during the network call itself arrive through onFail above.
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }

    }


}
