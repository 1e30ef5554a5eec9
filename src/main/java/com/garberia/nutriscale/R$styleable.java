package com.garberia.nutriscale;

public final class R$styleable
{
	/**
	 * Attribute ids; the index constants below address this array's positions.
	 */
	public static final int[] OvalHollow_ImageView = { 2130771968, 2130771969 };
	public static final int OvalHollow_ImageView_setBorder = 0;
	public static final int OvalHollow_ImageView_setBorderColor = 1;
}
