/*
 * Pairs each age category with a Korean label held in value.
 */
package com.ixvotor.core.type

enum class AgeType(val value: String) {
    ADULT("성인"),
    UNDERAGE("일반")
}
