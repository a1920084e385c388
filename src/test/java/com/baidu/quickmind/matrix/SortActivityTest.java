package com.baidu.quickmind.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SortActivityTest {

    @Test
    public void fillsBlockAndDumpsEachStep() {
        ShadowLog.clear();
        new SortActivity().onCreate(null);

        List<ShadowLog.LogItem> dumps = ShadowLog.getLogsForTag("Block");
        assertEquals(5, dumps.size());
        assertEquals("1\t0\t0\t\n0\t0\t0\t\n\nUnitPiece\t0\t0\n", dumps.get(0).msg);
        // The portrait finds no free column, so the third unit moves to row 1, column 1.
        assertEquals("1\t1\t1\t\n1\t1\t1\t\n\n"
                + "UnitPiece\t0\t0\nUnitPiece\t0\t1\nUnitPiece\t1\t1\nUnitPiece\t1\t0\nPortraitPiece\t0\t2\n",
                dumps.get(4).msg);
    }

    @Test
    public void landscapePiecesTakeRowPairsAndFullBlockRefuses() {
        Block block = new Block();
        assertTrue(block.addPiece(new LandscapePiece()));
        assertTrue(block.addPiece(new LandscapePiece()));
        assertEquals(1, block.getPieces().get(1).row);
        assertEquals(1, block.getPieces().get(1).column);
        // Two landscapes leave cells 2 and 3: no column is free, so the second landscape moves
        // to column 0 and the portrait takes column 2.
        assertTrue(block.addPiece(new PortraitPiece()));
        assertEquals(0, block.getPieces().get(1).column);
        assertEquals(2, block.getPieces().get(2).column);
        assertTrue(block.isFull());
        assertFalse(block.addPiece(new UnitPiece()));
    }

    @Test
    public void placedPortraitIsNeitherOverlappedNorMoved() {
        // Landscape, portrait in the last column, landscape: the second landscape takes cells 3 and 4.
        Block block = new Block();
        assertTrue(block.addPiece(new LandscapePiece()));
        assertTrue(block.addPiece(new PortraitPiece()));
        assertEquals(2, block.getPieces().get(1).column);
        assertTrue(block.addPiece(new LandscapePiece()));
        assertEquals(1, block.getPieces().get(2).row);
        assertEquals(0, block.getPieces().get(2).column);

        // A second portrait finds no free column and leaves the placed pieces where they are.
        block = new Block();
        block.addPiece(new LandscapePiece());
        block.addPiece(new PortraitPiece());
        assertFalse(block.addPiece(new PortraitPiece()));
        assertEquals(0, block.getPieces().get(1).row);
        assertEquals(2, block.getPieces().get(1).column);

        block = new Block();
        block.addPiece(new PortraitPiece());
        block.addPiece(new LandscapePiece());
        assertFalse(block.addPiece(new PortraitPiece()));
        assertEquals(0, block.getPieces().get(0).column);
        assertEquals(1, block.getPieces().get(1).column);
        assertFalse(block.isFull());
    }
}
