/*
 * Marks a piece that takes a single cell in Block.
 */
package com.baidu.quickmind.matrix;

public class UnitPiece extends Piece {

}
