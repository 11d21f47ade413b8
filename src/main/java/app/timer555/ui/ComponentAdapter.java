/*
 * Feeds a list view with one row per astable combination found. It copies the five display texts
 * of each entry into the row layout that HeaderAdapter also uses, so the titles and the values
 * line up column by column.
 */
package app.timer555.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.act_calculator.timer555.astable.ComponentData_timer;
import com.norritec.timer555calculator.R;

import java.util.ArrayList;

/**
 * Rows of Ra, Rb, C, duty cycle and frequency. The adapter holds the list the fragment fills, so
 * notifyDataSetChanged after changing that list refreshes the view.
 */
public class ComponentAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    ArrayList<ComponentData_timer> components;

    public ComponentAdapter(Context context, ArrayList<ComponentData_timer> components) {
        this.inflater = LayoutInflater.from(context);
        this.components = components;
    }

    @Override
    public int getCount() {
        return components.size();
    }

    @Override
    public Object getItem(int i) {
        return components.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it follows the row's place in the list, not the entry itself.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused instead of being inflated again; a new one is inflated without
        // a parent, and the list view attaches it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_astable_data_new, null);
        }
        // All five texts are set on every call, so a recycled row never keeps another entry's
        // values.
        ComponentData_timer c = components.get(position);
        ((TextView) convertView.findViewById(R.id.tvlist_ra)).setText(c.raText);
        ((TextView) convertView.findViewById(R.id.tvlist_rb)).setText(c.rbText);
        ((TextView) convertView.findViewById(R.id.tvlist_c)).setText(c.capText);
        ((TextView) convertView.findViewById(R.id.tvlist_dc)).setText(c.dutyCycleText);
        ((TextView) convertView.findViewById(R.id.tvlist_freq)).setText(c.freqText);
        return convertView;
    }
}
