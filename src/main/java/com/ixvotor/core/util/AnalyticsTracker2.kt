/*
 * Builds Google Analytics 4 events for Firebase Analytics and logs them: screen views, clicks,
 * checkout and payment steps, content and ticket purchases, and UTM campaign data read from the
 * install referrer or a deep link. Callers reach it through one lazily created instance. Every
 * event goes through MBApplication.mFirebaseAnalytics, so nothing is logged while that is null.
 * Two pieces of state are shared between calls. referrerClient is set by initReferrerClient and
 * read by the referrer listener. ga4_cid is filled in after addFirebaseAnalyticsListener completes
 * and is read by setUserProperties, so calling that first leaves the client ID empty. Payment
 * events merge a charge bundle, a transaction bundle and an items array into one bundle.
 */
package com.ixvotor.core.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.os.RemoteException

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixvotor.core.application.MBApplication
import com.ixvotor.core.model.Book2
import com.ixvotor.core.model.BookType
import com.ixvotor.core.type.AgeType
import com.ixvotor.core.type.ChargeChannelType
import com.ixvotor.core.type.GA4ItemType
import com.ixvotor.core.type.PurchaseType
import com.ixvotor.core.type.SectionType

import com.ixvotor.core.renewal.model.data.ContentMetricData

import date.DateUtil

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

import provider.UserPropertyProvider
import usecase.UserPropertiesUseCase

/**
 * The constructor is private, so the only instance comes from getInstance in the companion object.
 */
class AnalyticsTracker2 private constructor() {
    /**
     * Stays null until initReferrerClient runs; the listener and handleInstallReferrer read it
     * through safe calls.
     */
    private var referrerClient: InstallReferrerClient? = null

    private val referrerListener: InstallReferrerStateListener =
        object : InstallReferrerStateListener {
            // On OK the referrer is only logged on the app's first run, and the connection is
            // ended in finally whether or not that throws. Any other response code just ends the
            // connection. checkAppFirstExecute clears the first-run flag even if reading the
            // referrer then fails.
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    // A RemoteException thrown by handleInstallReferrer while it reads the
                    // referrer is caught here.
                    InstallReferrerClient.InstallReferrerResponse.OK -> try {
                        if (checkAppFirstExecute()) {
                            handleInstallReferrer()
                        }
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    } finally {
                        referrerClient?.endConnection()
                    }
                    else -> referrerClient?.endConnection()
                }
            }

            // A disconnect is ignored and no reconnect is attempted.
            override fun onInstallReferrerServiceDisconnected() = Unit
        }

    /**
     * One listener instance is reused for every addFirebaseAnalyticsListener call.
     */
    private val appInstanceIdListener = AppInstanceIdListener()

    /** 아이디 */
    internal class AppInstanceIdListener : OnCompleteListener<String> {
        // A failed task leaves the stored ID unchanged, and a null result is stored as "".
        override fun onComplete(task: Task<String>) {
            if (task.isSuccessful) {
                ga4_cid = task.result ?: ""
            }
        }
    }

    /**
     * 작가 정보 생성
     * @param isPicture 그림작가 ? isPicture : 글 작가
     */
    private fun buildAuthorInfo(
        book: Book2,
        isPicture: Boolean,
    ): String {
        // Splits the author field at its first "/": the picture author is the part before it and
        // the story author the part after it, and commas then become "/". For example, "A,B/C"
        // gives picture "A/B" and story "C". With no "/" both sides return the whole string.
        // Novels always get an empty picture author.
        val authorInfo: String =
            book.author.let { author ->
                if (isPicture) {
                    if (book.isNovel) "" else author.substringBefore("/")
                } else {
                    author.substringAfter("/")
                }
            }.replace(",", "/")

        return authorInfo
    }

    /** 결제채널 */
    private fun getChargeChannelName(): String =
        if (IxvoTorUtil.isNormal()) {
            ChargeChannelType.NORMAL.channelName
        } else if (IxvoTorUtil.isComplete()) {
            ChargeChannelType.COMPLETION.channelName
        } else {
            ChargeChannelType.ONESTORE_COMPLETION.channelName
        }

    /** 결제방법 */
    private fun getChargeMethod(): String =
        if (IxvoTorUtil.isNormal()) {
            // The second check here is isOneStoreComplete, so the fallback case is COMPLETION,
            // unlike getChargeChannelName.
            ChargeChannelType.NORMAL.chargeMethod
        } else if (IxvoTorUtil.isOneStoreComplete()) {
            ChargeChannelType.ONESTORE_COMPLETION.chargeMethod
        } else {
            ChargeChannelType.COMPLETION.chargeMethod
        }

    /** 결체정보 */
    private fun buildChargeBundle(
        isPurchaseAction: Boolean,
        itemPrice: Int,
        itemCategory: String,
        itemChargeType: String,
        bonusMileage: Int,
        chargeChannel: String,
    ): Bundle =
        Bundle().apply {
            putString("ep_charge_channel", chargeChannel) // 결제채널
            putString("ep_charge_paymenttype", itemChargeType) // 결제구분
            // Categories containing "머니" report the price under the payment-price key; every other
            // category uses the ticket-price key.
            if (itemCategory.contains("머니")) {
                putInt("cm_charge_paymentprice", itemPrice) // 결제금액
            } else {
                putInt("cm_charge_ticketprice", itemPrice) // 결제금액
            }
            putString("ep_charge_method", getChargeMethod()) // 결제수단
            putString("ep_charge_type", itemCategory) // 충전종류
            if (isPurchaseAction) {
                // 적립율
                putInt("ep_charge_accumulper", ((bonusMileage * 1f / itemPrice) * 100).toInt())
                // Only completed purchases carry the earned mileage and the rate; add_payment_info
                // passes false and skips this whole block.
                putInt("cm_charge_bluemileage", bonusMileage) // 적립블루마일리지
                if (!itemCategory.contains("머니")) {
                    // 정액권일 경우 상품명으로 기재
                    putString("ep_charge_tickettitle", itemChargeType)
                }
            }
        }

    /** 유저 기본 정보 */
    private fun buildDefaultUserInfo(context: Context): Map<String, String> {
        // ga4_cid is still "" here if the app instance ID task has not yet succeeded.
        val userInfoMap: MutableMap<String, String> = hashMapOf()
        userInfoMap[UP_CLIENT_ID] = ga4_cid
        userInfoMap["up_accessday"] = DateUtil.getDayOfWeek()
        try {
            // The ad ID is added only when non-empty; any exception while fetching it is logged,
            // and the map is returned without that key.
            IxvoTorUtil.getGoogleAdID(context, "")?.takeIf { it.isNotEmpty() }?.also { userInfoMap[UP_ADID] = it }
        } catch (e: Exception) {
            Logger.e("GA4Util", "getDefaultUserInfoMap() Occurred NullPointer Exception :: ", e)
        }

        return userInfoMap
    }

    /** 할인율 */
    private fun resolveDiscountRate(
        discountPercent: String,
        isFree: Boolean,
    ): String {
        // A free purchase always reports ETC, even with a discount given; an empty discount
        // reports NONE's "0%". For example, ("20%", true) gives ETC.value, ("", false) gives "0%",
        // and ("30%", false) gives "30%".
        return when {
            isFree -> DiscountType.ETC.value
            discountPercent.isEmpty() -> DiscountType.NONE.value
            else -> discountPercent
        }
    }

    /** 화면 정보 */
    private fun buildPageName(context: Context, suffix: String): String {
        // 완전판 여부
        val fullVersionType = when (IxvoTorUtil.isNormal(context)) {
            true -> "완전판"
            false -> "일반"
        }

        // The suffix is appended directly with no separator, so a suffix of "_결제" on the normal
        // build gives "APP_완전판_결제".
        return "APP_$fullVersionType$suffix"
    }

    private fun buildItemBundle(
        itemId: String,
        itemName: String,
        itemQuantity: Long,
        itemPrice: Double,
        itemCategory: String,
        itemCategory2: String,
        itemCategory3: String,
        chargeChannel: String,
    ): Bundle =
        Bundle().apply {
            // Standard Firebase item parameters plus one custom charge-channel key, so the item
            // carries the same channel as the event.
            putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
            putString(FirebaseAnalytics.Param.ITEM_NAME, itemName)
            putLong(FirebaseAnalytics.Param.QUANTITY, itemQuantity)
            putDouble(FirebaseAnalytics.Param.PRICE, itemPrice)
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory)
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, itemCategory2)
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY3, itemCategory3)
            putString("ip_charge_channel", chargeChannel)
        }

    /** 결제 이벤트 정보 */
    private fun buildPurchaseEventBundle(
        isPurchaseAction: Boolean,
        productId: String,
        productName: String,
        quantity: Int,
        price: Int,
        bonusMileage: Int,
        transactionId: String,
    ): Bundle {
        // Category and charge type both come from the item type matched on product name and ID,
        // and they fill the charge fields and item categories 1 and 2.
        val itemType = GA4ItemType.getItemType(productName, productId)
        val itemCategory: String = itemType.category
        val itemChargeType: String = itemType.chargeType
        // Item category 3 records whether the current user is an adult, not an attribute of the
        // product.
        val itemAgeType = if (MBApplication.currentUser.isAdult()) {
            AgeType.ADULT.value
        } else {
            AgeType.UNDERAGE.value
        }
        // getItemName is resolved inside the GA4ItemType scope, so with() is needed to call it on
        // itemType.
        val itemName: String = with(GA4ItemType) { itemType.getItemName(price) }
        val chargeChannelName = getChargeChannelName()

        val chargeBundle = buildChargeBundle(
            isPurchaseAction = isPurchaseAction,
            itemPrice = price,
            itemCategory = itemCategory,
            itemChargeType = itemChargeType,
            bonusMileage = bonusMileage,
            chargeChannel = chargeChannelName,
        )
        // The price doubles as the event value, and the transaction ID is dropped when empty.
        val transactionBundle = buildTransactionBundle(price, transactionId)
        val itemBundles: Array<out Parcelable> = arrayOf(
            buildItemBundle(
                itemId = productId,
                itemName = itemName,
                itemQuantity = quantity.toLong(),
                itemPrice = price.toDouble(),
                itemCategory = itemCategory,
                itemCategory2 = itemChargeType,
                itemCategory3 = itemAgeType,
                chargeChannel = chargeChannelName,
            ),
        )

        // The single item bundle travels as a Parcelable array under the standard ITEMS key.
        transactionBundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, itemBundles)
        // putAll copies the transaction keys into the charge bundle, and on a shared key the
        // transaction value wins.
        chargeBundle.putAll(transactionBundle)

        return chargeBundle
    }

    /**
     * Joins the two depths with "_" and drops an empty second depth: ("결제", "") gives "결제" and
     * ("a", "b") gives "a_b". An empty first depth is kept, so ("", "b") gives "_b".
     */
    private fun buildPaymentRoute(firstDepth: String, secondDepth: String): String =
        listOfNotNull(
            firstDepth,
            secondDepth.takeIf { it.isNotEmpty() },
        )
            .joinToString("_")

    /** 상품정보 */
    private fun buildTransactionBundle(value: Int, transactionId: String): Bundle =
        Bundle().apply {
            // Currency is fixed to KRW and the payment type reuses getChargeMethod, so it matches
            // ep_charge_method.
            putString(FirebaseAnalytics.Param.CURRENCY, "KRW")
            putDouble(FirebaseAnalytics.Param.VALUE, value.toDouble())
            putString(FirebaseAnalytics.Param.PAYMENT_TYPE, getChargeMethod())
            // add_payment_info passes "", so only purchase events carry a transaction ID.
            if (transactionId.isNotEmpty()) {
                putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId)
            }
        }

    /** UTM 파라미터 수집 */
    private fun handleInstallReferrer() {
        // Reading the referrer can throw RemoteException, which is outside this try and reaches
        // the listener's catch.
        val installReferrer = referrerClient?.installReferrer?.installReferrer

        try {
            // Only decoding failures from logCampaignParams are caught here; they are printed, and
            // no event is logged.
            val uri = Uri.parse(installReferrer)
            logCampaignParams(uri, "install")
        } catch (exception: UnsupportedEncodingException) {
            exception.printStackTrace()
        } catch (exception: IllegalArgumentException) {
            exception.printStackTrace()
        }
    }

    /**
     * Anything that is neither webtoon nor comics, including an empty value, is reported as the
     * novel section.
     */
    private fun getSectionName(prodMenu: String): String =
        when (prodMenu) {
            BookType.WEBTOON.value -> SectionType.WEBTOON.sectionNameKR
            BookType.COMICS.value -> SectionType.COMIC.sectionNameKR
            else -> SectionType.NOVEL.sectionNameKR
        }

    private fun buildPurchaseWay(purchaseType: PurchaseType): String {
        val episodeType: String = purchaseType.episodeType
        val type: String = purchaseType.type
        // Gives "뷰어_", then the episode type, "회차" and the purchase type, with no separators
        // added.
        return "뷰어_${episodeType}회차${type}"
    }

    private fun logCampaignParams(
        uri: Uri,
        entryType: String,
    ) {
        val uriString = uri.toString()
        // 스킴이 있는 URI는 쿼리 부분만, 아니면 전체 문자열을 파라미터로 사용
        val data = when ("://" in uriString) {
            true -> uri.query
            false -> uri.toString()
        }

        val bundle = Bundle()
        // Pairs are split on "&" and matched by substring, not exact key, and the first matching
        // branch wins. A value is everything after the first "=". A piece with no "=" has index
        // -1, so the whole piece is decoded. A repeated key overwrites the earlier value.
        // URLDecoder throws IllegalArgumentException on a bad % escape, which aborts the whole
        // event.
        data?.split("&")?.forEach { deeplinkPiece ->
            val index = deeplinkPiece.indexOf("=")
            when {
                "utm_source" in deeplinkPiece -> bundle.putString("source", URLDecoder.decode(deeplinkPiece.substring(index + 1), "UTF-8"))
                "utm_medium" in deeplinkPiece -> bundle.putString("medium", URLDecoder.decode(deeplinkPiece.substring(index + 1), "UTF-8"))
                "utm_term" in deeplinkPiece -> bundle.putString("term", URLDecoder.decode(deeplinkPiece.substring(index + 1), "UTF-8"))
                "utm_content" in deeplinkPiece -> bundle.putString("content", URLDecoder.decode(deeplinkPiece.substring(index + 1), "UTF-8"))
                "utm_campaign" in deeplinkPiece -> bundle.putString("campaign", URLDecoder.decode(deeplinkPiece.substring(index + 1), "UTF-8"))
            }
        }

        // A URI with a scheme but no query yields null data, so campaign_details is still logged
        // with an empty bundle.
        MBApplication.mFirebaseAnalytics?.logEvent("campaign_details", bundle)
    }

    /** 앱 인스턴스 ID 수신 */
    fun addFirebaseAnalyticsListener(context: Context) {
        // The ID arrives asynchronously; until the task succeeds, ga4_cid stays at its previous
        // value.
        FirebaseAnalytics.getInstance(context).appInstanceId.addOnCompleteListener(appInstanceIdListener)
    }

    /** 결제페이지 버튼 */
    fun addPaymentInfoAction(
        productId: String,
        productName: String,
        quantity: Int,
        price: Int,
        bonusMileage: Int,
    ) {
        val bundle: Bundle = buildPurchaseEventBundle(
            isPurchaseAction = false,
            productId = productId,
            productName = productName,
            quantity = quantity,
            price = price,
            bonusMileage = bonusMileage,
            transactionId = "",
        )
        // Logged before payment with isPurchaseAction false, so no mileage, accumulation rate,
        // ticket title or transaction ID is sent.
        MBApplication.mFirebaseAnalytics?.logEvent("add_payment_info", bundle)
    }

    /** 결제 페이지 진입 */
    fun beginCheckoutAction() {
        // Both depths empty give an empty payment route.
        beginCheckoutAction("", "")
    }

    /** 앱 최초 실행 여부 */
    fun checkAppFirstExecute(): Boolean {
        // Returns true only until the first call stores false, so every later call returns false.
        // The referrer listener relies on this, and any earlier caller would use up the first run
        // and stop the install campaign from being logged.
        val preference = PrefStore()
        // True on the first run only, which then stores "isFirst" as false.
        val isFirst = preference.getBoolean("isFirst", true)
        if (isFirst) {
            preference.setBoolean("isFirst", false)
        }
        return isFirst
    }

    /** 클릭 액션 */
    fun clickEvent(
        context: Context,
        pageSuffixStr: String,
        areaStr: String,
        buttonStr: String,
    ) {
        // 현재 페이지 정보
        val fullPageSuffixStr = buildPageName(context, pageSuffixStr)

        // Firebase 클릭 Event
        val bundle = Bundle().apply {
            putString("ep_event_page", fullPageSuffixStr) // 페이지(1depth_2depth(선택)_3depth(선택)_4depth(선택))
            putString("ep_event_area", areaStr) // 영역
            putString("ep_event_button", buttonStr) // 버튼
        }
        // The event is sent only when the Firebase instance exists.
        MBApplication.mFirebaseAnalytics?.logEvent("click_event", bundle)
    }

    /** A click that searched: the same event with the words searched for. */
    fun clickEvent(
        context: Context,
        pageSuffixStr: String,
        areaStr: String,
        buttonStr: String,
        keywordStr: String,
    ) {
        // Same keys and page name as the three-argument version, plus the search keyword.
        val bundle = Bundle().apply {
            putString("ep_event_page", buildPageName(context, pageSuffixStr))
            putString("ep_event_area", areaStr)
            putString("ep_event_button", buttonStr)
            putString("ep_search_keyword", keywordStr)
        }
        MBApplication.mFirebaseAnalytics?.logEvent("click_event", bundle)
    }

    /**
     * Logs campaign parameters from a deep link.
     */
    fun deepLinkAction(intent: Intent?) {
        // Only hierarchical URIs are used; a null intent, missing data or an opaque URI logs
        // nothing.
        intent?.data?.takeIf { it.isHierarchical }?.also { data ->
            try {
                // A decoding failure is printed, and no campaign event is sent.
                logCampaignParams(data, "deeplink")
            } catch (exception: UnsupportedEncodingException) {
                exception.printStackTrace()
            } catch (exception: IllegalArgumentException) {
                exception.printStackTrace()
            }
        }
    }

    /** 설치 리퍼러 연결 */
    fun initReferrerClient(context: Context) {
        // Connecting is asynchronous; the result comes back in referrerListener, which reads this
        // client and ends its connection.
        referrerClient = InstallReferrerClient.newBuilder(context).build().also { client ->
            client?.startConnection(referrerListener)
        }
    }

    /** 결제 완료 액션 */
    fun purchaseAction(
        productId: String,
        productName: String,
        quantity: Int,
        price: Int,
        bonusMileage: Int,
        transactionId: String,
    ) {
        val bundle: Bundle = buildPurchaseEventBundle(
            isPurchaseAction = true,
            productId = productId,
            productName = productName,
            quantity = quantity,
            price = price,
            bonusMileage = bonusMileage,
            transactionId = transactionId,
        )
        // Unlike add_payment_info, this carries the accumulation rate, the earned mileage, a
        // ticket title for non-money items and the transaction ID.
        MBApplication.mFirebaseAnalytics?.logEvent("purchase", bundle)
    }

    /**
     * 구매 완료 액션
     *
     * @param book  도서
     * @param serviceAge  상품 연령정보
     * @param isEnd 완결 여부
     * @param purchaseType     작품 결제 정보 Type
     * @param purchasePrice    결제 금액
     * @param totalVolCount    상품 권수
     * @param freeCouponCount  무료쿠폰 보유수
     * @param discountPercent  작품 할인율
     */
    fun purchaseContentAction(
        book: Book2,
        serviceAge: Int,
        isEnd: Boolean,
        purchaseType: PurchaseType,
        purchasePrice: Int,
        totalVolCount: Int,
        freeCouponCount: Int,
        discountPercent: String,
    ) {
        // Builds purchase_content from the book and the purchase type.
        val episodeAmount: String = purchaseType.episodeAmount
        val purchaseWay = buildPurchaseWay(purchaseType)
        val updateStatus = if (isEnd) UpdateType.COMPLETED.value else UpdateType.ONGOING.value
        val authorPicture = buildAuthorInfo(book, true)
        val authorStory: String = buildAuthorInfo(book, false)
        // Shadows the parameter: a free purchase always reports a price of 0 regardless of the
        // amount passed.
        val purchasePrice = when (purchaseType.isFree) {
            true -> 0
            false -> purchasePrice
        }

        val bundle = Bundle().apply {
            putString("ep_content_title", book.prodTitle)
            putString("ep_content_episodeamount", episodeAmount)
            putString("ep_content_code", book.pid)
            putString("ep_content_purchaseway", purchaseWay)
            // Auto-pay is always reported as "N" on this path.
            putString("ep_content_autopayyn", "N")
            putString("ep_content_discountrate", resolveDiscountRate(discountPercent, purchaseType.isFree))
            putString("ep_content_section", getSectionName(prodMenu = book.prodMenu))
            putString("ep_content_purchasetype", purchaseType.type)
            putString("ep_content_genre", book.prodGenre)
            putString("ep_content_updatestatus", updateStatus)
            putInt("ep_content_rating", serviceAge)
            putString("ep_content_publisher", book.dir)
            // Empty author strings are left out, such as a novel's picture author.
            if (authorPicture.isNotEmpty()) putString("ep_content_authorpicture", authorPicture)
            if (authorStory.isNotEmpty()) putString("ep_content_authorstory", authorStory)
        }

        val purchaseBundle = Bundle().apply {
            putInt("cm_purchase_count", totalVolCount)
            putInt("cm_purchase_price", purchasePrice)
            putInt("cm_purchase_freecoupon", freeCouponCount)
        }
        // Count, price and free-coupon metrics join the content parameters in the same event.
        bundle.putAll(purchaseBundle)

        MBApplication.mFirebaseAnalytics?.logEvent("purchase_content", bundle)
    }

    /** 이용권 구매 (결제 패널) */
    fun purchaseContentActionTicket(goods: String, amount: Int) {
        // The goods value is sent as the content code, with the count always 1 and the purchase
        // type "ticket".
        val bundle = Bundle().apply {
            putString("ep_content_code", goods)
            putString("ep_content_purchasetype", "ticket")
            putInt("cm_purchase_count", 1)
            putInt("cm_purchase_price", amount)
        }
        MBApplication.mFirebaseAnalytics?.logEvent("purchase_content", bundle)
    }

    /** 회차 구매 (결제 패널, 서버가 준 ga4_metric) */
    fun purchaseContentActionVolume(data: ContentMetricData) {
        // Every field is copied unchanged from the server metric data, with no defaults or
        // filtering, unlike purchaseContentAction.
        val bundle = Bundle().apply {
            putString("ep_content_title", data.ep_content_title)
            putString("ep_content_episodeamount", data.ep_content_episodeamount)
            putString("ep_content_code", data.ep_content_code)
            putString("ep_content_purchaseway", data.ep_content_purchaseway)
            putString("ep_content_autopayyn", data.ep_content_autopayyn)
            putString("ep_content_discountrate", data.ep_content_discountrate)
            putString("ep_content_section", data.ep_content_section)
            putString("ep_content_purchasetype", data.ep_content_purchasetype)
            putString("ep_content_genre", data.ep_content_genre)
            putString("ep_content_keyword", data.ep_content_keyword)
            putString("ep_content_updatecycle", data.ep_content_updatecycle)
            putString("ep_content_eventyn", data.ep_content_eventyn)
            putString("ep_content_eventtype", data.ep_content_eventtype)
            putString("ep_content_updatestatus", data.ep_content_updatestatus)
            putString("ep_content_authorpicture", data.ep_content_authorpicture)
            putString("ep_content_authorstory", data.ep_content_authorstory)
            putString("ep_content_publisher", data.ep_content_publisher)
            putInt("ep_content_rating", data.ep_content_rating)
            putInt("cm_purchase_count", data.cm_purchase_count)
            putInt("cm_purchase_freecoupon", data.cm_purchase_freecoupon)
            putInt("cm_purchase_price", data.cm_purchase_price)
        }
        MBApplication.mFirebaseAnalytics?.logEvent("purchase_content", bundle)
    }

    /** 화면 조회 */
    fun screenViewEvent(firstDepth: String) {
        // The shorter screenViewEvent overloads pad the missing depths with "", which the
        // five-argument version skips.
        screenViewEvent(firstDepth, "", "", "", "")
    }

    @SuppressLint("CheckResult")
    fun setUserProperties(context: Context) {
        // Runs only when the Firebase instance exists. The use case receives the default user map
        // and the login state, and the handle returned by subscribe is discarded, so the work
        // cannot be cancelled.
        MBApplication.mFirebaseAnalytics?.also { firebaseAnalytics ->
            UserPropertiesUseCase(
                UserPropertyProvider,
                firebaseAnalytics,
                buildDefaultUserInfo(context),
            ).buildUseCase(MBApplication.currentUser.isLogin)
                .subscribe(
                    { isSuccess -> Logger.d("GA4Util", "setUserProperties() Success :: $isSuccess") },
                    { it.printStackTrace() },
                )
        }
    }

    /** 결제 페이지 진입 */
    fun beginCheckoutAction(firstDepth: String) {
        beginCheckoutAction(firstDepth, "")
    }

    fun screenViewEvent(firstDepth: String, secondDepth: String) {
        screenViewEvent(firstDepth, secondDepth, "", "", "")
    }

    /** 결제 페이지 진입 */
    fun beginCheckoutAction(firstDepth: String, secondDepth: String) {
        // Only the route and currency are sent; no value or items are attached at checkout entry.
        val chargeBundle = Bundle().apply {
            putString("ep_charge_paymentroute", buildPaymentRoute(firstDepth, secondDepth))
        }

        val transactionBundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.CURRENCY, "KRW")
        }
        chargeBundle.putAll(transactionBundle)

        MBApplication.mFirebaseAnalytics?.logEvent("begin_checkout", chargeBundle)
    }

    fun screenViewEvent(firstDepth: String, secondDepth: String, thirdDepth: String) {
        screenViewEvent(firstDepth, secondDepth, thirdDepth, "", "")
    }

    fun screenViewEvent(firstDepth: String, secondDepth: String, thirdDepth: String, fourthDepth: String) {
        screenViewEvent(firstDepth, secondDepth, thirdDepth, fourthDepth, "")
    }

    /**
     * 화면 조회 이벤트
     * @param firstDepth 1depth 화면 명
     * @param secondDepth 2depth 화면 명
     * @param thirdDepth 3depth 화면 명
     * @param fourthDepth 4depth 화면 명
     * @param fifthDepth 5depth 화면 명
     */
    fun screenViewEvent(
        firstDepth: String,
        secondDepth: String,
        thirdDepth: String,
        fourthDepth: String,
        fifthDepth: String,
    ) {
        // Firebase name Depth 보여주기
        val parameterMap = Bundle().apply {
            // A depth parameter is set only when its name is non-empty.
            when (firstDepth.isNotEmpty()) {
                true -> putString("ep_page_1depth", firstDepth)
                false -> Unit
            }
            when (secondDepth.isNotEmpty()) {
                true -> putString("ep_page_2depth", secondDepth)
                false -> Unit
            }
            when (thirdDepth.isNotEmpty()) {
                true -> putString("ep_page_3depth", thirdDepth)
                false -> Unit
            }
            when (fourthDepth.isNotEmpty()) {
                true -> putString("ep_page_4depth", fourthDepth)
                false -> Unit
            }
            when (fifthDepth.isNotEmpty()) {
                true -> putString("ep_page_5depth", fifthDepth)
                false -> Unit
            }
        }

        // Joins the depths with ">" and skips empty later depths, so ("a", "", "c", "", "") gives
        // "a>c" while the parameters hold only the 1 and 3 depths. The first depth is always kept,
        // even when empty.
        val screenName: String = listOfNotNull(
            firstDepth,
            secondDepth.takeIf { it.isNotEmpty() },
            thirdDepth.takeIf { it.isNotEmpty() },
            fourthDepth.takeIf { it.isNotEmpty() },
            fifthDepth.takeIf { it.isNotEmpty() },
        )
            .joinToString(">")

        // screen_name : 화면명(1depth>2depth>3depth)
        val bundle: Bundle = parameterMap.apply {
            // The screen name goes into the same bundle as the depth parameters.
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        }

        MBApplication.mFirebaseAnalytics?.logEvent("screen_view", bundle)
    }

    companion object {
        /**
         * Keys for the user properties.
         */
        const val UP_CLIENT_ID = "up_clientid" // 클라이언트 ID
        const val UP_USER_ID = "up_userid" // 유저 ID
        const val UP_ADID = "up_adid" // AD ID
        const val UP_APP_PUSH = "up_apppushyn" // 푸시 수신 여부

        /**
         * Screen names used as depth arguments to screenViewEvent.
         */
        const val SCREEN_VIEW_APP_MONEY_CHARGE = "앱머니충전" // 앱 머니 충전
        const val SCREEN_VIEW_APP_MONEY_CHARGE_DETAILS = "앱머니충전내역" // 앱 머니 충전 내역
        const val SCREEN_VIEW_BLUE_MONEY_CHARGE = "블루머니충전" // 블루 머니 충전
        const val SCREEN_VIEW_MY_PAGE = "내정보" // 내정보
        const val SCREEN_VIEW_NOVEL_PAYMENT = "소설정액권결제" // 소설 정액권 결제
        const val SCREEN_VIEW_COMIC_PAYMENT = "만화정액권결제" // 만화 정액권 결제
        const val SCREEN_VIEW_PAYMENT = "결제" // 결제
        const val SCREEN_VIEW_PAYMENT_COMPLETE = "완료" // 결제 완료
        const val SCREEN_VIEW_APP_MONEY_PAYMENT_DETAILS = "앱머니지출내역" // 앱머니 지출 내역
        const val SCREEN_VIEW_FLAT_PAYMENT_DETAILS = "정액결제내역" // 정액 결제 내역
        const val SCREEN_VIEW_PAYMENT_DETAILS = "결제내역" // 결제 내역

        /**
         * Volatile together with the synchronized second check in getInstance, so a thread sees a
         * fully built instance and only one is ever created.
         */
        @Volatile
        private var instance: AnalyticsTracker2? = null

        /**
         * Shared app instance ID, written by AppInstanceIdListener and read when user properties
         * are built; it stays "" until a successful result arrives.
         */
        var ga4_cid: String = ""

        @JvmStatic
        fun getInstance(): AnalyticsTracker2 =
            instance ?: synchronized(this) {
                instance ?: AnalyticsTracker2().also { instance = it }
            }

        /**
         * Value for ep_content_updatestatus, chosen from the isEnd flag.
         */
        enum class UpdateType(val value: String) {
            /** 완결작품 */
            COMPLETED(value = "완결작품"),

            /** 연재작품 */
            ONGOING(value = "연재작품"),
        }

        /**
         * Fallback values for the discount rate: NONE when no discount is given, ETC for free
         * purchases.
         */
        enum class DiscountType(val value: String) {
            NONE(value = "0%"),
            ETC(value = "기타구매"),
        }
    }
}
