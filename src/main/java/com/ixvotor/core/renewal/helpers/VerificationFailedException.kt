package com.ixvotor.core.renewal.helpers

import java.io.IOException

/**
 * 검증 실패를 `IOException` 계열로 표현하는 예외입니다.
 */
class VerificationFailedException(message: String): IOException(message)
