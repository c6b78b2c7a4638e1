/*
 * A GoodsRecommended that can travel in a Parcel. writeToParcel writes the six fields, and CREATOR
 * reads them back into a new instance.
 */
package com.cyrarex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchGoods extends GoodsRecommended implements Parcelable {

	public static final Creator<SearchGoods> CREATOR = new Creator<SearchGoods>() {
		@Override
		public SearchGoods createFromParcel(Parcel in) {
			// Reads must follow the write order exactly: an int, a string, a double, then three
			// strings. Swapping the name and picture reads, for example, would put the name into
			// picurl.
			SearchGoods g = new SearchGoods();
			g.setId(in.readInt());
			g.setGoodsname(in.readString());
			g.setPrice(in.readDouble());
			g.setPicurl(in.readString());
			g.setMallname(in.readString());
			g.setClickurl(in.readString());
			return g;
		}

		@Override
		public SearchGoods[] newArray(int size) {
			return new SearchGoods[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getId());
		dest.writeString(getGoodsname());
		dest.writeDouble(getPrice());
		dest.writeString(getPicurl());
		dest.writeString(getMallname());
		dest.writeString(getClickurl());
	}
}
