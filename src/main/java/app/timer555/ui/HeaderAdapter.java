/*
 * Supplies the bold column titles above the astable results, using the same row layout as the
 * value rows. getCount is fixed at one, so the list always shows exactly one header row, and the
 * labels are rebuilt on each getView call.
 */
package app.timer555.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.timer555calculator.R;

import java.util.ArrayList;

/**
 * The single header row above the Ra/Rb/C results, with the columns of ComponentAdapter. Its
 * labels are fixed and do not depend on the headers list.
 */
public class HeaderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    ArrayList headers;

    public HeaderAdapter(Context context, ArrayList headers) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.headers = headers;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int i) {
        // Reads from headers, so it expects an entry at each position asked for, even though
        // getView never uses the list.
        return headers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_astable_data_new, null);
        }
        int[] ids = {R.id.tvlist_ra, R.id.tvlist_rb, R.id.tvlist_c, R.id.tvlist_dc, R.id.tvlist_freq};
        // Ra, Rb and C stay as written, while the duty cycle and frequency titles come from string
        // resources and follow the app's language.
        String[] labels = {"Ra", "Rb", "C", context.getString(R.string.Duty_cycle), context.getString(R.string.Frequency)};
        for (int i = 0; i < ids.length; i++) {
            TextView label = convertView.findViewById(ids[i]);
            label.setText(labels[i]);
            // A null typeface keeps the view's font family and only makes the text bold.
            label.setTypeface(null, Typeface.BOLD);
        }
        return convertView;
    }
}
