/*
 * Draws a fixed ruler across the whole view width on a light grey strip, with ticks hanging from
 * the top edge. It draws 1001 short ticks, 201 twice as long and 101 four times as long, the
 * longest in highlightColor and labelled 1 to 99 in selectedColor. Sizes are scaled to the screen
 * width once, and the paint is rebuilt after each draw.
 */
package com.garberia.nutriscale.more.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.garberia.nutriscale.R;

public class HorizontalCalibrationView extends View{

	/**
	 * Keeps initPaint, which also runs after every onDraw, from scaling the sizes more than once.
	 */
	private boolean scaled=false;
	private Activity activity;
	private String lineColor;
	private String highlightColor;
	private String selectedColor;
	private float scale;
	private float textSize=25f;
	/**
	 * Shifts each label left from its tick by this amount, scaled like the other sizes.
	 */
	private float labelOffsetX=12.5f;
	private float tickLength=25f;
	private float labelY=30f;

	Rect textBounds=new Rect();

	private Paint paint;

	/**
	 * Constructor
	 * @param activity the parent Activity to construct the View instance.
	 */
	public HorizontalCalibrationView(Activity activity){
		super(activity.getApplicationContext());
		this.activity=activity;
		Context context=activity.getApplicationContext();
		lineColor=context.getString(R.color.backupLogoGray);
		highlightColor=context.getString(R.color.number_color);
		selectedColor=context.getString(R.color.text_color_angryred);
		initPaint();
	}

	public HorizontalCalibrationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A layout inflates the view with its activity as the context.
		this.activity=(Activity)context;
		lineColor=context.getString(R.color.backupLogoGray);
		highlightColor=context.getString(R.color.number_color);
		selectedColor=context.getString(R.color.text_color_angryred);
		initPaint();
	}

	public HorizontalCalibrationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity=(Activity)context;
		lineColor=context.getString(R.color.backupLogoGray);
		highlightColor=context.getString(R.color.number_color);
		selectedColor=context.getString(R.color.text_color_angryred);
		initPaint();
	}

	/**
	 * initialize the diplays paint.
	 */
	private void initPaint(){
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int viewWidth=dm.widthPixels;
		// Sizes are given for a 480-pixel-wide screen; a 960-pixel screen doubles them all.
		if(!scaled){
			scaled=true;
			scale=(float)viewWidth/480;
			textSize*=scale;
			labelOffsetX*=scale;
			labelY*=scale;
			tickLength*=scale;
		}
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(textSize);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		float width=this.getWidth();
		canvas.drawColor(0xfff3f3f3);
		paint.setStrokeWidth(5f);
		paint.setColor(Color.parseColor(lineColor));

		// Minor ticks split the width into 1000 steps: on a 1000-pixel view they are 1 pixel
		// apart, mid ticks 5 pixels and major ticks 10 pixels.
		for(int i=0; i<1001; i++){
			canvas.drawLine((i*(width/1000f)), 0, (i*(width/1000f)), tickLength, paint);
		}

		// Each pass draws over shorter ticks at the same spots, so every fifth minor tick becomes
		// a mid tick and every tenth a major one.
		for(int i=0; i<201; i++){
			canvas.drawLine((i*(width/200f)), 0, (i*(width/200f)), 2f*tickLength, paint);
		}

		paint.setColor(Color.parseColor(highlightColor));

		for(int i=0; i<101; i++){
			canvas.drawLine((i*(width/100f)), 0, (i*(width/100f)), 4f*tickLength, paint);
		}
		paint.setColor(Color.parseColor(selectedColor));
		paint.setTextSize(textSize);
		// Labels run from 1 to 99, so the major ticks at both edges have no label; each baseline
		// sits just below the longest tick.
		for(int i=1; i<100; i++){
			canvas.drawText(Integer.toString(i), i*(width/100f)-labelOffsetX, tickLength*3.9f+labelY, paint);
		}

		// Restores the default paint, undoing the stroke width and colours set above.
		initPaint();
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measurement is left to View, so the size comes from the layout.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


}
