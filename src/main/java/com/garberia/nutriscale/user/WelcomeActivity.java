package com.garberia.nutriscale.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garberia.nutriscale.R;
import com.garberia.util.myactivity.ActivityStack;
import com.garberia.util.myactivity.MyActivity;

/**
 * Opened after registration and from the login handler. Its only control is the jump text.
 */
public class WelcomeActivity extends MyActivity {

	boolean isAdd = true;

	@Override
	protected final void initSettings() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Overwritten from the extras. No extras (after registration, or an account with no
		// family): the add-member path. Extras without the key give false.
		isAdd = bundle == null || bundle.getBoolean("isAdd");

	}

	@Override
	protected final void initView() {
		TextView textView_jump = (TextView) findViewById(R.id.welcome_textView_jump);
		textView_jump.setOnClickListener(new WelcomeClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.pushActivity(this);
		setContentView(R.layout.activity_welcome);
		initSettings();
		initView();
	}

}
