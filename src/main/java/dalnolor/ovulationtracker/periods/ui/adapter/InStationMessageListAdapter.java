/*
 * Fills one in-app message row with its text and a formatted creation time. The timestamp is read
 * as seconds, converted through a Calendar, and written into a localized date template followed by
 * a time string from DateTool. Any Throwable inside convert is caught and discarded, which can
 * leave the row only partly filled.
 */
package dalnolor.ovulationtracker.periods.ui.adapter;

import android.app.Activity;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.db.entity.MessageInfo;
import dalnolor.ovulationtracker.periods.ui.view.ViewHolder;
import dalnolor.ovulationtracker.periods.utitls.DateTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

public class InStationMessageListAdapter extends MyBaseAdapter<MessageInfo> {

    public InStationMessageListAdapter(Activity activity, List<MessageInfo> datas, int resId) {
        super(activity, datas, resId);
    }

    @Override
    public void convert(ViewHolder holder, MessageInfo messageInfo) throws Throwable {
        try {
            holder.setText(R.id.tv_content, messageInfo.getContent());
            TextView tv_createdAt = (TextView) holder.getView(R.id.tv_createdAt);
            Long createdAt = messageInfo.getCreatedAt();
            // A null or non-positive timestamp skips formatting, so the date view is not set
            // during this call.
            if(ValueUtils.isNotEmpty(createdAt) && createdAt > 0){
                Calendar calendar = Calendar.getInstance();
                // Multiplying by 1000 converts seconds to the milliseconds Date expects. Because
                // createdAt is a Long, the product is computed in long arithmetic and does not
                // overflow an int.
                calendar.setTime(new Date(createdAt*1000));
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. month-1 below turns it
                // back into an array index, e.g. month 1 reads element 0 of the month-name array.
                int month = calendar.get(Calendar.MONTH)+1;
                int date = calendar.get(Calendar.DATE);

                String[] home_english_monht_string_array = Pai.getApplication().getResources().getStringArray(R.array.home_english_monht_string_array);
                String str_date_txt = mActivityContext.getResources().getString(R.string.year_mont_day_str);
                String monthData = home_english_monht_string_array[month-1];
                // In the template, "|" becomes the month name, "@" the day of month and "%" the
                // year. Each replace swaps every occurrence of its placeholder.
                str_date_txt = str_date_txt.replace("|", monthData+"").replace("@",date+"").replace("%", year+"");

                String hSeconds_da = DateTool.getHSecondsDa(createdAt*1000);

                // The date view is updated only when both the time string and the filled template
                // are non-empty.
                if(ValueUtils.isStrNotEmpty(hSeconds_da)&& ValueUtils.isStrNotEmpty(str_date_txt)) {
                    tv_createdAt.setText(str_date_txt + " " + hSeconds_da);
                }
            }
        }catch (Throwable throwable){
        }
    }

}
