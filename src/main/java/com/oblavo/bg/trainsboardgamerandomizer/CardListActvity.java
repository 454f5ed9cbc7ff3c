/*
 * Shows a list of game cards. onCreate reads the game type and card count from shared preferences
 * and intent extras, builds the candidate pool with initCards, and then either restores a saved
 * list, deals a random name-sorted subset, or, in selector mode, shows the whole pool. onStart
 * binds the list to the ListView, and tapping a row flips that card's selected mark. onClickSelect
 * then either stores the marked positions as the user's own pool (selector mode) or redeals every
 * unmarked card while keeping the marked ones. aCardSet, aCardCount, aIsSelectingMenu and
 * aListOfCards are the state these steps share.
 */
package com.oblavo.bg.trainsboardgamerandomizer;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class CardListActvity extends ActionBarActivity 
{
	/**
	 * The same object is passed to the adapter in onStart; onClickSelect edits it in place and
	 * then redraws the list.
	 */
	private ArrayList<Card> aListOfCards;
	public final static String CARDOPTIONS = "com.oblavo.bg.trains.cardOptions";
	/**
	 * Bundle key under which the shown cards, with their marks, are saved across recreation.
	 */
	private final static String CARDLIST = "com.oblavo.bg.trains.cardList";
	/**
	 * Game-type code: 0 base, 1 RAISING_SUN, 2 both, 3 both plus COASTAL_TIDES, 4 all three
	 * narrowed by the user's stored pool, 998 VP cards, 999 VP cards including COASTAL_TIDES; any
	 * other value gives an empty pool.
	 */
	private int aCardSet;
	/**
	 * How many cards to deal, default 8; the VP codes ignore it and deal 3.
	 */
	private int aCardCount;
	private boolean aIsSelectingMenu;
	Parcelable state;
	  
	/**
	 * Builds a fresh list of new Card objects on every call, so none carry a selected mark. The
	 * add order fixes each card's position: base 0–29, RAISING_SUN 30–58, COASTAL_TIDES 59–77,
	 * which is what the stored indexes for code 4 point at.
	 */
	private ArrayList<Card> initCards()
	{
		ArrayList<Card> listOfCards = new ArrayList<Card>();
		
		if (aCardSet == 0)
		{
			addBaseCards(listOfCards);
		}
		
		if (aCardSet == 1)
		{
			addRSCards(listOfCards);
		}
		
		if (aCardSet == 2)
		{
			addBaseCards(listOfCards);
			addRSCards(listOfCards);
		}
		
		if (aCardSet == 3)
		{
			addBaseCards(listOfCards);
			addRSCards(listOfCards);
			addCTCards(listOfCards);
			
		}
		
		if (aCardSet == 4)
		{
			addBaseCards(listOfCards);
			addRSCards(listOfCards);
			addCTCards(listOfCards);
			// In selector mode the full 78-card pool is shown, so the positions saved by
			// onClickSelect match positions in this list.
			if (!aIsSelectingMenu)
			{
				SharedPreferences settings = getSharedPreferences("com.oblavo.bg.trains.preferences", MODE_PRIVATE);
				String text = settings.getString("com.oblavo.bg.trains.userCardsPrefs","NULL");
				if (text != "NULL")
				{
					ArrayList<Card> newCardList = new ArrayList<Card>();
					// A stored string such as "0-5-31-" splits into "0", "5", "31", because split
					// drops trailing empty strings; these pick base positions 0 and 5 and
					// RAISING_SUN position 31.
					String[] separated = text.split("-");
					for (int i = 0; i < separated.length; i++)
					{
						int index = Integer.parseInt(separated[i]);
						// An index of 78 or more throws IndexOutOfBoundsException, and a
						// non-numeric piece throws NumberFormatException.
						newCardList.add(listOfCards.get(index));
					}
					listOfCards = newCardList;
				}
			}
				
		}
		
		// The VP codes are set only from intent extras in onCreate, never read from preferences.
		if (aCardSet == 998)
		{
			addVPCards(listOfCards);
		}
		
		if (aCardSet == 999)
		{			
			addVPCards(listOfCards);
			addVPCTCards(listOfCards);
			
		}
				
		return listOfCards;
		
	}

	/**
	 * Appends 30 cards: 20 ACTION, 5 TRAIN, 5 RAILS. Names come from string resources, so name
	 * sorting follows the displayed text.
	 */
	private void addBaseCards(ArrayList<Card> listOfCards) 
	{
		listOfCards.add(new Card(getString(R.string.card_B_A1), CardTypeEnum.ACTION, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_A2), CardTypeEnum.ACTION, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_A3), CardTypeEnum.ACTION, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_A4), CardTypeEnum.ACTION, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_A5), CardTypeEnum.ACTION, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_A6), CardTypeEnum.ACTION, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_A7), CardTypeEnum.ACTION, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_A8), CardTypeEnum.ACTION, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_A9), CardTypeEnum.ACTION, CardSetEnum.BASE, ""));
		
		listOfCards.add(new Card(getString(R.string.card_B_A10), CardTypeEnum.ACTION, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_A11), CardTypeEnum.ACTION, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_A12), CardTypeEnum.ACTION, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_A13), CardTypeEnum.ACTION, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_A14), CardTypeEnum.ACTION, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_A15), CardTypeEnum.ACTION, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_A16), CardTypeEnum.ACTION, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_A17), CardTypeEnum.ACTION, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_A18), CardTypeEnum.ACTION, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_A19), CardTypeEnum.ACTION, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_A20), CardTypeEnum.ACTION, CardSetEnum.BASE, ""));
		
		listOfCards.add(new Card(getString(R.string.card_B_B1), CardTypeEnum.TRAIN, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_B2), CardTypeEnum.TRAIN, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_B3), CardTypeEnum.TRAIN, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_B4), CardTypeEnum.TRAIN, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_B5), CardTypeEnum.TRAIN, CardSetEnum.BASE, ""));
		
		listOfCards.add(new Card(getString(R.string.card_B_C1), CardTypeEnum.RAILS, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_C2), CardTypeEnum.RAILS, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_C3), CardTypeEnum.RAILS, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_C4), CardTypeEnum.RAILS, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_B_C5), CardTypeEnum.RAILS, CardSetEnum.BASE, ""));
		
	}

	/**
	 * Appends 29 cards: 19 ACTION, 6 TRAIN, 4 RAILS.
	 */
	private void addRSCards(ArrayList<Card> listOfCards) 
	{
		listOfCards.add(new Card(getString(R.string.card_RS_A1), CardTypeEnum.ACTION, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_A2), CardTypeEnum.ACTION, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_A3), CardTypeEnum.ACTION, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_A4), CardTypeEnum.ACTION, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_A5), CardTypeEnum.ACTION, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_A6), CardTypeEnum.ACTION, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_A7), CardTypeEnum.ACTION, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_A8), CardTypeEnum.ACTION, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_A9), CardTypeEnum.ACTION, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_A10), CardTypeEnum.ACTION, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_A11), CardTypeEnum.ACTION, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_A12), CardTypeEnum.ACTION, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_A13), CardTypeEnum.ACTION, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_A14), CardTypeEnum.ACTION, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_A15), CardTypeEnum.ACTION, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_A16), CardTypeEnum.ACTION, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_A17), CardTypeEnum.ACTION, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_A18), CardTypeEnum.ACTION, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_A19), CardTypeEnum.ACTION, CardSetEnum.RAISING_SUN, ""));
		
		listOfCards.add(new Card(getString(R.string.card_RS_B1), CardTypeEnum.TRAIN, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_B2), CardTypeEnum.TRAIN, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_B3), CardTypeEnum.TRAIN, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_B4), CardTypeEnum.TRAIN, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_B5), CardTypeEnum.TRAIN, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_B6), CardTypeEnum.TRAIN, CardSetEnum.RAISING_SUN, ""));
		
		listOfCards.add(new Card(getString(R.string.card_RS_C1), CardTypeEnum.RAILS, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_C2), CardTypeEnum.RAILS, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_C3), CardTypeEnum.RAILS, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_RS_C4), CardTypeEnum.RAILS, CardSetEnum.RAISING_SUN, ""));
				
	}

	/**
	 * Appends 19 cards: 7 ACTION, 6 TRAIN, 2 RAILS, 4 STATION.
	 */
	private void addCTCards(ArrayList<Card> listOfCards) 
	{
		listOfCards.add(new Card(getString(R.string.card_CT_A1), CardTypeEnum.ACTION, CardSetEnum.COASTAL_TIDES, ""));
		listOfCards.add(new Card(getString(R.string.card_CT_A2), CardTypeEnum.ACTION, CardSetEnum.COASTAL_TIDES, ""));
		listOfCards.add(new Card(getString(R.string.card_CT_A3), CardTypeEnum.ACTION, CardSetEnum.COASTAL_TIDES, ""));
		listOfCards.add(new Card(getString(R.string.card_CT_A4), CardTypeEnum.ACTION, CardSetEnum.COASTAL_TIDES, ""));
		listOfCards.add(new Card(getString(R.string.card_CT_A5), CardTypeEnum.ACTION, CardSetEnum.COASTAL_TIDES, ""));
		listOfCards.add(new Card(getString(R.string.card_CT_A6), CardTypeEnum.ACTION, CardSetEnum.COASTAL_TIDES, ""));
		listOfCards.add(new Card(getString(R.string.card_CT_A7), CardTypeEnum.ACTION, CardSetEnum.COASTAL_TIDES, ""));
				
		listOfCards.add(new Card(getString(R.string.card_CT_B1), CardTypeEnum.TRAIN, CardSetEnum.COASTAL_TIDES, ""));
		listOfCards.add(new Card(getString(R.string.card_CT_B2), CardTypeEnum.TRAIN, CardSetEnum.COASTAL_TIDES, ""));
		listOfCards.add(new Card(getString(R.string.card_CT_B3), CardTypeEnum.TRAIN, CardSetEnum.COASTAL_TIDES, ""));
		listOfCards.add(new Card(getString(R.string.card_CT_B4), CardTypeEnum.TRAIN, CardSetEnum.COASTAL_TIDES, ""));
		listOfCards.add(new Card(getString(R.string.card_CT_B5), CardTypeEnum.TRAIN, CardSetEnum.COASTAL_TIDES, ""));
		listOfCards.add(new Card(getString(R.string.card_CT_B6), CardTypeEnum.TRAIN, CardSetEnum.COASTAL_TIDES, ""));
			
		listOfCards.add(new Card(getString(R.string.card_CT_C1), CardTypeEnum.RAILS, CardSetEnum.COASTAL_TIDES, ""));
		listOfCards.add(new Card(getString(R.string.card_CT_C2), CardTypeEnum.RAILS, CardSetEnum.COASTAL_TIDES, ""));
		
		listOfCards.add(new Card(getString(R.string.card_CT_D1), CardTypeEnum.STATION, CardSetEnum.COASTAL_TIDES, ""));
		listOfCards.add(new Card(getString(R.string.card_CT_D2), CardTypeEnum.STATION, CardSetEnum.COASTAL_TIDES, ""));
		listOfCards.add(new Card(getString(R.string.card_CT_D3), CardTypeEnum.STATION, CardSetEnum.COASTAL_TIDES, ""));
		listOfCards.add(new Card(getString(R.string.card_CT_D4), CardTypeEnum.STATION, CardSetEnum.COASTAL_TIDES, ""));
	}

	/**
	 * Six VP cards, three tagged BASE and three RAISING_SUN; code 998 deals from these six.
	 */
	private void addVPCards(ArrayList<Card> listOfCards) 
	{
				
		listOfCards.add(new Card(getString(R.string.card_VP_1), CardTypeEnum.VP, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_VP_2), CardTypeEnum.VP, CardSetEnum.BASE, ""));
		listOfCards.add(new Card(getString(R.string.card_VP_3), CardTypeEnum.VP, CardSetEnum.BASE, ""));
		
		listOfCards.add(new Card(getString(R.string.card_VP_4), CardTypeEnum.VP, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_VP_5), CardTypeEnum.VP, CardSetEnum.RAISING_SUN, ""));
		listOfCards.add(new Card(getString(R.string.card_VP_6), CardTypeEnum.VP, CardSetEnum.RAISING_SUN, ""));
	}
	
	/**
	 * Adds two COASTAL_TIDES VP cards, giving code 999 a pool of eight.
	 */
	private void addVPCTCards(ArrayList<Card> listOfCards) 
	{
		
		listOfCards.add(new Card(getString(R.string.card_VP_7), CardTypeEnum.VP, CardSetEnum.COASTAL_TIDES, ""));
		listOfCards.add(new Card(getString(R.string.card_VP_8), CardTypeEnum.VP,  CardSetEnum.COASTAL_TIDES, ""));
		
	}
	
	private void randomizeCards()
	{
		// VP modes deal 3 cards whatever aCardCount holds.
		int max = aCardCount;
			
		if (aCardSet >= 998)
			max = 3;
		
		aListOfCards = randomizePickCards(max, aListOfCards);
	}

	/**
	 * Shuffles the caller's list in place, copies its first cardMax entries and sorts the copy by
	 * name. With a 30-card pool and cardMax 8 this yields 8 distinct cards. A cardMax of zero or
	 * less returns an empty list; a cardMax larger than the list throws IndexOutOfBoundsException.
	 */
	private ArrayList<Card> randomizePickCards(int cardMax,	ArrayList<Card> defaultList) 
	{
		// Seeding from the nanosecond clock makes each call deal a different order.
		long seed = System.nanoTime();
		Collections.shuffle(defaultList, new Random(seed));
		
		ArrayList<Card> listTemp = new ArrayList<Card>();
		for (int i = 0; i < cardMax; i++)
			listTemp.add(defaultList.get(i));
		
		Collections.sort(listTemp);
		
		return listTemp;
	}
	
	


	/**
	 * In selector mode, saves the marked positions and closes the screen; otherwise keeps the
	 * marked cards and redeals the rest from a fresh pool.
	 */
	public void onClickSelect(View v)
	{
		if (aIsSelectingMenu)
		{
			String parameter = "";
			int counter = 0;
			for (int i = 0; i < aListOfCards.size(); i++)
			{
				if (aListOfCards.get(i).isSelected())
				{
					// i is the card's position in the shown pool; marks on positions 0 and 4 build
					// "0-4-".
					parameter += i + "-";
					counter++;
				}
								
			}
			// At least nine cards must be marked. commit writes synchronously, so the preference
			// is stored before finish closes the screen.
			if (counter > 8)
			{
				SharedPreferences settings;
				SharedPreferences.Editor editor;
			
				settings = getSharedPreferences("com.oblavo.bg.trains.preferences", MODE_PRIVATE);
				editor = settings.edit();
				editor.putString("com.oblavo.bg.trains.userCardsPrefs", parameter);
				editor.commit();
				finish();
			}
			else
			{
				Toast.makeText(this, getString(R.string.card_list_error_small_count), Toast.LENGTH_SHORT).show();
			}
			
		}
		else
		{
			// Walks the list, counting marked cards and removing unmarked ones.
			int counter = 0;
			for (int i = 0; i < aListOfCards.size(); i++)
			{
				if (aListOfCards.get(i).isSelected())
				{
					counter++;
				}
				else
				{
					// Removal shifts later cards down one place, so i-- makes the next pass look
					// at the card that moved into position i.
					aListOfCards.remove(i);
					i--;
				}
				
			}
			
			int max = aCardCount;
			if (aCardSet >= 998)
				max = 3;
			
			// E.g. aCardCount 10 with 3 kept cards leaves 7 to deal; if more cards are kept than
			// the target, max goes negative and nothing is added.
			max = max - counter;
			ArrayList<Card> listAllCards;
			// For code 4 outside selector mode this is the user's stored pool, not all 78 cards.
			listAllCards = initCards();
			
			// Drop the cards that are already kept so they are not picked again
			for (int i = 0; i < listAllCards.size(); i++)
			{
				for (int j = 0; j < aListOfCards.size(); j++)
				{
					// Compared by name because initCards builds new Card objects, so no kept card
					// is the same object as a pool card.
					if (listAllCards.get(i).getName().equals(aListOfCards.get(j).getName()))
					{
						// After removing at i, i-- and break go on to the card that shifted into
						// position i.
						listAllCards.remove(i);
						i--;
						break;
					}
				}
			}
			// Dealing only from the remaining pool means no new card shares a name with a kept
			// one.
			listAllCards = randomizePickCards(max, listAllCards);
			// Kept cards stay first and marked; the new cards follow, unmarked and sorted among
			// themselves, and the whole list is not sorted again.
			aListOfCards.addAll(listAllCards);
			
			ListView listView = (ListView) findViewById(R.id.listViewCards);
			listView.invalidateViews();
		}
	}

	/**
	 * The game type and selector flag must be settled before initCards runs, since both decide
	 * what it builds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_list);
				
		aCardSet = 0;
		aListOfCards = new ArrayList<Card>();
		
		SharedPreferences settings = getSharedPreferences("com.oblavo.bg.trains.preferences", MODE_PRIVATE);
		// Default 0 (base set only) and 8 cards when nothing is stored.
		aCardSet = settings.getInt("com.oblavo.bg.trains.trainsGameType", 0);
		aCardCount = settings.getInt("com.oblavo.bg.trains.numberToGenerate", 8);
		
		Bundle b  = getIntent().getExtras();
		if (b != null)
		{
			// VP extras override the stored game type; the COASTAL_TIDES VP flag counts only when
			// the VP flag is set.
			if (b.getBoolean("com.oblavo.bg.trains.generatingVP"))
			{
				aCardSet = 998;
				if (b.getBoolean("com.oblavo.bg.trains.generatingVPCT"))
					aCardSet = 999;
			}		
			if (b.getBoolean("com.oblavo.bg.trains.cardSelectorMenu", false))
			{
				aIsSelectingMenu = true; 
			}
		}
		
		aListOfCards = initCards();
		
		// A recreated screen shows the cards that it saved, with their marks.
		if (savedInstanceState != null && savedInstanceState.containsKey(CARDLIST))
			aListOfCards = savedInstanceState.getParcelableArrayList(CARDLIST);
		else if (!aIsSelectingMenu)
			randomizeCards();
		
		      
		// The fragment is added only on first creation, because on recreation the fragment manager
		// restores it.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
		
	}
	
	/**
	 * Runs each time the screen becomes visible, so the adapter and tap listener are rebound to
	 * the current aListOfCards.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		ListView listView = (ListView) findViewById(R.id.listViewCards);
		listView.setAdapter(new CardListAdapter(this, aListOfCards));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View rowView, int position,
		long id) {
			TextView textView = (TextView) rowView.findViewById(R.id.name);
			// The underline on the row's name text is taken as the card's current mark, and the
			// tap flips it.
			if ((textView.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) > 0) 
			{
				aListOfCards.get(position).setSelected(false);
			}
			else
			{
				aListOfCards.get(position).setSelected(true);
			}
			ListView listView = (ListView) findViewById(R.id.listViewCards);
			// Redrawing the rows makes them show the changed mark.
			listView.invalidateViews();
			}
		});
		
		if (aIsSelectingMenu)
		{			
			// In selector mode the button confirms the chosen pool instead of redealing.
			Button selectButton = (Button) findViewById(R.id.Button_Select);
			selectButton.setText(getString(R.string.card_list_confirm));
		}
		
				
	}
	

	/**
	 * True for 2000 ms after the first back press; a second press in that window leaves the
	 * screen.
	 */
	boolean aDoubleBackToExitPressedOnce = false;
	   @Override
	 public void onBackPressed() {
		    if (aDoubleBackToExitPressedOnce) {
		        super.onBackPressed();
		        return;
		    }

		    this.aDoubleBackToExitPressedOnce = true;
		    Toast.makeText(this, getString(R.string.card_list_exit), Toast.LENGTH_SHORT).show();

		    // Clearing the flag after 2000 ms means a later back press starts the two-press
		    // sequence again.
		    new Handler().postDelayed(new Runnable() {

		        @Override
		        public void run() {
		        	aDoubleBackToExitPressedOnce = false;
		        }
		    }, 2000);
		} 

	   
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
	    // Swallows the first press of the menu key (repeat count 0); held repeats and other keys
	    // go to the default handling.
	    return keyCode == KeyEvent.KEYCODE_MENU && ev.getRepeatCount() == 0
	            ? true : super.onKeyDown(keyCode, ev);
	}

	@Override
	public void onSaveInstanceState(Bundle saveInstanceState) {
		// Cards are stored as parcelables, which include the selected flag.
		saveInstanceState.putParcelableArrayList(CARDLIST, aListOfCards);
		
		super.onSaveInstanceState(saveInstanceState);


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.card_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Inflated without attaching (false), because the fragment manager attaches the
			// returned view to the container.
			View rootView = inflater.inflate(R.layout.fragment_card_list,
					container, false);
			return rootView;
		}
	}

}
