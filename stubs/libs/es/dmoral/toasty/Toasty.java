/*
 * Stand-in for Toasty (es.dmoral.toasty, not served here): short toasts on a rounded background
 * coloured by kind (info blue, success green, error red).
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    public static Toast info(Context context, CharSequence message) {
        return make(context, message, 0xFF3F51B5);
    }

    public static Toast success(Context context, CharSequence message) {
        return make(context, message, 0xFF388E3C);
    }

    public static Toast error(Context context, CharSequence message) {
        return make(context, message, 0xFFD50000);
    }

    private static Toast make(Context context, CharSequence message, int color) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24 * density);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackground(background);
        int pad = (int) (12 * density);
        text.setPadding(2 * pad, pad, 2 * pad, pad);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(text);
        return toast;
    }
}
