/*
 * Rebuilds a NoticeData from a Parcel by reading its fields in a fixed order: two ints, twelve
 * strings, then a boxed visible value.
 */
package com.garmenia.android.notice;

import android.os.Parcel;
import android.os.Parcelable;

class NoticeDataCreator implements Parcelable.Creator {
	public NoticeData fromParcel(final Parcel source) {
		final NoticeData notice = new NoticeData();
		
		// The read order must match the order the notice was written in. Swapping any two reads
		// shifts every field after them.
		notice.seq = source.readInt();
		notice.type = source.readInt();
		notice.header = source.readString();
		notice.flag = source.readString();
		notice.title = source.readString();
		notice.summary = source.readString();
		notice.content = source.readString();
		notice.linkUrl = source.readString();
		notice.extra = source.readString();
		notice.detailUrl = source.readString();
		notice.image = source.readString();
		notice.regDate = source.readString();
		notice.startDate = source.readString();
		notice.endDate = source.readString();
		// The cast takes either a Boolean or null.
		notice.visible = (Boolean) source.readValue(null);
		
		return notice;
	}
	
	public NoticeData[] createArray(final int size) {
		return null;
	}

	@Override
	public Object createFromParcel(final Parcel source) {
		return fromParcel(source);
	}

	@Override
	public Object[] newArray(final int size) {
		return createArray(size);
	}
}
