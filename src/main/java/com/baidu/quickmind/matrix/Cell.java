package com.baidu.quickmind.matrix;

/**
 * One cell of a Block at a fixed row and column; its value is 0 while free and 1 once taken.
 */
public class Cell {

    private final int row;

    private final int column;

    private int value = 0;

    public Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
