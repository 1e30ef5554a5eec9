/*
 * Draws a horizontal rounded progress bar for current out of max. onMeasure sets the width to the
 * offered size and the height to the exact size or 15 dp. onDraw draws a thin gray track from the
 * end of the fill to the right edge, then a fill whose length is the ratio of current to max. The
 * fill is capped at full width and coloured by how far the ratio has got.
 */
package com.garberia.util.omeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;

public class MyProgressView extends View {
    /**
     * max is set to 100 in every constructor; current starts at 0.
     */
    private float current, max;
    private int height;
    private Paint paint;
    private int width;

    private int[] colors;

    public MyProgressView(Context context) {
        super(context);
        max = 100;
        initColors(context);
    }

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        max = 100;
        initColors(context);
    }

    public MyProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        max = 100;
        initColors(context);
    }

    private void initColors(Context context){
        colors = new int[3];
        colors[0] = context.getResources().getColor(R.color.sport_regular);
        colors[1] = context.getResources().getColor(R.color.sport_good);
        colors[2] = context.getResources().getColor(R.color.sport_excellent);
    }

    public final void setMax(float f) {
        max = f;
    }

    /**
     * Only setCurrentCount triggers a redraw; a new max takes effect at the next draw.
     */
    public final void setCurrentCount(float f) {
        LogUtil.verbose("MyProgressView", "currentCount::" + f);
        current = f;
        invalidate();
    }

    @SuppressLint({"DrawAllocation"})
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint = new Paint();
        paint.setAntiAlias(true);
        // The corner radius is a third of the view height; the track is only paddingS = 4 px tall
        // and sits at the bottom edge.
        int paddingH = height/3;
        int paddingS = 4;
        // Float division, so max 0 yields Infinity or NaN instead of throwing.
        float realWidth = current/max;
        //Drawing backgroud
        paint.setColor(Color.GRAY); //灰色
        // The track starts 10 px right of the fill's end. Example: width 300 and ratio 0.5 give a
        // track from 160 to 300.
        canvas.drawRoundRect(new RectF(10+(width*realWidth), height-paddingS, width, height), paddingH, paddingH, paint);

        //根据完成比例选择颜色
        if (realWidth <= 0.8f) {
            // Up to 0.8 uses the regular colour, above 0.8 up to 1 the good colour, and above 1
            // the excellent colour. Example: 90 of 100 is 0.9, so the good colour is used.
            paint.setColor(colors[0]);
        }else if (realWidth <= 1f) {
            paint.setColor(colors[1]);
        }else {
            paint.setColor(colors[2]);
        }

        if (realWidth <= 1f) {
            // Above 100 percent the fill is capped at full width, so only the colour shows the
            // excess.
            canvas.drawRoundRect(new RectF(0, 0, width * realWidth, height), paddingH, paddingH, paint);
        } else {
            canvas.drawRoundRect(new RectF(0, 0, width * 1f, height), paddingH, paddingH, paint);
        }
    }

    protected void onMeasure(int wMSpec, int hMSpec) {
        int widthMode = MeasureSpec.getMode(wMSpec);
        int widthSize = MeasureSpec.getSize(wMSpec);
        int heightMode = MeasureSpec.getMode(hMSpec);
        int heightSize = MeasureSpec.getSize(hMSpec);

        // An UNSPECIFIED width gives 0, so the bar draws nothing unless its parent offers a width.
        switch(widthMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                width = widthSize;
                break;
            default:
                width = 0;
                break;
        }

        switch(heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            default:
                // 15 dp converted to pixels and rounded; at density 2.0 this gives 30 px.
                height = (int) (getContext().getResources().getDisplayMetrics().density * 15 + 0.5f);
                break;
        }

        setMeasuredDimension(width, height);
    }
}
