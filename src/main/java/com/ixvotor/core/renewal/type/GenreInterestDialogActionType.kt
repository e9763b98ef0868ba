/*
 * Four plain constants, including NONE, naming actions for a genre-interest dialog.
 */
package com.ixvotor.core.renewal.type

enum class GenreInterestDialogActionType {
    SHOW_DIALOG,
    COMPLETE_SELECT,
    FAIL_SELECT,
    NONE
}
