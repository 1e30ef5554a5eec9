/*
 * Saves one diet record when the save view is clicked. After checkInput passes, it reads the typed
 * weight and builds a DietRecord2. The record gets a generated record id, the family id from
 * appConfig, the food id of recordDto, the weight in grams and the time from dateView. It inserts
 * the record through DietRecordDao, sends the shown date text to the main handler, and finishes
 * the activity.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.os.Message;
import android.view.View;

import com.garberia.util.LogUtil;
import com.garberia.util.UnitConverter;
import com.garberia.util.dao.sqlite.DietRecordDao;
import com.garberia.util.entity.DietRecord2;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

final class ToRecordedFoodSaveClickListener implements View.OnClickListener {
	final ToRecordedFoodActivity activity;

	ToRecordedFoodSaveClickListener(ToRecordedFoodActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Nothing is saved unless checkInput passes. parseInt below throws on text that is not
		// an integer.
		if (ToRecordedFoodActivity.checkInput(this.activity)) {
			LogUtil.verbose("ToRecordedFoodActivity", "保存记录到数据库：：");
			DietRecord2 item_DietRecord = new DietRecord2();
			int userinputValue = Integer.parseInt(this.activity.weightInput
					.getText().toString());
			// The #000 pattern pads to three digits, and nextInt(999) yields 0 to 998. So the
			// suffix runs 000 to 998; a draw of 7 appends 007 to the 15-character timestamp,
			// giving an 18-character id.
			DecimalFormat df = new DecimalFormat("#000");
			Date d = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyMMddHHmmssSSS");
			// record id: timestamp followed by a three-digit random suffix
			item_DietRecord
					.setRecordId(new StringBuilder(String.valueOf(sdf.format(d)))
							.append(
									df.format(new Random().nextInt(999)))
							.toString());
			item_DietRecord.setFamilyId(this.activity.appConfig.getFamilyId());
			item_DietRecord.setFoodId(this.activity.recordDto.getId());
			// Grams are stored as entered. Ounces go through UnitConverter.ouncesToGrams first.
			if (ToRecordedFoodActivity.usesGrams) {
				item_DietRecord.setWeight(Float.valueOf(userinputValue)
						.floatValue());
			} else {
				item_DietRecord.setWeight(UnitConverter.ouncesToGrams(userinputValue));
			}
			// The record time is dateView's text with :00 appended, adding a seconds field to a
			// text that ends in minutes.
			item_DietRecord
					.setRecordTime(new StringBuilder(
							String.valueOf(this.activity.dateView.getText()
									.toString())).append(":00")
							.toString());
			DietRecordDao dietRecordDao = new DietRecordDao(
					this.activity.context);
			dietRecordDao.insert(item_DietRecord);
			Message m = new Message();
			// The message carries the date text as shown, without the appended seconds.
			m.obj = this.activity.dateView.getText().toString();
			this.activity.appConfig.sendMainHandlerToShow(m);
			this.activity.finish();
		}
	}
}
