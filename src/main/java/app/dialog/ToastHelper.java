/*
 * Shows a custom toast. It inflates layout_mytoast, fills in the text and an optional icon, and
 * tints a rounded or rectangular background. showDefault() calls show() with white text and a
 * fixed opaque background color.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norritec.timer555calculator.R;

public abstract class ToastHelper {


    /**
     * duration goes straight to Toast.setDuration, so callers pass Toast.LENGTH_SHORT or
     * LENGTH_LONG. color and back_color are ARGB ints.
     */
    public static void show(Context appContext, String msg, int duration, int color, int back_color, int id, boolean round) {
        Toast toast = new Toast(appContext);
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflate
        View layout = inflater.inflate(R.layout.layout_mytoast, null);
        //linear layout
        LinearLayout ll = layout.findViewById(R.id.ll);


        //icon
        ImageView iv = layout.findViewById(R.id.iv);
        TextView tv = layout.findViewById(R.id.tv_msg);

        tv.setText(msg);
        tv.setTextColor(color);
        // An id of 0 removes the icon with GONE, so the text takes its space.
        if (id != 0) {
            iv.setImageResource(id);
        } else {
            iv.setVisibility(View.GONE);
        }
        if (round) {
            ll.setBackgroundResource(R.drawable.rounded_toast);
            // The cast requires the background resource to inflate to a GradientDrawable. setColor
            // then overrides its fill.
            GradientDrawable dr = (GradientDrawable) ll.getBackground();
            dr.setColor(back_color);
        } else {
            ll.setBackgroundResource(R.drawable.rect_toast);
            GradientDrawable dr = (GradientDrawable) ll.getBackground();
            dr.setColor(back_color);
        }
        //Show Toast.
        toast.setView(layout);
        toast.setDuration(duration);
        toast.show();
    }

    public static void showDefault(Context appContext, String msg, int duration, int id, boolean round) {
        show(appContext, msg, duration, Color.WHITE, 0xff4285f4, id, round);
    }
}
