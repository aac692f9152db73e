package com.brimevik.brimevikLibv4.Base;

/**
 * A pair of ints, such as an x/y position.
 */
public class DualInt {
    private final int first;
    private final int second;

    public DualInt(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
