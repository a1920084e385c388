package com.baidu.quickmind.matrix;

/**
 * row and column stay -1 until a Block places the piece.
 */
public abstract class Piece {

    // The position of the upper-left corner of the Piece in the current block
    public int row = -1;

    public int column = -1;
}
