/*
 * Start and end of one segment, plus a current value that starts at zero.
 */
package com.garmenia.wansa3_tw.a.progress;

public class StateRange {
	public int start = 0;
	public int end = 0;
	public int current = 0;

	public StateRange(int start, int end) {
		this.start = start;
		this.end = end;
		this.current = 0;
	}

}
