package com.eltetec.offerwall.core;

import android.text.TextUtils;

/**
 * http 헤더 데이터 정보를 저장하는 모델
 */
public final class HttpHeader {
  private final String name;
  private final String value;

  public HttpHeader(String name, String value) {
    this.name = name;
    this.value = value;
  }

  /**
   * 네트워크 요청 중 헤더 데이터중 이름에 해당되는 정보를 반환한다.
   *
   * @return 헤더 이름
   */
  public final String getName() {
    return name;
  }

  /**
   * 네트워크 요청 중 헤더 데이터중 값에 해당되는 정보를 반환한다.
   *
   * @return 헤더 값
   */
  public final String getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    // Exact class match; HttpHeader is final, so this behaves the same as an instanceof check.
    if (o == null || HttpHeader.class != o.getClass()) {
      return false;
    }

    final HttpHeader that = (HttpHeader) o;
    // TextUtils.equals treats two nulls as equal and compares case-sensitively, so names that
    // differ only in case are different headers.
    return TextUtils.equals(name, that.name)
        && TextUtils.equals(value, that.value);
  }

  @Override
  public int hashCode() {
    // Combines name and value with the usual multiplier of 31.
    int result = name.hashCode();
    result = 31 * result + value.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "Header[name=" + name + ",value=" + value + "]";
  }
}
