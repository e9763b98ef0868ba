/*
 * Holds a fixed set of content and purchase metric values that the companion's fromJson factory
 * builds from a JSONObject. fromJson reads each field by its exact snake_case key. It uses an
 * empty string for a missing text field and zero for a missing numeric one. It then passes the
 * values to the constructor by position.
 */
package com.ixvotor.core.renewal.model.data

import org.json.JSONObject

/**
 * Property names match the JSON keys one for one. The first seventeen are Strings and the last
 * four are Ints, and fromJson relies on that order because it passes arguments by position.
 */
data class ContentMetricData(
    val ep_content_title: String,
    val ep_content_episodeamount: String,
    val ep_content_code: String,
    val ep_content_purchaseway: String,
    val ep_content_autopayyn: String,
    val ep_content_discountrate: String,
    val ep_content_section: String,
    val ep_content_purchasetype: String,
    val ep_content_genre: String,
    val ep_content_keyword: String,
    val ep_content_updatecycle: String,
    val ep_content_eventyn: String,
    val ep_content_eventtype: String,
    val ep_content_updatestatus: String,
    val ep_content_authorpicture: String,
    val ep_content_authorstory: String,
    val ep_content_publisher: String,
    val ep_content_rating: Int,
    val cm_purchase_count: Int,
    val cm_purchase_freecoupon: Int,
    val cm_purchase_price: Int,
) {
    companion object {
        /**
         * Public key name kept beside the factory; fromJson works on the object it is given and
         * does not look this key up itself.
         */
        const val JSON_KEY_NAME = "ga4_metric"

        @JvmStatic
        fun fromJson(json: JSONObject): ContentMetricData {
            // optString returns the "" fallback when the key is absent, and it converts a value of
            // another type to its string form, so 5 becomes "5".
            val epContentTitle = json.optString("ep_content_title", "")
            val epContentEpisodeamount = json.optString("ep_content_episodeamount", "")
            val epContentCode = json.optString("ep_content_code", "")
            val epContentPurchaseway = json.optString("ep_content_purchaseway", "")
            val epContentAutopayyn = json.optString("ep_content_autopayyn", "")
            val epContentDiscountrate = json.optString("ep_content_discountrate", "")
            val epContentSection = json.optString("ep_content_section", "")
            val epContentPurchasetype = json.optString("ep_content_purchasetype", "")
            val epContentGenre = json.optString("ep_content_genre", "")
            val epContentKeyword = json.optString("ep_content_keyword", "")
            val epContentUpdatecycle = json.optString("ep_content_updatecycle", "")
            val epContentEventyn = json.optString("ep_content_eventyn", "")
            val epContentEventtype = json.optString("ep_content_eventtype", "")
            val epContentUpdatestatus = json.optString("ep_content_updatestatus", "")
            val epContentAuthorpicture = json.optString("ep_content_authorpicture", "")
            val epContentAuthorstory = json.optString("ep_content_authorstory", "")
            val epContentPublisher = json.optString("ep_content_publisher", "")
            // optInt gives 0 for a missing or unconvertible value, so 0 cannot tell absence from a
            // real zero; "4" gives 4 and 3.9 is truncated to 3.
            val epContentRating = json.optInt("ep_content_rating", 0)
            val cmPurchaseCount = json.optInt("cm_purchase_count", 0)
            val cmPurchaseFreecoupon = json.optInt("cm_purchase_freecoupon", 0)
            val cmPurchasePrice = json.optInt("cm_purchase_price", 0)

            // Reordering the constructor parameters without reordering these arguments would
            // silently swap same-typed values, such as genre and keyword.
            return ContentMetricData(
                epContentTitle,
                epContentEpisodeamount,
                epContentCode,
                epContentPurchaseway,
                epContentAutopayyn,
                epContentDiscountrate,
                epContentSection,
                epContentPurchasetype,
                epContentGenre,
                epContentKeyword,
                epContentUpdatecycle,
                epContentEventyn,
                epContentEventtype,
                epContentUpdatestatus,
                epContentAuthorpicture,
                epContentAuthorstory,
                epContentPublisher,
                epContentRating,
                cmPurchaseCount,
                cmPurchaseFreecoupon,
                cmPurchasePrice,
            )
        }
    }
}
