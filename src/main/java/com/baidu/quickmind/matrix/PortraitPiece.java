/*
 * Marks a piece one column wide and two rows high in Block.
 */
package com.baidu.quickmind.matrix;

public class PortraitPiece extends Piece {

}
