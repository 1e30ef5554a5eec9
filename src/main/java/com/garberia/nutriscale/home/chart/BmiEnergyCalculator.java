/*
 * Estimates a member's daily energy need from BMI and activity level. Age comes from the birth
 * year against the current year, and weight and height are rebuilt from their stored indexes. The
 * BMI band and an activity level of 0 to 3 pick kilocalories per kilogram. The returned
 * six-element array holds that energy, three macronutrient amounts derived from it, a further
 * value proportional to it, and an age-based value.
 */
package com.garberia.nutriscale.home.chart;

import com.garberia.util.DateUtil;
import com.garberia.util.entity.MemberInfo;

import java.util.Date;

public final class BmiEnergyCalculator {
    public static float[] calculate(MemberInfo userInfo) {
        float weightCal = 0.0f;
        float[] foodsCal = new float[6];
        int[] birthday = DateUtil.splitDate(userInfo.getBirthday());
        int birthyear = birthday[0];
        // Date.getYear counts from 1900. The age ignores month and day, so a member whose birthday
        // is still ahead this year counts one year older.
        int currentyear = new Date().getYear() + 1900;
        int age = currentyear - birthyear;
        // A level outside 0 to 3 matches no branch and leaves weightCal at 0, which makes entries
        // 0 to 4 zero.
        int k = userInfo.getActivityLevel();
        // stored weight and height are offsets from 20 kg and 60 cm
        float userweight = userInfo.getWeightIndex() + 20.0f;
        float userHeight = userInfo.getHeightIndex() + 60.0f;
        // Example: indexes 40 and 115 give 60 kg and 175 cm, so BMI is 60 / 1.75² ≈ 19.6, in the
        // middle band.
        float BMI = (float) (userweight / Math.pow(userHeight / 100.0f, 2.0d));
        System.out.println("Math.pow(userHeight/100,2)=" + Math.pow(userHeight / 100.0f, 2.0d));
        System.out.println("userHeight =" + userHeight);
        System.out.println("BMI =" + BMI);
        System.out.println("K = " + k);
        System.out.println("age = " + age);
        // energy per kilogram depends on the BMI range and the activity level
        if (BMI > 18.5d && BMI < 24.0f) {
            if (k == 0) {
                weightCal = userweight * 25.0f;
            } else if (k == 1) {
                weightCal = userweight * 30.0f;
            } else if (k == 2) {
                weightCal = userweight * 35.0f;
            } else if (k == 3) {
                weightCal = userweight * 40.0f;
            }
        } else if (BMI >= 24.0f) {
            if (k == 0) {
                weightCal = userweight * 15.0f;
            } else if (k == 1) {
                weightCal = userweight * 25.0f;
            } else if (k == 2) {
                weightCal = userweight * 30.0f;
            } else if (k == 3) {
                weightCal = userweight * 35.0f;
            }
        } else if (BMI <= 18.5d) {
            if (k == 0) {
                weightCal = userweight * 30.0f;
            } else if (k == 1) {
                weightCal = userweight * 35.0f;
            } else if (k == 2) {
                weightCal = userweight * 40.0f;
            } else if (k == 3) {
                weightCal = userweight * 45.0f;
            }
        }
        // [1] to [3] are shares of 12, 25 and 63 percent, divided by 4, 9 and 4 kcal per gram. With
        // the example above and level 1, [0] is 60 × 30 = 1800, giving 54, 50, 283.5, and [4] is 22.68.
        foodsCal[0] = weightCal;
        foodsCal[1] = (12.0f * weightCal) / 400.0f;
        foodsCal[2] = (25.0f * weightCal) / 900.0f;
        foodsCal[3] = (63.0f * weightCal) / 400.0f;
        foodsCal[4] = 0.0126f * weightCal;
        // Age bands for [5]: 0 gives 300, 1 to 3 give 650, 4 to 6 give 900, 7 to 10 give 1000, 11
        // to 13 give 1200, and 14 to 17 give 1800. Anything else gives 2200, including a negative
        // age.
        if (age == 0) {
            foodsCal[5] = 300.0f;
        } else if (age <= 0 || age > 3) {
            if (age < 4 || age > 6) {
                if (age < 7 || age > 10) {
                    if (age < 11 || age > 13) {
                        if (age < 14 || age > 17) {
                            foodsCal[5] = 2200.0f;
                        } else {
                            foodsCal[5] = 1800.0f;
                        }
                    } else {
                        foodsCal[5] = 1200.0f;
                    }
                } else {
                    foodsCal[5] = 1000.0f;
                }
            } else {
                foodsCal[5] = 900.0f;
            }
        } else {
            foodsCal[5] = 650.0f;
        }
        return foodsCal;
    }
}
