/*
 * Holds mutable root and parent layout widths and heights, each starting at zero.
 */
package com.ixvotor.core.renewal.model.domain

class VolumeItemLayoutData {
    var rootLayoutWidth: Int = 0
    var rootLayoutHeight: Int = 0
    var parentLayoutWidth: Int = 0
    var parentLayoutHeight: Int = 0
}
