/*
 * Immutable pair of offsets; FillBlankView reads only how many ranges it is given.
 */
package com.demo.hdks.widget;

/**
 * 填空题中一个空在题干里的位置 [start, end)
 */
public class AnswerRange {
    public final int start;
    public final int end;

    public AnswerRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
