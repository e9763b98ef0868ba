/*
 * Book kinds, each mapped to a one-letter string code returned by getValue().
 */
package com.ixvotor.core.model;

public enum BookType {

    WEBTOON("T"), // 웹툰
    COMICS("C"), // 만화
    NOVEL("E"); // 소설

    String value;

    BookType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
