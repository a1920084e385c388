/*
 * Exercises Block by adding four unit pieces and then a portrait piece, logging the grid after
 * each add.
 */
package com.baidu.quickmind.matrix;

import android.os.Bundle;

public class SortActivity {

    public void onCreate(Bundle savedInstanceState) {
        Block block = new Block();
        block.addPiece(new UnitPiece());
        block.dump();
        block.addPiece(new UnitPiece());
        block.dump();
        block.addPiece(new UnitPiece());
        block.dump();
        block.addPiece(new UnitPiece());
        block.dump();
        // This portrait fits only after Block moves the third unit from cell 2 to cell 4.
        block.addPiece(new PortraitPiece());
        block.dump();
    }
}
