/*
 * Groups IapProducts with two FlatTickets lists, one for comics and one for novels; each list
 * defaults to a fresh empty ArrayList per instance.
 */
package com.ixvotor.core.renewal.model.domain.iapproduct

import com.ixvotor.core.iab.model.FlatTickets
import com.ixvotor.core.iab.model.IapProducts

import java.util.ArrayList

data class IapProductCatalogueData(
        val iapProductList: ArrayList<IapProducts> = ArrayList(),
        val comicTicketList: ArrayList<FlatTickets> = ArrayList(),
        val novelTicketList: ArrayList<FlatTickets> = ArrayList(),
)
