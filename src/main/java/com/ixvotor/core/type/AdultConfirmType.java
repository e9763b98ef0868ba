package com.ixvotor.core.type;

/**
 * getState returns -1, 0 or 1. No lookup from int back to constant exists here.
 */
public enum AdultConfirmType {
	// 미성년자 추가정보(성인정보) 없음, 미성년자 (ADULT_OFF), 성인 (ADULT_ON)
    NOT_EXIST_ADULT_DATA(-1),
    ADULT_OFF(0),
    ADULT_ON(1);

    private int state;

    private AdultConfirmType(int state) {
        this.state = state;
    }

    /**
     * 가져오기
     * 
     * @return int
     */
    public int getState() {
        return state;
    }
}
