/*
 * Draws its bitmap drawable as a circle. Each onDraw copies the bitmap, scales it to a square as
 * wide as the view, masks it to a circle with SRC_IN, optionally strokes a border, and draws the
 * result at the top left.
 */
package com.garberia.util.omeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;

public class OvalHollowImageView extends ImageView {

	private int borderColor;
	private boolean hasBorder;
	static float offset = -.1f;
	//  offset是圆心的偏移值
	
	
	public OvalHollowImageView(Context context) {
		super(context);
	}
	public OvalHollowImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public OvalHollowImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Only this two-argument constructor reads the border attributes; the other constructors
		// leave hasBorder false.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.OvalHollow_ImageView);
		hasBorder = ta.getBoolean(R.styleable.OvalHollow_ImageView_setBorder,
				false);
		borderColor = ta.getColor(R.styleable.OvalHollow_ImageView_setBorderColor,
				Color.TRANSPARENT);
		ta.recycle();
	}
	
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();

		// Nothing is drawn without a drawable or before the view has a size.
		if (drawable == null) {
			return;
		}

		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// The cast assumes a BitmapDrawable; any other drawable type throws ClassCastException.
		Bitmap b = ((BitmapDrawable) drawable).getBitmap();
		
		Bitmap bitmap = b.copy(Bitmap.Config.ARGB_8888, true);

		int w = getWidth();
		LogUtil.debug("test","为何不断的onDraw::w::"+w);

		Bitmap sbmp;
		// Scaled to w by w, with the width used for both sides, so a non-square bitmap is
		// stretched and any extra view height stays empty.
		if (bitmap.getWidth() != w || bitmap.getHeight() != w)
			sbmp = Bitmap.createScaledBitmap(bitmap, w, w, false);
		else
			sbmp = bitmap;
		Bitmap output = Bitmap.createBitmap(sbmp.getWidth(), sbmp.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas outputCanvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, sbmp.getWidth(), sbmp.getHeight());

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);

		outputCanvas.drawARGB(0, 0, 0, 0);

		// The opaque circle is drawn first so that SRC_IN below keeps bitmap pixels only inside
		// it. Example: w = 200 gives radius 100 centred at 100 + offset = 99.9.
		outputCanvas.drawCircle(sbmp.getWidth() / 2+offset, sbmp.getHeight() / 2+offset, sbmp.getWidth() / 2, paint);//关键的部分
		
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		outputCanvas.drawBitmap(sbmp, rect, rect, paint);
		
		paint.setColor(Color.TRANSPARENT);		
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		
		outputCanvas.drawCircle(sbmp.getWidth() / 2+offset, sbmp.getWidth() / 2+offset, sbmp.getWidth() / 2, paint);
		/** 有边框时，用边框颜色描一圈 */
		if(hasBorder){
			paint.setColor(borderColor);
	 		// The stroke is 15% of the radius, so at w = 200 it is 100 * 0.15 = 15 px. The paint
	 		// still carries SRC_IN, so the border appears only where the output already has
	 		// pixels.
	 		paint.setStrokeWidth((float) (sbmp.getWidth()/2* 0.15));
			outputCanvas.drawCircle(sbmp.getWidth() / 2+offset, sbmp.getWidth() / 2+offset, sbmp.getWidth() / 2, paint);
		}
		
		canvas.drawBitmap(output, 0, 0, null);

	}

}
