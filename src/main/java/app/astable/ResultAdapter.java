/*
 * Feeds a ListView from a list of AstableDC_Data, one row per element showing Ra, Rb, C and
 * frequency text. The list is kept by reference, so a caller that changes it and then calls
 * notifyDataSetChanged sees the new rows. Recycled row views carry a ViewHolder in their tag, so
 * the four TextViews are looked up once per inflated row.
 */
package app.astable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.act_calculator.timer555.astable_dc.AstableDC_Data;
import com.norritec.timer555calculator.R;

import java.util.ArrayList;

/**
 * Adapter for AstableDC_Data
 */
public class ResultAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    ArrayList items = new ArrayList<>();

    public ResultAdapter(Context context, ArrayList data) {
        inflater = LayoutInflater.from(context);
        this.items = data;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.listadapter_dc_astable_data_new, null);
            holder = new ViewHolder();

            holder.raText = view.findViewById(R.id.tvlist_ra);
            holder.rbText = view.findViewById(R.id.tvlist_rb);
            holder.capText = view.findViewById(R.id.tvlist_c);
            holder.freqText = view.findViewById(R.id.tvlist_freq);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The cast assumes every element is an AstableDC_Data.
        AstableDC_Data data = (AstableDC_Data) items.get(i);

        holder.raText.setText(data.resistorAText);
        holder.rbText.setText(data.resistorBText);
        holder.capText.setText(data.capacitanceText);
        holder.freqText.setText(data.frequencyText);

        return view;
    }

    static class ViewHolder {
        TextView raText;
        TextView rbText;
        TextView capText;
        TextView freqText;
    }
}
