/*
 * Loading dialog built in code: a dark rounded panel holding a row of five white dots that pulse
 * in turn, with a message line below. The dots need no animator, because each draw takes a frame
 * number from the uptime clock and requests the next frame. setMessage and setTitle both write to
 * the same message view.
 */
package com.velrerel.dronecontrolsys.widget.spotsdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载对话框：一排依次闪动的圆点加提示文字
 */
public class SpotsDialog extends Dialog {
    private final TextView messageView;

    public SpotsDialog(Context context) {
        this(context, "加载中...");
    }

    public SpotsDialog(Context context, String message) {
        super(context);
        // Must come before setContentView, because Dialog requires window features to be requested
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Black at about 80% opacity.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        root.setBackground(background);
        // The dot strip is 100 dp by 20 dp, and its size sets the dot spacing and radius in
        // onDraw.
        root.addView(new SpotsView(context), new LinearLayout.LayoutParams((int) (100 * density), (int) (20 * density)));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(0, (int) (10 * density), 0, 0);
        messageView.setText(message);
        root.addView(messageView);
        setContentView(root);
        // A transparent window background lets only the rounded panel show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the panel do not dismiss the dialog; the back key keeps the Dialog
        // default.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * Routed to the message view because the title bar was removed above.
     */
    @Override
    public void setTitle(CharSequence title) {
        messageView.setText(title);
    }

    private static class SpotsView extends View {
        private static final int COUNT = 5;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SpotsView(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // With the strip at density 2 (200 by 40 px), step is 40 px and radius is min(40,
            // 40)/4 = 10 px.
            float step = getWidth() / (float) COUNT;
            float radius = Math.min(step, getHeight()) / 4;
            // The frame number advances every 120 ms of uptime.
            long frame = SystemClock.uptimeMillis() / 120;
            for (int i = 0; i < COUNT; i++) {
                // How far dot i lags the current frame, wrapped into 0..9; the second modulo keeps
                // it non-negative. For example, frame 12 and dot 1 give 1.
                int distance = (int) (((frame - i) % (COUNT * 2) + COUNT * 2) % (COUNT * 2));
                // Lags 0, 1 and 2 give alpha 255, 185 and 115, and all other lags give 60. With
                // ten frames per cycle and five dots, some frames leave every dot dim before the
                // sweep repeats.
                paint.setAlpha(distance < 3 ? 255 - distance * 70 : 60);
                canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, paint);
            }
            // The next frame is requested unconditionally, so the pulsing never stops by itself.
            postInvalidateOnAnimation();
        }
    }
}
