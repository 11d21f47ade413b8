package app.timer555.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.timer555calculator.R;

import java.util.ArrayList;

/**
 * Shows one name per row. getView casts every element to MenuItem2, so the list must hold only
 * that type, and an element of any other type throws.
 */
public class ResultListAdapter extends BaseAdapter {
    Context context;
    ArrayList items;
    private LayoutInflater inflater;

    /**
     * The activity argument is neither stored nor used. The list is kept by reference, so changes
     * made to it appear after notifyDataSetChanged.
     */
    public ResultListAdapter(Context context, Activity activity, ArrayList items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so an id follows the position, not the item, when the
        // list changes.
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters using
     * {@link android.widget.AbsListView.LayoutParams} unless you use
     * {@link android.view.LayoutInflater#inflate(int, android.view.ViewGroup, boolean)}
     * to specify a root view and to prevent attachment to the root.
     *
     * @param position    The position of the item within the adapter's data set of the item whose
     *                    view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible
     *                    to convert this view to display the correct data, this method can create a
     *                    new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder viewHolder;
        // A new row inflates the layout and stores its holder in the tag. A recycled row takes the
        // holder back from the tag and skips findViewById.
        if (convertView == null) {
            // With a null parent, no parent layout parameters are applied to the inflated root.
            convertView = inflater.inflate(R.layout.listadapter_about, null);
            viewHolder = new ResultViewHolder();
            viewHolder.nameView = convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ResultViewHolder) convertView.getTag();
        }
        MenuItem2 item = (MenuItem2) this.items.get(position);
        viewHolder.nameView.setText(item.name);
        return convertView;
    }

    static class ResultViewHolder {
        TextView nameView;

        ResultViewHolder() {
        }
    }
}
