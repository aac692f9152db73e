package com.brimevik.qcontact.Base;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Joins two cursors that are both sorted ascending by an int key (a contact id); either side may
 * hold several rows per key. Each step moves both cursors and says how they stand:
 * for a key on both sides, BOTH_UNIQUE once (left and right on their first row of the key), then
 * BOTH for each pair of rows in step (the first left row with the first right row, the second with
 * the second, as far as both sides have rows); for a key only on the left, LEFT_UNIQUE once (left
 * on its first row). Keys only on the right give no step.
 */
public class CursorJoinerWithIntKey implements Iterable<CursorJoinerWithIntKey.Result> {

    public enum Result {
        BOTH, BOTH_UNIQUE, LEFT_UNIQUE
    }

    private final Cursor left;
    private final Cursor right;
    private final List<int[]> steps = new ArrayList<>();

    public CursorJoinerWithIntKey(Cursor left, String[] leftColumns, Cursor right, String[] rightColumns) {
        this.left = left;
        this.right = right;
        int leftKey = left.getColumnIndexOrThrow(leftColumns[0]);
        int rightKey = right.getColumnIndexOrThrow(rightColumns[0]);
        int r = 0;
        int rightCount = right.getCount();
        for (int l = 0; l < left.getCount(); ) {
            left.moveToPosition(l);
            int key = left.getInt(leftKey);
            int end = l + 1;
            while (end < left.getCount() && left.moveToPosition(end) && left.getInt(leftKey) == key) end++;
            while (r < rightCount && right.moveToPosition(r) && right.getInt(rightKey) < key) r++;
            if (r < rightCount && right.moveToPosition(r) && right.getInt(rightKey) == key) {
                steps.add(new int[]{Result.BOTH_UNIQUE.ordinal(), l, r});
                for (int i = l, j = r; i < end && j < rightCount && right.moveToPosition(j) && right.getInt(rightKey) == key; i++, j++) {
                    steps.add(new int[]{Result.BOTH.ordinal(), i, j});
                }
            } else {
                steps.add(new int[]{Result.LEFT_UNIQUE.ordinal(), l, -1});
            }
            l = end;
        }
    }

    @Override
    public Iterator<Result> iterator() {
        return new Iterator<Result>() {
            private int next = 0;

            @Override
            public boolean hasNext() {
                return next < steps.size();
            }

            @Override
            public Result next() {
                int[] step = steps.get(next++);
                left.moveToPosition(step[1]);
                if (step[2] >= 0) right.moveToPosition(step[2]);
                return Result.values()[step[0]];
            }
        };
    }
}
