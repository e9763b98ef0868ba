/*
 * Dialog variants; the unknown-source confirm variant precedes installing a downloaded update.
 */
package com.ixvotor.core.type

enum class VersionUpdateDialogType {
    DEFAULT,
    UNKNOWN_APP_SOURCE_CONFIRM
}
