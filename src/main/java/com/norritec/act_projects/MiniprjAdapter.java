/*
 * Feeds a ListView from a list of MiniprjData. Each row is inflated from a layout with a number,
 * name and URL text view. Recycled rows are reused through a ViewHolder kept in the view's tag.
 * The list is held by reference, so callers change it and then call notifyDataSetChanged.
 */
package com.norritec.act_projects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.timer555calculator.R;

import java.util.ArrayList;

public class MiniprjAdapter extends BaseAdapter {
    /**
     * Untyped list. getView casts each element to MiniprjData, so any other element type fails
     * with ClassCastException when its row is drawn.
     */
    ArrayList items;
    private LayoutInflater inflater;

    public MiniprjAdapter(Context context, ArrayList items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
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
        // The id is just the position, so ids change whenever the list is re-sorted.
        return i;
    }

    static class ViewHolder {
        TextView nameView, numView, urlView;

        public ViewHolder() {
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated and its three views are looked up once. After that, a recycled row
        // gets its cached holder back from the tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_miniproject, null);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.numView = convertView.findViewById(R.id.tv_num);
            holder.urlView = convertView.findViewById(R.id.tv_url);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MiniprjData data = (MiniprjData) items.get(position);
        // Numbering is 1-based and follows the list order: position 0 shows "1. " and position 4
        // shows "5. ".
        holder.numView.setText((position + 1) + ". ");
        holder.nameView.setText(data.name);
        holder.urlView.setText(data.url);
        return convertView;
    }
}
