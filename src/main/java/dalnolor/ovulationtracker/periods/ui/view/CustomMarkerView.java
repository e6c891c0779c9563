/*
 * A chart marker that labels a highlighted point with a value whose unit depends on decimalPlaces,
 * used as a mode. 1 appends the temperature unit, 2 the weight unit, 0 the day string after
 * truncating, and 3 a percent sign. For chart types 8 and 3, the listener is first asked for an
 * extra label, which is shown in brackets on the second line in percent mode. The unit titles are
 * read from the application on every refresh, so a unit change shows up at the next highlight.
 */
package dalnolor.ovulationtracker.periods.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import dalnolor.ovulationtracker.periods.R;
import dalnolor.ovulationtracker.periods.app.Pai;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class CustomMarkerView extends MarkerView {
    /**
     * Despite its name, this selects the label format described above; values outside 0 to 3 leave
     * the text unchanged.
     */
    int decimalPlaces = 2;
    private final TextView tvContent;
    private final TextView tvContent_Date;
    private int type =0;

    private CustomMarkerViewListener customMarkerViewListener;

    public CustomMarkerView(Context context, int layoutResource,int type, CustomMarkerViewListener customMarkerViewListener) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
        tvContent_Date = findViewById(R.id.tvContent_Date);
        this.type=type;
        this.customMarkerViewListener =customMarkerViewListener;
    }

    public interface CustomMarkerViewListener {
        /**
         * Receives the zero-based position of the highlighted entry and returns the label to show
         * for it.
         */
        String setOnClickListener(int position);
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {


        String weightUnitTitle = Pai.getApplication().getWeightUnitTitle(Pai.getApplication().getWeightUnit());
        String temperatureUnitTitle = Pai.getApplication().getTemperatureUnitTitle(Pai.getApplication().getTemperatureUnit());
        // This is the entry's x value, used only to find the position for the listener.
        float fertilityPercentage =e.getX();
        String sex ="";
        if (type == 8||type==3){
            Timber.d("refreshContent x"+fertilityPercentage);
            // The x value is truncated and shifted to zero-based, so x = 5.0 asks the listener for
            // position 4.
            int person = (int)fertilityPercentage;
            Timber.d("refreshContent 怀孕几率"+person);
            if (ValueUtils.isNotEmpty(customMarkerViewListener)) {
                sex  = customMarkerViewListener.setOnClickListener(person-1);
            }
        }

        // Candle entries show their high value, and all other entries show y.
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            if (decimalPlaces == 1) {
                tvContent.setText(ce.getHigh() +temperatureUnitTitle);
            } else if (decimalPlaces == 2){
                tvContent.setText(ce.getHigh() +weightUnitTitle);
            }else if (decimalPlaces == 0){
                // The cast truncates, so 3.7 is shown as 3 followed by the day string.
                tvContent.setText((int)ce.getHigh()+getResources().getString(R.string.day_str));
            }else if (decimalPlaces == 3){
                if (ValueUtils.isStrNotEmpty(sex)&&(type==8||type==3)){
                    tvContent.setText(ce.getHigh() +"%");
                    tvContent_Date.setText("("+sex+")");
                    // The early return still calls the superclass, so the marker is measured and
                    // laid out with the new text.
                    super.refreshContent(e, highlight);
                    return;
                }
                tvContent.setText(ce.getHigh() +"%");
            }

        } else {

            if (decimalPlaces == 1) {
                tvContent.setText(e.getY() +temperatureUnitTitle);
            } else if (decimalPlaces == 2){
                tvContent.setText(e.getY() +weightUnitTitle);
            }else if (decimalPlaces == 0){
                tvContent.setText((int) e.getY()+getResources().getString(R.string.day_str ));
            }else if (decimalPlaces == 3){
                if (ValueUtils.isStrNotEmpty(sex)&&(type==8||type==3)){
                    tvContent.setText(e.getY() +"%");
                    tvContent_Date.setText("("+sex+")");
                    super.refreshContent(e, highlight);
                    return;
                }
                tvContent.setText(e.getY() +"%");
            }
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker left by half its width and up by its full height, so its bottom centre
        // sits on the point. A 120x60 marker gets an offset of (-60, -60).
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
