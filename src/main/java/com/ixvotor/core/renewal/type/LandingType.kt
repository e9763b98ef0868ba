/*
 * Three landing modes, each keyed by a string; NONE's key is empty.
 */
package com.ixvotor.core.renewal.type

//리다이렉트 - > 1) REDIRECT, 2)NEW_WINDOW,
enum class LandingType(val type: String) {
    REDIRECT("REDIRECT"),
    NEW_WINDOW("NEW_WINDOW"),
    NONE("")
}
