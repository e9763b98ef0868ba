package com.ixvotor.core.type;

public enum AdultParamType {
    /**
     * 성인용 파라메터
     */
    ADULT_ON_PARAMS("Y"),
    /**
     * 미성년용 파라메터
     */
    ADULT_OFF_PARAMS("N");

    /**
     * 성인여부 구분하는 queryparameter 키 값 (ex. ac_isadult=Y)
     */
    public static final String ADULT_PARAMS_NAME = "ac_isadult";

    private String parameter;

    /**
     * 생성자
     *
     * @param adultParam (ex. Y, N)
     * @see #getAdultParam()
     */
    AdultParamType(String adultParam) {
        // Built once per constant. Using ADULT_PARAMS_NAME in an enum constructor is legal only
        // because it is a compile-time constant.
        this.parameter = String.format("%s=%s", ADULT_PARAMS_NAME, adultParam);
    }

    /**
     * 성인여부 파라메터 가져오기
     *
     * @return (ex. ac_isadult=Y / ac_isadult=N)
     */
    public String getAdultParam() {
        return parameter;
    }

}
