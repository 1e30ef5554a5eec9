/*
 * Lists the app's style resource IDs as public int constants, one per style name; the class has no
 * methods or state, and other code reads the values by name.
 */
package com.garberia.nutriscale;

/**
 * The 59 constants take every value from 0x7f070000 to 0x7f07003a exactly once, so no two names
 * share an ID and the run has no gaps.
 */
public final class R$style
{
	/**
	 * As static final ints with constant initialisers, these values are copied into each class
	 * that reads them when that class is compiled, so a changed value only reaches code that is
	 * recompiled.
	 */
	public static final int AppBaseTheme = 0x7f070003;
	public static final int AppTheme = 0x7f070004;
	public static final int ButtonStyleBgUnsel = 0x7f07002b;
	public static final int Choosefoodline1 = 0x7f070006;
	public static final int Choosefoodline2 = 0x7f070007;
	public static final int ListViewStyle = 0x7f07000e;
	public static final int MoreImageViewStyle = 0x7f07000d;
	public static final int MoreLineStyle = 0x7f070005;
	public static final int MoreLineStyle2 = 0x7f070008;
	public static final int MoreLineStyle_home = 0x7f070030;
	public static final int MyCheckBox = 0x7f07001c;
	public static final int MyDialogStyle = 0x7f070010;
	public static final int SpringProgressView_style = 0x7f07001e;
	public static final int TitleBTN = 0x7f070039;
	public static final int TitleIB = 0x7f070036;
	public static final int TitleIB2 = 0x7f070037;
	public static final int TitleIB3 = 0x7f070038;
	public static final int TitleTV = 0x7f07003a;
	/**
	 * Lowercase names come after every capitalised one because the list is sorted by character
	 * code, in which capitals come first; the order has no effect on the values.
	 */
	public static final int bodyTvStyle = 0x7f07001a;
	public static final int dialog = 0x7f07000f;
	public static final int enjoyhealth_ones_text_style = 0x7f07000a;
	public static final int enjoyhealth_text_style = 0x7f07000b;
	public static final int firstItemImage = 0x7f070013;
	public static final int firstItemLinearLayout = 0x7f070014;
	public static final int firstItemLinearLayout2 = 0x7f070015;
	public static final int firstItemLinearLayout3 = 0x7f070016;
	public static final int firstItemTextview1 = 0x7f070017;
	public static final int firstItemTextview2 = 0x7f070018;
	public static final int firstItemTextview3 = 0x7f070019;
	public static final int food_weight_textview_Style_home = 0x7f070031;
	public static final int main_bottom_btn = 0x7f070035;
	public static final int measure_softkeyboar_item = 0x7f070033;
	public static final int memberinfo_imageview = 0x7f070025;
	public static final int memberinfo_textview = 0x7f070026;
	public static final int mian_line_15dp = 0x7f07000c;
	public static final int more_imageview_style2 = 0x7f070024;
	public static final int more_layout3 = 0x7f07001d;
	public static final int more_tv_gray = 0x7f070027;
	public static final int more_weight_manage_text_style = 0x7f070028;
	public static final int myDialog = 0x7f070012;
	public static final int myDialogMsgTvStyle = 0x7f07002a;
	public static final int myDialogTitleTvStyle = 0x7f070029;
	public static final int nutritionlabels_imageview_style = 0x7f070020;
	public static final int nutritionlabels_imageview_style_tkz = 0x7f070002;
	public static final int nutritionlabels_linearLayout_style_tkz = 0x7f070001;
	/**
	 * Value order differs from name order: this entry holds the lowest ID, 0x7f070000, while
	 * TitleTV holds the highest, 0x7f07003a, so neighbouring lines need not have neighbouring
	 * values.
	 */
	public static final int nutritionlabels_relativeLayout_style = 0x7f070000;
	public static final int nutritionlabels_style = 0x7f07001f;
	public static final int nutritionlabels_style2 = 0x7f070022;
	public static final int nutritionlabels_textview_style = 0x7f070021;
	public static final int nutritionlabels_textview_style2 = 0x7f070023;
	public static final int record_food_linearlayout = 0x7f07002c;
	public static final int record_food_linearlayout2 = 0x7f07002d;
	public static final int record_food_textview = 0x7f07002e;
	public static final int record_food_textview2 = 0x7f07002f;
	public static final int sport_onetext_linearLayout_style = 0x7f070009;
	public static final int style_fill_fill = 0x7f070034;
	public static final int style_fill_wrap = 0x7f07001b;
	public static final int theme_loadpage = 0x7f070032;
	/**
	 * Last by name but not by value: its ID, 0x7f070011, sits in the middle of the run.
	 */
	public static final int userClearEditTextStyle = 0x7f070011;
}
