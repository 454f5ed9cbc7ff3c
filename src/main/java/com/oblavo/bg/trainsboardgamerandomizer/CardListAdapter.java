package com.oblavo.bg.trainsboardgamerandomizer;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the caller's own list, so changes made to it in place appear on the next redraw. A
 * selected card's name is underlined, which the row click handler reads as the row's state.
 */
public class CardListAdapter extends ArrayAdapter<Card>
{
	public CardListAdapter(Context context, ArrayList<Card> listOfCards)
	{
		super(context, R.layout.card_list_row, R.id.name, listOfCards);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = super.getView(position, convertView, parent);
		TextView textView = (TextView) rowView.findViewById(R.id.name);
		Card card = getItem(position);
		textView.setText(card.getName());
		if (card.isSelected())
			textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		else
			textView.setPaintFlags(textView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
		return rowView;
	}
}
