/*
 * A Vector subclass constructed with an int capacity argument and no other members.
 */
package com.garmenia.android.data;

import java.util.Vector;

public class CapacityVector extends Vector {

    public CapacityVector(int maxCapacity)
    {
       
    }
}
