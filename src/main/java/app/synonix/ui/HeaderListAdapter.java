/*
 * Supplies a ListView with a single bold title row that labels the four columns of the component
 * rows: R, C, a delta for the error, and the localized pulse-time string. The row count is fixed
 * at one whatever the headers list holds. That list is read only by getItem, never by getView. The
 * Context is kept so getView can resolve the string resource.
 */
package app.synonix.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.act_calculator.timer555.synonix.Headerdata_timer_mono;
import com.norritec.timer555calculator.R;

import java.util.ArrayList;

public class HeaderListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Stored by reference. The row text is fixed in getView and is never taken from these entries.
     */
    public ArrayList<Headerdata_timer_mono> headers;
    Context context;

    public HeaderListAdapter(Context context, ArrayList<Headerdata_timer_mono> headers) {
        super();

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.headers = headers;
    }

    /**
     * Returns null outside the list bounds, so with an empty headers list getItem(0) yields null
     * even though getCount reports one row.
     */
    public Headerdata_timer_mono getHeader(int i) {
        if(i >= 0 && i < this.headers.size()) {
            return this.headers.get(i);
        } else {
            return null;
        }
    }

    public int getSize() {
        // Fixed at one so the header list always shows exactly one title row, including when
        // headers is empty.
        return 1;
    }

    @Override
    public int getCount() {
        return getSize();
    }

    @Override
    public Object getItem(int i) {
        return getHeader(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled view already carries its ViewHolder, so the views are looked up only once for
        // each inflated row.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.listadapter_mono_header_new, null);
            holder = new ViewHolder();
            holder.textRa = convertView.findViewById(R.id.tvlist_ra);
            holder.textC = convertView.findViewById(R.id.tvlist_c);
            holder.textDc = convertView.findViewById(R.id.tvlist_dc);
            holder.textFreq = convertView.findViewById(R.id.tvlist_freq);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textRa.setText("R");
        holder.textC.setText("C");
        // The Greek capital delta labels the error column, matching tvlist_dc in the component
        // rows.
        holder.textDc.setText("\u0394");
        holder.textFreq.setText(context.getString(R.string.pulse_time));

        // Bold is applied again on every bind, on the default typeface family, because a recycled
        // view keeps its earlier style.
        holder.textRa.setTypeface(null, Typeface.BOLD);
        holder.textC.setTypeface(null, Typeface.BOLD);
        holder.textDc.setTypeface(null, Typeface.BOLD);
        holder.textFreq.setTypeface(null, Typeface.BOLD);
        return convertView;
    }

    static class ViewHolder {
        TextView textRa;
        TextView textC;
        TextView textFreq;
        TextView textDc;
    }

}
