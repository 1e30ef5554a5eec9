/*
 * Boots the app from LoadPage and follows each activity it starts, building the next one from its
 * intent until none is started. It then prints the last screen's visible texts and checks that
 * this screen is LoginActivity, with login and register buttons. start and describe are public
 * static and need no test instance.
 */
package com.garberia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garberia.nutriscale.LoadPage;
import com.garberia.nutriscale.R;
import com.garberia.nutriscale.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start: the launcher activity under the manifest's application class, each activity it
 * starts followed in turn, and the last screen's texts printed. `mvn -q test -Dtest=AppStartTest`
 * is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** Starts LoadPage and follows the activities started one after another; returns the last. */
	public static Activity start() {
		Activity current = Robolectric.buildActivity(LoadPage.class).setup().get();
		// Each pass pops one started intent. The walk ends when the current activity started
		// nothing, or started an intent without a component, and that activity is returned.
		Intent next;
		while ((next = Shadows.shadowOf(current).getNextStartedActivity()) != null
				&& next.getComponent() != null) {
			current = Robolectric.buildActivity(classOf(next), next).setup().get();
			// Posted work of the new activity runs before its own started-intent queue is checked.
			ShadowLooper.idleMainLooper();
		}
		return current;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// Resolves the component's class by name. The cast is unchecked, so a class that is
			// not an Activity fails only when it is built.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The visible texts of a screen, one line each, in layout order. */
	public static String describe(Activity activity) {
		// The first line is the activity's simple class name.
		StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
		describe(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void describe(View view, StringBuilder out) {
		// A view that is not VISIBLE, whether INVISIBLE or GONE, hides its whole subtree, so its
		// children are skipped too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Any TextView subclass with text, buttons included, gives one indented line tagged with
		// its class, such as "  [Button] " followed by the text.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  [").append(view.getClass().getSimpleName()).append("] ")
					.append(((TextView) view).getText()).append('\n');
		}
		// Depth-first and pre-order: a parent's text comes before its children's texts.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), out);
			}
		}
	}

	@Test
	public void startReachesTheStartScreenWithItsTwoButtons() {
		Activity screen = start();
		System.out.println(describe(screen));
		assertEquals(LoginActivity.class, screen.getClass());
		View login = screen.findViewById(R.id.btn_start_login);
		View register = screen.findViewById(R.id.btn_start_regist);
		assertTrue(login.isShown() && register.isShown());
		login.performClick();
		// Clicking login must start UserLoginActivity, compared by class name.
		assertEquals("com.garberia.nutriscale.user.UserLoginActivity",
				Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
