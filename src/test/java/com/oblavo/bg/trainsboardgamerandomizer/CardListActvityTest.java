/*
 * Robolectric tests for the card list screen. Each test stores a game type and count in the
 * preferences the screen reads, builds CardListActvity with optional boolean extras, and checks
 * the cards in its ListView adapter and how rows render. Helpers scroll a row into view, click it
 * and idle the main looper so that queued UI work finishes before asserting. cards, names,
 * preferences and tap are package-visible because MainActivityTest reuses them.
 */
package com.oblavo.bg.trainsboardgamerandomizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.view.menu.MenuBuilder;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardListActvityTest
{
	/**
	 * Same file and key names that MainActivity writes, so values put here are what the list
	 * screen reads.
	 */
	static SharedPreferences preferences()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.oblavo.bg.trains.preferences", Context.MODE_PRIVATE);
	}

	/**
	 * Each extra is a key suffix set to true after the shared prefix, so "generatingVP" becomes
	 * com.oblavo.bg.trains.generatingVP. setup runs the activity through create, start and resume.
	 */
	private static CardListActvity open(int gameType, int count, String... extras)
	{
		preferences().edit().putInt("com.oblavo.bg.trains.trainsGameType", gameType).putInt("com.oblavo.bg.trains.numberToGenerate", count).commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardListActvity.class);
		for (String extra : extras)
			intent.putExtra("com.oblavo.bg.trains." + extra, true);
		return Robolectric.buildActivity(CardListActvity.class, intent).setup().get();
	}

	static List<Card> cards(Activity activity)
	{
		ListView listView = (ListView) activity.findViewById(R.id.listViewCards);
		List<Card> cards = new ArrayList<Card>();
		// Reads adapter items rather than rows, so cards scrolled out of view are included.
		for (int i = 0; i < listView.getAdapter().getCount(); i++)
			cards.add((Card) listView.getAdapter().getItem(i));
		return cards;
	}

	static List<String> names(List<Card> cards)
	{
		List<String> names = new ArrayList<String>();
		for (Card card : cards)
			names.add(card.getName());
		return names;
	}

	/** Scrolls the row into view and gives its name view. */
	private static TextView row(Activity activity, int position)
	{
		ListView listView = (ListView) activity.findViewById(R.id.listViewCards);
		listView.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		// ListView keeps only visible rows as children, so the child index is the position minus
		// the first visible one. The idle before this lets the scroll lay out first.
		return (TextView) listView.getChildAt(position - listView.getFirstVisiblePosition()).findViewById(R.id.name);
	}

	static void tap(Activity activity, int position)
	{
		ListView listView = (ListView) activity.findViewById(R.id.listViewCards);
		// The idle that follows lets the click's redraw settle before any assertion.
		listView.performItemClick(row(activity, position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean underlined(Activity activity, int position)
	{
		return (row(activity, position).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0;
	}

	@Test
	public void opensStoredCountOfStoredTypeSortedByName()
	{
		CardListActvity activity = open(1, 5);
		List<Card> cards = cards(activity);
		List<String> sorted = new ArrayList<String>(names(cards));
		Collections.sort(sorted);
		assertEquals(sorted, names(cards));
		// Five distinct names show that no card was drawn twice.
		assertEquals(5, new HashSet<String>(sorted).size());
		for (Card card : cards)
			assertEquals(CardSetEnum.RAISING_SUN, card.getSetType());
		assertEquals(cards.get(0).getName(), row(activity, 0).getText().toString());
	}

	@Test
	public void tapMarksAndClearsRow()
	{
		CardListActvity activity = open(0, 8);
		tap(activity, 2);
		assertTrue(underlined(activity, 2));
		assertTrue(cards(activity).get(2).isSelected());
		// A second tap on the same row clears the mark.
		tap(activity, 2);
		assertFalse(underlined(activity, 2));
		assertFalse(cards(activity).get(2).isSelected());
	}

	@Test
	public void rerollKeepsMarkedAndRefills()
	{
		CardListActvity activity = open(2, 8);
		tap(activity, 1);
		tap(activity, 4);
		List<String> before = names(cards(activity));
		activity.findViewById(R.id.Button_Select).performClick();
		List<String> names = names(cards(activity));
		assertEquals(8, names.size());
		assertEquals(8, new HashSet<String>(names).size());
		// The two marked cards lead the new list in their old order, and the list is refilled to 8
		// distinct cards.
		assertEquals(Arrays.asList(before.get(1), before.get(4)), names.subList(0, 2));
	}

	@Test
	public void backTwiceWithinTwoSecondsCloses()
	{
		CardListActvity activity = open(0, 8);
		String exit = activity.getString(R.string.card_list_exit);
		activity.onBackPressed();
		assertEquals(exit, ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// After two seconds the first press no longer counts, so the next press shows the toast
		// again. reset clears the old toast so this one is seen fresh. The third press, right
		// after, closes the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ShadowToast.reset();
		activity.onBackPressed();
		assertEquals(exit, ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuKeySwallowedAndMenuHoldsSettings()
	{
		CardListActvity activity = open(0, 8);
		// true means the menu key was consumed.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		Menu menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(activity.getString(R.string.action_settings), menu.findItem(R.id.action_settings).getTitle());
	}

	@Test
	public void recreatedListShowsSameCardsAndMarks()
	{
		ActivityController<CardListActvity> controller = Robolectric.buildActivity(CardListActvity.class).setup();
		tap(controller.get(), 2);
		List<String> before = names(cards(controller.get()));
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		// The saved state must parcel without file descriptors.
		assertFalse(state.hasFileDescriptors());
		// The recreated screen restores the same cards, and row 2 stays marked.
		assertEquals(before, names(cards(controller.recreate().get())));
		assertTrue(underlined(controller.get(), 2));
	}

	@Test
	public void poolOfEachGameType()
	{
		// Selector mode lists a type's whole pool, so these are the pool sizes for types 0 to 4.
		int[] sizes = {30, 29, 59, 78, 78};
		for (int type = 0; type < sizes.length; type++)
			assertEquals(sizes[type], cards(open(type, 8, "cardSelectorMenu")).size());
		assertEquals(78, new HashSet<String>(names(cards(open(4, 78)))).size());
		// Each stored position is followed by a dash. Positions 0, 2 and 5 index the full 78-card
		// list, giving Base action 1, 3 and 6.
		preferences().edit().putString("com.oblavo.bg.trains.userCardsPrefs", "0-2-5-").commit();
		assertEquals(Arrays.asList("Base action 1", "Base action 3", "Base action 6"), names(cards(open(4, 3))));
	}

	@Test
	public void vpModeDrawsThreeVpCards()
	{
		List<Card> cards = cards(open(0, 8, "generatingVP"));
		// VP mode draws 3 cards, whatever the stored count of 8.
		assertEquals(3, cards.size());
		for (Card card : cards)
			assertEquals(CardTypeEnum.VP, card.getCardType());
	}

	@Test
	public void cardThroughParcelKeepsFieldsAndMark()
	{
		Card card = new Card("Base rails 2", CardTypeEnum.RAILS, CardSetEnum.BASE, "rails.png");
		card.setSelected(true);
		Parcel parcel = Parcel.obtain();
		card.writeToParcel(parcel, 0);
		// Rewinds the parcel so reading starts where writing began.
		parcel.setDataPosition(0);
		Card copy = Card.CREATOR.createFromParcel(parcel);
		assertEquals("Base rails 2", copy.getName());
		assertEquals(CardSetEnum.BASE, copy.getSetType());
		assertEquals(CardTypeEnum.RAILS, copy.getCardType());
		assertEquals("rails.png", copy.getImagePath());
		assertTrue(copy.isSelected());
	}
}
