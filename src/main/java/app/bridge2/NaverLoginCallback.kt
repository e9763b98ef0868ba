/*
 * Turns login SDK callbacks into replies on a Flutter MethodChannel Result, posting every reply to
 * the activity's UI thread. kind picks which request the instance answers: 0, set by the secondary
 * constructor, is the disconnect request, while 1 and other values shape error replies
 * differently. A token success replies with a map of the stored tokens and expiry, and a profile
 * success replies with the member's fields. Both maps carry isSuccess true and an empty
 * errorMessage.
 */
package app.bridge2

import android.app.Activity
import android.util.Log
import com.navercorp.nid.oauth.OAuthLoginCallback
import com.navercorp.nid.profile.NidProfileCallback
import com.navercorp.nid.profile.data.NidProfileResponse
import io.flutter.plugin.common.MethodChannel
import naverlogin.NaverOAuth
import oauth.LoginState
import securestore.EncryptedPreferenceStore

class NaverLoginCallback(
    private val activity: Activity,
    private val result: MethodChannel.Result,
    private val kind: Int,
) : OAuthLoginCallback,
    NidProfileCallback<NidProfileResponse> {

    // 연결 해제 요청용 생성자
    constructor(
        plugin: NaverLoginPlugin,
        activity: Activity,
        result: MethodChannel.Result,
    ) : this(activity, result, 0)

    // 오류 발생시 호출
    override fun onError(errorCode: Int, message: String) {
        when (kind) {
            0 -> {
                Log.e("NaverLoginPlugin", StringBuilder("Naver disconnect error: ").append(errorCode).append(' ').append(message).toString())
                activity.runOnUiThread(ErrorReplyRunnable(result, errorCode, message, 0))
            }

            1 -> {
                activity.runOnUiThread(ErrorReplyRunnable(result, errorCode, message, 2))
            }

            else -> {
                // For kinds other than 0 and 1, the message depends on the stored last error
                // rather than on errorCode. Code 20 gives a fixed notice that no connectable
                // browser app is installed, and any other code gives the code and message as text.
                val lastErrorCode = LoginState.lastErrorCode()
                val errorMessage = if (lastErrorCode == 20) {
                    "연결 가능한 브라우저 앱이 설치되어 있지 않습니다."
                } else {
                    "Error Code: $errorCode, Message: $message"
                }
                // Unlike the other error paths, this reply goes through LoginReplyRunnable with
                // the text alone.
                activity.runOnUiThread(LoginReplyRunnable(result, errorMessage, 1))
            }
        }
    }

    // 요청 실패시 호출
    override fun onFailure(httpStatus: Int, message: String) {
        when (kind) {
            0 -> {
                // For disconnect failures, the reply's code and message come from the stored last
                // error code and LAST_ERROR_DESC (empty if absent), not from httpStatus or
                // message.
                val desc = NaverOAuth.getLastErrorCode().code
                val error = EncryptedPreferenceStore.getString("LAST_ERROR_DESC") ?: ""
                Log.e("NaverLoginPlugin", "Naver disconnect failure: $desc $error")
                activity.runOnUiThread { result.error(desc, error, null) }
            }

            1 -> {
                activity.runOnUiThread(ErrorReplyRunnable(result, httpStatus, message, 1))
            }

            else -> {
                activity.runOnUiThread(ErrorReplyRunnable(result, httpStatus, message, 3))
            }
        }
    }

    // 요청 성공시 호출
    override fun onSuccess() {
        when (kind) {
            0 -> {
                Log.i("NaverLoginPlugin", "Naver disconnect success")
                activity.runOnUiThread(StatusReplyRunnable(result, 1))
            }

            else -> {
                // Missing tokens and a missing token type become empty strings, so the map holds
                // no nulls.
                val accessToken = LoginState.accessToken()
                val refreshToken = LoginState.refreshToken()
                // The expiry is read while holding the EncryptedPreferenceStore lock. It is 0 when
                // none is stored.
                val expiresAt = synchronized(EncryptedPreferenceStore) { EncryptedPreferenceStore.preferences().getLong("EXPIRES_AT", 0L) }
                val tokenType = EncryptedPreferenceStore.getString("TOKEN_TYPE")

                val profileData =
                    HashMap<String, Any>().apply {
                        put("isSuccess", true)
                        put("errorMessage", "")
                        put("accessToken", accessToken ?: "")
                        put("refreshToken", refreshToken ?: "")
                        put("expiresAt", expiresAt)
                        put("tokenType", tokenType ?: "")
                    }

                activity.runOnUiThread(MapReplyRunnable(result, profileData, 1))
            }
        }
    }

    // 프로필 요청 성공시 호출 (getProfile): the member's profile, empty strings for what it lacks
    override fun onSuccess(response: NidProfileResponse) {
        // kind is not checked here, so every instance answers a profile response the same way.
        val profile = response.profile
        val profileData =
            HashMap<String, Any>().apply {
                put("isSuccess", true)
                put("errorMessage", "")
                put("id", profile?.id ?: "")
                put("name", profile?.name ?: "")
                put("email", profile?.email ?: "")
                put("age", profile?.age ?: "")
                put("gender", profile?.gender ?: "")
            }
        activity.runOnUiThread(MapReplyRunnable(result, profileData, 1))
    }
}
