/*
 * Robolectric tests that press the main screen's buttons and follow each started intent into
 * CardListActvity. They check the hand-off through shared preferences and extras. The last test
 * walks the whole own-pool flow: mark cards in the selector, store them, then generate from that
 * pool.
 */
package com.oblavo.bg.trainsboardgamerandomizer;

import static com.oblavo.bg.trainsboardgamerandomizer.CardListActvityTest.cards;
import static com.oblavo.bg.trainsboardgamerandomizer.CardListActvityTest.names;
import static com.oblavo.bg.trainsboardgamerandomizer.CardListActvityTest.preferences;
import static com.oblavo.bg.trainsboardgamerandomizer.CardListActvityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private static MainActivity main()
	{
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks the button and opens the card list with the intent that the main screen starts. */
	private static CardListActvity click(MainActivity main, int button)
	{
		main.findViewById(button).performClick();
		// Robolectric records started intents without running them, so the list is built from the
		// recorded intent. Each call consumes one intent.
		return Robolectric.buildActivity(CardListActvity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Rerolls 50 times, each draw 3 VP cards, and tells whether a Coastal Tides one came up. */
	private static boolean drawsCoastalTides(CardListActvity list)
	{
		boolean coastalTides = false;
		// The first draw shown on opening is not checked; only the 50 rerolled draws are.
		for (int i = 0; i < 50; i++)
		{
			list.findViewById(R.id.Button_Select).performClick();
			assertEquals(3, cards(list).size());
			for (Card card : cards(list))
			{
				assertEquals(CardTypeEnum.VP, card.getCardType());
				// Once one Coastal Tides card appears, the flag stays true.
				coastalTides |= card.getSetType() == CardSetEnum.COASTAL_TIDES;
			}
		}
		return coastalTides;
	}

	@Test
	public void showsStoredValuesAndGeneratesChosenTypeAndCount()
	{
		preferences().edit().putInt("com.oblavo.bg.trains.trainsGameType", 2).putInt("com.oblavo.bg.trains.numberToGenerate", 6).commit();
		MainActivity main = main();
		Spinner gameType = (Spinner) main.findViewById(R.id.spinnerGameType);
		NumberPicker count = (NumberPicker) main.findViewById(R.id.numberPickerCount);
		assertEquals(2, gameType.getSelectedItemPosition());
		assertEquals(6, count.getValue());
		// New values are set before clicking. Getting 5 Raising Sun cards shows that the click
		// stored them.
		gameType.setSelection(1);
		count.setValue(5);
		List<Card> cards = cards(click(main, R.id.Button_Generate));
		assertEquals(5, cards.size());
		for (Card card : cards)
			assertEquals(CardSetEnum.RAISING_SUN, card.getSetType());
	}

	@Test
	public void vpButtonDrawsCoastalTidesOnlyWithTheBox()
	{
		MainActivity main = main();
		// Without the box, no Coastal Tides card appears among the 150 checked cards.
		assertFalse(drawsCoastalTides(click(main, R.id.Button_GenerateVP)));
		((CheckBox) main.findViewById(R.id.checkBoxCoastalTides)).setChecked(true);
		assertTrue(drawsCoastalTides(click(main, R.id.Button_GenerateVP)));
	}

	@Test
	public void chosenCardsAreStoredAndFormTheOwnPool()
	{
		MainActivity main = main();
		CardListActvity selector = click(main, R.id.Button_SelectCards);
		List<String> pool = names(cards(selector));
		assertEquals(78, pool.size());
		for (int i = 0; i < 8; i++)
			tap(selector, i);
		selector.findViewById(R.id.Button_Select).performClick();
		// Eight marked cards are too few, so a toast shows and the selector stays open.
		assertEquals(selector.getString(R.string.card_list_error_small_count), ShadowToast.getTextOfLatestToast());
		assertFalse(selector.isFinishing());
		tap(selector, 40);
		selector.findViewById(R.id.Button_Select).performClick();
		assertTrue(selector.isFinishing());
		// The nine tapped positions in ascending order, each followed by a dash.
		assertEquals("0-1-2-3-4-5-6-7-40-", preferences().getString("com.oblavo.bg.trains.userCardsPrefs", null));

		// onClickSelectCards moved the spinner to 4, the own-pool type.
		assertEquals(4, ((Spinner) main.findViewById(R.id.spinnerGameType)).getSelectedItemPosition());
		((NumberPicker) main.findViewById(R.id.numberPickerCount)).setValue(9);
		List<String> chosen = new ArrayList<String>(pool.subList(0, 8));
		chosen.add(pool.get(40));
		Collections.sort(chosen);
		// With count 9 equal to the pool size, every chosen card is drawn, shown sorted by name.
		assertEquals(chosen, names(cards(click(main, R.id.Button_Generate))));
	}
}
