/*
 * Does nothing here, whereas Umeng's FeedbackAgent opens its feedback screen.
 */
package com.umeng.fb;

import android.content.Context;

/**
 * Stand-in for the Umeng feedback SDK's FeedbackAgent (not rebuilt): no served package holds
 * com.umeng.fb. The More tab's feedback row calls startFeedbackActivity(); this stand-in opens no
 * screen and sends nothing.
 */
public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
	}
}
