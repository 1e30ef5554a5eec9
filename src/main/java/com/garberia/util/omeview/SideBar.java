/*
 * Custom view that draws 27 index labels in equal rows and turns touches into letter choices.
 * onTouchEvent maps the touch height to a row, highlights it through chosen, and passes the letter
 * to chooseLetter, which feeds both the listener and the overlay. Lifting or cancelling the touch
 * clears the highlight and hides the overlay.
 */
package com.garberia.util.omeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z index down the side of a list. Touching a letter shows it in the overlay TextView and
 * hands it to the listener.
 */
public class SideBar extends View {

    public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    private StringCallback listener;
    private TextView overlay;
    /**
     * -1 means no row is highlighted; otherwise it is an index into LETTERS.
     */
    private int chosen = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The TextView that shows the touched letter. */
    public void setTextView(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnTouchingLetterChangedListener(StringCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Before layout there is no height to divide into rows.
        if (height == 0) {
            return;
        }
        float cell = height / (float) LETTERS.length;
        // Text fills 80% of a row or of the width, whichever is smaller, and sits on a baseline
        // 20% of a row above the row's bottom.
        paint.setTextSize(Math.min(cell * 0.8f, width * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#2E9E5B") : Color.DKGRAY);
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            canvas.drawText(LETTERS[i], x, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight();
        // Row from height: with height 540, y = 100 gives 100 / 540 * 27 = 5, "F". The cast
        // truncates toward zero, so a touch just above the top still gives 0; further out the
        // index falls outside 0..26 and is ignored below.
        int index = height == 0 ? 0 : (int) (event.getY() / height * LETTERS.length);
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            chosen = -1;
            if (overlay != null) {
                overlay.setVisibility(View.INVISIBLE);
            }
            invalidate();
            break;
        default:
            // A drag inside one row fires only once; the listener hears only changes of letter.
            if (index >= 0 && index < LETTERS.length && index != chosen) {
                chooseLetter(LETTERS[index]);
                chosen = index;
                invalidate();
            }
            break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /** Shows the letter and hands it to the listener, as a touch on it does. */
    public void chooseLetter(String letter) {
        // Called directly, it neither sets chosen nor redraws, so no row is highlighted.
        if (listener != null) {
            listener.accept(letter);
        }
        if (overlay != null) {
            overlay.setText(letter);
            overlay.setVisibility(View.VISIBLE);
        }
    }
}
