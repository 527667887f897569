/*
 * Holds a fixed table of seven ints, read by count or by index; an index outside 0 to 6 throws
 * ArrayIndexOutOfBoundsException.
 */
package com.garmenia.wansa3_tw.assets;

public class LevelTable {
    private static final int[] _levelTable = new int[]{13, 16, 16, 8, 8, 11, 15};

    public static int getCount() {
        return _levelTable.length;
    }

    public static int getValue(int index) {
        return _levelTable[index];
    }
}
