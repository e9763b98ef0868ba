package repository

import api.ApiRequest
import api.ResponseListener
import com.ixvotor.core.application.MBApplication
import com.ixvotor.core.model.MainPopupData
import com.ixvotor.core.request.ReqMainPopupEvent
import com.ixvotor.core.type.AdultConfirmType
import com.ixvotor.core.type.StatusCodeType
import io.reactivex.Observable
import org.json.JSONObject

/**
 * The main popups of the app server (ReqMainPopupEvent), kept in MBApplication.mainPopup less the
 * one the user chose to see no more.
 */
object MainPopupRepository {

    /** Emits true once the popups are kept, false when the server answered an error. */
    fun fetchMainPopups(isV2: Boolean): Observable<Boolean> = Observable.create { emitter ->
        val request = ReqMainPopupEvent(MBApplication.context)
        request.setListener(object : ResponseListener {
            override fun onSuccess(request: ApiRequest, response: JSONObject?) {
                val ok = response?.optJSONObject("header")?.optInt("code") == StatusCodeType.SUCCESS.statusCode
                if (ok) {
                    val stoppedId = MBApplication.getMainPopupID(false)
                    val list = response!!.optJSONArray("popups")
                    val popups = ArrayList<MainPopupData>()
                    for (i in 0 until (list?.length() ?: 0)) {
                        val popup = MainPopupData(list!!.getJSONObject(i))
                        if (popup.id != stoppedId) popups.add(popup)
                    }
                    MBApplication.mainPopup.setMainPopupDataList(popups)
                }
                emitter.onNext(ok)
                emitter.onComplete()
            }

            override fun onFailure(request: ApiRequest, statusCode: Int) {
                emitter.onNext(false)
                emitter.onComplete()
            }
        })
        val user = MBApplication.currentUser
        val type = if (isV2) ReqMainPopupEvent.TYPE.REQ_MAIN_POPUP_EVENT_V2 else ReqMainPopupEvent.TYPE.REQ_MAIN_POPUP_EVENT_V1
        if (user.isLogin) {
            val adultOn = MBApplication.loadIsAdultChecked() == AdultConfirmType.ADULT_ON.state
            request.request(type, user.uid_md5, if (user.isAdult) "Y" else "N", if (adultOn) "Y" else "N")
        } else {
            request.request(type, null, null, null)
        }
    }
}
