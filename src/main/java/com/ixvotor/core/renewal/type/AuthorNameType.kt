/*
 * Three plain constants, with no fields, pairing painter, writer and original-writer roles.
 */
package com.ixvotor.core.renewal.type

enum class AuthorNameType {
    PAINTER_SAME_WRITER,
    PAINTER_SAME_ORIGINAL_WRITER,
    WRITER_SAME_ORIGINAL_WRITER
}
