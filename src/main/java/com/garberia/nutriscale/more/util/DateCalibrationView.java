/*
 * Draws a horizontal date ruler for picking a year, month or day: a light grey strip with a bottom
 * baseline, evenly spaced ticks and a label above each tick. The tick at selectedIndex is drawn in
 * selectedColor and its label in highlightColor. Type "1" shows four years from the current one,
 * "2" the months 1 to 12, and "3" days 1 to tickCount. onMeasure widens the view so that ticks sit
 * a third of the screen width apart, and drawTicks and drawLabel take their positions from that
 * measured width.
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

import java.util.Calendar;

public class DateCalibrationView extends View{

	/**
	 * Guards the one-time scaling in initPaint, which also runs after every onDraw; without it the
	 * sizes would grow again on every frame.
	 */
	private boolean scaled=false;
	private Activity activity;
	private String calibrationType;
	private String lineColor;
	private String highlightColor;
	private String selectedColor;

	private float scale;

	private float textSize=30f;
	private float tickPadding=10f;
	private float tickLength=25f;
	private float labelGap=5f;

	Rect textBounds=new Rect();
	private int textWidth=0;
	private int viewWidth=0;

	/**
	 * For type "3" this is the day count given to the constructor; onDraw overwrites it with 4 for
	 * type "1" and 12 for type "2".
	 */
	private int tickCount=0;
	private int selectedIndex=0;
	private Paint paint;

	/**
	 * Constructor
	 * @param activity the parent Activity to construct the View instance.
	 * @param calibrationType the type of scale calibration, could be "1"(for year scale) , "2"(for month scale) or "3" (for date scale)
	 */
	public DateCalibrationView(Activity activity,String calibrationType,int initTickCount,int selectedIndex){
		// The view is built on the application context, and the activity is kept for window
		// metrics and label strings.
		super(activity.getApplicationContext());
		this.activity=activity;
		Context context=activity.getApplicationContext();
		lineColor=context.getString(R.color.backupLogoGray);
		highlightColor=context.getString(R.color.selectedDateColor);
		selectedColor=context.getString(R.color.calibrationOrangre);
		this.calibrationType=calibrationType;
		this.tickCount=initTickCount;
		this.selectedIndex=selectedIndex;
		initPaint();
	}

	public DateCalibrationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A layout inflates the view with its activity as the context.
		this.activity=(Activity)context;
		lineColor=context.getString(R.color.backupLogoGray);
		highlightColor=context.getString(R.color.selectedDateColor);
		selectedColor=context.getString(R.color.calibrationOrangre);
		initPaint();


	}

	public DateCalibrationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity=(Activity)context;
		lineColor=context.getString(R.color.backupLogoGray);
		highlightColor=context.getString(R.color.selectedDateColor);
		selectedColor=context.getString(R.color.calibrationOrangre);
		initPaint();
	}

	/**
	 * initialize the diplays paint.
	 */
	private void initPaint(){
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		viewWidth=dm.widthPixels;
		if(!scaled){
			scaled=true;
			// Example: a 1080-pixel screen gives scale 2.25, so text size becomes 67.5 and tick
			// length 56.25.
			scale=(float)viewWidth/480;
			textSize*=scale;
			tickPadding*=scale;
			labelGap*=scale;
			tickLength*=scale;
		}
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(textSize);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
	}

	private void drawTicks(Canvas canvas,float width,float height){
		// Tick i sits at viewWidth/2 plus i steps of (width - viewWidth)/(tickCount - 1); with
		// viewWidth 1080 and the year width 2160, the ticks fall at 540, 900, 1260 and 1620.
		for(int i=0; i<tickCount; i++){
			if(i==selectedIndex){
				paint.setColor(Color.parseColor(selectedColor));
				canvas.drawLine(viewWidth/2+(width-viewWidth)/(tickCount-1)*i, height-tickLength, viewWidth/2+(width-viewWidth)/(tickCount-1)*i, height, paint);
				paint.setColor(Color.parseColor(lineColor));
			}else{
				canvas.drawLine(viewWidth/2+(width-viewWidth)/(tickCount-1)*i, height-tickLength, viewWidth/2+(width-viewWidth)/(tickCount-1)*i, height, paint);
			}
		}


	}

	private void drawLabel(Canvas canvas,float width,float height,String label,int index){
		// The label is centred on its tick by subtracting half its measured width, and its
		// baseline sits labelGap above the top of the tick.
		paint.getTextBounds(label, 0, label.length(), textBounds);
		textWidth=textBounds.right-textBounds.left;
		if(index!=selectedIndex){
			canvas.drawText(label, (width-viewWidth)/(tickCount-1)*index-textWidth/2+viewWidth/2, height-tickLength-labelGap, paint);
		}else{
			paint.setColor(Color.parseColor(this.highlightColor));
			canvas.drawText(label, (width-viewWidth)/(tickCount-1)*index-textWidth/2+viewWidth/2, height-tickLength-labelGap, paint);
			paint.setColor(Color.parseColor(lineColor));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height=this.getHeight();
		float width=this.getWidth();
		canvas.drawColor(0xfff3f3f3);
		paint.setStrokeWidth(7f);
		paint.setColor(Color.parseColor(lineColor));
		canvas.drawLine(0, height, width, height, paint);

		// A view inflated from a layout has no calibrationType, so none of these branches runs and
		// only the fill and baseline are drawn.
		if("1".equals(calibrationType)){
			Calendar cal=Calendar.getInstance();
			int year=cal.get(Calendar.YEAR);
			tickCount=4;

			drawTicks(canvas, width, height);
			for(int i=0; i<tickCount; i++){
				drawLabel(canvas, width, height, Integer.toString(year+i)+activity.getString(R.string.weightset_socket_year), i);//年
			}
		}

		if("2".equals(calibrationType)){
			tickCount=12;
			drawTicks(canvas, width, height);
			for(int i=0; i<tickCount; i++){
				drawLabel(canvas, width, height, Integer.toString(i+1)+activity.getString(R.string.weightset_socket_month), i);//月
			}

		}

		if("3".equals(calibrationType)){
			drawTicks(canvas, width, height);
			for(int i=0; i<tickCount; i++){
				drawLabel(canvas, width, height, Integer.toString(i+1)+activity.getString(R.string.weightset_socket_day), i);//日
			}
		}

		// Rebuilding the paint resets the colour and stroke width changed in this draw; scaling is
		// skipped because scaled is already set.
		initPaint();
		super.onDraw(canvas);
	}

	@SuppressWarnings("unused")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With viewWidth 1080, type "1" gives 360*3+1080 = 2160 and type "2" gives 360*11+1080 =
		// 5040. Each gap is viewWidth/3, plus one screen width shared as margin by the two ends.
		int width=widthMeasureSpec;

		if("1".equals(calibrationType)){
			width=(viewWidth/3)*3+viewWidth;
		}

		if("2".equals(calibrationType)){
			width=(viewWidth/3)*11+viewWidth;
		}

		if("3".equals(calibrationType)){
			// The day ruler follows the count passed in: 31 days on a 1080-pixel screen gives
			// 360*30+1080 = 11880.
			width=viewWidth/3*(tickCount-1)+viewWidth;
		}

		this.setMeasuredDimension(width, heightMeasureSpec);
	}


}
