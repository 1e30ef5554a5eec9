/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it holds text,
 * hides the icon when focus is lost, and empties itself when a touch is released over the icon.
 * Focus and text events both go through setClearVisible, and onTouchEvent tests the icon's area
 * only while that slot is filled.
 */
package com.garberia.util.myactivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garberia.nutriscale.R;

public class ClearEditText extends EditText implements TextWatcher,
		View.OnFocusChangeListener {

	private Drawable clearDrawable = null;

	public ClearEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Index 2 is the right slot, so a right drawable given in layout XML becomes the icon;
		// otherwise the bundled delete drawable is used.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.delete);
		}
		// setCompoundDrawables draws with the drawable's existing bounds, and empty bounds draw
		// nothing, so the intrinsic size is set once here.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable
				.getIntrinsicHeight());
		setClearVisible(false);
		// A View holds one focus listener, so setting another one from outside replaces this one
		// and the icon no longer hides on focus loss.
		setOnFocusChangeListener(this);
		addTextChangedListener(this);

	}

	public ClearEditText(Context context,
			AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
		
	}

	public ClearEditText(Context context) {
		this(context, null);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
	}

	private void setClearVisible(boolean flag) {
		final Drawable temp = flag ? clearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], temp, getCompoundDrawables()[3]);
	}

	@Override
	public void onFocusChange(View view, boolean flag) {
		if (flag) {
			if (this.getText().length() > 0) {
				setClearVisible(true);
			} else {
				setClearVisible(false);
			}
		} else {
			setClearVisible(false);
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int end,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int end, int after) {
		// This also runs after setText("") in onTouchEvent, which hides the icon; focus is not
		// checked here.
		setClearVisible(s.length() > 0);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// 点击位置落在右侧清除图标上
				boolean isClean = (event.getX() > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth())
									&&
								(event.getX() < (getWidth() - getPaddingRight()));
				// The test is horizontal only. For width 300, paddingRight 10 and a 40-wide icon,
				// x must satisfy 250 < x < 290.
				if (isClean) {
					setText("");
				}
			}
		}
		// The release still reaches EditText, so it also does the normal cursor and focus
		// handling.
		return super.onTouchEvent(event);
	}

}
