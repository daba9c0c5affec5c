// Stand-in for the SmileRating library written for this project.
package com.hsalf.smilerating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Five word labels in a row; tapping one selects it. */
public class SmileRating extends LinearLayout {
    public static final int TERRIBLE = 0;
    public static final int BAD = 1;
    public static final int OKAY = 2;
    public static final int GOOD = 3;
    public static final int GREAT = 4;

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    private static final String[] NAMES = {"Terrible", "Bad", "Okay", "Good", "Great"};
    private OnSmileySelectionListener listener;
    private int selected = -1;

    public SmileRating(Context context) {
        this(context, null);
    }

    /**
     * Custom XML attributes are not read; attrs only reaches LinearLayout.
     */
    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < NAMES.length; i++) {
            final int smiley = i;
            TextView label = new TextView(context);
            label.setText(NAMES[i]);
            label.setGravity(Gravity.CENTER);
            label.setOnClickListener(v -> select(smiley));
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Selection happens only by tap; there is no setter for the selected smiley.
     */
    private void select(int smiley) {
        boolean reselected = smiley == selected;
        selected = smiley;
        for (int i = 0; i < NAMES.length; i++) getChildAt(i).setSelected(i == smiley);
        if (listener != null) listener.onSmileySelected(smiley, reselected);
    }
}
