/*
 * Lets the user set a target weight on a horizontal ruler. With the "witch" extra set, the member
 * comes from the "family" extra; otherwise it is loaded from the local database by the configured
 * family id. onCreate works out an ideal weight from that member's height and gender, and uses the
 * stored target weight if it is positive, otherwise the ideal weight. onWindowFocusChanged scrolls
 * the ruler so targetWeight sits under the pointer image, and shows it as text.
 */
package com.garberia.nutriscale.more;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.more.util.HorizontalCalibrationView;
import com.garberia.util.LogUtil;
import com.garberia.util.ViewUtil;
import com.garberia.util.dao.sqlite.SqliteUserInfoDao;
import com.garberia.util.entity.MemberInfo;
import com.garberia.util.image.SettingUtil;
import com.garberia.util.myactivity.ActivityStack;
import com.garberia.util.myactivity.MyActivity;

import java.math.BigDecimal;

public class AddWeightActivity extends MyActivity implements View.OnClickListener {
	int scrollPixel;
	float targetWeight;
	float idealWeight;
	private int height;
	float weight;
	boolean isAdd;
	boolean closeFlag;
	/**
	 * Chooses where onCreate gets the member. isAdd and passedFamily are read only when it is
	 * true.
	 */
	boolean witchFlag = false;
	boolean loginFlag = false;
	String fileName = "";
	private MemberInfo family;

	LinearLayout weightLayout;
	TextView weightText;
	private TextView ibwText;
	HorizontalScrollView weightScroll;
	ImageView pointer;
	int scrollIndex = 0;
	MemberInfo passedFamily = null;

	@Override
	protected final void initSettings() {
		super.initSettings();
		Bundle bundle = this.getIntent().getExtras();
		closeFlag = bundle.getBoolean("close", false);
		witchFlag = bundle.getBoolean("witch");
		loginFlag = bundle.getBoolean("Login");
		fileName = bundle.getString("fileName");
		if (witchFlag) {
			isAdd = bundle.getBoolean("isAdd");
			passedFamily = (MemberInfo) bundle.getSerializable("family");
		}
	}

	@Override
	protected final void initData() {
		super.initData();
		ViewUtil.setTitleText(this, R.string.target_weight);
		ImageButton leftButton = ViewUtil.showBackButton(this);
		Button rightButton = ViewUtil.setButtonText(this, R.string.next_step);
		leftButton.setOnClickListener(new AddWeightFinishClickListener(this));
		rightButton.setOnClickListener(new AddWeightNextClickListener(this));
	}

	@Override
	protected final void initView() {
		super.initView();
		weightLayout = (LinearLayout) findViewById(R.id.weight_layout);
		weightScroll = (HorizontalScrollView) findViewById(R.id.weightscroll);
		weightText = (TextView) findViewById(R.id.weight_text);
		ibwText = (TextView) findViewById(R.id.ibw_text);
		pointer = (ImageView) findViewById(R.id.direction_img_id);
	}

	@Override
	protected final void initListener() {
		super.initListener();
		// Clears the layout first so it always holds exactly one ruler.
		weightLayout.removeAllViews();
		weightLayout.addView(new HorizontalCalibrationView(this));
		weightScroll
				.setOnTouchListener(new AddWeightScrollTouchListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.pushActivity(this);
		setContentView(R.layout.add_weight);
		this.initSettings();
		this.initView();
		this.initListener();
		this.initData();
		// Both branches replace this object, and the database lookup can give null, which the
		// check below handles.
		family = new MemberInfo();
		if (witchFlag) {
			family = passedFamily;
		} else {
			SqliteUserInfoDao familyDao = new SqliteUserInfoDao(this);
			family = familyDao.findFirstByFamilyId(appConfig.getFamilyId());
		}

		// With no member, idealWeight is 50, the label is empty and targetWeight keeps its default
		// of 0.
		if (family == null) {
			idealWeight = 50;
			this.ibwText.setText("");
		} else {
			// 计算理想体重并确定目标体重
			height = family.getHeight();
			weight = family.getWeight();
			LogUtil.verbose("AddWeightActivity", "height=" + height);
			float ibwRaw = 0;
			if (family.getGender() == 1) {
				// Height is in centimetres. For 170 cm, 1.7 squared is 2.89, and 2.89 * 23 is
				// about 66.47, which rounds to 66.5. Any gender other than 1 uses 21.5, giving
				// 62.1.
				ibwRaw = (float) Math.pow(height / 100f, 2.0f) * 23.0f;
			} else {
				ibwRaw = (float) Math.pow(height / 100f, 2.0f) * 21.5f;
			}
			idealWeight = new java.math.BigDecimal(ibwRaw).setScale(1,
					BigDecimal.ROUND_HALF_UP).floatValue();
			LogUtil.verbose("AddWeightActivity", "IBW::" + idealWeight);
			this.ibwText.setText(idealWeight + "kg");

			// 找到用户设定的目标体重，没有的话那么目标体重即等于理想体重
			if (family.getTargetWeight() > 0) {
				targetWeight = family.getTargetWeight();
				LogUtil.verbose("AddWeightActivity", "数据库中已经有目标体重了：：");
			} else {
				targetWeight = idealWeight;
				LogUtil.verbose("AddWeightActivity", "数据库中还没有目标体重了：：");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, so each time the ruler is scrolled back to targetWeight.
		int[] location = new int[2];
		pointer.getLocationOnScreen(location);
		// The pointer's horizontal centre in screen pixels.
		int pointerX = location[0] + pointer.getMeasuredWidth() / 2;
		// 当前偏移所在总内容中的位置
		float pointerOffset = pointerX
				/ (weightLayout.getMeasuredWidth() / 1000) / 10f + 0.1f;
		// Integer division gives pixels per tick. For a 20000 px ruler that is 20, so a pointer at
		// 540 px is 27 ticks, 2.7 + 0.1 = 2.8 units. A target of 66.5 then gives index (66.5 -
		// 2.8) * 10 = 637 ticks, scrolled to 637 * 20 = 12740 px.
		int index = (int) ((targetWeight - pointerOffset) * 10);

		weightText
				.setText(Float.toString(SettingUtil.roundToOneDecimal(targetWeight)));

		weightScroll.scrollTo(index * (weightLayout.getMeasuredWidth() / 1000),
				weightLayout.getMeasuredHeight());
	}
}
