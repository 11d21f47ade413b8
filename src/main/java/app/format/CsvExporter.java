/*
 * Builds tab-separated text tables from lists of 555-timer result records for export. Each method
 * returns an empty string for an empty list. Otherwise it writes a header line, a localized row of
 * column titles, and one row per record numbered from 1, with every line ending in CRLF. Values
 * are converted to display units (kΩ, nF, Hz, ms) and formatted with the device's default locale,
 * so the decimal separator can be a comma. The three methods share this layout and the ten-row cap
 * for non-pro mode, and differ only in record type and columns.
 */
package app.format;

import android.content.Context;

import com.norritec.act_calculator.timer555.astable.ComponentData_timer;
import com.norritec.act_calculator.timer555.astable_dc.AstableDC_Data;
import com.norritec.act_calculator.timer555.synonix.ComponentData_timer_mono;
import com.norritec.timer555calculator.Myapp;
import com.norritec.timer555calculator.R;

import java.util.ArrayList;
import java.util.Locale;

public abstract class CsvExporter {

    public static String exportAstable(Myapp myapp, Context context, ArrayList res_list, String header)
    {
        // An empty list produces no header or title row at all, so callers can test the result for
        // emptiness.
        if (res_list.size()==0) return "";
        StringBuilder str=new StringBuilder();
        String crlf="\r\n";
        String tab="\t";
        str.append(header+crlf);
        str.append(context.getString(R.string.Item)+tab+"Ra / k\u03a9"+tab+"Rb / k\u03a9" + tab + "C / nF" + tab+"dc %"+tab+context.getString(R.string.Frequency) + " / Hz"+crlf );
        boolean limit_line=!myapp.isProVersion() && res_list.size()>10; //in limited mode with more than 10 results only the first 10 are exported
        int count=0;
        for (int item=0;item<res_list.size();item++){
            // Every element must be a ComponentData_timer; any other type throws
            // ClassCastException partway through building the text.
            ComponentData_timer r_data=(ComponentData_timer) res_list.get(item);
            // %f always prints six decimals. For example, ra = 4700 Ω becomes 4.700000 and cap =
            // 1E-8 F becomes 10.000000 nF. dutyCycle is appended by plain string concatenation, so
            // it does not follow the locale's decimal separator.
            str.append(String.format(Locale.getDefault(),"%d",(item+1)) +tab + String.format(Locale.getDefault(),"%f",r_data.ra/1000.0) +tab + String.format(Locale.getDefault(),"%f",r_data.rb/1000.0) +tab + String.format(Locale.getDefault(),"%f",r_data.cap*1E09) + tab + r_data.dutyCycle + tab+ String.format(Locale.getDefault(),"%f",r_data.freq) + crlf);
            count++;
            // With 15 results and no pro version, count reaches 10 after row 10 and the loop
            // stops. With exactly 10 results limit_line is false, but all 10 rows are written
            // anyway.
            if (limit_line && count>=10){
                break;
            }
        }
        return str.toString();
    }

    public static String exportSynonix(Myapp myapp, Context context, ArrayList res_list, String header)
    {
        if (res_list.size()==0) return "";

        String crlf="\r\n";
        String tab="\t";
        StringBuilder str=new StringBuilder();
        str.append(header+crlf);
        str.append(context.getString(R.string.Item)+tab+"R / k\u03a9"+tab+"C / nF"+tab+"\u0394 %"+tab+context.getString(R.string.pulse)+" / ms"+crlf);
        boolean limit_line=!myapp.isProVersion() && res_list.size()>10; //in limited mode with more than 10 results only the first 10 are exported
        int count=0;
        for (int item=0;item<res_list.size();item++){
            ComponentData_timer_mono r_data=(ComponentData_timer_mono) res_list.get(item);
            // res = 10000 Ω gives 10.000000 kΩ, and pulseWidth = 0.0011 s times 1000 gives
            // 1.100000 ms. delta is concatenated without locale formatting.
            str.append(String.format(Locale.getDefault(),"%d",(item+1)) +tab + String.format(Locale.getDefault(),"%f",r_data.res/1000.0) + tab + String.format(Locale.getDefault(),"%f",r_data.cap*1E09)+tab+r_data.delta+tab + String.format(Locale.getDefault(),"%f",r_data.pulseWidth*1000.0) + crlf);
            count++;
            if (limit_line && count>=10){
                break;
            }
        }
        return str.toString();
    }

    public static String exportAstableDc(Myapp myapp, Context context, ArrayList res_list, String header)
    {
        StringBuilder str=new StringBuilder();
        if (res_list.size()==0) return "";

        String crlf="\r\n";
        String tab="\t";
        // Unlike the other two exports, the header here is followed by a blank line before the
        // column titles.
        str.append(header+crlf+crlf);
        str.append(context.getString(R.string.Item)+tab+"Ra / k\u03a9"+tab+"Rb / k\u03a9"+tab+"C / nF"+tab+context.getString(R.string.Frequency)+" / Hz"+tab+context.getString(R.string.high_time)+ " / ms"+tab+context.getString(R.string.low_time)+" / ms"+crlf);

        boolean limit_line=!myapp.isProVersion() && res_list.size()>10; //in limited mode with more than 10 results only the first 10 are exported
        int count=0;
        for (int item=0;item<res_list.size();item++){
            AstableDC_Data r_data=(AstableDC_Data) res_list.get(item);
            // High and low times come from the record's getters in seconds and are scaled by 1000
            // to match the ms column titles.
            str.append(String.format(Locale.getDefault(),"%d",(item+1)) +tab + String.format(Locale.getDefault(),"%f",r_data.resistorA/1000.0) + tab + String.format(Locale.getDefault(),"%f",r_data.resistorB/1000.0) + tab + String.format(Locale.getDefault(),"%f",r_data.capacitance*1E09)+tab+String.format(Locale.getDefault(),"%f",r_data.frequency) +tab+ String.format(Locale.getDefault(),"%f",r_data.getHighTime()*1000.0)+tab+String.format(Locale.getDefault(),"%f",r_data.getLowTime()*1000.0)+crlf);
            count++;
            if (limit_line && count>=10){
                break;
            }
        }
        return str.toString();
    }
}
