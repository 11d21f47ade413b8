/*
 * Feeds a ListView with one row per ComponentData_timer_mono, and each row shows that item's
 * resistance, capacitance, error and pulse-time text. The adapter stores the list it is given and
 * does not copy it. The owner fills or clears that same list and then calls notifyDataSetChanged
 * to redraw. getView reuses recycled rows, and the four TextViews of each row are cached in a
 * ViewHolder stored as the view's tag.
 */
package app.synonix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.act_calculator.timer555.synonix.ComponentData_timer_mono;
import com.norritec.timer555calculator.R;

import java.util.ArrayList;

public class ComponentListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Shared with the owner by reference, so edits made elsewhere appear after the next
     * notifyDataSetChanged.
     */
    public ArrayList<ComponentData_timer_mono> components;

    public ComponentListAdapter(Context context, ArrayList<ComponentData_timer_mono> components) {
        super();

        this.inflater = LayoutInflater.from(context);
        this.components = components;
    }

    /**
     * Returns null for any index outside 0..size-1 instead of throwing; getItem passes this result
     * on unchanged.
     */
    public ComponentData_timer_mono getComponent(int i) {
        if(i >= 0 && i < getSize()) {
            return this.components.get(i);
        } else {
            return null;
        }
    }

    public int getSize() {
        return this.components.size();
    }

    @Override
    public int getCount() {
        return getSize();
    }

    @Override
    public Object getItem(int i) {
        return getComponent(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable when the list contents change.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated and its views are looked up only when the ListView has no recycled
        // view; later calls read the cached holder from the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.listadapter_mono_data_new, null);
            holder = new ViewHolder();
            holder.textRa = convertView.findViewById(R.id.tvlist_ra);
            holder.textC = convertView.findViewById(R.id.tvlist_c);
            holder.textDc = convertView.findViewById(R.id.tvlist_dc);
            holder.textFreq = convertView.findViewById(R.id.tvlist_freq);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The ListView asks only for positions below getCount, which equals the list size, so the
        // item here is in range.
        ComponentData_timer_mono c = getComponent(position);
        holder.textRa.setText(c.resistanceText);
        holder.textC.setText(c.capacitanceText);
        // The tvlist_dc column shows the error text, not a duty cycle.
        holder.textDc.setText(c.errorText);
        holder.textFreq.setText(c.pulseTimeText);
        return convertView;
    }

    /**
     * Holds the four TextViews of one row so that rebinding a recycled row needs no findViewById
     * calls.
     */
    static class ViewHolder {
        TextView textRa;
        TextView textC;
        TextView textFreq;
        TextView textDc;
    }

}
