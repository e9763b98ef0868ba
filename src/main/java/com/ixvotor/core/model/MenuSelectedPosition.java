package com.ixvotor.core.model;

/**
 * Where a page lies in the main navigation: its main menu, category and sub menu (-1 where it
 * lies in none).
 */
public class MenuSelectedPosition {
    private final int mainMenuPositionIdx;
    private final int secondMenuPositionIdx;
    private final int thirdMenuPositionIdx;

    public MenuSelectedPosition(int mainMenuPositionIdx, int secondMenuPositionIdx, int thirdMenuPositionIdx) {
        this.mainMenuPositionIdx = mainMenuPositionIdx;
        this.secondMenuPositionIdx = secondMenuPositionIdx;
        this.thirdMenuPositionIdx = thirdMenuPositionIdx;
    }

    public int getMainMenuPositionIdx() {
        return mainMenuPositionIdx;
    }

    public int getSecondMenuPositionIdx() {
        return secondMenuPositionIdx;
    }

    public int getThirdMenuPositionIdx() {
        return thirdMenuPositionIdx;
    }

    public boolean isNotExistPosition() {
        return mainMenuPositionIdx < 0;
    }

    public String toPositionString() {
        return mainMenuPositionIdx + "/" + secondMenuPositionIdx + "/" + thirdMenuPositionIdx;
    }
}
