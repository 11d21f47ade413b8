/*
 * Supplies rows for a language selection list. Each item is cast to LangEntry and shown as its
 * label plus a tick icon that is visible only when the entry is selected. Row views are inflated
 * once and then reused through a ViewHolder kept in the view's tag.
 */
package app.lang.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.act_lang.LangEntry;
import com.norritec.timer555calculator.R;

import java.util.ArrayList;

public class LangAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Holds the caller's list reference rather than a copy, so getCount and getView read whatever
     * the list holds at call time.
     */
    ArrayList items;

    static class ViewHolder {
        TextView name;
        ImageView tick;
    }

    public LangAdapter(Context context, ArrayList data) {
        this.inflater = LayoutInflater.from(context);
        this.items = data;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the row id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled view is offered, and stores the looked-up child views in
        // the tag so later calls skip findViewById.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.listadapter_lang, null);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.tv_name);
            holder.tick = convertView.findViewById(R.id.iv_tick);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LangEntry entry = (LangEntry) this.items.get(position);
        holder.name.setText(entry.label);
        if (entry.selected) {
            holder.tick.setVisibility(View.VISIBLE);
        } else {
            // The tick must be reset explicitly because a recycled row may still show it from
            // another entry. INVISIBLE keeps the icon's space, so labels stay aligned.
            holder.tick.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
