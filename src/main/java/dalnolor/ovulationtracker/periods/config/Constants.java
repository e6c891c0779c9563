/*
 * Holds the app's shared configuration as static fields on one top-level class and four nested
 * classes. The fields are integer codes that tag analysis modules, payment entry points, article
 * origins and screens; string keys for stored preferences, events and calendar record modules;
 * billing-period and subscription-state strings; and default cycle lengths, limits and colors. The
 * only behaviour is four getters in MenstrualParameters that expose private defaults. Fields
 * marked final are fixed, while those without final are shared mutable state that any class can
 * reassign at runtime. Integer codes repeat across groups, so a value means something only
 * together with the group it was taken from.
 */
package dalnolor.ovulationtracker.periods.config;

/**
 * Has static members only. A final String or int given a literal is a compile-time constant that
 * Java copies into every class that reads it, so changing one needs those readers recompiled. The
 * non-final fields are read at runtime instead, and cannot serve as switch case labels.
 */
public class Constants {
    /**
     * Policy and agreement addresses come in pairs: a default field and an _IN field. Within each
     * pair the two addresses differ only in their final path segment, so a caller picks one by
     * choosing the field rather than by editing the path.
     */
    public static final String PRIVACY_POLICY_URL="https://policy.example/privacy/en";
    public static final String PRIVACY_POLICY_URL_IN="https://policy.example/privacy/in";
    public static final String USER_SERVICE_AGREEMENT="https://policy.example/terms/en";
    public static final String USER_SERVICE_AGREEMENT_IN="https://policy.example/terms/in";
    /**
     * Its value 1 also appears in ANALYSIS_FLOW_CODE, ARTICLE_DETAIL_FROM_CODE_1,
     * MAIN_GENERATION_PLAN_FROM_CODE and PAY_HOME_PAGE_FROM_CODE. It can only be told apart from
     * those by the context it is compared in.
     */
    public static final int REQUEST_CODE_CYCLE_PERIOD=1;
    /**
     * The analysis module codes below run from 1 to 22, one per field, with no gaps or repeats, so
     * each value names exactly one module. A new module needs 23 to stay distinct from the rest.
     */
    public static final int ANALYSIS_FLOW_CODE=1;
    public static final int DYSMENORRHEA_ANALYSIS_CODE=2;
    public static final int SEX_ANALYSIS_CODE=3;
    public static final int MENSTRUAL_ANALYSIS_CODE=4;
    public static final int CYCLE_ANALYSIS_CODE=5;
    public static final int CYCLE_TRENDS_CODE=6;
    public static final int CYCLE_ALL_CODE=7;
    public static final int PREGNANCY_ODDS_CODE=8;
    public static final int CYCLE_CALENDAR_CODE=9;
    public static final int OVULATION_SYMPTOMS_CODE=10;
    public static final int BODY_TEMPERATURE_CODE=11;
    public static final int OVULATION_TEST_STRIP_CODE=12;
    public static final int LEUCORRHEA_INTERPRETATION_CODE=13;
    public static final int HISTORICAL_CYCLE_CODE=14;
    public static final int HISTORICAL_SEX_CODE=15;
    public static final int HISTORICAL_SYMPTOMS_CODE=16;
    public static final int HISTORICAL_PERIOD_CODE=17;
    public static final int PREGNANCY_GUIDANCE_SEX_CODE=18;
    public static final int PREGNANCY_GUIDANCE_OVULATION_TEST_CODE=19;
    public static final int PREGNANCY_GUIDANCE_HCG_TEST_CODE=20;
    public static final int PREGNANCY_GUIDANCE_SYMPTOMS_CODE=21;
    public static final int ADVICE_TODAY_CODE=22;
    /**
     * Holds the literal word empty, not an empty string, so a check against this field behaves
     * differently from isEmpty(). It is not final, so a reassignment anywhere changes the value
     * every later reader sees.
     */
    public static String EMPTY="empty";
    public static final String FIELD_ANSWER="answer";
    /**
     * This is the package name of the Google Play Store app. The field is non-final, unlike most
     * of the fixed codes around it.
     */
    public static String GOOGLE_PLAY = "com.android.vending";
    /**
     * Ends in an underscore, so a suffix appended to it stays separated. Without that underscore
     * its text equals FirebaseEvent.KEY_CLICK_PURCHASE_GOOGLE_PAY_CONSUME_ASYNC_SUCCESS, so
     * appending anything to this prefix cannot reproduce that event name exactly.
     */
    public static String GOOGLE_PAY_PURCHASE_SUCCESS = "google_pay_purchase_success_";
    /**
     * A plain static int that starts at 1 and is not final. It is process-wide shared state:
     * whatever value was assigned last is what every class reads, until the process restarts and
     * the field is reinitialized to 1.
     */
    public static int isFeeUser =1;
    public static final String PAI_TEN_EMAIL ="support@tracker.example";
    /**
     * Same pairing as the policy addresses above: the two notice addresses differ only in their
     * last path segment.
     */
    public static final String IMPORTANT_NOTICE_OF_PAI_CANCEL_EN="https://policy.example/notice/en";
    public static final String IMPORTANT_NOTICE_OF_PAI_CANCEL_IN="https://policy.example/notice/in";
    /**
     * Values run from entrance7 to entrance11, but the numbers in the field names do not follow
     * them. For example ENTRANCE_LOADING_1 holds entrance9 and ENTRANCE_ODER_3 holds entrance11,
     * so matching must go by the stored value, not the name.
     */
    public static final String ENTRANCE_LOADING_1="entrance9";
    public static final String ENTRANCE_LOADING_2="entrance10";
    public static final String ENTRANCE_ODER_3="entrance11";
    public static final String ENTRANCE_HOME_MREC = "entrance7";
    /**
     * A regular expression, written with Java string escapes, that matches one img tag whose src
     * is a single fixed image address. \s+ requires whitespace after img, \s* allows optional
     * spaces around the equals sign and before the closing slash, and each \. matches a literal
     * dot. The tag must be self-closing and carry only src: an extra attribute or a missing slash
     * makes it fail to match. The field is non-final, so a reassignment changes the pattern every
     * later match uses.
     */
    public static String ARTICLE_PAID_SIGN="<img\\s+src\\s*=\\s*\"http://backend\\.content\\.example/images/pay_point\\.png\"\\s*/>";
    public static final String ENTRANCE_ARTICLE_DETAIL ="entrance8";

    /**
     * Each ARTICLE_DETAIL_FROM_CODE_n holds exactly n, from 1 to 64. The name adds nothing beyond
     * the number, and a 65th origin would continue the sequence with 65.
     */
    public static final int ARTICLE_DETAIL_FROM_CODE_1 =1;
    public static final int ARTICLE_DETAIL_FROM_CODE_2 =2;
    public static final int ARTICLE_DETAIL_FROM_CODE_3 =3;
    public static final int ARTICLE_DETAIL_FROM_CODE_4 =4;
    public static final int ARTICLE_DETAIL_FROM_CODE_5 =5;
    public static final int ARTICLE_DETAIL_FROM_CODE_6 =6;
    public static final int ARTICLE_DETAIL_FROM_CODE_7 =7;
    public static final int ARTICLE_DETAIL_FROM_CODE_8 =8;
    public static final int ARTICLE_DETAIL_FROM_CODE_9 =9;
    public static final int ARTICLE_DETAIL_FROM_CODE_10 =10;
    public static final int ARTICLE_DETAIL_FROM_CODE_11 =11;
    public static final int ARTICLE_DETAIL_FROM_CODE_12 =12;
    public static final int ARTICLE_DETAIL_FROM_CODE_13 =13;
    public static final int ARTICLE_DETAIL_FROM_CODE_14 =14;
    public static final int ARTICLE_DETAIL_FROM_CODE_15 =15;
    public static final int ARTICLE_DETAIL_FROM_CODE_16 =16;
    public static final int ARTICLE_DETAIL_FROM_CODE_17 =17;
    public static final int ARTICLE_DETAIL_FROM_CODE_18 =18;
    public static final int ARTICLE_DETAIL_FROM_CODE_19 =19;
    public static final int ARTICLE_DETAIL_FROM_CODE_20 =20;
    public static final int ARTICLE_DETAIL_FROM_CODE_21 =21;
    public static final int ARTICLE_DETAIL_FROM_CODE_22 =22;
    public static final int ARTICLE_DETAIL_FROM_CODE_23 =23;
    public static final int ARTICLE_DETAIL_FROM_CODE_24 =24;
    public static final int ARTICLE_DETAIL_FROM_CODE_25 =25;
    public static final int ARTICLE_DETAIL_FROM_CODE_26 =26;
    public static final int ARTICLE_DETAIL_FROM_CODE_27 =27;
    public static final int ARTICLE_DETAIL_FROM_CODE_28 =28;
    public static final int ARTICLE_DETAIL_FROM_CODE_29 =29;
    public static final int ARTICLE_DETAIL_FROM_CODE_30 =30;
    public static final int ARTICLE_DETAIL_FROM_CODE_31 =31;
    public static final int ARTICLE_DETAIL_FROM_CODE_32 =32;
    public static final int ARTICLE_DETAIL_FROM_CODE_33 =33;
    public static final int ARTICLE_DETAIL_FROM_CODE_34 =34;
    public static final int ARTICLE_DETAIL_FROM_CODE_35 =35;
    public static final int ARTICLE_DETAIL_FROM_CODE_36 =36;
    public static final int ARTICLE_DETAIL_FROM_CODE_37 =37;
    public static final int ARTICLE_DETAIL_FROM_CODE_38 =38;
    public static final int ARTICLE_DETAIL_FROM_CODE_39 =39;
    public static final int ARTICLE_DETAIL_FROM_CODE_40 =40;
    public static final int ARTICLE_DETAIL_FROM_CODE_41 =41;
    public static final int ARTICLE_DETAIL_FROM_CODE_42 =42;
    public static final int ARTICLE_DETAIL_FROM_CODE_43 =43;
    public static final int ARTICLE_DETAIL_FROM_CODE_44 =44;
    public static final int ARTICLE_DETAIL_FROM_CODE_45 =45;
    public static final int ARTICLE_DETAIL_FROM_CODE_46 =46;
    public static final int ARTICLE_DETAIL_FROM_CODE_47 =47;
    public static final int ARTICLE_DETAIL_FROM_CODE_48 =48;
    public static final int ARTICLE_DETAIL_FROM_CODE_49 =49;
    public static final int ARTICLE_DETAIL_FROM_CODE_50 =50;
    public static final int ARTICLE_DETAIL_FROM_CODE_51 =51;
    public static final int ARTICLE_DETAIL_FROM_CODE_52 =52;
    public static final int ARTICLE_DETAIL_FROM_CODE_53 =53;
    public static final int ARTICLE_DETAIL_FROM_CODE_54 =54;
    public static final int ARTICLE_DETAIL_FROM_CODE_55 =55;
    public static final int ARTICLE_DETAIL_FROM_CODE_56 =56;
    public static final int ARTICLE_DETAIL_FROM_CODE_57 =57;
    public static final int ARTICLE_DETAIL_FROM_CODE_58 =58;
    public static final int ARTICLE_DETAIL_FROM_CODE_59 =59;
    public static final int ARTICLE_DETAIL_FROM_CODE_60 =60;
    public static final int ARTICLE_DETAIL_FROM_CODE_61 =61;
    public static final int ARTICLE_DETAIL_FROM_CODE_62 =62;
    public static final int ARTICLE_DETAIL_FROM_CODE_63 =63;
    public static final int ARTICLE_DETAIL_FROM_CODE_64 =64;


    /**
     * Three distinct origin codes, 1 to 3. They overlap numerically with the PAY_ codes below,
     * which are a separate numbering.
     */
    public static final int MAIN_GENERATION_PLAN_FROM_CODE =1;
    public static final int MAIN_SPLASH_PAGE_FROM_CODE =2;
    public static final int MAIN_UNLOCK_PAGE_FROM_CODE =3;

    /**
     * Payment entry codes run from 1 to 13 without repeats. The discount entry (9) and the article
     * "look" entry (10) sit inside the same sequence, so a new entry point takes 14.
     */
    public static final int PAY_HOME_PAGE_FROM_CODE =1;
    public static final int PAY_ME_PAGE_FROM_CODE =2;
    public static final int PAY_DISCOVER_PAGE_FROM_CODE =3;
    public static final int PAY_TEXT_ALBUM_LIST_PAGE_FROM_CODE =4;
    public static final int PAY_ANALYSIS_PAGE_FROM_CODE =5;
    public static final int PAY_ARTICLE_DETAIL_PAGE_FROM_CODE =6;
    public static final int PAY_MY_INFO_PAGE_FROM_CODE =7;
    public static final int PAY_FEEDBACK_PAGE_FROM_CODE =8;
    public static final int PAY_HOME_PAGE_DISCOUNT_CODE=9;
    public static final int PAY_ARTICLE_DETAIL_PAGE_look_FROM_CODE=10;
    public static final int PAY_GENERATION_PLAN_FROM_CODE =11;
    public static final int PAY_TAB_ANALYSIS_PLAN_FROM_CODE =12;
    public static final int PAY_TAB_CALENDAR_PAGE_FROM_CODE =13;

    /**
     * Plain string tags: two name where a home-page remark leads, and two name pages. Matching is
     * by exact, case-sensitive text.
     */
    public static final String HOME_PERIOD_REMARK_GOTO_TYPE_ANALYSIS="analysis";
    public static final String HOME_PERIOD_REMARK_GOTO_TYPE_ARTICLE_CLASS="article_class";
    public static final String PREGNANCY_GUIDANCE_PAGE="pregnancy_guidance";
    public static final String PREVIOUS_CYCLE_INTERPRETATION_PAGE="previous_cycle_interpretation";
    public final static String BILLING_COMMENT = "comment";
    public final static String BILLING_RIGHTS = "rights";
    public final static String BILLING_DISCOUNT = "discount";
    /**
     * Billing periods spelled as ISO 8601 durations, the same form Google Play Billing uses for a
     * subscription's billing period: P1W is one week, P1M one month, P3M three months and P1Y one
     * year. Comparison is on exact text, so P12M would not equal P1Y even though both cover a
     * year.
     */
    public final static String BILLING_PERIOD_M = "P1M";
    public final static String BILLING_PERIOD_W = "P1W";
    public final static String BILLING_PERIOD_3M = "P3M";
    public final static String BILLING_PERIOD_Y = "P1Y";

    /**
     * There are twenty-two layout names, written in lower snake case. Most repeat their field name
     * in lower case; the exceptions are noted where they occur.
     */
    public static final String LAYOUT_ADVICE_TODAY="advice_today";
    public static final String LAYOUT_BODY_TEMPERATURE="body_temperature_curve";
    public static final String LAYOUT_CYCLE_CALENDAR="cycle_calendar";
    public static final String LAYOUT_CYCLICAL_TREND="cyclical_trend";
    public static final String LAYOUT_DYSMENORRHEA_ANALYSIS="dysmenorrhea_analysis";
    public static final String LAYOUT_HISTORICAL_CYCLE="historical_cycle";
    public static final String LAYOUT_HISTORICAL_PERIOD="historical_period";
    public static final String LAYOUT_HISTORICAL_SEX="historical_sex";
    public static final String LAYOUT_HISTORICAL_SYMPTOMS="historical_symptoms";
    public static final String LAYOUT_LEUCORRHEA_INTERPRETATION="leucorrhea_interpretation";
    /**
     * The two cycle-analysis layouts are not symmetric. The cycle-length value starts with
     * menstrual_cycle_analysis_, while the menstrual-length value on the next line starts with
     * cycle_analysis_, so neither can be derived from the other by swapping the last word.
     */
    public static final String LAYOUT_MENSTRUAL_CYCLE_ANALYSIS_CYCLE_LENGTH="menstrual_cycle_analysis_cycle_length";
    public static final String LAYOUT_MENSTRUAL_CYCLE_ANALYSIS_MENSTRUAL_LENGTH="cycle_analysis_menstrual_length";
    public static final String LAYOUT_MENSTRUAL_FLOW_ANALYSIS="menstrual_flow_analysis";
    public static final String LAYOUT_OVULATION_SYMPTOMS="ovulation_symptoms";
    public static final String LAYOUT_OVULATION_TEST_STRIP="ovulation_test_strip";
    public static final String LAYOUT_PREGNANCY_GUIDANCE_HCG_TEST="pregnancy_guidance_hcg_test";
    public static final String LAYOUT_PREGNANCY_GUIDANCE_OVULATION_TEST="pregnancy_guidance_ovulation_test";
    public static final String LAYOUT_PREGNANCY_GUIDANCE_SEX="pregnancy_guidance_sex";
    public static final String LAYOUT_PREGNANCY_GUIDANCE_SYMPTOMS="pregnancy_guidance_symptoms";
    public static final String LAYOUT_PREGNANCY_ODDS="pregnancy_odds";
    public static final String LAYOUT_SEXUAL_BEHAVIOR_ANALYSIS="sexual_behavior_analysis";
    public static final String LAYOUT_SYMPTOM_ANALYSIS="symptom_analysis";

    /**
     * Account events: one for login success, one for login error, and three logout variants
     * numbered 01 to 03.
     */
    public static final String ACCOUNT_LOGIN_SUCCESS="account_login_success";
    public static final String ACCOUNT_LOGIN_ERROR ="account_login_error";
    public static final String ACCOUNT_LOGIN_OUT_01="account_login_out_01";
    public static final String ACCOUNT_LOGIN_OUT_02="account_login_out_02";
    public static final String ACCOUNT_LOGIN_OUT_03="account_login_out_03";
    /**
     * Pay-layer event names. Load-failure events exist for year, month and week plans; the week
     * one ends in loads_fail rather than load_fail.
     */
    public static final String KEY_CLICK_LAYER_PAY_SUCCESS="layer_pay_success";
    public static final String KEY_CLICK_PAY_YEAR_LOAD_FAIL="pay_year_load_fail";
    public static final String KEY_CLICK_PAY_MONTH_LOAD_FAIL="pay_month_load_fail";
    public static final String KEY_CLICK_PAY_WEEK_LOADS_FAIL="pay_week_loads_fail";
    public static final String KEY_CLICK_PAY_SERVICE_C_ERROR_RETRY="pay_service_c_error_retry";
    /**
     * These three values are mixed case and spell LoadSucess, and the week variant has a
     * lower-case w. Java string comparison is case-sensitive, so a reader must use exactly this
     * text.
     */
    public static final String KEY_CLICK_INDEX_LAYER_PAY_YEAR_LOADSUCESS="Pay_Year_LoadSucess";
    public static final String KEY_CLICK_INDEX_LAYER_PAY_MONTH_LOADSUCESS="Pay_Month_LoadSucess";
    public static final String KEY_CLICK_INDEX_LAYER_PAY_WEEK_LOADSUCESS="Pay_week_LoadSucess";
    public static final String KEY_CLICK_INDEX_LAYER_PAY_ERROR="pay_service_c_error";
    /**
     * Despite the field name, the value is pay_page_cart_g01. It is the first of the
     * pay_page_cart_gNN series that continues with PAY_PAGE_CART_G02 below.
     */
    public static final String KEY_CLICK_INDEX_TIKTOK_PRO_PAY_SUCCESS="pay_page_cart_g01";


    /**
     * Four strings built on one base: pay_page_cart_g02 alone, then with _error_re, _success and
     * _error appended.
     */
    public static final String PAY_PAGE_CART_G02="pay_page_cart_g02";
    public static final String PAY_PAGE_CART_G02_ERROR_RE="pay_page_cart_g02_error_re";
    public static final String PAY_PAGE_CART_G02_SUCCESS="pay_page_cart_g02_success";
    public static final String PAY_PAGE_CART_G02_ERROR="pay_page_cart_g02_error";
    /**
     * The value is key_home_add_log. The field name's show_ad part is not in the string.
     */
    public static final String KEY_HOME_ADD_LOG_SHOW_AD="key_home_add_log";
    public static String APP_ICON = "app_icon";
    /**
     * From here down, most SP_ fields are preference or event key strings and are not final. Each
     * value is lower case and begins with sp_, except where noted.
     */
    public static String SP_READ_HISTORY ="sp_read_history";
    public static String SP_ANONYMOUS_USER_UID ="sp_anonymous_user_uid";
    public static String SP_READ_HOME_EXPERT_ADVICE ="sp_read_home_expert_advice";
    /**
     * Five keys, for the selected date, day, month, week and year. They share the sp_selected_
     * prefix.
     */
    public static String SP_SELECTED_DATE ="sp_selected_date";
    public static String SP_SELECTED_DAY ="sp_selected_day";
    public static String SP_SELECTED_MONTH ="sp_selected_month";
    public static String SP_SELECTED_WEEK ="sp_selected_week";
    public static String SP_SELECTED_YEAR ="sp_selected_year";
    /**
     * There are twenty-one unlock keys. For sixteen of them, the part after sp_unlock_ equals a
     * LAYOUT_ value above. The five for cycle analysis, cycle trends, flow analysis, menstrual
     * analysis and sex analysis do not match, so an unlock key cannot always be built by prefixing
     * a layout name.
     */
    public static String SP_UNLOCK_ADVICE_TODAY ="sp_unlock_advice_today";
    public static String SP_UNLOCK_CYCLE_ANALYSIS ="sp_unlock_cycle_analysis";
    public static String SP_UNLOCK_CYCLE_TRENDS ="sp_unlock_cycle_trends";
    public static String SP_UNLOCK_CYCLE_CALENDAR ="sp_unlock_cycle_calendar";
    public static String SP_UNLOCK_DYSMENORRHEA_ANALYSIS ="sp_unlock_dysmenorrhea_analysis";
    public static String SP_UNLOCK_FLOW_ANALYSIS ="sp_unlock_flow_analysis";
    public static String SP_UNLOCK_PREGNANCY_ODDS ="sp_unlock_pregnancy_odds";
    public static String SP_UNLOCK_MENSTRUAL_ANALYSIS ="sp_unlock_menstrual_analysis";
    public static String SP_UNLOCK_SEX_ANALYSIS ="sp_unlock_sex_analysis";
    /**
     * The value ends in _curve, which the field name omits. It then matches
     * LAYOUT_BODY_TEMPERATURE's value, body_temperature_curve.
     */
    public static String SP_UNLOCK_BODY_TEMPERATURE ="sp_unlock_body_temperature_curve";
    public static String SP_UNLOCK_OVULATION_SYMPTOMS ="sp_unlock_ovulation_symptoms";
    public static String SP_UNLOCK_OVULATION_TEST_STRIP ="sp_unlock_ovulation_test_strip";
    public static String SP_UNLOCK_LEUCORRHEA_INTERPRETATION ="sp_unlock_leucorrhea_interpretation";
    public static String SP_UNLOCK_HISTORICAL_CYCLE ="sp_unlock_historical_cycle";
    public static String SP_UNLOCK_HISTORICAL_SEX ="sp_unlock_historical_sex";
    public static String SP_UNLOCK_HISTORICAL_SYMPTOMS ="sp_unlock_historical_symptoms";
    public static String SP_UNLOCK_HISTORICAL_PERIOD ="sp_unlock_historical_period";
    public static String SP_UNLOCK_PREGNANCY_GUIDANCE_SEX ="sp_unlock_pregnancy_guidance_sex";
    public static String SP_UNLOCK_PREGNANCY_GUIDANCE_OVULATION_TEST ="sp_unlock_pregnancy_guidance_ovulation_test";
    public static String SP_UNLOCK_PREGNANCY_GUIDANCE_HCG_TEST ="sp_unlock_pregnancy_guidance_hcg_test";
    public static String SP_UNLOCK_PREGNANCY_GUIDANCE_SYMPTOMS ="sp_unlock_pregnancy_guidance_symptoms";
    /**
     * Four advice keys with the same suffixes as the SP_UNLOCK_PREGNANCY_GUIDANCE_ keys, using
     * sp_advice_ in place of sp_unlock_, so each guidance topic has one key of each kind.
     */
    public static String SP_ADVICE_PREGNANCY_GUIDANCE_SEX ="sp_advice_pregnancy_guidance_sex";
    public static String SP_ADVICE_PREGNANCY_GUIDANCE_OVULATION_TEST ="sp_advice_pregnancy_guidance_ovulation_test";
    public static String SP_ADVICE_PREGNANCY_GUIDANCE_HCG_TEST ="sp_advice_pregnancy_guidance_hcg_test";
    public static String SP_ADVICE_PREGNANCY_GUIDANCE_SYMPTOMS ="sp_advice_pregnancy_guidance_symptoms";
    /**
     * It is declared final, unlike the non-final SP_ keys around it.
     */
    public static final String SP_AVERAGE_CYCLE_LENGTH_REGULAR ="sp_average_cycle_length_regular";
    public static String SP_CYCLE_BEST_RATED ="sp_cycle_best_rated";
    /**
     * Per-module article keys ending in _article. The historical-cycle one has an extra _info
     * segment, giving sp_historical_cycle_info_article.
     */
    public static String SP_MENSTRUAL_ANALYSIS_ARTICLE ="sp_menstrual_analysis_article";
    public static String SP_CYCLE_ANALYSIS_ARTICLE ="sp_cycle_analysis_article";
    public static String SP_CYCLICAL_TREND_ANALYSIS_ARTICLE ="sp_cyclical_trend_analysis_article";
    public static String SP_CYCLE_CALENDAR_ANALYSIS_ARTICLE ="sp_cycle_calendar_analysis_article";
    public static String SP_DYSMENORRHEA_ANALYSIS_ARTICLE ="sp_dysmenorrhea_analysis_article";
    public static String SP_SEX_ANALYSIS_ARTICLE ="sp_sex_analysis_article";
    public static String SP_HISTORICAL_CYCLE_INFO_ARTICLE ="sp_historical_cycle_info_article";
    public static String SP_HISTORICAL_SEX_ARTICLE ="sp_historical_sex_article";
    public static String SP_HISTORICAL_SYMPTOMS_ARTICLE ="sp_historical_symptoms_article";
    public static String SP_HISTORICAL_PERIOD_ARTICLE ="sp_historical_period_article";
    public static String SP_LEUCORRHEA_INTERPRETATION_ARTICLE ="sp_leucorrhea_interpretation_article";
    public static String SP_OVULATION_TEST_STRIP_ARTICLE ="sp_ovulation_test_strip_article";
    public static String SP_OVULATION_SYMPTOMS_ARTICLE ="sp_ovulation_symptoms_article";
    public static String SP_BODY_TEMPERATURE_CURVE_ARTICLE ="sp_body_temperature_curve_article";
    public static String SP_PREGNANCY_ODDS_ANALYSIS_ARTICLE ="sp_pregnancy_odds_analysis_article";
    public static String SP_USER_INFO ="sp_user_info";
    public static String SP_USER_TOKEN ="sp_user_token";
    /**
     * Ends in an underscore like GOOGLE_PAY_PURCHASE_SUCCESS, so any suffix added to it stays
     * separated from analysis_article.
     */
    public static String SP_LOOK_ANALYSIS_ARTICLE ="sp_look_analysis_article_";
    public static String SP_ADVICE_TODAY_ARTICLE ="sp_advice_today_article";
    public static String SP_CANCEL_UPDATE_APP ="sp_cancel_update_app";
    public static String SP_ROBOT_TUTORIAL_ARTICLE_ID ="sp_robot_tutorial_article_id";
    public static String SP_UPDATE_USER_INFO_EVENT ="sp_update_user_info_event";
    public static String SP_TEMPERATURE_UNIT ="sp_temperature_unit";
    public static String SP_SET_CALENDAR_RECORD_LIST_EVENT ="sp_set_calendar_record_list_event";
    public static String SP_FIREBASE_MESSAGING_TOKEN="sp_firebase_messaging_token";
    public static String SP_APP_RATING="sp_app_rating";
    public static String SP_BEST_RATED="sp_best_rated";
    public static String SP_HELP_CENTER_DATA="sp_help_center_data";
    public static String SP_WHETHER_EVALUATE="sp_whether_evaluate";
    public static String SP_AD_OPEN_SCREEN="sp_ad_open_screen";
    public static String SP_WEIGHT_UNIT="sp_weight_unit";
    public static String SP_ANALYSIS_RED_NUM ="sp_analysis_red_num";
    public static String SP_EXPERT_ADVICE ="sp_expert_advice";
    public static String SP_EXPERT_ADVICE_NUM ="sp_expert_advice_num";
    public static String SP_FIRST_DAY_OF_WEEK ="sp_first_day_of_week";
    /**
     * Its value, sp_historical_cycle, does not collide with sp_unlock_historical_cycle or
     * sp_historical_cycle_info_article, because they differ before the end of the string.
     */
    public static String SP_HISTORICAL_CYCLE="sp_historical_cycle";
    /**
     * Four final int codes, 1 to 4, in the middle of the string keys. Codes 1 to 3 are refusals
     * and 4 is a permission. Their values overlap with other int groups in this class.
     */
    public final static int SP_CALENDAR_ERROR_CODE_NOT_RECORD = 1;// 没记录日期，不可操作在经期内
    public final static int SP_CALENDAR_ERROR_CODE_UNABLE_ADVANCE = 2;// 不可提前记录
    public final static int SP_CALENDAR_ERROR_CODE_UNABLE_EXTEND = 3;// 不可延期记录
    public final static int SP_CALENDAR_ERROR_CODE_CAN_ADVANCE = 4;// 可以提前记录
    /**
     * Event names ending in _event. They follow the same sp_ prefix pattern as the storage keys.
     */
    public static String SP_SHOW_PAY_PAGE_EVENT="sp_show_pay_page_event";
    public static String SP_ENABLE_SECURITY_CODE_EVENT="sp_enable_security_code_event";
    public static String SP_START_TIMES_TAMP_EVENT="sp_start_times_tamp_event";
    public static String SP_APP_RATING_EVENT="sp_app_rating_event";
    /**
     * This one lacks the sp_ prefix that its neighbouring _EVENT keys carry.
     */
    public static String READ_IN_STATION_MESSAGE_EVENT="read_in_station_message_event";
    public static String SP_OPEN_ADS_EVENT="sp_open_ads_event";
    /**
     * There are four question-bank keys, A to D, and two answer-id keys, A and B. All six are
     * final.
     */
    public static final String SP_QUESTION_BANK_A="sp_question_bank_a";
    public static final String SP_QUESTION_BANK_B="sp_question_bank_b";
    public static final String SP_QUESTION_BANK_C="sp_question_bank_c";
    public static final String SP_QUESTION_BANK_D="sp_question_bank_d";
    public static final String SP_ANSWER_IDS_A="sp_answer_ids_a";
    public static final String SP_ANSWER_IDS_B="sp_answer_ids_b";
    /**
     * Three non-final strings, holding a channel id, name and level.
     */
    public static String CHANNEL_ID="my_channel_ID";
    public static String CHANNEL_NAME="my_channel_NAME";
    public static String CHANNEL_LEVEL="channel_level";
    /**
     * The value mixes case (sp_start_Times_tamp). It therefore differs from the lower-case stem of
     * SP_START_TIMES_TAMP_EVENT, sp_start_times_tamp_event, even when case is ignored only on one
     * side.
     */
    public static String SP_START_TIMES_TAMP="sp_start_Times_tamp";
    public static String SP_ON_PURCHASES_UPDATED_EVENT="sp_on_purchases_updated_event";
    public static String SP_AUTHORIZE_HEALTH_DATA="sp_authorize_health_data";
    public static String SP_CREATE_ANONYMOUS_EVENT="sp_create_anonymous_event";
    /**
     * The value mixes upper and lower case (SP_is_showed_GOOGLE_PAY_page), unlike the lower-case
     * SP_ keys. A lookup must reproduce that exact casing.
     */
    public static String SP_IS_SHOWED_GOOGLE_PAY_PAGE="SP_is_showed_GOOGLE_PAY_page";
    public static String SP_SKU_LIST_CONFIG ="sp_sku_list_config";
    public static String SP_ENABLE_SECURE_ACCESS = "sp_enable_secure_access";
    public static String SP_SET_SECURE_DIGITAL_PASSWORD = "sp_set_secure_digital_password";
    public static String SP_REMINDER_RECORD_EVENT = "sp_reminder_record_event";
    public static String SP_REMINDER_RECORD_KEY_EVENT = "sp_reminder_record_key_event";
    public static String SP_MY_APP_CONFIG ="sp_my_app_config";
    public static String SP_MY_ADS_CONFIG ="sp_my_ads_config";
    public static String SP_DISCOUNT_LIMITED_TIME ="sp_discount_limited_time";
    public static String SP_EVENT_RUNNING_FOREGROUND ="sp_event_running_foreground";
    public static String SP_USER_CALENDAR_RECORD_LOG_EVENT ="sp_user_calendar_record_log_event";
    public static String SP_UPDATE_CALENDAR ="sp_update_calendar";
    public static String SP_APP_UPDATE_EVENT ="sp_app_update_event";
    /**
     * Three related keys. The third key's value is the second's,
     * sp_pai_data__event_code_calendar_record_, with update appended. So if the second is ever
     * used as a prefix, appending update produces exactly the third key.
     */
    public static String SP_PAI_DATA__EVENT_CALENDAR_RECORD_UPDATE ="sp_pai_data__event_calendar_record_update";
    public static String SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_ ="sp_pai_data__event_code_calendar_record_";
    public static String SP_PAI_DATA__EVENT_CODE_CALENDAR_RECORD_UPDATE_ ="sp_pai_data__event_code_calendar_record_update";
    public static String SP_DATA__EVENT_UPDATE_VIP_INFO ="sp_data__event_update_vip_info";
    public static String SP_REGISTRATION_TOKEN_REPORT_EVENT ="sp_registration_token_report_event";
    public static String SP_APP_RUNNING_FOREGROUND_EVENT ="sp_app_running_foreground_event";
    /**
     * Each value repeats its field name letter for letter, in the upper-case form that Google
     * Play's subscription state names use. UNSPECIFIED, ACTIVE, CANCELED, IN_GRACE_PERIOD,
     * ON_HOLD, PAUSED, PENDING and EXPIRED each get one field.
     */
    public static String SUBSCRIPTION_STATE_UNSPECIFIED ="SUBSCRIPTION_STATE_UNSPECIFIED";
    public static String SUBSCRIPTION_STATE_ACTIVE ="SUBSCRIPTION_STATE_ACTIVE";
    public static String SUBSCRIPTION_STATE_CANCELED ="SUBSCRIPTION_STATE_CANCELED";
    public static String SUBSCRIPTION_STATE_IN_GRACE_PERIOD ="SUBSCRIPTION_STATE_IN_GRACE_PERIOD";
    public static String SUBSCRIPTION_STATE_ON_HOLD ="SUBSCRIPTION_STATE_ON_HOLD";
    public static String SUBSCRIPTION_STATE_PAUSED ="SUBSCRIPTION_STATE_PAUSED";
    public static String SUBSCRIPTION_STATE_PENDING ="SUBSCRIPTION_STATE_PENDING";
    public static String SUBSCRIPTION_STATE_EXPIRED ="SUBSCRIPTION_STATE_EXPIRED";
    public static String SP_PERIODIC_DATA_REPORTING_TIME ="sp_periodic_data_reporting_time";
    public static String SP_EVENT_LOG_REPORT_EVENT ="sp_event_log_report_event";
    public static String SP_TAB_PAGE_SELECTED_EVENT ="sp_tab_page_selected_event";
    public static String SP_EXPIRED_SUBSCRIPTION_START ="sp_expired_subscription_start";
    /**
     * Startup keys without the sp_ prefix. two_day_startup and seven_day_startup equal
     * FirebaseEvent.KEY_TWO_DAY_STARTUP and KEY_SEVEN_DAY_STARTUP, and SP_FIRST_INSTALLATION below
     * equals KEY_FIRST_INSTALLATION. SP_OLD_USER_STARTUP carries sp_, so it differs from
     * KEY_OLD_USER_STARTUP.
     */
    public static String SP_ONE_DAY_STARTUP = "one_day_startup";
    public static String SP_TWO_DAY_STARTUP = "two_day_startup";
    public static String SP_SEVEN_DAY_STARTUP = "seven_day_startup";
    public static String SP_OLD_USER_STARTUP = "sp_old_user_startup";
    public static String SP_FREE_EFFECTIVE_SUBSCRIPTION = "sp_free_effective_subscription";
    public static String SP_EXPIRED_SUBSCRIPTION = "sp_expired_subscription";
    public static String SP_EXPIRED_SUBSCRIPTION_DATE = "sp_expired_subscription_date";
    public static String SP_FIRST_INSTALLATION = "first_installation";
    public static String SP_FIRST_USE = "sp_first_use";
    /**
     * Spelled lanch, as in the APP_LANCH event names in FirebaseEvent. Stored values are read back
     * only under this exact spelling.
     */
    public static String SP_APP_LANCH_TIME = "app_lanch_time";
    /**
     * Both values end in an underscore. The first is a prefix of the second: app_ads_show_success_
     * followed by time_ is exactly the second prefix. A suffix starting with time_ on the first
     * key would therefore land in the second key's space.
     */
    public static String SP_APP_ADS_SHOW_SUCCESS ="app_ads_show_success_";
    public static String SP_APP_ADS_SHOW_SUCCESS_TIME ="app_ads_show_success_time_";
    public static String SP_GOOGLE_PAY_PAGE_SHOW_NUM ="sp_google_pay_page_show_num";
    public static String SP_PURCHASE_PAY_CALL_BACK_ENTITY = "sp_purchase_pay_call_back_entity";
    public static String SP_SUBSCRIPTION_PAY_CALL_BACK_ENTITY = "sp_subscription_pay_call_back_entity";
    public static String SP_GOOGLE_PAY_UNSUBSCRIBE ="sp_google_pay_unsubscribe";
    public static String SP_GOOGLE_PAY_UNSUBSCRIBE_TIME ="sp_google_pay_unsubscribe_time";
    /**
     * Key names for the user's default goal, period length, luteal phase, cycle length and
     * prediction switch. The built-in defaults themselves are in MenstrualParameters.
     */
    public static String SP_DEFAULT_MY_GOAL_TYPE="sp_default_my_goal_type";
    public static String SP_DEFAULT_PERIOD_LENGTH="sp_default_period_length";
    public static String SP_DEFAULT_LUTEAL_PHASE="sp_default_luteal_phase";
    public static String SP_DEFAULT_CYCLE_LENGTH="sp_default_cycle_length";
    public static String SP_DEFAULT_PAI_AI_PREDICTION_ON="sp_default_pai_ai_prediction_on";
    public static String SP_DISPLAY_CYCLE_SEQUENCE_ON="sp_display_cycle_sequence_on";
    public static String SP_MY_BIRTH_DAY_YEAR="sp_my_birth_day_year";
    public static String SP_MY_REMINDER_INFO="sp_my_reminder_info";
    public static String SP_ACCEPT_AGREEMENT="sp_accept_agreement";
    public static String SP_ACTIVITY_RESULT_EVENT="sp_activity_result_event";
    public static String SP_ADS_PRELOADING_EVENT="sp_ads_preloading_event";
    public static String SP_ADS_UNLOCK_FEATURES="sp_ads_unlock_features";
    public static String SP_ARTICLES_THAT_HAVE_BEEN_UNLOCKED="sp_articles_that_have_been_unlocked";
    /**
     * The report actions below hold camelCase or single words (cancelHelpful, click, finishRead,
     * helpful, partialRead, show) rather than sp_ keys. SP_ARTICLE_DATA_REPORT_EVENT, alone among
     * them, is an sp_ event key.
     */
    public static String SP_ARTICLE_DATA_REPORT_CANCEL_HELPFUL="cancelHelpful";
    public static String SP_ARTICLE_DATA_REPORT_CLICK="click";
    public static String SP_ARTICLE_DATA_REPORT_EVENT="sp_article_data_report_event";
    public static String SP_ARTICLE_DATA_REPORT_FINISH_READ="finishRead";
    public static String SP_ARTICLE_DATA_REPORT_HELPFUL="helpful";
    public static String SP_ARTICLE_DATA_REPORT_PARTIAL_READ="partialRead";
    public static String SP_ARTICLE_DATA_REPORT_show="show";
    public static String SP_COOKIE_BAR_EVENT="sp_cookie_bar_event";
    public static String SP_GO_TO_USER_LOGIN="sp_go_to_user_login";
    public static String SP_MODULE_KEY_ON_CLICK_EVENT="sp_module_key_on_click_event";
    public static String SP_RECORD_MODULE_HELP="sp_record_module_help";
    public static String SP_TAB_PAGE_EVENT="sp_tab_page_event";
    public static String SP_UPDATE_CYCLE_PERIOD_OBJECT_BY_NEW_CONFIG="sp_update_cycle_period_object_by_new_config";
    public static String SP_UPDATE_HOME_PROGRESS_EVENT="sp_update_home_progress_event";
    public static String SP_USER_LOGIN_AUTH_EVENT="sp_user_login_auth_event";
    public static String SP_VPI_UPDATE_ARTICLE_STATUS="sp_vpi_update_article_status";

    /**
     * Six non-final style codes, numbered 1 to 6 in the order of their names.
     */
    public static class SpecialTips {
        public static int DEFAULT_STYLE_TYPE_CODE_1 = 1;
        public static int DEFAULT_STYLE_TYPE_CODE_2 = 2;
        public static int DEFAULT_STYLE_TYPE_CODE_3 = 3;
        public static int DEFAULT_STYLE_TYPE_CODE_4 = 4;
        public static int DEFAULT_STYLE_TYPE_CODE_5 = 5;
        public static int DEFAULT_STYLE_TYPE_CODE_6 = 6;
    }

    /**
     * String keys for daily calendar records, and int ids for four custom modules. All fields are
     * static, and most are not final.
     */
    public static class CalendarConfig {

        //---- Fixed module
        public static String KEY_CALENDAR_FEELING = "feeling";
        /**
         * The value here is sexuality_and_libido. Matching uses these lower snake-case values, not
         * the field names.
         */
        public static String KEY_CALENDAR_SEXUALITY_AND_LIBIDO = "sexuality_and_libido";
        public static String KEY_CALENDAR_SYMPTOM = "symptom";
        /**
         * The value is hygiene_products, not a form of the field name.
         */
        public static String KEY_CALENDAR_MENSTRUAL_SUPPLIES = "hygiene_products";
        public static String KEY_CALENDAR_WEIGHT = "weight";
        public static String KEY_VAGINAL_DISCHARGE = "vaginal_discharge";
        public static String KEY_CALENDAR_BODY_TEMPERATURE = "body_temperature";
        public static String KEY_CALENDAR_FLOW = "flow";
        public static String KEY_CALENDAR_IN_PERIOD = "in_period";
        public static String KEY_OVULATION_TEST = "ovulation_test";
        public static String KEY_CALENDAR_WRITE_DIARY = "write_diary";
        public static String KEY_ORAL_CONTRACEPTIVES = "oral_contraceptives";
        public static String KEY_SPORTS = "sports";

        /**
         * The option values below mostly extend a module key with a suffix, for example flow_most
         * from flow and in_period_yes from in_period.
         */
        public static String KEY_CALENDAR_DYSMENORRHEA = "dysmenorrhea";
        public static String KEY_CALENDAR_IN_PERIOD_NO = "in_period_no";
        public static String KEY_CALENDAR_IN_PERIOD_YES = "in_period_yes";
        public static String KEY_CALENDAR_FLOW_MOST = "flow_most";
        public static String KEY_CALENDAR_FLOW_LEAST = "flow_least";
        public static String KEY_SYMPTOM_SORE_BREASTS = "symptom_sore_breasts";
        public static String KEY_CALENDAR_FLOW_MEDIUM_AMOUNT = "flow_medium_amount";
        /**
         * The three ovulation-test results share the prefix ovulation_test_test_, followed by
         * positive, strong_positive or negative.
         */
        public static String KEY_OVULATION_TEST_TEST_POSITIVE = "ovulation_test_test_positive";
        public static String KEY_OVULATION_TEST_TEST_STRONG_POSITIVE = "ovulation_test_test_strong_positive";
        public static String KEY_OVULATION_TEST_TEST_NEGATIVE = "ovulation_test_test_negative";
        /**
         * The value is spotting; the field name is not part of the stored text.
         */
        public static String KEY_CALENDAR_DRIP_BLEEDING = "spotting";
        /**
         * The three dysmenorrhea values do not follow their field names. NO_PAIN holds
         * slightly_painful, A_LITTLE_PAIN holds very_painful, and VERY_PAINFUL holds
         * unbearably_painful, so the stored text, not the name, decides what a record means.
         */
        public static String KEY_CALENDAR_DYSMENORRHEA_NO_PAIN = "dysmenorrhea_slightly_painful";
        public static String KEY_CALENDAR_DYSMENORRHEA_A_LITTLE_PAIN = "dysmenorrhea_very_painful";
        public static String KEY_CALENDAR_DYSMENORRHEA_VERY_PAINFUL = "dysmenorrhea_unbearably_painful";
        /**
         * Three feeling values built on the feeling key: feeling_happy, feeling_unhappy and
         * feeling_sad.
         */
        public static String KEY_CALENDAR_FEELING_FEELING_HAPPY = "feeling_happy";
        public static String KEY_CALENDAR_FEELING_FEELING_UNHAPPY = "feeling_unhappy";
        public static String KEY_CALENDAR_FEELING_FEELING_SAD = "feeling_sad";
        /**
         * The value is clots, which shares no prefix with the other menstrual keys.
         */
        public static String KEY_CALENDAR_MENSTRUAL_CLOT = "clots";
        //Discharge
        public static String KEY_VAGINAL_DISCHARGE_EGGWHITE = "vaginal_discharge_eggwhite";
        /**
         * The five discharge values, eggwhite through creamy, all extend KEY_VAGINAL_DISCHARGE
         * with an underscore and one word.
         */
        public static String KEY_VAGINAL_DISCHARGE_DRY = "vaginal_discharge_dry";
        public static String KEY_VAGINAL_DISCHARGE_STICKY = "vaginal_discharge_sticky";
        public static String KEY_VAGINAL_DISCHARGE_WATERY = "vaginal_discharge_watery";
        public static String KEY_VAGINAL_DISCHARGE_CREAMY = "vaginal_discharge_creamy";

        /**
         * Listed among the fixed keys, but the _ETC variant also has a numeric module id, 522,
         * further down.
         */
        public static String KEY_CALENDAR_MENSTRUAL_COLOR = "menstrual_color";
        public static String KEY_CALENDAR_MENSTRUAL_COLOR_ETC = "menstrual_color_etc";


        //---- Custom module   Quantity control
        public static String KEY_MAXIMUM_RECORDS = "maximum_records"; //key  Maximum quantity
        /**
         * This key's module id is 521. OTHER_DRUGS_MODULE_KEY on the next line is final, unlike
         * this one, and pairs with id 520.
         */
        public static String KEY_MEDICINE = "medicine";
        public static final String OTHER_DRUGS_MODULE_KEY = "other_drugs";

        //---- Custom module   ID
        public static final int KEY_MAXIMUM_RECORDS_MODULE_ID = 523;
        public static final int KEY_MEDICINE_MODULE_ID = 521;
        public static final int KEY_CALENDAR_MENSTRUAL_COLOR_ETC_MODULE_ID = 522;
        public static final int OTHER_DRUGS_MODULE_ID = 520;
        /**
         * This key has no paired module id in this class.
         */
        public static String KEY_PREGNANCY_TEST = "pregnancy_test";
    }

    /**
     * Built-in cycle defaults, limits, display colors and small option codes, all static. Three
     * defaults are private and boxed, and are read only through the getters at the end.
     */
    public static class MenstrualParameters {
        /**
         * A boxed Integer that the getters below unbox to int. It is private and has no setter
         * here, so outside code can only read it, as 30.
         */
        private static Integer DEFAULT_CYCLE_DAYS = 30;// int  Cycle length, default 30 days
        private static Integer DEFAULT_MENSTRUAL_DAYS = 5;// int  The average number of menstrual days Default is 5 days
        private static Integer DEFAULT_LUTEAL_PHASE = 14;// int  Luteal phase, default 14 days
        /**
         * Static fields initialize in textual order, so this takes DEFAULT_MENSTRUAL_DAYS's value,
         * 5, when the class loads. It keeps that Integer even if the other field is reassigned
         * later. Moving this line above the field it reads would be an illegal forward reference
         * and would not compile.
         */
        public static Integer DEFAULT_BEFORE_OVULATION_DAY = DEFAULT_MENSTRUAL_DAYS;// int  Days before ovulation, defaults to the menstrual days
        public static Integer DEFAULT_AFTER_OVULATION_DAY = 4;//int  Days after ovulation
        /**
         * The default cycle of 30 days lies inside this 21 to 35 range: 21 ≤ 30 ≤ 35.
         */
        public static Integer DEFAULT_NORMAL_CYCLE_MIN_DAY = 21;//int  Normal cycle Less than 21 days is abnormal
        public static Integer DEFAULT_NORMAL_CYCLE_MAX_DAY = 35;//int  Normal cycle More than 35 days is abnormal

        /**
         * Colors are Android ARGB ints, with alpha in the top byte. 0 is therefore fully
         * transparent, not black.
         */
        public static int MENSTRUATION_DEFAULT_COLOR = 0;//Default color not selected
        /**
         * A hex literal above Integer.MAX_VALUE is stored as a negative int with the same bits.
         * Here the alpha byte ff makes the color fully opaque.
         */
        public static int MENSTRUATION_IN_PERIOD_COLOR = 0xffef5464;
        /**
         * Same RGB as the in-period color, but alpha 0x99 = 153 out of 255, which is about 60
         * percent opacity.
         */
        public static int MENSTRUATION_Fortune_telling_COLOR = 0x99ef5464;
        /**
         * The uppercase 0X prefix is as valid in Java as 0x.
         */
        public static int MENSTRUATION_OVULATION_COLOR = 0Xffaf8cff;

        public static int MENSTRUATION_FERTILE_COLOR = 0Xff8f60fd;
        public static int MENSTRUATION_CORNER_COLOR = 0Xff7e7e7e;

        public static int MENSTRUATION_POSTPONE_COLOR = 0Xffe9e9e9;// Delay prediction color

        /**
         * Two distinct codes, 1 and 2, for created and cleared.
         */
        public static int PERIOD_PREDICT_CREATE_CODE_TYPE = 1; // Prediction data created
        public static int PERIOD_PREDICT_CLEAR_CODE_TYPE = 2; // Prediction data cleared

        /**
         * This before-window is public and read directly. Its counterpart on the next line, 11, is
         * private and reachable only through getDefaultRecordDateAfterIntervalDays.
         */
        public static int RECORD_DATE_BEFORE_INTERVAL_DAYS = 6; //Record before a few days
        private static int RECORD_DATE_AFTER_INTERVAL_DAYS = 11; //Record take a few days

        /**
         * This 180 and DEFAULT_CYCLE_MAX_DAY's 360 below have names that differ only in the case
         * of x and a final S, so they are easy to mix up.
         */
        public static int DEFAULT_CYCLE_MAx_DAYS = 180; // Maximum cycle
        /**
         * Together these two give a span from 15 to 30 days: start 15, end 30.
         */
        public static int DEFAULT_LATE_START_DAYS = 15; // Late days Start displaying
        public static int DEFAULT_LATE_END_DAYS = 30; // Late days Display End
        public static int DEFAULT_CYCLE_MAX_DAY = 360; // Maximum cycle day

        /**
         * All three built-in defaults fall inside these bounds: cycle 30 in 21 to 60, menstrual 5
         * in 1 to 15, luteal 14 in 8 to 18. The minimum of 21 equals DEFAULT_NORMAL_CYCLE_MIN_DAY,
         * but the maximum of 60 exceeds the normal maximum of 35, so lengths from 36 to 60 are
         * allowed yet fall outside the normal range.
         */
        public static int DEFAULT_CYCLE_LENGTH_MIN = 21; // Cycle of minimum
        public static int DEFAULT_CYCLE_LENGTH_MAX = 60; // Maximum cycle period
        public static int DEFAULT_PERIOD_LENGTH_MAX = 15; // Maximum the menstrual
        public static int DEFAULT_PERIOD_LENGTH_MIN = 1; // Minimum menstrual
        public static int DEFAULT_LUTEAL_PHASE_MIN = 8; // Minimum luteal
        public static int DEFAULT_LUTEAL_PHASE_MAX = 18; // Maximum luteal

        /**
         * The goal and unit codes use 5, 6, 7, 8, 9 and 16, all different, so one int can hold any
         * of them without ambiguity within this group.
         */
        public static int DEFAULT_MY_GOAL_TRACK_CYCLE = 5;//   To track your cycle
        public static int DEFAULT_MY_GOAL_GET_PREGNANT = 6;//   Get pregnant
        public static int DEFAULT_IMPERIAL_WEIGHT_POUNDS = 7;//   Defaults to pound weight units
        public static int DEFAULT_METRIC_WEIGHT_UNITS = 8;//   The default kilogram unit of weight
        public static int DEFAULT_METRIC_TEMPERATURE_UNITS = 9;//      Temperature unit Is Celsius units of temperature
        public static int DEFAULT_IMPERIAL_TEMPERATURE_UNIT = 16;//     Temperature is Fahrenheit units of temperature



        /**
         * Unboxes the private Integer and returns 30 unless that field has been reassigned within
         * this class.
         */
        public static int getDefaultCycleDays() {
            return DEFAULT_CYCLE_DAYS;
        }

        /**
         * Returns 11, the only way outside code can read this private interval.
         */
        public static int getDefaultRecordDateAfterIntervalDays() {
            return RECORD_DATE_AFTER_INTERVAL_DAYS;
        }

        /**
         * Returns 5. DEFAULT_BEFORE_OVULATION_DAY was copied from this field when the class
         * loaded.
         */
        public static int getDefaultMenstrualDays() {
            return DEFAULT_MENSTRUAL_DAYS;
        }

        /**
         * Returns 14, which lies within the luteal bounds of 8 to 18.
         */
        public static int getDefaultLutealPhase() {
            return DEFAULT_LUTEAL_PHASE;
        }
    }

    /**
     * An inner class, not static, but every field is a static final compile-time constant. Code
     * reads them as Constants.FirebaseEvent.NAME without creating any instance.
     */
    public class FirebaseEvent{
        /**
         * The base name home_page plus seven variants, g01 to g07.
         */
        public static final String HOME_PAGE="home_page";
        public static final String HOME_PAGE_G01="home_page_g01";
        public static final String HOME_PAGE_G02="home_page_g02";
        public static final String HOME_PAGE_G03="home_page_g03";
        public static final String HOME_PAGE_G04="home_page_g04";
        public static final String HOME_PAGE_G05="home_page_g05";
        public static final String HOME_PAGE_G06="home_page_g06";
        public static final String HOME_PAGE_G07="home_page_g07";

        public static final String ANALYSIS_PAGE="analysis_page";

        /**
         * Tab-analysis events: the base name plus g01 to g17, with two-digit numbering throughout.
         */
        public static final String TAB_ANALYSIS_PAGE="tab_analysis_page";
        public static final String TAB_ANALYSIS_PAGE_G01="tab_analysis_page_g01";
        public static final String TAB_ANALYSIS_PAGE_G02="tab_analysis_page_g02";
        public static final String TAB_ANALYSIS_PAGE_G03="tab_analysis_page_g03";
        public static final String TAB_ANALYSIS_PAGE_G04="tab_analysis_page_g04";
        public static final String TAB_ANALYSIS_PAGE_G05="tab_analysis_page_g05";
        public static final String TAB_ANALYSIS_PAGE_G06="tab_analysis_page_g06";
        public static final String TAB_ANALYSIS_PAGE_G07="tab_analysis_page_g07";
        public static final String TAB_ANALYSIS_PAGE_G08="tab_analysis_page_g08";
        public static final String TAB_ANALYSIS_PAGE_G09="tab_analysis_page_g09";
        public static final String TAB_ANALYSIS_PAGE_G10="tab_analysis_page_g10";
        public static final String TAB_ANALYSIS_PAGE_G11="tab_analysis_page_g11";
        public static final String TAB_ANALYSIS_PAGE_G12="tab_analysis_page_g12";
        public static final String TAB_ANALYSIS_PAGE_G13="tab_analysis_page_g13";
        public static final String TAB_ANALYSIS_PAGE_G14="tab_analysis_page_g14";
        public static final String TAB_ANALYSIS_PAGE_G15="tab_analysis_page_g15";
        public static final String TAB_ANALYSIS_PAGE_G16="tab_analysis_page_g16";
        public static final String TAB_ANALYSIS_PAGE_G17="tab_analysis_page_g17";

        public static final String CYCLE_TREND_PAGE="cycle_trend_page";
        public static final String DISCOVER_PAGE="discover_page";
        /**
         * Base pay event names. PAY_PAGE_G holds pay_page_g, without a number.
         */
        public static final String PAY_PAGE_G="pay_page_g";
        public static final String PAY_PAGE_CART="pay_page_cart";
        public static final String PAY_PAGE_CART_G_ERROR="pay_page_cart_g_error";

        /**
         * Bare digit strings 1 to 6, unlike the other event names here. Appended to PAY_PAGE_G,
         * the first would give pay_page_g1, not pay_page_g01.
         */
        public static final String PAY_PAGE_G01="1";
        public static final String PAY_PAGE_G02="2";
        public static final String PAY_PAGE_G03="3";
        public static final String PAY_PAGE_G04="4";
        public static final String PAY_PAGE_G05="5";
        public static final String PAY_PAGE_G06="6";

        public static final String PROBABILITY_PREGNANCY_PAGE="probability_pregnancy_page";
        public static final String REMINDER_PAGE="reminder_page";
        public static final String CALENDAR_PAGE="calendar_page";
        /**
         * The field name says in_period, but the value is calendar_page_g03, the third of the
         * calendar_page_gNN series that runs up to g24 below.
         */
        public static final String CALENDAR_PAGE_IN_PERIOD="calendar_page_g03";
        public static final String CALENDAR_PAGE_G04="calendar_page_g04";
        public static final String CALENDAR_PAGE_G05="calendar_page_g05";
        public static final String CALENDAR_PAGE_G06="calendar_page_g06";
        public static final String CALENDAR_PAGE_G07="calendar_page_g07";
        public static final String CALENDAR_PAGE_G08="calendar_page_g08";
        public static final String CALENDAR_PAGE_G09="calendar_page_g09";
        public static final String CALENDAR_PAGE_G10="calendar_page_g10";
        public static final String CALENDAR_PAGE_G11="calendar_page_g11";
        public static final String CALENDAR_PAGE_G12="calendar_page_g12";
        public static final String CALENDAR_PAGE_G13="calendar_page_g13";
        public static final String CALENDAR_PAGE_G14="calendar_page_g14";
        public static final String CALENDAR_PAGE_G15="calendar_page_g15";
        public static final String CALENDAR_PAGE_G16="calendar_page_g16";
        public static final String CALENDAR_PAGE_G17="calendar_page_g17";
        public static final String CALENDAR_PAGE_G18="calendar_page_g18";
        public static final String CALENDAR_PAGE_G19="calendar_page_g19";
        public static final String CALENDAR_PAGE_G20="calendar_page_g20";
        public static final String CALENDAR_PAGE_G21="calendar_page_g21";
        public static final String CALENDAR_PAGE_G22="calendar_page_g22";
        public static final String CALENDAR_PAGE_G23="calendar_page_g23";
        public static final String CALENDAR_PAGE_G24="calendar_page_g24";
        /**
         * CALENDAR_PAGE_G01_G02 holds calendar_page_g02, not calendar_page_g01_g02. The five F
         * codes that follow are ints from 1 to 5, not strings.
         */
        public static final String CALENDAR_PAGE_G01_G01="calendar_page_g01_g01";
        public static final String CALENDAR_PAGE_G01_G02="calendar_page_g02";
        public static final String CALENDAR_PAGE_G01="calendar_page_g01";
        public static final int CALENDAR_PAGE_G01_F01 =1;
        public static final int CALENDAR_PAGE_G01_F02 =2;
        public static final int CALENDAR_PAGE_G01_F03 =3;
        public static final int CALENDAR_PAGE_G01_F04 =4;
        public static final int CALENDAR_PAGE_G01_F05 =5;
        /**
         * The base name chart_page plus g01 to g11.
         */
        public static final String CHART_PAGE="chart_page";
        public static final String CHART_PAGE_G01="chart_page_g01";
        public static final String CHART_PAGE_G02="chart_page_g02";
        public static final String CHART_PAGE_G03="chart_page_g03";
        public static final String CHART_PAGE_G04="chart_page_g04";
        public static final String CHART_PAGE_G05="chart_page_g05";
        public static final String CHART_PAGE_G06="chart_page_g06";
        public static final String CHART_PAGE_G07="chart_page_g07";
        public static final String CHART_PAGE_G08="chart_page_g08";
        public static final String CHART_PAGE_G09="chart_page_g09";
        public static final String CHART_PAGE_G10="chart_page_g10";
        public static final String CHART_PAGE_G11="chart_page_g11";

        /**
         * The base name me_page plus g01 to g13.
         */
        public static final String ME_PAGE="me_page";
        public static final String ME_PAGE_G01="me_page_g01";
        public static final String ME_PAGE_G02="me_page_g02";
        public static final String ME_PAGE_G03="me_page_g03";
        public static final String ME_PAGE_G04="me_page_g04";
        public static final String ME_PAGE_G05="me_page_g05";
        public static final String ME_PAGE_G06="me_page_g06";
        public static final String ME_PAGE_G07="me_page_g07";
        public static final String ME_PAGE_G08="me_page_g08";
        public static final String ME_PAGE_G09="me_page_g09";
        public static final String ME_PAGE_G10="me_page_g10";
        public static final String ME_PAGE_G11="me_page_g11";
        public static final String ME_PAGE_G12="me_page_g12";
        public static final String ME_PAGE_G13="me_page_g13";
        /**
         * The base name setting_page plus g01 to g08.
         */
        public static final String SETTING_PAGE="setting_page";
        public static final String SETTING_PAGE_G01="setting_page_g01";
        public static final String SETTING_PAGE_G02="setting_page_g02";
        public static final String SETTING_PAGE_G03="setting_page_g03";
        public static final String SETTING_PAGE_G04="setting_page_g04";
        public static final String SETTING_PAGE_G05="setting_page_g05";
        public static final String SETTING_PAGE_G06="setting_page_g06";
        public static final String SETTING_PAGE_G07="setting_page_g07";
        public static final String SETTING_PAGE_G08="setting_page_g08";
        /**
         * MAIN_PAGE sits between my_info_page_g02 and g03, but its value does not share their
         * prefix.
         */
        public static final String MY_INFO_PAGE="my_info_page";
        public static final String MY_INFO_PAGE_G01="my_info_page_g01";
        public static final String MY_INFO_PAGE_G02="my_info_page_g02";
        public static final String MAIN_PAGE="main_page";
        public static final String MY_INFO_PAGE_G03="my_info_page_g03";

        /**
         * Twelve launch-page names, numbered 1 to 12 with no zero padding, so 10 to 12 sort before
         * 2 in plain text order.
         */
        public static final String APP_LANCH_PAGE_1="app_lanch_page_1";
        public static final String APP_LANCH_PAGE_2="app_lanch_page_2";
        public static final String APP_LANCH_PAGE_3="app_lanch_page_3";
        public static final String APP_LANCH_PAGE_4="app_lanch_page_4";
        public static final String APP_LANCH_PAGE_5="app_lanch_page_5";
        public static final String APP_LANCH_PAGE_6="app_lanch_page_6";
        public static final String APP_LANCH_PAGE_7="app_lanch_page_7";
        public static final String APP_LANCH_PAGE_8="app_lanch_page_8";
        public static final String APP_LANCH_PAGE_9="app_lanch_page_9";
        public static final String APP_LANCH_PAGE_10="app_lanch_page_10";
        public static final String APP_LANCH_PAGE_11="app_lanch_page_11";
        public static final String APP_LANCH_PAGE_12="app_lanch_page_12";
        public static final String CHECK_USER_SUB_STATUS="check_User_sub_status";


        /**
         * Ad event names. KEY_AD_SHOW_SUCCESS, KEY_AD_LOAD_SUCCESS, KEY_AD_LOAD_FAIL and
         * KEY__AD_LOAD_START begin with an underscore, so they read as suffixes for another name.
         */
        public static final String KEY_AD_REWARD_CHAYE="ad_reward_chaye";
        public static final String KEY_AD_REWARD_REWARD="ad_reward_reward";
        public static final String KEY_AD_SHOW_SUCCESS="_ad_show_success";
        public static final String KEY_AD_LOAD_SUCCESS="_ad_load_success";
        public static final String KEY_AD_LOAD_FAIL="_ad_load_fail";
        public static final String KEY__AD_LOAD_START="_ad_load_start";
        public static final String KEY_AD_PROMPT="ad_prompt";
        public static final String KEY_SHOW_EXIT_APP_DIALOG="show_exit_app_dialog";
        public static final String KEY_EXIT_APP_DIALOG_OK="exit_app_dialog_ok";
        public static final String KEY_EXIT_APP_DIALOG_CANCEL="exit_app_dialog_cancel";
        public static final String KEY_ACCOUNT_CLOSURE="account_closure";
        public static final String KEY_ACCOUNT_SECURITY_VERIFICATION="account_security_verification";
        public static final String KEY_GOOGLE_ADMOB_OPEN_ADS_LANCH="key_google_admob_open_ads_lanch";
        public static final String KEY_GOOGLE_ADMOB_SDK_ONT_INIT_IS_VIP="key_google_admob_sdk_ont_init_is_vip";
        public static final String KEY_GOOGLE_ADMOB_SDK_INIT_SUCCESS="key_google_admob_sdk_init_success";
        public static final String KEY_UNLOCK_ACCOUNT="unlock_account";

        /**
         * Event names from here on mix case freely (Click_Tab_Songs, Screen_View_5Star). Each must
         * be sent with exactly this spelling and case to count as the same event.
         */
        public static final String KEY_PAY_PAGE = "pay_page";
        public static final String KEY_CLICK_TAG_SONGS="Click_Tab_Songs";
        public static final String KEY_CLICK_TAG_HISTORY="Click_Tab_History";
        public static final String KEY_CLICK_TAG_TRENDING="Click_Tag_Trending";
        public static final String KEY_CLICK_INDEX_PLAY="Click_Index_Play";
        public static final String KEY_CLICK_INDEX_SETTING="Click_Index_setting";
        public static final String KEY_CLICK_INDEX_SHARE="Click_Index_Share";
        public static final String KEY_CLICK_INDEX_PASET="Click_Index_Paset";
        public static final String KEY_CLICK_HISTORY_MORE="Click_History_More";
        public static final String KEY_CLICK_INDEX_LAYER_NOVALIDLINK="Click_Index_Layer_NoValidLink";
        public static final String KEY_CLICK_INDEX_LAYER_NOVALIDLINK_HELP="Click_Index_Layer_NoValidLink_Help";
        public static final String KEY_CLICK_INDEX_LAYER_HELP="Click_Index_Layer_Help";
        public static final String KEY_SCREEN_VIEW_LAYER_PAY="Screen_View_Layer_Pay";
        public static final String KEY_SCREEN_VIEW_LAYER_PAY_FROM_PRO="Screen_View_Layer_Pay_From_PRO";
        public static final String KEY_SCREEN_VIEW_LAYER_PAY_FROM_DOWNLAOD="Screen_View_Layer_Pay_From_Downlaod";
        public static final String KEY_SCREEN_VIEW_LAYER_PAY_FROM_CANCEL="pay_page_cancel";
        public static final String KEY_CLICK_INDEX_LAYER_PAY_USERTEAM="Click_Index_Layer_Pay_Userteam";
        public static final String KEY_CLICK_GOOGLE_LOGIN="click_google_login";
        public static final String KEY_SCREEN_VIEW_5STAR="Screen_View_5Star";
        public static final String KEY_CLICK_INDEX_LAYER_5STAR_CANCEL="Click_Index_Layer_5Star_Cancel";
        public static final String KEY_CLICK_INDEX_TT_PRO_PAY_SUCCESS ="Click_Index_Tt_Pro_Pay_Success";

        public static final String KEY_CLICK_INDEX_LAYER_5STAR_RATE="Click_Index_Layer_5Star_rate";
        public static final String KEY_CLICK_INDEX_LAYER_5STAR_5STAR="Click_Index_Layer_5Star_5Star";
        public static final String KEY_CLICK_INDEX_DOWNLOADFAIL="Click_Index_DownloadFail";
        public static final String KEY_CLICK_INDEX_LAYER_DOWNLOADFAILED_REPROTERROR="Click_Index_Layer_DownloadFailed_ReprotError";
        public static final String KEY_CLICK_INDEX_LAYER_DOWNLOADFAILED_TRYAGAIN="Click_Index_Layer_DownloadFailed_TryAgain";
        public static final String KEY_SCREEN_VIEW_DOWNLOADFAIL="Screen_View_DownloadFail";
        public static final String KEY_SCREEN_VIEW_INDEX_FROM_LANCH_FIRST="Screen_View_Index_from_Lanch_First";
        public static final String KEY_CLICK_INDEX_PRO="Click_Index_Pro";
        public static final String KEY_SCREEN_VIEW_INDEX_FROM_LANCH="Screen_View_Index_from_Lanch";
        public static final String KEY_UNINSTALL_GOOGLEPAY_APP="uninstall_googlepay_app";
        public static final String KEY_INSTALLED_FACEBOOK_APP="installed_facebook_app";
        public static final String KEY_CLICK_INDEX_NOWATERMARK="Click_Index_Nowatermark";
        public static final String KEY_CLICK_INDEX_DOWNLOAD="Click_Index_Download";
        public static final String key_Click_Index_AD_Button="Click_Index_AD_Button";
        public static final String key_Click_Index_SelfAD_Button="Click_Index_SelfAD_Button";
        public static final String key_Click_Index_Layer_CheckUpate="Click_Index_Layer_CheckUpate";
        public static final String KEY_CLICK_INDEX_TT="Click_Index_tt";
        public static final String KEY_CLICK_VIDEO_PLAY="Click_Video_Play";
        public static final String KEY_CLICK_SETTING_PRIVATE="Click_Setting_Private";
        public static final String KEY_CLICK_SETTING_feedback_str="Click_Setting_feedback_str";
        public static final String KEY_CLICK_SETTING_RATEUS="Click_Setting_RateUs";
        public static final String KEY_CLICK_SETTING_SHARE="Click_Setting_Share";
        public static final String KEY_CLICK_SETTING_HOWTODOWNLOAD="Click_Setting_HowtoDownload";
        public static final String KEY_CLICK_TAG_VCUT="Click_Tab_vcut";
        public static final String KEY_CLICK_TAG_DOWNLOAD="Click_Tab_Download";
        public static final String KEY_CLICK_HOW_NEXT1="Click_How_next1";
        public static final String KEY_CLICK_HOW_NEXT2="Click_How_next2";
        public static final String KEY_CLICK_HOW_GOTIT="Click_How_GotIt";
        public static final String KEY_CLICK_SETTING_CHECTUPATE="Click_Setting_ChectUpate";
        public static final String KEY_APP_LANCH="App_Lanch";


        public static final String KEY_APP_LANCH_FREE="App_Lanch_Free";

        public static final String KEY_NOT_LOAD_AD_COUNTDOWN="not_load_ad_countdown";

        public static final String KEY_APP_LANCH_PRO="App_Lanch_Pro";

        public static final String KEY_APP_LANCH_ORDER="App_Lanch_order";
        public static final String KEY_APP_LANCH_FIRST="App_Lanch_First";
        public static final String KEY_DOWNLOAD_FROM_BROWSER="download_from_browser";
        public static final String KEY_CLICK_INDEX_CHECK_LINK_302="Click_Index_check_link_302";
        public static final String KEY_CLICK_INDEX_LAYER_PAY_FREE_NO="Click_Index_Layer_Pay_Free_No";
        public static final String KEY_CLICK_INDEX_LAYER_PAY_FREE="Click_Index_Layer_Pay_Free";
        public static final String KEY_CLICK_INDEX_LAYER_PAY_SUCCESS="Click_Index_Layer_Pay_Success";
        public static final String KEY_CLICK_INDEX_LAYER_PAY_FAIL="Click_Index_Layer_Pay_Fail";
        public static final String KEY_CLICK_INDEX_LAYER_PAY_PRIVATE="Click_Index_Layer_Pay_Private";
        public static final String KEY_CHECK_AD_BANNER_USER_ONCLICK="check_ad_banner_user_onclick";
        public static final String KEY_CLICK_INDEX_LAYER_PAY_YEAR="Click_Index_Layer_Pay_Year";
        public static final String KEY_CLICK_INDEX_LAYER_PAY_MONTH="Click_Index_Layer_Pay_Month";
        public static final String KEY_CHECKLINK_FAIL="CheckLink_Fail";
        public static final String KEY_CHECK_LINK_FORMAT_FAIL="Check_Link_Format_Fail";
        public static final String KEY_CLICK_INDEX_LAYER_IPRESTRICTED_CLOSE="Click_Index_Layer_ipRestricted_close";
        public static final String KEY_CHECK_DAILYIPLIMIT_IPRESTRICTED_FAIL="check_DailyIpLimit_ipRestricted_fail";
        public static final String KEY_CHECK_DAILYIPLIMIT_IPRESTRICTED_START="check_DailyIpLimit_ipRestricted_start";
        public static final String KEY_CHECK_DAILYIPLIMIT_IPRESTRICTED_SUCCESS="check_DailyIpLimit_ipRestricted_success";
        public static final String KEY_CLICK_INDEX_LAYER_IPRESTRICTED_DOWNLOAD_APP="Click_Index_Layer_ipRestricted_ok";
        public static final String KEY_SCREEN_VIEW_IPRESTRICTED="Screen_View_ipRestricted";
        public static final String KEY_CHECKLINK_EVENT="CheckLink_Event";
        public static final String KEY_CHECKLINK_FAIL_USER="CheckLink_Fail_User";
        public static final String KEY_CHECKLINK_SUCESS_USER="CheckLink_Sucess_User";
        public static final String KEY_CHECKLINK_EVENT_USER="CheckLink_Event_User";
        public static final String KEY_CHECK_LINK_OVER_FREQUENCY_ERROR="check_link_over_frequency_error";
        public static final String KEY_CLICK_INDEX__SUCCESS="Check_Link_Success";
        public static final String KEY_CHECK_VIDEO_NATIVE_SUCCESS="check_video_native_success";
        public static final String KEY_CHECK_VIDEO_NATIVE_FAIL="check_video_native_fail";
        public static final String KEY_SCREEN_VIEW_CHECKINGFAIL="Screen_View_CheckingFail";
        public static final String KEY_CLICK_HISTORY_MORE_OPEN="Click_History_More_Open";
        public static final String KEY_CLICK_HISTORY_PLAY="Click_History_Play";
        public static final String KEY_CLICK_HISTORY_MORE_SHAREL="Click_History_More_Share";
        public static final String KEY_CLICK_HISTORY_MORE_COPYALL="Click_History_More_CopyALL";
        public static final String KEY_CLICK_HISTORY_MORE_del_video="Click_History_More_del_video";
        public static final String KEY_CLICK_HISTORY_MORE_COPYLINK="Click_History_More_CopyLink";
        public static final String KEY_CLICK_HISTORY_MORE_DETAIL="Click_History_More_Detail";
        public static final String KEY_AUTO_DOWNLOAD_VIDEO="Auto_download_video";
        public static final String KEY_APP_LANCH_3="App_Lanch_3";
        public static final String KEY_AUTO_DOWNLOAD_VIDEO_STANDBY_MODE="auto_download_video_standby_mode";
        public static final String KEY_AD_VIDEO_BUTTONLAYER="ad_video_ButtonLayer";
        public static final String KEY_AD_VIDEO_BUTTONCLICK="ad_video_ButtonClick";
        public static final String KEY_AD_VIDEO_SHOW="ad_video_Show";
        public static final String KEY_AD_VIDEO_SHOWEND="ad_video_ShowEnd";
        public static final String KEY_DOWNLOAD_AD_VIDEO_SHOW_CHAYE="ad_video_Show_chaye";
        public static final String KEY_DOWNLOAD_AD_VIDEO_SHOWEND_CHAYE="ad_video_ShowEnd_chaye";
        public static final String KEY_CHECK_NOT_SHOW_OPEN_AD_BU_NUM="not_show_open_ad_bu_num";
        public static final String KEY_AD_COOLING_TIME_OK="ad_cooling_time_ok";
        public static final String KEY_AD_COOLING_TIME_FAIL="ad_cooling_time_fail";
        public static final String KEY_LOAD_AD_COUNTDOWN="load_ad_countdown";
        public static final String KEY_CHECK_NOT_SHOW_NUM_INTERSTITIAL_ADS="not_show_num_interstitial_ads";
        public static final String KEY_CHECK_NOT_SHOW_NUM_REWARDED_ADS="not_show_num_rewarded_ads";
        public static final String KEY_CHECK_NOT_ONCLICK_NUM_MREC_ADS="not_onclick_num_mrec_ads";
        /**
         * Each value is _g_e0 followed by the number Google Play Billing's response code gives the
         * named result. USER_CANCELED is 1, giving _g_e01, and SERVICE_DISCONNECTED is -1, giving
         * _g_e0-1. All start with an underscore, so they read as suffixes.
         */
        public static final String KEY_CLICK_GOOGLE_PAY_USER_CANCELED="_g_e01";
        public static final String KEY_CLICK_GOOGLE_PAY_SERVICE_UNAVAILABLE="_g_e02";
        public static final String KEY_CLICK_GOOGLE_BILLING_UNAVAILABLE="_g_e03";
        public static final String KEY_CLICK_GOOGLE_PAY_ITEM_UNAVAILABLE="_g_e04";
        public static final String KEY_CLICK_GOOGLE_PAY_DEVELOPER_ERROR="_g_e05";
        public static final String KEY_CLICK_GOOGLE_PAY_ERROR="_g_e06";
        public static final String KEY_CLICK_GOOGLE_PAY_ITEM_ALREADY_OWNED="_g_e07";
        public static final String KEY_CLICK_GOOGLE_PAY_ITEM_NOT_OWNED="_g_e08";
        public static final String KEY_CLICK_GOOGLE_PAY_SERVICE_DISCONNECTED="_g_e0-1";
        public static final String KEY_CLICK_GOOGLE_PAY_FEATURE_NOT_SUPPORTED="_g_e0-2";
        public static final String KEY_CLICK_GOOGLE_PAY_SERVICE_TIMEOUT="_g_e0-3";
        public static final String KEY_CHECK_NOT_ONCLICK_NUM_BANNER_AD="not_onclick_num_banner_ads";
        public static final String KEY_CHECK_INDEX_TELEPROMPTER_BTN="index_teleprompter";
        public static final String KEY_CHECK_INDEX_HOVER_TELEPROMPTER_BTN="index_hover_teleprompter";
        public static final String KEY_DOWNLOAD_FAIL_HISTORY_TO_PARSING_BTN="download_fail_history_to_parsing_btn";
        public static final String KEY_CHECK_H_TELEPROMPTER_SHOW="h_teleprompter_show";
        public static final String KEY_CHECK_H_TELEPROMPTER_CLOSE="h_teleprompter_close";
        public static final String KEY_CHECK_H_TELEPROMPTER_PLAY="h_teleprompter_play";
        public static final String KEY_CHECK_H_TELEPROMPTER_SETTING="h_teleprompter_setting";
        public static final String KEY_CHECK_H_TELEPROMPTER_FULL_SCREEN="h_teleprompter_full_screen";
        public static final String KEY_CHECK_H_TELEPROMPTER_START_BTN="h_teleprompter_start_btn";
        public static final String KEY_CHECK_H_TELEPROMPTER_TOP_NEXT="h_teleprompter_top_next";
        public static final String KEY_CHECK_H_TELEPROMPTER_NEXT="h_teleprompter_next";
        public static final String KEY_CHECK_H_TELEPROMPTER_LIST_BTN="h_teleprompter_list_btn";
        public static final String KEY_CHECK_H_TELEPROMPTER_SWITCH_L_P="h_teleprompter_switch_l_p";
        public static final String KEY_CHECK_TELEPROMPTER_START_BTN="teleprompter_start_btn";
        public static final String KEY_CHECK_TELEPROMPTER_SWITCH_L_P="teleprompter_switch_l_p";
        public static final String KEY_CHECK_TELEPROMPTER_SETTING_BTN="teleprompter_setting_btn";
        public static final String KEY_CHECK_TELEPROMPTER_REFRESH_BTN="teleprompter_refresh_btn";
        public static final String KEY_CHECK_TELEPROMPTER_LIST_BTN="teleprompter_list_btn";
        public static final String KEY_PRELOAD_IN_REWARDED_START="preload_in_rewarded_start";
        public static final String KEY_PRELOAD_IN_REWARDED_SUCCESS="preload_in_rewarded_success";
        public static final String KEY_PRELOAD_IN_REWARDED_FAIL="preload_in_rewarded_fail";
        public static final String KEY_PARSING_HISTORY_TO_PARSING_BTN="parsing_history_to_parsing_btn";
        public static final String KEY_RETRY_PULLING_ADS="retry_pulling_ads";
        /**
         * These three values equal SP_TWO_DAY_STARTUP, SP_SEVEN_DAY_STARTUP and
         * SP_FIRST_INSTALLATION, so the same text serves as an event name and as a storage key.
         * KEY_OLD_USER_STARTUP lacks the sp_ prefix that SP_OLD_USER_STARTUP has.
         */
        public static final String KEY_TWO_DAY_STARTUP="two_day_startup";
        public static final String KEY_OLD_USER_STARTUP="old_user_startup";
        public static final String KEY_SEVEN_DAY_STARTUP="seven_day_startup";
        public static final String KEY_APP_LANCH_DIYICI_SHOW="App_Lanch_diyici_Show";
        public static final String KEY_APP_LANCH_DIYICI="App_Lanch_diyici";
        public static final String KEY_FIRST_INSTALLATION="first_installation";
        public static final String KEY_PRELOAD_REWARDED_START="preload_rewarded_start";
        public static final String KEY_PRELOAD_REWARDED_SUCCESS="preload_rewarded_success";
        public static final String KEY_PRELOAD_REWARDED_FAIL="preload_rewarded_fail";
        public static final String KEY_PRELOAD_INTERSTITIAL_START="preload_interstitial_start";
        public static final String KEY_PRELOAD_INTERSTITIAL_SUCCESS="preload_interstitial_success";
        public static final String KEY_PRELOAD_INTERSTITIAL_FAIL="preload_interstitial_fail";
        /**
         * This value begins mrce_, not mrec_ like the six that follow, so matching on an mrec_
         * prefix leaves it out.
         */
        public static final String KEY_MRCE_TRY_SHOW="mrce_try_show";
        public static final String KEY_MREC_REQ="mrec_req";
        public static final String KEY_MREC_REQ_SUCCESS="mrec_req_success";
        public static final String KEY_MREC_REQ_FAIL="mrec_req_fail";
        public static final String KEY_MREC_SHOW_SUCCESS="mrec_show_success";
        public static final String KEY_MREC_SHOW_FAIL="mrec_show_fail";
        public static final String KEY_MREC_CLICK="mrec_click";
        /**
         * Banner, interstitial and rewarded ads share the steps try_show, req, req_success,
         * req_fail, show_success, show_fail and click. Interstitial and rewarded add a closure
         * event; banner and mrec do not.
         */
        public static final String KEY_BANNER_TRY_SHOW="banner_try_show";
        public static final String KEY_BANNER_REQ="banner_req";
        public static final String KEY_BANNER_REQ_SUCCESS="banner_req_success";
        public static final String KEY_BANNER_REQ_FAIL="banner_req_fail";
        public static final String KEY_BANNER_SHOW_SUCCESS="banner_show_success";
        public static final String KEY_BANNER_SHOW_FAIL="banner_show_fail";
        public static final String KEY_BANNER_CLICK="banner_click";
        public static final String KEY_INTERSTITIAL_TRY_SHOW="interstitial_try_show";
        public static final String KEY_INTERSTITIAL_REQ="interstitial_req";
        public static final String KEY_INTERSTITIAL_REQ_SUCCESS="interstitial_req_success";
        public static final String KEY_INTERSTITIAL_REQ_FAIL="interstitial_req_fail";
        public static final String KEY_INTERSTITIAL_SHOW_SUCCESS="interstitial_show_success";
        public static final String KEY_INTERSTITIAL_SHOW_FAIL="interstitial_show_fail";
        public static final String KEY_INTERSTITIAL_CLICK="interstitial_click";
        public static final String KEY_INTERSTITIAL_CLOSURE="interstitial_closure";
        public static final String KEY_REWARDED_TRY_SHOW="rewarded_try_show";
        public static final String KEY_REWARDED_REQ="rewarded_req";
        public static final String KEY_REWARDED_REQ_SUCCESS="rewarded_req_success";
        public static final String KEY_REWARDED_REQ_FAIL="rewarded_req_fail";
        public static final String KEY_REWARDED_SHOW_SUCCESS="rewarded_show_success";
        public static final String KEY_REWARDED_SHOW_FAIL="rewarded_show_fail";
        public static final String KEY_REWARDED_CLICK="rewarded_click";
        public static final String KEY_REWARDED_CLOSURE="rewarded_closure";
        public static final String KEY_SHOW_DOWNLOAD_DOWNLOAD="show_download_download";
        public static final String KEY_CLICK_AUTO_CLICK_LINK="auto_click_link";
        public static final String KEY_SHOW_DOWNLOAD_VIDEO="show_download_video";
        public static final String KEY_CLICK_SHOW_DOWNLOAD_CANCEL="show_download_Cancel";
        public static final String KEY_CLICK_SHOW_DOWNLOAD_VIP="show_download_vip";
        public static final String KEY_CLICK_SHOW_USER_LOGIN_DIALOG="show_user_login_dialog";
        public static final String KEY_SPEND_REWARD_ITEM="spend_reward_item";
        public static final String REWARDED_USER_EARNED="rewarded_user_earned";
        public static final String KEY_CLICK_INDEX_DOWNLOAD_START="Click_Index_Download_Start";
        public static final String KEY_CLICK_INDEX_DOWNLOAD_SUCCESS="Click_Index_Download_Success";
        public static final String KEY_APP_UPDATE_VERSION_NOT_NOW="app_update_version_not_now";
        public static final String KEY_APP_UPDATE_VERSION_UPDATE="app_update_version_update";
        public static final String KEY_XXPERMISSIONS_START="XXPermissions_Start";
        public static final String KEY_XXPERMISSIONS_SUCCESS="XXPermissions_Success";
        public static final String KEY_XXPERMISSIONS_FAIL="XXPermissions_Fail";
        /**
         * The success value here, with an underscore appended, equals the top-level
         * GOOGLE_PAY_PURCHASE_SUCCESS prefix. The fail value differs from it after
         * google_pay_purchase_.
         */
        public static final String KEY_CLICK_PURCHASE_GOOGLE_PAY_CONSUME_ASYNC = "google_pay_purchase";
        public static final String KEY_CLICK_PURCHASE_GOOGLE_PAY_CONSUME_ASYNC_SUCCESS = "google_pay_purchase_success";
        public static final String KEY_CLICK_PURCHASE_GOOGLE_PAY_CONSUME_ASYNC_FAIL = "google_pay_purchase_fail";
        public static final String KEY_CLICK_EXTRACT_MP3="extract_mp3";
        public static final String KEY_AUTO_DOWNLOAD_WM_VIDEO="auto_download_wm_video";
        public static final String KEY_TT_VIDEO_LINK_NOT_FOUND="tt_video_link_not_found";
    }

}
