/*
 * Holds one game card's name, type, set, image path and a changeable selected mark, and lets it
 * travel through Android parcels and sort by name. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, and CREATOR sends unparcelling to that constructor.
 */
package com.oblavo.bg.trainsboardgamerandomizer;

import android.os.Parcel;
import android.os.Parcelable;

public class Card  implements Parcelable, Comparable<Card>  {
	
	private CardTypeEnum aCardType;
	private CardSetEnum aSetType;
	private String aName;
	private String aImagePath;
	/**
	 * Set only through setSelected or a parcel; the four-argument constructor leaves it false.
	 */
	private boolean aIsSelected;
	
	public boolean isSelected() {
		return aIsSelected;
	}

	public void setSelected(boolean aIsSelected) {
		this.aIsSelected = aIsSelected;
	}

	public CardTypeEnum getCardType() {
		return aCardType;
	}
	
	public String getImagePath() {
		return aImagePath;
	}

	public CardSetEnum getSetType() {
		return aSetType;
	}
	public String getName() {
		return aName;
	}
	
	public Card (String name, CardTypeEnum type, CardSetEnum setType, String path) {
		aName = name;
		aSetType = setType;
		aCardType = type;
		aImagePath = path;
	}
	
	
    /**
     * Must read in writeToParcel's order: name, set, type, path, then one byte where any nonzero
     * value means selected.
     */
    public Card(Parcel source) {
    	aName = source.readString();
    	aSetType = (CardSetEnum) source.readSerializable();
    	aCardType = (CardTypeEnum) source.readSerializable();
    	aImagePath = source.readString();
    	aIsSelected = source.readByte() != 0;
	}



	@Override
    public int describeContents() {
        return 0;    
    }

    /**
     * The selected flag is written last, so a card rebuilt from a parcel keeps its mark.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {    	
    	dest.writeString(this.aName);
    	dest.writeSerializable(this.aSetType);
    	dest.writeSerializable(this.aCardType);
    	dest.writeString(this.aImagePath);
    	dest.writeByte((byte) (this.aIsSelected ? 1 : 0));
	}

	@Override
	public int compareTo(Card another) {
		// Orders by name text, case-sensitive; Collections.sort relies on this.
		return this.aName.compareTo(another.getName());
	}

	
	public static final Parcelable.Creator<Card> CREATOR = new Parcelable.Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel source) 
        {
            return new Card(source); 
        }
                
        @Override
        public Card[] newArray(int size) 
        {
            return new Card[size];
        }
    };

}
