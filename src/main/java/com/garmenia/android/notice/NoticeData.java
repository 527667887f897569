/*
 * Holds one notice record as plain fields and carries it between components. It can travel as a
 * Parcelable written field by field or through Java serialization. The numeric fields arrive as
 * strings and are parsed by their setters. CREATOR is the Parcelable factory the platform uses to
 * rebuild instances.
 */
package com.garmenia.android.notice;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NoticeData implements Parcelable, Serializable {
	/**
	 * Numeric id, and the only field printed by toString.
	 */
	int seq;
	/**
	 * Notice kind. Other classes branch on values 1 to 4; for example, only 3 and 4 show the event
	 * icon.
	 */
	int type;
	String header;
	/**
	 * The detail screen compares this with 'Y' when deciding whether to show the link button.
	 */
	String flag;
	String title;
	String summary;
	String content;
	String linkUrl;
	String extra;
	String detailUrl;
	String image;
	String regDate;
	String startDate;
	String endDate;
	/**
	 * Defaults to false, so a notice whose setter is never called is filtered out of the archive
	 * list.
	 */
	boolean visible;

	public NoticeData() {

	}
	
	public String getHeader() {
		return header;
	}
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getDetailUrl(){
		return this.detailUrl;
	}

	public void setHeader(String hd){
		this.header = hd;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public int getSeq() {
		return seq;
	}
	/**
	 * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text such as
	 * 'abc'; '007' becomes 7.
	 */
	public void setSeq(String seq) {
		this.seq = Integer.parseInt(seq);
	}
	
	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}
	
	public String getContent() {
		return this.content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * Same parsing rule as setSeq: '3' gives type 3, while ' 3' with a leading space throws
	 * NumberFormatException.
	 */
	public void setType(String type) {
       this.type = Integer.parseInt(type);
	}
	
	public String getTitle() {
		return this.title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getSummary() {
		return this.summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	public String getLinkUrl() {
		return this.linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public String getRegDate() {
		return regDate;
	}
	public void setImage(String image){
		this.image = image;
	}
	
	public String getStartDate() {
		return this.startDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	
	public String getEndDate() {
		return this.endDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	public boolean isVisible() {
		return this.visible;
	}
	
	/**
	 * The platform looks this up by name when unparceling. It must read the values back in exactly
	 * the order writeToParcel writes them.
	 */
	public static final Creator CREATOR = new NoticeDataCreator();

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Seq: ").append(seq);
		return sb.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here is the parcel format, so adding or reordering a field needs the
		// same change on the reading side.
		dest.writeInt(seq);
		dest.writeInt(type);
		dest.writeString(header);
		dest.writeString(flag);
		dest.writeString(title);
		dest.writeString(summary);
		dest.writeString(content);
		dest.writeString(linkUrl);
		dest.writeString(extra);
		dest.writeString(detailUrl);
		dest.writeString(image);
		dest.writeString(regDate);
		dest.writeString(startDate);
		dest.writeString(endDate);
		// writeValue stores the boolean as a Boolean with a type tag, unlike the plain int and
		// string writes above, so the reader must use readValue for it.
		dest.writeValue(visible);
	}
}
