/*
 * Collects a game type and a card count, commits both to shared preferences and starts
 * CardListActvity, which reads them back. Every button handler goes through startCardList. The VP
 * button adds boolean extras. The select button first moves the spinner to type 4 so that this
 * type is the one stored.
 */
package com.oblavo.bg.trainsboardgamerandomizer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.Spinner;

public class MainActivity extends ActionBarActivity 
{
	private Spinner aGameType;
	private NumberPicker aCardCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		SharedPreferences settings = getSharedPreferences("com.oblavo.bg.trains.preferences", MODE_PRIVATE);
		aGameType = (Spinner) findViewById(R.id.spinnerGameType);
		// Position 0 here, and count 8 below, are used when nothing is stored yet.
		aGameType.setSelection(settings.getInt("com.oblavo.bg.trains.trainsGameType", 0));
		// The smallest pool that a user can store holds 9 cards, so no count asks for more.
		aCardCount = (NumberPicker) findViewById(R.id.numberPickerCount);
		aCardCount.setMinValue(1);
		aCardCount.setMaxValue(9);
		aCardCount.setValue(settings.getInt("com.oblavo.bg.trains.numberToGenerate", 8));
	}

	/**
	 * Stores the chosen game type and count, which CardListActvity reads, and starts it.
	 */
	private void startCardList(Intent intent)
	{
		SharedPreferences.Editor editor = getSharedPreferences("com.oblavo.bg.trains.preferences", MODE_PRIVATE).edit();
		editor.putInt("com.oblavo.bg.trains.trainsGameType", aGameType.getSelectedItemPosition());
		editor.putInt("com.oblavo.bg.trains.numberToGenerate", aCardCount.getValue());
		// commit writes synchronously, so both values are stored before the list screen starts and
		// reads them.
		editor.commit();
		startActivity(intent);
	}

	public void onClickGenerate(View v)
	{
		startCardList(new Intent(this, CardListActvity.class));
	}

	public void onClickGenerateVP(View v)
	{
		Intent intent = new Intent(this, CardListActvity.class);
		intent.putExtra("com.oblavo.bg.trains.generatingVP", true);
		// The box is read at click time, so each VP click carries its current state.
		intent.putExtra("com.oblavo.bg.trains.generatingVPCT", ((CheckBox) findViewById(R.id.checkBoxCoastalTides)).isChecked());
		startCardList(intent);
	}

	public void onClickSelectCards(View v)
	{
		// The chosen positions are read back only under game type 4.
		aGameType.setSelection(4);
		Intent intent = new Intent(this, CardListActvity.class);
		intent.putExtra("com.oblavo.bg.trains.cardSelectorMenu", true);
		// startCardList now stores 4, the position just set, along with the count.
		startCardList(intent);
	}
}
