/*
 * Card kinds that getCardType returns; VP-mode draws hold only VP.
 */
package com.oblavo.bg.trainsboardgamerandomizer;

public enum CardTypeEnum
{
	ACTION, TRAIN, RAILS, STATION, VP
}
