/*
 * Maps store products and ticket names to analytics item entries, each holding an item name, a
 * category and a charge type. getItemType first checks substrings of productId, then checks the
 * product name with its whitespace removed. getTicketTypeByName looks only at the ticket name.
 * Extension helpers declared in the companion then derive the section, the auto-pay flag and the
 * final item name from an entry.
 */
package com.ixvotor.core.type

import extensions.removeWhiteSpace

/**
 * google analytics 4 에서 사용될 아이템 타입 정보
 *
 * @property[itemName] 아이템명 (ex. BLUEMONEY500)
 * @property[category] 카테고리
 * @property[chargeType] 결제 타입 (일반결제, 만화정기결제 등)
 *
 */
enum class GA4ItemType(val itemName: String, val category: String, val chargeType: String) {
    APPMONEY("APPMONEY", "앱머니", "일반결제"),
    BLUEMONEY("BLUEMONEY", "블루머니", "일반결제"),
    COMIC_1MONTH("COMIC1MONTH", "만화정액권", "만화1개월권"),
    COMIC_AUTO_PAYMENT("COMICAUTOPAYMENT", "만화정액권", "만화정기결제"),
    NOVEL_1DAY("NOVEL1DAY", "소설정액권", "소설1일권"),
    NOVEL_7DAY("NOVEL7DAY", "소설정액권", "소설7일권"),
    NOVEL_1MONTH("NOVEL1MONTH", "소설정액권", "소설1개월권"),
    /**
     * Only getTicketTypeByName returns NONE; getItemType never does.
     */
    NONE("", "", "");

    companion object {
        /**
         * The substring checks are case-sensitive and run in order: comic, then novel, then
         * appmoney. An id containing both comic and novel counts as comic, and any unmatched id,
         * including an empty one, gives BLUEMONEY.
         */
        fun getItemType(productName: String, productId: String): GA4ItemType {
            // Whitespace is removed so that names with spaces still match the phrases checked
            // below.
            val removedWhiteSpacePrice = productName.removeWhiteSpace()

            return if (productId.contains("comic")) {
                if (removedWhiteSpacePrice.contains("정기결제")) {
                    COMIC_AUTO_PAYMENT
                } else {
                    COMIC_1MONTH
                }
            } else if (productId.contains("novel")) {
                // 1일권 is checked before 7일권, and any other novel product falls through to
                // NOVEL_1MONTH.
                if (removedWhiteSpacePrice.contains("1일권")) {
                    NOVEL_1DAY
                } else if (removedWhiteSpacePrice.contains("7일권")) {
                    NOVEL_7DAY
                } else {
                    NOVEL_1MONTH
                }
            } else if (productId.contains("appmoney")) {
                APPMONEY
            } else {
                BLUEMONEY
            }
        }

        fun isTicketItem(productId: String): Boolean {
            // This uses the same substrings as getItemType's ticket branches, so it is true
            // exactly when getItemType returns a COMIC_ or NOVEL_ entry.
            return productId.contains("comic").or(other = productId.contains("novel"))
        }

        /**
         * APPMONEY, BLUEMONEY and NONE give an empty string.
         */
        fun GA4ItemType.getTicketSection(): String {
            return when (this) {
                COMIC_1MONTH -> "만화"
                COMIC_AUTO_PAYMENT -> "만화"
                NOVEL_1DAY -> "소설"
                NOVEL_7DAY -> "소설"
                NOVEL_1MONTH -> "소설"
                else -> ""
            }
        }

        fun GA4ItemType.getTicketAutoPayType(): String {
            return when (this) {
                COMIC_AUTO_PAYMENT -> "Y"
                else -> "N"
            }
        }

        /**
         * For example, BLUEMONEY with 500 gives "BLUEMONEY500"; ticket entries ignore value.
         */
        fun GA4ItemType.getItemName(value: Int): String {
            return when (this) {
                APPMONEY -> itemName + value
                BLUEMONEY -> itemName + value
                else -> itemName
            }
        }

        /**
         * Whitespace is removed before each check, the first match in the listed order wins, and
         * no match gives NONE.
         */
        fun getTicketTypeByName(ticketName: String): GA4ItemType {
            return when {
                ticketName.removeWhiteSpace().contains("만화1개월") -> {
                    COMIC_1MONTH
                }
                ticketName.removeWhiteSpace().contains("만화정기") -> {
                    COMIC_AUTO_PAYMENT
                }
                ticketName.removeWhiteSpace().contains("소설1일") -> {
                    NOVEL_1DAY
                }
                ticketName.removeWhiteSpace().contains("소설7일") -> {
                    NOVEL_7DAY
                }
                ticketName.removeWhiteSpace().contains("소설1개월") -> {
                    NOVEL_1MONTH
                }
                else -> NONE
            }
        }
    }
}
