/*
 * Packs up to six cards into a 2-row by 3-column grid, where unit pieces take one cell, landscape
 * pieces two side by side and portrait pieces two stacked. addPiece dispatches on piece type, and
 * each placement marks cells as 1, records the piece's top-left row and column, appends it to
 * pieces and updates remainCount and the per-type counters. When no free slot fits a portrait,
 * addPortraitPiece slides pieces that are already placed, picked by their index in pieces, to open
 * one up. The resulting layout therefore depends on the order in which pieces were added.
 */
package com.baidu.quickmind.matrix;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Block {

    // The cells of one page can contain(include) 6 card, keep three column and two row.
    public static final int ColumnCount = 3;

    public static final int RowCount = 2;

    /**
     * Row-major grid: cell (row, column) sits at index row * ColumnCount + column, so indices 0-2
     * are row 0 and 3-5 are row 1; value 0 means free and 1 taken.
     */
    private List<Cell> cells = new ArrayList<Cell>(RowCount * ColumnCount);

    /**
     * Pieces in the order they were added; addPortraitPiece relocates pieces by their index here,
     * so this order matters.
     */
    private List<Piece> pieces = new ArrayList<Piece>(RowCount * ColumnCount);

    private int unitPiecesCount = 0;

    private int landscapePiecesCount = 0;

    private int portraitPiecesCount = 0;

    /**
     * Free cells left; a unit uses one, a landscape or portrait two.
     */
    private int remainCount = RowCount * ColumnCount;

    public Block() {
        for (int i = 0; i < RowCount; i++) {
            for (int j = 0; j < ColumnCount; j++) {
                cells.add(new Cell(i,j));
            }
        }
    }

    /**
     * Read-only view, so the list only grows through addPiece.
     */
    public final List<Piece> getPieces() {
        return Collections.unmodifiableList(pieces);
    }

    /**
     * Logs the grid as 0/1 values, one line per row, then one line per piece with its type name,
     * row and column.
     */
    public void dump() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < RowCount; i++) {
            for (int j = 0; j < ColumnCount; j++) {
                sb.append(cells.get(i * ColumnCount + j).getValue());
                sb.append('\t');
            }
            sb.append('\n');
        }
        
        sb.append('\n');
        for (int i = 0; i < pieces.size(); i++) {
            sb.append(pieces.get(i).getClass().getSimpleName());
            sb.append('\t');
            sb.append(pieces.get(i).row);
            sb.append('\t');
            sb.append(pieces.get(i).column);
            sb.append('\n');
        }

        Log.d("Block", sb.toString());
    }

    public boolean isFull() {
        return 0 >= remainCount;
    }

    /**
     * False when the block is full, when the piece fits nowhere, or when it is none of the three
     * piece types.
     */
    public boolean addPiece(Piece piece) {
        boolean rescode = false;
        if (!isFull()) {
            if (piece instanceof UnitPiece) {
                rescode = addUnitPiece(piece);
            } else if (piece instanceof PortraitPiece) {
                rescode = addPortraitPiece(piece);
            } else if (piece instanceof LandscapePiece) {
                rescode = addLandscapePiece(piece);
            }
        }
        return rescode;
    }

    private boolean addUnitPiece(Piece piece) {
        boolean rescode = false;
        if (remainCount > 0) {
            // Row-major scan, so a unit takes the first free cell; the fourth unit in an empty
            // block lands at row 1, column 0.
            for (Cell cell:cells) {
                if (cell.getValue() == 0) {
                    cell.setValue(1);
                    // 被标记成 1 的元素的 column 和 row 需要更新 piece 的成员变量
                    // 表示将该 piece 添加到了这个位置
                    piece.row = cell.getRow();
                    piece.column = cell.getColumn();

                    pieces.add(piece);
                    remainCount--;
                    unitPiecesCount++;
                    rescode = true;
                    break;
                }
            }
        }
        return rescode;
    }

    private boolean addLandscapePiece(Piece piece) {
        boolean rescode = false;
        // At most two landscapes, none once two portraits exist, and two free cells are needed.
        if (remainCount < 2 || landscapePiecesCount >= 2 || portraitPiecesCount >= 2) {
            return rescode;
        }

        // only one landscape card and no unit or portrait card in current block
        if (landscapePiecesCount == 1 && unitPiecesCount == 0 && portraitPiecesCount == 0) {
            // The first landscape in an empty block takes cells 0 and 1, so the second goes on
            // cells 4 and 5; a later portrait is fitted by sliding this one left, which frees
            // cells 2 and 5.
            cells.get(4).setValue(1);
            cells.get(5).setValue(1);
            // 被标记成 1 的元素的 column 和 row 需要更新 piece 的成员变量
            // 表示将该 piece 添加到了这个位置
            piece.row = 1;
            piece.column = 1;

            pieces.add(piece);
            remainCount -= 2;
            landscapePiecesCount++;
            rescode = true;
        } else {
            rescode = doneAddLandscapePiece(piece);
        }
        return rescode;
    }

    private boolean addPortraitPiece(Piece piece) {
        boolean rescode = false;
        if (remainCount < 2 || landscapePiecesCount >= 3 || portraitPiecesCount >= 3) {
            return rescode;
        }

        // A free vertical pair is tried first; the rearrangements below run only when none exists.
        rescode = doneAddPortraitPiece(piece);
        if (rescode) {
            return rescode;
        }

        // Two landscape card and no unitcard present
        if (landscapePiecesCount == 2 && unitPiecesCount == 0) {
            // Treats pieces.get(1) as the landscape on row 1 and slides it one column, so that
            // column 0 (cells 0 and 3) or column 2 (cells 2 and 5) becomes free.
            if (cells.get(0).getValue() == 0) {
                cells.get(3).setValue(0);
                cells.get(5).setValue(1);
                pieces.get(1).column = 1;
                return doneAddPortraitPiece(piece);
            } else if (cells.get(3).getValue() == 0) {
                cells.get(5).setValue(0);
                cells.get(3).setValue(1);
                pieces.get(1).column = 0;
                return doneAddPortraitPiece(piece);
            }
        } else if (landscapePiecesCount == 1 && unitPiecesCount <= 2 && portraitPiecesCount == 0) {
            Piece tempPiece = null;
            for (int i = 0; i < pieces.size(); i++) {
                if (pieces.get(i) instanceof LandscapePiece) {
                    tempPiece = pieces.get(i);
                    break;
                }
            }

            if (tempPiece == null) {
                return false;
            }

            // The unit at pieces.get(1) moves from cell 2 down to row 1; e.g. landscape on cells
            // 0-1 and unit on cell 2: the unit goes to cell 3, leaving cells 2 and 5 for the
            // portrait.
            if (tempPiece.column == 0) {
                if (cells.get(3).getValue() == 0) {
                    pieces.get(1).row = 1;
                    pieces.get(1).column = 0;
                    cells.get(2).setValue(0);
                    cells.get(3).setValue(1);
                } else if (cells.get(4).getValue() == 0) {
                    pieces.get(1).row = 1;
                    pieces.get(1).column = 1;
                    cells.get(2).setValue(0);
                    cells.get(4).setValue(1);
                }
            } else if (tempPiece.column == 1) {
                // A landscape on cells 1-2 shifts to cells 0-1 while the unit at cell 0 drops to
                // row 1; cell 0 stays taken and cell 2 is freed.
                tempPiece.column = 0;
                if (cells.get(3).getValue() == 0) {
                    pieces.get(0).row = 1;
                    pieces.get(0).column = 0;
                    cells.get(2).setValue(0);
                    cells.get(0).setValue(1);
                    cells.get(3).setValue(1);
                } else if (cells.get(4).getValue() == 0) {
                    pieces.get(0).row = 1;
                    pieces.get(0).column = 1;
                    cells.get(2).setValue(0);
                    cells.get(0).setValue(1);
                    cells.get(4).setValue(1);
                }
            }
            return doneAddPortraitPiece(piece);
        } else if (unitPiecesCount >= 3) {
            if (cells.get(3).getValue() == 0) {
                pieces.get(2).row = 1;
                pieces.get(2).column = 0;
                cells.get(2).setValue(0);
                cells.get(3).setValue(1);
            } else if (cells.get(4).getValue() == 0) {
                pieces.get(2).row = 1;
                pieces.get(2).column = 1;
                cells.get(2).setValue(0);
                cells.get(4).setValue(1);
            }
            return doneAddPortraitPiece(piece);
        }

        // False when no branch applied, e.g. two landscapes plus a unit.
        return rescode;
    }

    /**
     * Scans columns left to right for a free pair (i, i + ColumnCount), so a portrait always
     * starts on row 0.
     */
    private boolean doneAddPortraitPiece(Piece piece) {
        boolean rescode = false;
        for (int i = 0; i < ColumnCount; i++) {
            if (cells.get(i).getValue() == 0 && cells.get(i + ColumnCount).getValue() == 0) {
                cells.get(i).setValue(1);
                cells.get(i + ColumnCount).setValue(1);

                // 被标记成 1 的元素的 column 和 row 需要更新 piece 的成员变量
                // 表示将该 piece 添加到了这个位置
                piece.row = 0;
                piece.column = i;

                pieces.add(piece);
                remainCount -= 2;
                portraitPiecesCount++;
                rescode = true;
                break;
            }
        }
        return rescode;
    }

    /**
     * j stops at ColumnCount - 2, so the pair never wraps into the next row.
     */
    private boolean doneAddLandscapePiece(Piece piece) {
        boolean rescode = false;
        for (int i = 0; i < RowCount; i++) {
            for (int j = 0; j < ColumnCount - 1; j++) {
                if (cells.get(i * ColumnCount + j).getValue() == 0 &&
                        cells.get(i * ColumnCount + j + 1).getValue() == 0) {
                    cells.get(i * ColumnCount + j).setValue(1);
                    cells.get(i * ColumnCount + j + 1).setValue(1);

                    // 被标记成 1 的元素的 column 和 row 需要更新 piece 的成员变量
                    // 表示将该 piece 添加到了这个位置
                    piece.row = i;
                    piece.column = j;

                    pieces.add(piece);
                    remainCount -= 2;
                    landscapePiecesCount++;
                    rescode = true;
                    break;
                }
            }
            // Also leave the outer loop once placed, or a later row would place the piece a second
            // time.
            if (rescode) {
                break;
            }
        }
        return rescode;
    }
}
