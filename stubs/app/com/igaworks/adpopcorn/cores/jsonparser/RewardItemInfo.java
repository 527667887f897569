/* Stand-in for the ad SDK's campaign reward item (Parcelable: it travels in the "rewardItem" extra). */
package com.igaworks.adpopcorn.cores.jsonparser;

import android.os.Parcel;
import android.os.Parcelable;

public class RewardItemInfo implements Parcelable {
	private final String imageUrl, name, quantity, itemKey;

	public RewardItemInfo(String imageUrl, String name, String quantity, String itemKey) {
		this.imageUrl = imageUrl;
		this.name = name;
		this.quantity = quantity;
		this.itemKey = itemKey;
	}

	public String getImageUrl() { return imageUrl; }

	public String getName() { return name; }

	public String getQuantity() { return quantity; }

	public String getItemKey() { return itemKey; }

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(imageUrl);
		out.writeString(name);
		out.writeString(quantity);
		out.writeString(itemKey);
	}

	public static final Parcelable.Creator<RewardItemInfo> CREATOR = new Parcelable.Creator<RewardItemInfo>() {
		public RewardItemInfo createFromParcel(Parcel in) {
			return new RewardItemInfo(in.readString(), in.readString(), in.readString(), in.readString());
		}

		public RewardItemInfo[] newArray(int size) {
			return new RewardItemInfo[size];
		}
	};
}
