/*
 * Rebuilds two calendar record tables, written in SQLite syntax, and fills them with fixed data.
 * The module table gets its rows from an INSERT literal held in this code, and the content table
 * gets its rows from a SQL script packaged as an app asset. initDb sends every statement through
 * InitDb.executeQuery in a fixed order: drop, create and insert for the module table, then drop
 * and create for the content table, then the asset script. readTextFromSDcard turns the asset
 * stream into script text. No state is kept between calls, and each run discards what the two
 * tables held before.
 */
package dalnolor.ovulationtracker.periods.db;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.db.entity.InitDb;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

/**
 * Has only static members, so callers never need an instance. initDb depends on readTextFromSDcard
 * for the asset text. readTextFromSDcard does not touch the database and works on any InputStream,
 * so it can be reused for other text streams.
 */
public class DbHelps {
    /**
     * Recreates the calendar record module tables, fills the module table
     * and loads the module content rows from the bundled SQL asset.
     */
    public static void initDb() throws Throwable {
        // The drop has to come first because the CREATE TABLE that follows has no IF NOT EXISTS
        // and would fail on a second run. IF EXISTS lets the very first run, before the table
        // exists, pass. As a result every call throws away all current module rows, including rows
        // written by other code. That makes this a full reset to the built-in data, not an
        // incremental upgrade.
        InitDb.executeQuery("DROP TABLE IF EXISTS \"CALENDAR_PAGE_RECORD_MODULE\";");

        // ID is an INTEGER PRIMARY KEY, so it aliases the rowid. Text columns are NOT NULL DEFAULT
        // '', so an insert that leaves them out stores empty text rather than NULL. Each "--"
        // comment runs to the end of its line, so the "\n" closing each Java fragment is required;
        // removing one would let the comment swallow the rest of the statement, closing
        // parenthesis included. MODULE_KEY has no UNIQUE constraint. Ordering by SORT ascending
        // puts menstrual_color (ID 16, SORT 4) before symptom (ID 4, SORT 8).
        InitDb.executeQuery("CREATE TABLE \"CALENDAR_PAGE_RECORD_MODULE\"\n" +
                "-- 日历页面记录模块配置表\n" +
                "(\n" +
                "  \"ID\" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, -- 自增无符号主键\n" +
                "  \"MODULE_NAME\" TEXT NOT NULL DEFAULT '', -- 模块名称\n" +
                "  \"MODULE_NAME_EN\" TEXT NOT NULL DEFAULT '', -- 英文模块名称\n" +
                "  \"MODULE_NAME_MULTI_LANGUAGE\" TEXT NOT NULL DEFAULT '', -- 模块名称多语言\n" +
                "  \"MODULE_KEY\" TEXT NOT NULL DEFAULT '', -- 模块唯一标识\n" +
                "  \"SORT\" integer NOT NULL DEFAULT 0, -- 排序值（值越小，在客户端上越靠前显示）\n" +
                "  \"CREATED_AT\" TEXT NOT NULL DEFAULT '', -- 创建时间\n" +
                "  \"UPDATED_AT\" TEXT NOT NULL DEFAULT '' -- 最近一次更新时间\n" +
                ");");

        // A single INSERT with 18 value tuples and explicit IDs, so each key gets the same ID on
        // every rebuild; for example, flow is always 2. In SQL, a doubled single quote inside a
        // literal stores one apostrophe, so 'Og''irligi' is stored as Og'irligi. The Java \"
        // escapes become plain double quotes, so MODULE_NAME_MULTI_LANGUAGE holds JSON object text
        // keyed by codes such as "en" and "zh_hk", with its newlines and indentation kept. Any
        // edit here must keep both the Java and the SQL escaping. The timestamps are fixed text
        // literals, not generated when the row is inserted.
        InitDb.executeQuery("INSERT INTO \"CALENDAR_PAGE_RECORD_MODULE\" (ID,MODULE_NAME,MODULE_NAME_EN,MODULE_NAME_MULTI_LANGUAGE,MODULE_KEY,SORT,CREATED_AT,UPDATED_AT) VALUES (1, '大姨妈来了', 'In Period', '{\n" +
                "        \"ar\": \"في الفترة\",\n" +
                "        \"da\": \"I Periode\",\n" +
                "        \"de\": \"In der Periode\",\n" +
                "        \"en\": \"In Period\",\n" +
                "        \"es\": \"período\",\n" +
                "        \"fi\": \"Aikana\",\n" +
                "        \"fil\": \"Sa Panahon\",\n" +
                "        \"fr\": \"En période\",\n" +
                "        \"ga\": \"Sa Tréimhse\",\n" +
                "        \"hi\": \"समय में\",\n" +
                "        \"id\": \"Periode\",\n" +
                "        \"it\": \"Nel periodo\",\n" +
                "        \"ja\": \"期間中\",\n" +
                "        \"jv\": \"Ing Periode\",\n" +
                "        \"ko\": \"생리 기간\",\n" +
                "        \"ms\": \"Dalam Tempoh\",\n" +
                "        \"no\": \"I Periode\",\n" +
                "        \"pl\": \"W okresie\",\n" +
                "        \"pt\": \"Em período\",\n" +
                "        \"ru\": \"В период\",\n" +
                "        \"su\": \"Dina Periode\",\n" +
                "        \"sv\": \"I period\",\n" +
                "        \"th\": \"ในช่วง\",\n" +
                "        \"tl\": \"Sa Panahon\",\n" +
                "        \"tr\": \"Dönem içinde\",\n" +
                "        \"uk\": \"У період\",\n" +
                "        \"ur\": \"مدت میں\",\n" +
                "        \"uz\": \"Davrda\",\n" +
                "        \"vi\": \"trong kỳ\",\n" +
                "        \"zh_hk\": \"大姨媽來了\",\n" +
                "        \"zh_tw\": \"大姨媽來了\"\n" +
                "}', 'in_period', 1, '2022-06-06 11:12:55', '2022-12-09 11:10:05'),(2, '月经流量', 'Flow', '{\n" +
                "        \"ar\": \"تدفق\",\n" +
                "        \"da\": \"Flyde\",\n" +
                "        \"de\": \"Fließen\",\n" +
                "        \"en\": \"Flow\",\n" +
                "        \"es\": \"Flujo\",\n" +
                "        \"fi\": \"Virtaus\",\n" +
                "        \"fil\": \"Daloy\",\n" +
                "        \"fr\": \"Couler\",\n" +
                "        \"ga\": \"Sreabhadh\",\n" +
                "        \"hi\": \"प्रवाह\",\n" +
                "        \"id\": \"Aliran Menstruasi\",\n" +
                "        \"it\": \"Fluire\",\n" +
                "        \"ja\": \"フロー\",\n" +
                "        \"jv\": \"Aliran\",\n" +
                "        \"ko\": \"출혈량\",\n" +
                "        \"ms\": \"Aliran\",\n" +
                "        \"no\": \"Strømme\",\n" +
                "        \"pl\": \"Pływ\",\n" +
                "        \"pt\": \"Fluxo\",\n" +
                "        \"ru\": \"Поток\",\n" +
                "        \"su\": \"Aliran\",\n" +
                "        \"sv\": \"Flöde\",\n" +
                "        \"th\": \"ไหล\",\n" +
                "        \"tl\": \"Daloy\",\n" +
                "        \"tr\": \"Akış\",\n" +
                "        \"uk\": \"Потік\",\n" +
                "        \"ur\": \"بہاؤ\",\n" +
                "        \"uz\": \"Oqim\",\n" +
                "        \"vi\": \"lưu lượng\",\n" +
                "        \"zh_hk\": \"月經流量\",\n" +
                "        \"zh_tw\": \"月經流量\"\n" +
                "}', 'flow', 2, '2022-06-06 11:12:55', '2022-12-09 11:11:06'),(3, '痛经', 'Cramps', '{\n" +
                "        \"ar\": \"تشنجات\",\n" +
                "        \"da\": \"Kramper\",\n" +
                "        \"de\": \"Krämpfe\",\n" +
                "        \"en\": \"Cramps\",\n" +
                "        \"es\": \"Cólicos\",\n" +
                "        \"fi\": \"Kouristukset\",\n" +
                "        \"fil\": \"Mga cramp\",\n" +
                "        \"fr\": \"Crampes\",\n" +
                "        \"ga\": \"Cramps\",\n" +
                "        \"hi\": \"ऐंठन\",\n" +
                "        \"id\": \"Nyeri Haid\",\n" +
                "        \"it\": \"Crampi\",\n" +
                "        \"ja\": \"痙攣\",\n" +
                "        \"jv\": \"kram\",\n" +
                "        \"ko\": \"생리통\",\n" +
                "        \"ms\": \"Kekejangan\",\n" +
                "        \"no\": \"Kramper\",\n" +
                "        \"pl\": \"Skurcze\",\n" +
                "        \"pt\": \"Cólicas\",\n" +
                "        \"ru\": \"Судороги\",\n" +
                "        \"su\": \"keram\",\n" +
                "        \"sv\": \"Kramper\",\n" +
                "        \"th\": \"ตะคริว\",\n" +
                "        \"tl\": \"Mga cramp\",\n" +
                "        \"tr\": \"Kramplar\",\n" +
                "        \"uk\": \"судоми\",\n" +
                "        \"ur\": \"درد\",\n" +
                "        \"uz\": \"Kramplar\",\n" +
                "        \"vi\": \"chuột rút\",\n" +
                "        \"zh_hk\": \"痛經\",\n" +
                "        \"zh_tw\": \"痛經\"\n" +
                "}', 'dysmenorrhea', 3, '2022-06-06 11:12:55', '2022-12-09 11:12:04'),(4, '症状', 'Symptoms', '{\n" +
                "        \"ar\": \"أعراض\",\n" +
                "        \"da\": \"Symptomer\",\n" +
                "        \"de\": \"Symptome\",\n" +
                "        \"en\": \"Symptoms\",\n" +
                "        \"es\": \"Síntomas\",\n" +
                "        \"fi\": \"Oireet\",\n" +
                "        \"fil\": \"Mga sintomas\",\n" +
                "        \"fr\": \"Les symptômes\",\n" +
                "        \"ga\": \"Comharthaí\",\n" +
                "        \"hi\": \"लक्षण\",\n" +
                "        \"id\": \"Gejala\",\n" +
                "        \"it\": \"Sintomi\",\n" +
                "        \"ja\": \"症状\",\n" +
                "        \"jv\": \"Gejala\",\n" +
                "        \"ko\": \"증상\",\n" +
                "        \"ms\": \"simptom\",\n" +
                "        \"no\": \"Symptomer\",\n" +
                "        \"pl\": \"Objawy\",\n" +
                "        \"pt\": \"Sintomas\",\n" +
                "        \"ru\": \"Симптомы\",\n" +
                "        \"su\": \"Gejala\",\n" +
                "        \"sv\": \"Symtom\",\n" +
                "        \"th\": \"อาการ\",\n" +
                "        \"tl\": \"Mga sintomas\",\n" +
                "        \"tr\": \"Belirtiler\",\n" +
                "        \"uk\": \"Симптоми\",\n" +
                "        \"ur\": \"علامات\",\n" +
                "        \"uz\": \"Alomatlar\",\n" +
                "        \"vi\": \"Triệu chứng\",\n" +
                "        \"zh_hk\": \"症狀\",\n" +
                "        \"zh_tw\": \"症狀\"\n" +
                "}', 'symptom', 8, '2022-06-06 11:12:55', '2022-12-09 11:14:42'),(5, '体重', 'Weight', '{\n" +
                "    \"ar\": \"وزن\",\n" +
                "    \"da\": \"Vægt\",\n" +
                "    \"de\": \"Gewicht\",\n" +
                "    \"en\": \"Weight\",\n" +
                "    \"es\": \"Peso\",\n" +
                "    \"fi\": \"Paino\",\n" +
                "    \"fil\": \"Timbang\",\n" +
                "    \"fr\": \"Lester\",\n" +
                "    \"ga\": \"Meáchan\",\n" +
                "    \"hi\": \"वज़न\",\n" +
                "    \"id\": \"Berat\",\n" +
                "    \"it\": \"Il peso\",\n" +
                "    \"ja\": \"重さ\",\n" +
                "    \"jv\": \"Bobot\",\n" +
                "    \"ko\": \"무게\",\n" +
                "    \"ms\": \"Berat badan\",\n" +
                "    \"no\": \"Vekt\",\n" +
                "    \"pl\": \"Waga\",\n" +
                "    \"pt\": \"Peso\",\n" +
                "    \"ru\": \"Масса\",\n" +
                "    \"su\": \"Beurat\",\n" +
                "    \"sv\": \"Vikt\",\n" +
                "    \"th\": \"น้ำหนัก\",\n" +
                "    \"tl\": \"Timbang\",\n" +
                "    \"tr\": \"Ağırlık\",\n" +
                "    \"uk\": \"вага\",\n" +
                "    \"ur\": \"وزن\",\n" +
                "    \"uz\": \"Og''irligi\",\n" +
                "    \"vi\": \"Trọng lượng\",\n" +
                "    \"zh_hk\": \"體重\",\n" +
                "    \"zh_tw\": \"體重\"\n" +
                "}', 'weight', 15, '2022-06-06 11:12:55', '2022-11-21 16:49:01'),(6, '体温', 'Temperature', '{\n" +
                "        \"ar\": \"درجة الحرارة\",\n" +
                "        \"da\": \"Temperatur\",\n" +
                "        \"de\": \"Temperatur\",\n" +
                "        \"en\": \"Temperature\",\n" +
                "        \"es\": \"Temperatura basal\",\n" +
                "        \"fi\": \"Lämpötila\",\n" +
                "        \"fil\": \"Temperatura\",\n" +
                "        \"fr\": \"Température\",\n" +
                "        \"ga\": \"Teocht\",\n" +
                "        \"hi\": \"तापमान\",\n" +
                "        \"id\": \"Suhu Basal\",\n" +
                "        \"it\": \"Temperatura\",\n" +
                "        \"ja\": \"温度\",\n" +
                "        \"jv\": \"Suhu\",\n" +
                "        \"ko\": \"온도\",\n" +
                "        \"ms\": \"Suhu\",\n" +
                "        \"no\": \"Temperatur\",\n" +
                "        \"pl\": \"Temperatura\",\n" +
                "        \"pt\": \"Temperatura\",\n" +
                "        \"ru\": \"Температура\",\n" +
                "        \"su\": \"Suhu\",\n" +
                "        \"sv\": \"Temperatur\",\n" +
                "        \"th\": \"อุณหภูมิ\",\n" +
                "        \"tl\": \"Temperatura\",\n" +
                "        \"tr\": \"Sıcaklık\",\n" +
                "        \"uk\": \"Температура\",\n" +
                "        \"ur\": \"درجہ حرارت\",\n" +
                "        \"uz\": \"Harorat\",\n" +
                "        \"vi\": \"Nhiệt độ\",\n" +
                "        \"zh_hk\": \"體溫\",\n" +
                "        \"zh_tw\": \"體溫\"\n" +
                "}', 'body_temperature', 14, '2022-06-06 11:12:55', '2022-12-09 11:18:03'),(7, '性行为和性欲', 'Sex and Sex Drive', '{\n" +
                "        \"ar\": \"الجنس والدافع الجنسي\",\n" +
                "        \"da\": \"Sex og sexlyst\",\n" +
                "        \"de\": \"Sex und Sexualtrieb\",\n" +
                "        \"en\": \"Sex and Sex Drive\",\n" +
                "        \"es\": \"Sexo y deseo sexual\",\n" +
                "        \"fi\": \"Seksi ja seksihalu\",\n" +
                "        \"fil\": \"Sex at Sex Drive\",\n" +
                "        \"fr\": \"Sexe et libido\",\n" +
                "        \"ga\": \"Gnéas agus Gnéas tiomáint\",\n" +
                "        \"hi\": \"सेक्स और सेक्स ड्राइव\",\n" +
                "        \"id\": \"Seks\",\n" +
                "        \"it\": \"Sesso e desiderio sessuale\",\n" +
                "        \"ja\": \"セックスとセックスドライブ\",\n" +
                "        \"jv\": \"Jinis lan Sex Drive\",\n" +
                "        \"ko\": \"섹스와 섹스 드라이브\",\n" +
                "        \"ms\": \"Seks dan Pemacuan Seks\",\n" +
                "        \"no\": \"Sex og sexlyst\",\n" +
                "        \"pl\": \"Seks i popęd seksualny\",\n" +
                "        \"pt\": \"Sexo e desejo sexual\",\n" +
                "        \"ru\": \"Секс и сексуальное влечение\",\n" +
                "        \"su\": \"Sex jeung Sex Drive\",\n" +
                "        \"sv\": \"Sex och sexlust\",\n" +
                "        \"th\": \"เซ็กส์และแรงขับทางเพศ\",\n" +
                "        \"tl\": \"Sex at Sex Drive\",\n" +
                "        \"tr\": \"Seks ve Seks Sürüşü\",\n" +
                "        \"uk\": \"Секс і сексуальний потяг\",\n" +
                "        \"ur\": \"سیکس اور سیکس ڈرائیو\",\n" +
                "        \"uz\": \"Jinsiy aloqa va jinsiy aloqa\",\n" +
                "        \"vi\": \"Sex and Sex Drive\",\n" +
                "        \"zh_hk\": \"性行為和性慾\",\n" +
                "        \"zh_tw\": \"性行為和性慾\"\n" +
                "}', 'sexuality_and_libido', 9, '2022-06-06 11:12:55', '2022-12-09 11:15:18'),(8, '心情', 'Mood', '{\n" +
                "        \"ar\": \"مزاج\",\n" +
                "        \"da\": \"Humør\",\n" +
                "        \"de\": \"Stimmung\",\n" +
                "        \"en\": \"Mood\",\n" +
                "        \"es\": \"Estado de ánimo\",\n" +
                "        \"fi\": \"Mieliala\",\n" +
                "        \"fil\": \"Mood\",\n" +
                "        \"fr\": \"Ambiance\",\n" +
                "        \"ga\": \"Meon\",\n" +
                "        \"hi\": \"मनोदशा\",\n" +
                "        \"id\": \"Suasana Hati\",\n" +
                "        \"it\": \"Stato d''animo\",\n" +
                "        \"ja\": \"ムード\",\n" +
                "        \"jv\": \"swasana ati\",\n" +
                "        \"ko\": \"분위기\",\n" +
                "        \"ms\": \"Mood\",\n" +
                "        \"no\": \"Humør\",\n" +
                "        \"pl\": \"Nastrój\",\n" +
                "        \"pt\": \"Humor\",\n" +
                "        \"ru\": \"Настроение\",\n" +
                "        \"su\": \"Suasana haté\",\n" +
                "        \"sv\": \"Humör\",\n" +
                "        \"th\": \"อารมณ์\",\n" +
                "        \"tl\": \"Mood\",\n" +
                "        \"tr\": \"Mod\",\n" +
                "        \"uk\": \"Настрій\",\n" +
                "        \"ur\": \"مزاج\",\n" +
                "        \"uz\": \"Kayfiyat\",\n" +
                "        \"vi\": \"Khí sắc\",\n" +
                "        \"zh_hk\": \"心情\",\n" +
                "        \"zh_tw\": \"心情\"\n" +
                "}', 'feeling', 7, '2022-06-06 11:12:55', '2022-12-09 11:14:00'),(9, '写日记', 'Diary', '{\n" +
                "        \"ar\": \"مذكرات\",\n" +
                "        \"da\": \"Dagbog\",\n" +
                "        \"de\": \"Tagebuch\",\n" +
                "        \"en\": \"Diary\",\n" +
                "        \"es\": \"Diario\",\n" +
                "        \"fi\": \"Päiväkirja\",\n" +
                "        \"fil\": \"Diary\",\n" +
                "        \"fr\": \"Agenda\",\n" +
                "        \"ga\": \"Dialann\",\n" +
                "        \"hi\": \"डायरी\",\n" +
                "        \"id\": \"Buku Harian\",\n" +
                "        \"it\": \"Diario\",\n" +
                "        \"ja\": \"日記\",\n" +
                "        \"jv\": \"Diary\",\n" +
                "        \"ko\": \"다이어리\",\n" +
                "        \"ms\": \"Diari\",\n" +
                "        \"no\": \"Dagbok\",\n" +
                "        \"pl\": \"Dziennik\",\n" +
                "        \"pt\": \"Diário\",\n" +
                "        \"ru\": \"Дневник\",\n" +
                "        \"su\": \"Diary\",\n" +
                "        \"sv\": \"Dagbok\",\n" +
                "        \"th\": \"ไดอารี่\",\n" +
                "        \"tl\": \"Diary\",\n" +
                "        \"tr\": \"Günlük\",\n" +
                "        \"uk\": \"Щоденник\",\n" +
                "        \"ur\": \"ڈائری\",\n" +
                "        \"uz\": \"Kundalik\",\n" +
                "        \"vi\": \"Nhật ký\",\n" +
                "        \"zh_hk\": \"寫日記\",\n" +
                "        \"zh_tw\": \"寫日記\"\n" +
                "}', 'write_diary', 18, '2022-06-06 11:12:55', '2022-12-09 11:19:27'),(10, '白带', 'Vaginal Discharge', '{\n" +
                "        \"ar\": \"إفرازات مهبلية\",\n" +
                "        \"da\": \"Vaginalt udflåd\",\n" +
                "        \"de\": \"Vaginaler Ausfluss\",\n" +
                "        \"en\": \"Vaginal Discharge\",\n" +
                "        \"es\": \"Flujo vaginal\",\n" +
                "        \"fi\": \"Emätinvuoto\",\n" +
                "        \"fil\": \"Paglabas ng Puwerta\",\n" +
                "        \"fr\": \"Écoulement vaginal\",\n" +
                "        \"ga\": \"Scaoileadh faighne\",\n" +
                "        \"hi\": \"योनि स्राव\",\n" +
                "        \"id\": \"Sekresi Vagina\",\n" +
                "        \"it\": \"Scarico vaginale\",\n" +
                "        \"ja\": \"膣分泌物\",\n" +
                "        \"jv\": \"Keputihan\",\n" +
                "        \"ko\": \"질 분비물\",\n" +
                "        \"ms\": \"Keputihan\",\n" +
                "        \"no\": \"Vaginal utflod\",\n" +
                "        \"pl\": \"Wydzielina z pochwy\",\n" +
                "        \"pt\": \"Corrimento vaginal\",\n" +
                "        \"ru\": \"выделения из влагалища\",\n" +
                "        \"su\": \"Kaluaran heunceut\",\n" +
                "        \"sv\": \"Vaginal flytning\",\n" +
                "        \"th\": \"ตกขาว\",\n" +
                "        \"tl\": \"Paglabas ng Puwerta\",\n" +
                "        \"tr\": \"Vajinal Akıntı\",\n" +
                "        \"uk\": \"Вагінальні виділення\",\n" +
                "        \"ur\": \"اندام نہانی خارج ہونے والا مادہ\",\n" +
                "        \"uz\": \"Vaginal oqindi\",\n" +
                "        \"vi\": \"Tiết dịch âm đạo\",\n" +
                "        \"zh_hk\": \"白帶\",\n" +
                "        \"zh_tw\": \"白帶\"\n" +
                "}', 'vaginal_discharge', 10, '2022-06-06 11:12:55', '2022-12-10 15:16:10'),(11, '排卵测试', 'Ovulation Test', '{\n" +
                "        \"ar\": \"اختبار التبويض\",\n" +
                "        \"da\": \"Ægløsningstest\",\n" +
                "        \"de\": \"Ovulationstest\",\n" +
                "        \"en\": \"Ovulation Test\",\n" +
                "        \"es\": \"Ovulación\",\n" +
                "        \"fi\": \"Ovulaatiotesti\",\n" +
                "        \"fil\": \"Pagsusuri sa Obulasyon\",\n" +
                "        \"fr\": \"Test d''ovulation\",\n" +
                "        \"ga\": \"Tástáil Ovulation\",\n" +
                "        \"hi\": \"ओव्यूलेशन टेस्ट\",\n" +
                "        \"id\": \"Tes Ovulasi\",\n" +
                "        \"it\": \"Test di ovulazione\",\n" +
                "        \"ja\": \"排卵検査\",\n" +
                "        \"jv\": \"Tes Ovulasi\",\n" +
                "        \"ko\": \"배란 테스트\",\n" +
                "        \"ms\": \"Ujian Ovulasi\",\n" +
                "        \"no\": \"Eggløsningstest\",\n" +
                "        \"pl\": \"Test owulacji\",\n" +
                "        \"pt\": \"Teste de ovulação\",\n" +
                "        \"ru\": \"Тест на овуляцию\",\n" +
                "        \"su\": \"Uji Ovulation\",\n" +
                "        \"sv\": \"Ägglossningstest\",\n" +
                "        \"th\": \"การทดสอบการตกไข่\",\n" +
                "        \"tl\": \"Pagsusuri sa Obulasyon\",\n" +
                "        \"tr\": \"Yumurtlama Testi\",\n" +
                "        \"uk\": \"Тест на овуляцію\",\n" +
                "        \"ur\": \"اوولیشن ٹیسٹ\",\n" +
                "        \"uz\": \"Ovulyatsiya testi\",\n" +
                "        \"vi\": \"Kiểm tra sự rụng trứng\",\n" +
                "        \"zh_hk\": \"排卵測試\",\n" +
                "        \"zh_tw\": \"排卵測試\"\n" +
                "}', 'ovulation_test', 11, '2022-06-06 11:12:55', '2022-12-09 11:16:27'),(12, '怀孕测试', 'Pregnancy Test', '{\n" +
                "        \"ar\": \"إختبار الحمل\",\n" +
                "        \"da\": \"Graviditetstest\",\n" +
                "        \"de\": \"Schwangerschaftstest\",\n" +
                "        \"en\": \"Pregnancy Test\",\n" +
                "        \"es\": \"Prueba de embarazo\",\n" +
                "        \"fi\": \"Raskaustesti\",\n" +
                "        \"fil\": \"Pagsusulit sa Pagbubuntis\",\n" +
                "        \"fr\": \"Test de grossesse\",\n" +
                "        \"ga\": \"Tástáil um Thoirchis\",\n" +
                "        \"hi\": \"गर्भावस्था परीक्षण\",\n" +
                "        \"id\": \"Tes Kehamilan\",\n" +
                "        \"it\": \"Test di gravidanza\",\n" +
                "        \"ja\": \"妊娠検査\",\n" +
                "        \"jv\": \"Test meteng\",\n" +
                "        \"ko\": \"임신 테스트\",\n" +
                "        \"ms\": \"Ujian kehamilan\",\n" +
                "        \"no\": \"Graviditetstest\",\n" +
                "        \"pl\": \"Test ciążowy\",\n" +
                "        \"pt\": \"Teste de gravidez\",\n" +
                "        \"ru\": \"Тест на беременность\",\n" +
                "        \"su\": \"Uji Kakandungan\",\n" +
                "        \"sv\": \"Graviditetstest\",\n" +
                "        \"th\": \"การทดสอบการตั้งครรภ์\",\n" +
                "        \"tl\": \"Pagsusulit sa Pagbubuntis\",\n" +
                "        \"tr\": \"Hamilelik testi\",\n" +
                "        \"uk\": \"Тест на вагітність\",\n" +
                "        \"ur\": \"حمل کا ٹیسٹ\",\n" +
                "        \"uz\": \"Homiladorlik testi\",\n" +
                "        \"vi\": \"Thử thai\",\n" +
                "        \"zh_hk\": \"懷孕測試\",\n" +
                "        \"zh_tw\": \"懷孕測試\"\n" +
                "}', 'pregnancy_test', 12, '2022-06-06 11:12:55', '2022-12-09 11:16:57'),(13, '体力活动', 'Physical Activity', '{\n" +
                "        \"ar\": \"النشاط البدني\",\n" +
                "        \"da\": \"Fysisk aktivitet\",\n" +
                "        \"de\": \"Physische Aktivität\",\n" +
                "        \"en\": \"Physical Activity\",\n" +
                "        \"es\": \"Actividad física\",\n" +
                "        \"fi\": \"Liikunta\",\n" +
                "        \"fil\": \"Pisikal na Aktibidad\",\n" +
                "        \"fr\": \"Activité physique\",\n" +
                "        \"ga\": \"Gníomhaíocht fhisiciúil\",\n" +
                "        \"hi\": \"शारीरिक गतिविधि\",\n" +
                "        \"id\": \"Aktivitas Fisik\",\n" +
                "        \"it\": \"Attività fisica\",\n" +
                "        \"ja\": \"身体活動\",\n" +
                "        \"jv\": \"Aktivitas Fisik\",\n" +
                "        \"ko\": \"신체 활동\",\n" +
                "        \"ms\": \"Aktiviti fizikal\",\n" +
                "        \"no\": \"Fysisk aktivitet\",\n" +
                "        \"pl\": \"Aktywność fizyczna\",\n" +
                "        \"pt\": \"Atividade física\",\n" +
                "        \"ru\": \"Физическая активность\",\n" +
                "        \"su\": \"Kagiatan Jasmani\",\n" +
                "        \"sv\": \"Fysisk aktivitet\",\n" +
                "        \"th\": \"การออกกำลังกาย\",\n" +
                "        \"tl\": \"Pisikal na Aktibidad\",\n" +
                "        \"tr\": \"Fiziksel aktivite\",\n" +
                "        \"uk\": \"Фізична активність\",\n" +
                "        \"ur\": \"جسمانی سرگرمی\",\n" +
                "        \"uz\": \"Jismoniy faollik\",\n" +
                "        \"vi\": \"Hoạt động thể chất\",\n" +
                "        \"zh_hk\": \"體力活動\",\n" +
                "        \"zh_tw\": \"體力活動\"\n" +
                "}', 'sports', 16, '2022-06-06 11:12:55', '2022-12-09 11:19:04'),(14, '口服避孕药', 'Oral Contraceptives', '{\n" +
                "    \"ar\": \"موانع الحمل الفموية\",\n" +
                "    \"da\": \"Orale præventionsmidler\",\n" +
                "    \"de\": \"Orale Kontrazeptiva\",\n" +
                "    \"en\": \"Oral Contraceptives\",\n" +
                "    \"es\": \"Anticonceptivos orals\",\n" +
                "    \"fi\": \"Ehkäisypillerit\",\n" +
                "    \"fil\": \"Oral Contraceptive\",\n" +
                "    \"fr\": \"Contraceptifs oraux\",\n" +
                "    \"ga\": \"Frithghiniúnach Béil\",\n" +
                "    \"hi\": \"गर्भनिरोधक गोली\",\n" +
                "    \"id\": \"Kontrasepsi Oral\",\n" +
                "    \"it\": \"Contraccettivi orali\",\n" +
                "    \"ja\": \"経口避妊薬\",\n" +
                "    \"jv\": \"Kontrasepsi Oral\",\n" +
                "    \"ko\": \"경구 피임약\",\n" +
                "    \"ms\": \"Kontraseptif Oral\",\n" +
                "    \"no\": \"Orale prevensjonsmidler\",\n" +
                "    \"pl\": \"Doustne środki antykoncepcyjne\",\n" +
                "    \"pt\": \"Contraceptivos orais\",\n" +
                "    \"ru\": \"Оральные контрацептивы\",\n" +
                "    \"su\": \"Kontrasépsi Lisan\",\n" +
                "    \"sv\": \"Orala preventivmedel\",\n" +
                "    \"th\": \"ยาคุมกำเนิด\",\n" +
                "    \"tl\": \"Oral Contraceptive\",\n" +
                "    \"tr\": \"Oral Kontraseptifler\",\n" +
                "    \"uk\": \"Оральні контрацептиви\",\n" +
                "    \"ur\": \"زبانی مانع حمل ادویات\",\n" +
                "    \"uz\": \"Og''zaki kontratseptivlar\",\n" +
                "    \"vi\": \"Thuốc uống tránh thai\",\n" +
                "    \"zh_hk\": \"口服避孕藥\",\n" +
                "    \"zh_tw\": \"口服避孕藥\"\n" +
                "}', 'oral_contraceptives', 17, '2022-06-06 11:12:55', '2022-11-21 16:49:04'),(15, '点滴出血', 'Spotting', '{\n" +
                "        \"ar\": \"مراقب\",\n" +
                "        \"da\": \"Spotte\",\n" +
                "        \"de\": \"Spotten\",\n" +
                "        \"en\": \"Spotting\",\n" +
                "        \"es\": \"Punteo\",\n" +
                "        \"fi\": \"Tarkkailu\",\n" +
                "        \"fil\": \"Spotting\",\n" +
                "        \"fr\": \"Repérage\",\n" +
                "        \"ga\": \"Spotting\",\n" +
                "        \"hi\": \"खोलना\",\n" +
                "        \"id\": \"Bercak\",\n" +
                "        \"it\": \"Avvistamento\",\n" +
                "        \"ja\": \"スポッティング\",\n" +
                "        \"jv\": \"Spotting\",\n" +
                "        \"ko\": \"스포팅\",\n" +
                "        \"ms\": \"Mengesan\",\n" +
                "        \"no\": \"Spotting\",\n" +
                "        \"pl\": \"Plamienie\",\n" +
                "        \"pt\": \"Spotting\",\n" +
                "        \"ru\": \"Споттинг\",\n" +
                "        \"su\": \"Spotting\",\n" +
                "        \"sv\": \"Spotting\",\n" +
                "        \"th\": \"การจำ\",\n" +
                "        \"tl\": \"Spotting\",\n" +
                "        \"tr\": \"lekelenme\",\n" +
                "        \"uk\": \"Плямистість\",\n" +
                "        \"ur\": \"اسپاٹنگ\",\n" +
                "        \"uz\": \"Aniqlanish\",\n" +
                "        \"vi\": \"Đốm\",\n" +
                "        \"zh_hk\": \"點滴出血\",\n" +
                "        \"zh_tw\": \"點滴出血\"\n" +
                "}', 'spotting', 13, '2022-12-07 14:07:09', '2022-12-09 11:17:40'),(16, '月经颜色', 'Menstrual color', '{\n" +
                "        \"ar\": \"لون الدورة الشهرية\",\n" +
                "        \"da\": \"Menstruationsfarve\",\n" +
                "        \"de\": \"Menstruationsfarbe\",\n" +
                "        \"en\": \"Menstrual Color\",\n" +
                "        \"es\": \"color menstrual\",\n" +
                "        \"fi\": \"Kuukautisten väri\",\n" +
                "        \"fil\": \"Kulay ng Panregla\",\n" +
                "        \"fr\": \"Couleur menstruelle\",\n" +
                "        \"ga\": \"Dath Menstrual\",\n" +
                "        \"hi\": \"मासिक धर्म का रंग\",\n" +
                "        \"id\": \"Warna menstruasi\",\n" +
                "        \"it\": \"Colore mestruale\",\n" +
                "        \"ja\": \"月経の色\",\n" +
                "        \"jv\": \"Warna Menstruasi\",\n" +
                "        \"ko\": \"월경색\",\n" +
                "        \"ms\": \"Warna Haid\",\n" +
                "        \"no\": \"Menstruasjonsfarge\",\n" +
                "        \"pl\": \"Kolor menstruacyjny\",\n" +
                "        \"pt\": \"Cor Menstrual\",\n" +
                "        \"ru\": \"Менструальный цвет\",\n" +
                "        \"su\": \"Warna haid\",\n" +
                "        \"sv\": \"Menstruationsfärg\",\n" +
                "        \"th\": \"สีประจำเดือน\",\n" +
                "        \"tl\": \"Kulay ng Panregla\",\n" +
                "        \"tr\": \"Adet Rengi\",\n" +
                "        \"uk\": \"Менструальний колір\",\n" +
                "        \"ur\": \"ماہواری کا رنگ\",\n" +
                "        \"uz\": \"Menstrüel rang\",\n" +
                "        \"vi\": \"màu kinh nguyệt\",\n" +
                "        \"zh_hk\": \"月經顏色\",\n" +
                "        \"zh_tw\": \"月經顏色\"\n" +
                "}', 'menstrual_color', 4, '2022-12-07 14:10:54', '2022-12-09 11:12:26'),(17, '血块', 'Clots', '{\n" +
                "        \"ar\": \"جلطات\",\n" +
                "        \"da\": \"Blodpropper\",\n" +
                "        \"de\": \"Gerinnsel\",\n" +
                "        \"en\": \"Clots\",\n" +
                "        \"es\": \"coágulos\",\n" +
                "        \"fi\": \"Hyytymiä\",\n" +
                "        \"fil\": \"Mga clots\",\n" +
                "        \"fr\": \"caillots\",\n" +
                "        \"ga\": \"Clots\",\n" +
                "        \"hi\": \"थक्के\",\n" +
                "        \"id\": \"Gumpalan\",\n" +
                "        \"it\": \"Coaguli\",\n" +
                "        \"ja\": \"血栓\",\n" +
                "        \"jv\": \"Gumpalan\",\n" +
                "        \"ko\": \"혈전\",\n" +
                "        \"ms\": \"Gumpalan\",\n" +
                "        \"no\": \"blodpropper\",\n" +
                "        \"pl\": \"skrzepy\",\n" +
                "        \"pt\": \"Coágulos\",\n" +
                "        \"ru\": \"Сгустки\",\n" +
                "        \"su\": \"Gumpalan\",\n" +
                "        \"sv\": \"Blodproppar\",\n" +
                "        \"th\": \"ก้อน\",\n" +
                "        \"tl\": \"Mga clots\",\n" +
                "        \"tr\": \"Pıhtılar\",\n" +
                "        \"uk\": \"Згустки\",\n" +
                "        \"ur\": \"لوتھڑے\",\n" +
                "        \"uz\": \"Pıhtılar\",\n" +
                "        \"vi\": \"Cục máu đông\",\n" +
                "        \"zh_hk\": \"血塊\",\n" +
                "        \"zh_tw\": \"血塊\"\n" +
                "}', 'clots', 5, '2022-12-07 14:11:16', '2022-12-09 11:12:55'),(18, '月经用品', 'Hygiene products', '{\n" +
                "        \"ar\": \"منتجات النظافة\",\n" +
                "        \"da\": \"Hygiejneprodukter\",\n" +
                "        \"de\": \"Hygieneprodukte\",\n" +
                "        \"en\": \"Hygiene products\",\n" +
                "        \"es\": \"Productos de higiene\",\n" +
                "        \"fi\": \"Hygieniatuotteet\",\n" +
                "        \"fil\": \"Mga produktong pangkalinisan\",\n" +
                "        \"fr\": \"Produits d''hygiène\",\n" +
                "        \"ga\": \"Táirgí sláinteachais\",\n" +
                "        \"hi\": \"स्वच्छता के उत्पाद\",\n" +
                "        \"id\": \"Produk kebersihan\",\n" +
                "        \"it\": \"Prodotti per l''igiene\",\n" +
                "        \"ja\": \"衛生用品\",\n" +
                "        \"jv\": \"Produk kebersihan\",\n" +
                "        \"ko\": \"위생용품\",\n" +
                "        \"ms\": \"Produk kebersihan\",\n" +
                "        \"no\": \"Hygieneprodukter\",\n" +
                "        \"pl\": \"Produkty higieniczne\",\n" +
                "        \"pt\": \"Produtos de higiene\",\n" +
                "        \"ru\": \"Средства гигиены\",\n" +
                "        \"su\": \"Produk kasehatan\",\n" +
                "        \"sv\": \"Hygienprodukter\",\n" +
                "        \"th\": \"ผลิตภัณฑ์สุขอนามัย\",\n" +
                "        \"tl\": \"Mga produktong pangkalinisan\",\n" +
                "        \"tr\": \"Temizlik ürünleri\",\n" +
                "        \"uk\": \"Засоби гігієни\",\n" +
                "        \"ur\": \"حفظان صحت کی مصنوعات\",\n" +
                "        \"uz\": \"Gigiena vositalari\",\n" +
                "        \"vi\": \"Sản phẩm vệ sinh\",\n" +
                "        \"zh_hk\": \"月經用品\",\n" +
                "        \"zh_tw\": \"月經用品\"\n" +
                "}', 'hygiene_products', 6, '2022-12-07 14:11:40', '2022-12-09 11:13:28');\n");

        // This uses the same drop-then-create pattern as the module table, for the same reason:
        // the CREATE below would fail if the table still existed. It runs only after the module
        // table has been rebuilt. If an earlier executeQuery call throws, this statement is never
        // reached and the previous content table stays as it was. Any content rows stored before
        // this call are discarded each time it runs.
        InitDb.executeQuery("DROP TABLE IF EXISTS \"CALENDAR_PAGE_RECORD_MODULE_CONTENT\";");

        // MODULE_ID and PARENT_ID are NOT NULL with no default, so every row the asset script
        // inserts must supply both, or that insert fails. No FOREIGN KEY is declared, so MODULE_ID
        // values are not checked against IDs in the module table by the database. TAG_ID falls
        // back to 0 and the text columns to empty text. As in the module table, each "--" comment
        // relies on the "\n" that ends its fragment.
        InitDb.executeQuery("CREATE TABLE \"CALENDAR_PAGE_RECORD_MODULE_CONTENT\"\n" +
                "-- 日历页面记录模块内容数据表\n" +
                "(\n" +
                "  \"ID\" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, -- 自增无符号主键\n" +
                "  \"MODULE_ID\" INTEGER NOT NULL, -- 模块id\n" +
                "  \"PARENT_ID\" INTEGER NOT NULL, -- 父id\n" +
                "  \"CONTENT\" TEXT NOT NULL DEFAULT '', -- 内容\n" +
                "  \"CONTENT_EN\" TEXT NOT NULL DEFAULT '', -- 英文内容\n" +
                "  \"CONTENT_MULTI_LANGUAGE\" TEXT NOT NULL DEFAULT '', -- 内容多语言\n" +
                "  \"CONTENT_KEY\" TEXT NOT NULL DEFAULT '', -- 内容key\n" +
                "  \"TAG_ID\" INTEGER NOT NULL DEFAULT 0, -- 标签id\n" +
                "  \"CREATED_AT\" TEXT NOT NULL DEFAULT '', -- 创建时间\n" +
                "  \"UPDATED_AT\" TEXT NOT NULL DEFAULT '' -- 最近一次更新时间\n" +
                ");");

        // AssetManager reads files packaged in the app's assets folder, read-only. This needs
        // Pai.getApplication() to return the application object by the time initDb runs. If it
        // returns null here, the call to getAssets throws, and the content table stays created but
        // empty.
        AssetManager assetManager = Pai.getApplication().getAssets();
        // The asset is looked up by its file name relative to the assets root. AssetManager.open
        // throws an IOException if the file cannot be opened. That call sits outside the try
        // below, so the exception leaves initDb. By then the module table is already rebuilt and
        // filled, and the content table exists but holds no rows.
        InputStream is = assetManager.open("CALENDAR_PAGE_RECORD_MODULE_CONTENT.sql");
        // Starting at null means a failed read leaves sqlStr null, and the check before execution
        // then sees that no text was produced.
        String sqlStr = null;
        // Only the read is guarded. Because Throwable is caught, Errors are caught too, such as an
        // OutOfMemoryError from an oversized script, not just IOExceptions. After a caught failure
        // initDb carries on and returns normally instead of propagating the problem.
        try {
            sqlStr = readTextFromSDcard(is);
        } catch (Throwable throwable) {
            // Logs at error level through Timber with a fixed prefix and the detail text that
            // ExceptionTool.getExceptionDetail builds from the throwable. Nothing is rethrown, so
            // the caller of initDb is not told that the content rows were not loaded.
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(throwable));
        }
        // The script runs only when ValueUtils.isStrNotEmpty accepts sqlStr. After a caught read
        // failure sqlStr is still null, so that case reaches this check rather than executeQuery.
        if (ValueUtils.isStrNotEmpty(sqlStr)) {
            // The whole asset text, including the newline added after each line, goes to
            // InitDb.executeQuery as one string. This is the same way the large module INSERT
            // above is passed in a single call.
            InitDb.executeQuery(sqlStr);
        }
    }

    /**
     * Reads the whole stream as text, ending every line with a newline.
     */
    public static String readTextFromSDcard(InputStream is) throws Throwable {
        // No charset is given, so the platform default is used, which is UTF-8 on Android. The
        // asset therefore has to be stored as UTF-8 for non-ASCII text, such as the translated
        // names, to decode correctly.
        InputStreamReader inputStreamReader = new InputStreamReader(is);
        // BufferedReader reads the underlying stream in chunks and supplies readLine, which splits
        // the text into lines.
        BufferedReader reader = new BufferedReader(inputStreamReader);
        // Collects the decoded lines in stream order. It starts with no content, so the result
        // contains only what the loop appends.
        StringBuffer buffer = new StringBuffer("");
        // Holds the current line. It is null only when the stream is exhausted, and that null is
        // what ends the loop.
        String str;
        // readLine returns each line without its terminator, whether "\n", "\r" or "\r\n", and
        // returns null at the end of the stream. For example, a stream holding A, a CRLF pair and
        // then B yields "A", then "B", then null, so the result becomes "A\nB\n".
        while ((str = reader.readLine()) != null) {
            // The line is appended exactly as read, so leading and trailing spaces inside the line
            // are kept.
            buffer.append(str);
            // Adding "\n" back keeps the line boundaries that readLine removed. Without it,
            // adjacent lines would fuse, and a "--" comment in the script would swallow the SQL on
            // the next line. This also turns "\r\n" endings into "\n", and gives the last line a
            // newline even when the stream did not end with one.
            buffer.append("\n");
        }
        // Returns the collected text with exactly one "\n" after each line read.
        return buffer.toString();
    }
}
