/*
 * Adds a checked flag to a text view through Checkable. Setting or toggling it changes only the
 * flag, with no redraw and no drawable state, so the pickers read isChecked and style the view
 * themselves.
 */
package com.prilelix.productive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that keeps a checked state, for the day and time pickers; the pickers set its
 * background themselves.
 */
public class CheckableTextView extends AppCompatTextView implements Checkable {

    private boolean checked;

    /**
     * Only the constructor used for XML inflation exists, so the view is created from layouts.
     */
    public CheckableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
