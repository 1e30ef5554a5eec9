/*
 * Draws a ring chart: colored slices separated by white 2-degree gaps around a white inner disc,
 * with an optional circle-cropped picture drawn over it. The constructor drops zero values, picks
 * one of three drawing modes from how many remain, and derives the radii and center from the given
 * size. onDraw reads that state on each pass to paint the background, the wedges, the inner disc
 * and then the picture.
 */
package com.garberia.nutriscale.home.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;

/**
 * 环形饼图视图<br>
 * 
 * @ClassName PieChartView
 */
public final class PieChartView extends View {
	private Context context;
	private float[] values;
	/**
	 * Arc i is painted with colors[i], so even entries color slices and odd entries color the
	 * white gaps between them.
	 */
	private int[] colors = new int[12];
	private int width, height;
	private float scale = 0f;
	/**
	 * 0 means no nonzero value remains, 1 means exactly one and 2 means several.
	 */
	private int sliceMode = 0;
	private Drawable centerDrawable;
	private float radius;
	private float innerRadius;
	private float centerX;
	private float centerY;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 * @param drawable
	 *            中心图片
	 * @param values
	 *            指定弧度大小的值
	 */
	public PieChartView(Context context, int width, int height,
			Drawable drawable, float[] values) {
		super(context);
		this.context = context;
		// 去掉为0的值
		int iLen = values.length;
		// A counting pass sizes the array before the copy pass fills it; for example {3, 0, 5}
		// becomes {3, 5}.
		for (int i = 0; i < values.length; i++) {
			if (values[i] == 0) {
				iLen--;
			}
		}
		this.values = new float[iLen];
		int num = 0;
		for (int i = 0; i < values.length; i++) {
			if (values[i] != 0) {
				this.values[num] = values[i];
				num++;
			}
		}

		if (this.values.length == 0) {
			this.sliceMode = 0;
		} else if (this.values.length == 1) {
			this.sliceMode = 1;
		} else if (this.values.length > 1) {
			this.sliceMode = 2;
		}

		this.width = width;
		this.height = height;
		this.centerDrawable = drawable;

		// Sizes are expressed against a 640-wide layout; a width of 1080 gives scale 1.6875, an
		// outer radius of 253.125 and an inner radius of 168.75.
		this.scale = width / 640f;// 图片和屏幕的比例尺
		LogUtil.verbose("MyCircle", "每份是多少：：" + this.scale);
		this.radius = 150 * scale;// 外部圆的半径
		this.innerRadius = 100 * scale;// 内部圆的半径
		// Both divisions are integer divisions before widening, so odd sizes round down, and the
		// ring sits in the upper fifth of the height.
		this.centerX = width / 2;// 圆心的x坐标
		this.centerY = height / 5;// 圆心的y坐标
		int colorsRes[] = new int[] {
				context.getResources().getColor(
						R.color.home_report_charts_circle_color02),
				Color.WHITE,
				context.getResources().getColor(
						R.color.home_report_charts_circle_color03), Color.WHITE,
				context.getResources().getColor(
						R.color.home_report_charts_circle_color04), Color.WHITE,
				context.getResources().getColor(
						R.color.home_report_charts_circle_color05), Color.WHITE,
				context.getResources().getColor(
						R.color.home_report_charts_circle_color06), Color.WHITE,
				context.getResources().getColor(
						R.color.home_report_charts_circle_color07), Color.WHITE, };
		for (int i = 0; i < colorsRes.length; i++) {
			this.colors[i] = colorsRes[i];
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		// chart背景变为白色
		float total = 0f;

		Paint bgPaint = new Paint();
		bgPaint.setColor(Color.WHITE);
		canvas.drawRect(new Rect(0, 0, width, height), bgPaint);
		// With no values the total stays 0, so the float division below gives infinity instead of
		// throwing, and the angle loops then run zero times.
		for (int i = 0; i < this.values.length; i++) {
			total += this.values[i];
		}

		// Each slice is followed by a 2-degree gap, so the slices share 360 - 2n degrees. For
		// example, values 1, 1, 2 give 354 / 4 = 88.5 degrees per unit, so the sweeps are 88.5,
		// 88.5 and 177.
		float degreesPerUnit = (360 - this.values.length * 2) / total;

		float[] angles = new float[values.length];
		for (int i = 0; i < angles.length; i++) {
			angles[i] = values[i] * degreesPerUnit;// 求出每个values需要所占的角度（外部圆圈部分）
			LogUtil.verbose("MyCircle", "传入的数据求得 的扇形：：" + angles[i]);
		}

		// Even indices hold slice sweeps and odd indices hold the 2-degree gaps, so the example
		// above becomes {88.5, 2, 88.5, 2, 177, 2}.
		float[] arc = new float[angles.length * 2];
		for (int i = 0; i < arc.length; i++) {
			if (i % 2 == 0) {
				arc[i] = angles[i / 2];// 求出所有的角度
				LogUtil.verbose("MyCircle", "endlast::" + arc[i]);
			} else {
				arc[i] = 2;
			}
		}
		// Canvas angles run clockwise from 3 o'clock, so 270 starts at the top; only the stored
		// start is wrapped, giving 270, 358.5, 0.5, 89, 91 and 268 for the example.
		float beginAngle = 270;
		float[] angle = new float[arc.length];
		for (int i = 0; i < arc.length; i++) {
			if (beginAngle <= 360) {
				angle[i] = beginAngle;
			} else {
				angle[i] = beginAngle - 360;
			}
			LogUtil.verbose("MyCircle", "画圆开始角度：：" + angle[i]);
			beginAngle = beginAngle + arc[i];
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (sliceMode == 2) {
			for (int i = 0; i < angle.length; i++) {
				final RectF rect = new RectF(centerX - radius, centerY - radius,
						centerX + radius, centerY + radius);
				paint.setColor(colors[i]);
				LogUtil.verbose("MyCircle", "colors[i]::" + colors[i]);
				// Wedges are drawn to the center and later covered by the inner disc to leave a
				// ring.
				canvas.drawArc(rect, angle[i], arc[i], true, paint);
			}
		} else if (sliceMode == 0) {// 所有值都为0时，绘制灰色的大环
			final RectF rect = new RectF(centerX - radius, centerY - radius,
					centerX + radius, centerY + radius);
			paint.setColor(context.getResources().getColor(
					R.color.home_report_homecal_piechart_norecord));
			canvas.drawArc(rect, 0, 360, true, paint);
		} else if (sliceMode == 1) {// 如果有一个值不为0的话，就绘制全称都是另一种颜色的环
			final RectF rect = new RectF(centerX - radius, centerY - radius,
					centerX + radius, centerY + radius);
			paint.setColor(context.getResources().getColor(
					R.color.home_report_charts_circle_color02));
			canvas.drawArc(rect, 0, 360, true, paint);
		}
		// The white disc hides the wedge centers, so the visible band is radius minus innerRadius
		// wide.
		final RectF innercircle = new RectF(centerX - innerRadius, centerY
				- innerRadius, centerX + innerRadius, centerY + innerRadius);
		paint.setColor(Color.WHITE);
		canvas.drawArc(innercircle, 0, 360, true, paint);

		// 中心绘制圆形裁剪的图片
		if (centerDrawable != null) {
			// The cast requires a BitmapDrawable; the copy gives a mutable ARGB_8888 bitmap to
			// scale and crop.
			Bitmap orginBitmap = ((BitmapDrawable) centerDrawable).getBitmap()
					.copy(Bitmap.Config.ARGB_8888, true);

			// The picture side is half the view width minus 20 scaled units; with a width of 1080
			// and scale 1.6875 that is 540 - 33 = 507.
			int w = getWidth() / 2;
			LogUtil.verbose("test", "onDraw::w::" + w);
			w = w - (int) (20 * scale);
			if (orginBitmap.getWidth() != w || orginBitmap.getHeight() != w) {
				orginBitmap = Bitmap.createScaledBitmap(orginBitmap, w, w,
						false);
			}
			Bitmap output = Bitmap.createBitmap(orginBitmap.getWidth(),
					orginBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvasNew = new Canvas(output);

			Paint mPaint = new Paint();
			Rect mRect = new Rect(0, 0, orginBitmap.getWidth(),
					orginBitmap.getHeight());
			mPaint.setAntiAlias(true);
			mPaint.setFilterBitmap(true);
			mPaint.setDither(true);
			// The output is cleared to transparent, then an opaque circle is drawn, and SRC_IN
			// keeps bitmap pixels only inside that circle.
			canvasNew.drawARGB(0, 0, 0, 0);
			canvasNew.drawCircle(orginBitmap.getWidth() / 2,
					orginBitmap.getHeight() / 2, orginBitmap.getWidth() / 2,
					mPaint);

			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvasNew.drawBitmap(orginBitmap, mRect, mRect, mPaint);
			mPaint.setColor(0);
			mPaint.setAntiAlias(true);
			mPaint.setStyle(Style.STROKE);
			canvasNew.drawCircle(orginBitmap.getWidth() / 2,
					orginBitmap.getWidth() / 2, orginBitmap.getWidth() / 2,
					mPaint);
			// The cropped picture is placed at the top-left corner of the outer ring's bounding
			// square, so how it lines up with the ring depends on w compared with twice the
			// radius.
			canvas.drawBitmap(output, centerX - radius, centerY - radius,
					null);
		}
	}
}
