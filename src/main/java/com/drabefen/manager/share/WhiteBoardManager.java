/*
 * Keeps the meeting's open whiteboards in one static list, guarded by the class lock. add appends
 * without checking the id or MAX_COUNT, so isFull is a separate check against the list's size.
 */
package com.drabefen.manager.share;

import java.util.ArrayList;
import java.util.List;

/**
 * The whiteboards open in the meeting, in the order they were added.
 */
public class WhiteBoardManager {

    /** More boards than this are not opened. */
    public static final int MAX_COUNT = 10;

    private static final List<WhiteBoard> whiteBoards = new ArrayList<>();

    static synchronized void add(WhiteBoard whiteBoard) {
        whiteBoards.add(whiteBoard);
    }

    /**
     * Only the first board with this id is removed, since getById stops at its first match.
     */
    static synchronized void remove(long id) {
        whiteBoards.remove(getById(id));
    }

    static synchronized void clear() {
        whiteBoards.clear();
    }

    /**
     * Searches in the order the boards were added and returns the first match, or null.
     */
    public static synchronized WhiteBoard getById(long id) {
        for (WhiteBoard whiteBoard : whiteBoards) {
            if (whiteBoard.getId() == id) {
                return whiteBoard;
            }
        }
        return null;
    }

    /**
     * A copy, so callers can iterate while other threads add or remove boards.
     */
    public static synchronized List<WhiteBoard> getWhiteBoardList() {
        return new ArrayList<>(whiteBoards);
    }

    public static synchronized boolean isEmpty() {
        return whiteBoards.isEmpty();
    }

    public static synchronized boolean isFull() {
        return whiteBoards.size() >= MAX_COUNT;
    }
}
