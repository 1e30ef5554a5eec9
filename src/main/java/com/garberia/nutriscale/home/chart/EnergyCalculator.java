/*
 * Estimates a member's daily energy need from a per-kilogram table chosen by age group, gender
 * value and activity level. The table value is multiplied by whole kilograms rebuilt from the
 * weight index. Fixed extras are then added for the activity level and for gender values above 1,
 * plus nine times a positive MET. The result is split into the same six outputs as
 * BmiEnergyCalculator.
 */
package com.garberia.nutriscale.home.chart;

import com.garberia.util.DateUtil;
import com.garberia.util.entity.MemberInfo;

import java.util.Date;

public final class EnergyCalculator {
    // energy per kilogram, indexed by age group, gender and activity level
    private static float[][][] energytype = new float[][][]{new float[][]{new float[]{95.0f, 95.0f, 95.0f}, new float[]{95.0f, 95.0f, 95.0f}}, new float[][]{new float[]{82.8f, 91.4f, 91.4f}, new float[]{82.8f, 97.1f, 97.1f}}, new float[][]{new float[]{84.3f, 93.1f, 93.1f}, new float[]{84.6f, 99.2f, 99.2f}}, new float[][]{new float[]{85.2f, 94.0f, 94.0f}, new float[]{85.4f, 100.1f, 100.1f}}, new float[][]{new float[]{81.3f, 89.7f, 89.7f}, new float[]{82.6f, 96.9f, 96.9f}}, new float[][]{new float[]{76.4f, 84.3f, 84.3f}, new float[]{78.0f, 91.4f, 91.4f}}, new float[][]{new float[]{74.7f, 84.3f, 93.9f}, new float[]{73.7f, 81.0f, 93.3f}}, new float[][]{new float[]{70.8f, 79.9f, 89.0f}, new float[]{70.1f, 77.1f, 88.8f}}, new float[][]{new float[]{68.1f, 76.9f, 85.7f}, new float[]{66.7f, 73.3f, 84.5f}}, new float[][]{new float[]{64.9f, 73.3f, 81.6f}, new float[]{63.4f, 69.7f, 80.3f}}, new float[][]{new float[]{62.8f, 70.9f, 79.0f}, new float[]{57.7f, 63.5f, 73.1f}}, new float[][]{new float[]{59.1f, 66.8f, 74.4f}, new float[]{53.0f, 58.3f, 67.2f}}, new float[][]{new float[]{56.1f, 63.3f, 70.6f}, new float[]{49.3f, 54.3f, 62.5f}}, new float[][]{new float[]{51.7f, 58.3f, 65.0f}, new float[]{45.6f, 50.1f, 57.7f}}, new float[][]{new float[]{48.2f, 54.2f, 61.7f}, new float[]{40.4f, 46.1f, 51.7f}}, new float[][]{new float[]{38.0f, 44.0f, 51.0f}, new float[]{35.0f, 39.0f, 46.0f}}, new float[][]{new float[]{40.0f, 45.0f, 52.0f}, new float[]{36.0f, 40.0f, 47.0f}}, new float[][]{new float[]{30.9f, 34.5f, 34.5f}, new float[]{31.2f, 33.2f, 33.2f}}, new float[][]{new float[]{30.3f, 33.1f, 33.1f}, new float[]{30.6f, 32.8f, 32.8f}}, new float[][]{new float[]{30.1f, 30.1f, 30.1f}, new float[]{30.2f, 30.2f, 30.2f}}};
    /**
     * Both flags are reset at the start of every call and set from the gender value. They only
     * feed the extra amounts added later in the same call.
     */
    private static boolean second = false;
    private static boolean third = false;

    public static float[] calculate(MemberInfo userInfo) {
        second = false;
        third = false;
        float weightCal = 0.0f;
        float[] foodsCal = new float[6];
        float MET = userInfo.getMet();
        int[] birthday = DateUtil.splitDate(userInfo.getBirthday());
        int birthyear = birthday[0];
        int currentyear = new Date().getYear() + 1900;
        int age = currentyear - birthyear;
        int type = 0;
        int index = userInfo.getGender();
        if (age <= 13) {
            // Ages up to 13 index the table directly, so a negative age gives a negative index and
            // the lookup throws.
            type = age;
        } else if (age < 14 || age > 17) {
            if (age < 18 || age > 44) {
                if (age < 45 || age > 59) {
                    if (age < 60 || age > 69) {
                        if (age < 70 || age > 79) {
                            type = 19;
                        } else {
                            type = 18;
                        }
                    } else {
                        type = 17;
                    }
                } else {
                    type = 16;
                }
            } else {
                type = 15;
            }
        } else {
            type = 14;
        }
        // values above 1 add a fixed extra amount and use the first table column
        if (index > 1) {
            // Example: value 2 sets second, adding 200 later, and 3 or more sets third, adding
            // 500.
            if (index == 2) {
                second = true;
            } else {
                third = true;
            }
            index = 0;
        }
        int k;
        // Levels 1 to 3 map to columns 0 to 2, and -1 falls back to column 0.
        if (userInfo.getActivityLevel() != -1) {
            k = userInfo.getActivityLevel() - 1;
        } else {
            k = 0;
        }
        // The cast truncates to whole kilograms, so an index of 45.7 gives 65 kg.
        int userweight = (int) (userInfo.getWeightIndex() + 20.0f);
        // Example: age 30 (group 15), gender value 1, level 2 (k 1) and 65 kg read 39 from the
        // table. That gives 39 × 65 = 2535, then 2735 after the extra 200 for column 1.
        weightCal = energytype[type][index][k] * userweight;
        // Column 0 adds nothing, column 1 adds 200, and column 2 adds 500.
        if (k == 0) {
            weightCal += 0.0f;
        } else if (k == 1) {
            weightCal += 200.0f;
        } else {
            weightCal += 500.0f;
        }
        if (second) {
            weightCal += 200.0f;
        }
        if (third) {
            weightCal += 500.0f;
        }
        // Only a positive MET counts; a MET of 10 adds 90.
        if (MET > 0.0f) {
            weightCal += 9.0f * MET;
        }
        // The splits use the same factors as BmiEnergyCalculator. With 2735, [1] = 82.05, [2] ≈
        // 75.97, [3] ≈ 430.76 and [4] ≈ 34.46.
        foodsCal[0] = weightCal;
        foodsCal[1] = (12.0f * weightCal) / 400.0f;
        foodsCal[2] = (25.0f * weightCal) / 900.0f;
        foodsCal[3] = (63.0f * weightCal) / 400.0f;
        foodsCal[4] = 0.0126f * weightCal;
        // The age bands for [5] repeat those of BmiEnergyCalculator, from 300 at age 0 up to 2200
        // from 18 on.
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
