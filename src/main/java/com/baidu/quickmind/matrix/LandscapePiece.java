/*
 * Marks a piece two cells wide and one row high in Block.
 */
package com.baidu.quickmind.matrix;

public class LandscapePiece extends Piece {

}
