/*
 * Each method passes -1 through unchanged and otherwise scales by a fixed factor, then rounds.
 */
package com.garberia.util;

/**
 * 单位换算工具，-1 表示无效值并原样返回
 */
public final class UnitConverter {
    
    public static float ouncesToGrams(float ounces) {
        if(ounces == -1){
            return -1;
        }
        // Rounds to whole grams: 1 ounce gives 28.349524, which becomes 28.
        return Math.round(ounces * 28.349524f);
    }

    public static float gramsToOunces(float grams) {
        if(grams == -1){
            return -1;
        }
        // Keeps three decimals: 100 g gives 3.5274, then 3527.4 after times 1000, rounds to 3527
        // and ends as 3.527.
        return ((float)(Math.round(grams * 0.035274f * 1000))) / 1000;
    }

    public static float cubicCentimetersToCubicFeet(float cubicCentimeters) {
        if(cubicCentimeters == -1){
            return -1;
        }
        // Keeps three decimals, so volumes under about 14 cubic centimetres round to 0.
        return ((float) Math.round(cubicCentimeters * 0.0000353f * 1000)) / 1000;
    }
    

    public static float kcalToKilojoules(float calorie) {
        if(calorie == -1){
            return -1;
        }
        // Keeps one decimal: 100 kcal gives 418.4, then 4184 after times 10, and 418.4 after
        // dividing back.
        return ((float) Math.round(calorie * 4.184f * 10)) / 10;
    }

}
