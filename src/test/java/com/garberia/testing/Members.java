/*
 * Sets up app state for tests. logIn turns the emulated network off, then stores credentials for a
 * new member whose id doubles as its family id. profile builds a MemberInfo with those same ids,
 * and record writes a diet entry straight through DietRecordDao. Every id comes from one shared
 * counter, so members and records made in one JVM never share an id.
 */
package com.garberia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.garberia.util.dao.sqlite.DietRecordDao;
import com.garberia.util.entity.DietRecord2;
import com.garberia.util.entity.MemberInfo;
import com.garberia.util.preferences.SyncTimestamps;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A member logged in on this phone, as LoadPage finds one, with the network off so that no
 * server sync starts. The database outlives a test, so each call takes a fresh member id.
 */
public final class Members {
	/**
	 * The start mixes in the clock so that a later run, against a database kept from an earlier
	 * one, is unlikely to reuse ids. For example, a remainder of 42 starts the count at 42000, so
	 * the first id is 42001.
	 */
	private static final AtomicInteger NEXT =
			new AtomicInteger((int) (System.nanoTime() % 100000) * 1000);

	private Members() {
	}

	/** Stores the login of a fresh member and returns its id (also its family id). */
	public static int logIn(Context app) {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		int member = nextId();
		SyncTimestamps.setUserName(app, "13800138000");
		SyncTimestamps.setPassword(app, "secret");
		SyncTimestamps.setMemberId(app, member);
		SyncTimestamps.setFamilyId(app, member);
		return member;
	}

	/** An id no other test has taken. */
	public static int nextId() {
		return NEXT.incrementAndGet();
	}

	/** The member's profile: male, born 1990-05-01, 65 kg, 170 cm, activity level 1. */
	public static MemberInfo profile(int member) {
		MemberInfo info = new MemberInfo();
		info.setId(member);
		info.setMemberId(member);
		info.setFamilyId(member);
		info.setName("小明");
		info.setGender(1);
		info.setBirthday("1990-05-01");
		info.setWeight(65);
		info.setHeight(170);
		info.setPhysical(1);
		return info;
	}

	/** Stores what the member ate: grams of a food at a record time ("yyyy-MM-dd HH:mm:ss"). */
	public static void record(Context app, int member, int foodId, int grams, String recordTime) {
		DietRecord2 r = new DietRecord2();
		// The record id is the member id followed by a fresh id: member 42001 and next id 42002
		// give "4200142002".
		r.setRecordId(member + "" + nextId());
		r.setFamilyId(member);
		r.setFoodId(foodId);
		r.setWeight(grams);
		r.setRecordTime(recordTime);
		new DietRecordDao(app).insert(r);
	}
}
