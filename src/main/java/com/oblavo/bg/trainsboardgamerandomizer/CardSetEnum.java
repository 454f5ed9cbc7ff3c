/*
 * Card sets a Card can come from, as getSetType returns them.
 */
package com.oblavo.bg.trainsboardgamerandomizer;

public enum CardSetEnum
{
	BASE, RAISING_SUN, COASTAL_TIDES
}
