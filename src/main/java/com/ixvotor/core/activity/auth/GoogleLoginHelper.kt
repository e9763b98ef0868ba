/*
 * Signs a user in with Google through the Credential Manager and checks the returned ID token.
 * showGoogleOneTapLogin (or connectGoogleOneTapLogin) builds the request options, creates the
 * CredentialManager and asks for a Google ID credential on an IO coroutine. A parsed credential
 * goes to the listener on the main thread. If that request fails, the stored request is reset and
 * requestSignInWithGoogleOption retries once with the sign-in option. googleLoginAction verifies a
 * token separately. All of this state sits in fields of the one instance from getInstance, so
 * showGoogleOneTapLogin must run before the fallback or oneTapClientSignOut can reach a manager,
 * and clear resets everything.
 */
package com.ixvotor.core.activity.auth

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.PasswordCredential
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.NoCredentialException
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.api.client.googleapis.auth.oauth2.GoogleIdToken
import com.google.api.client.googleapis.auth.oauth2.GoogleIdTokenVerifier
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.ixvotor.core.application.MBApplication
import com.ixvotor.core.util.HtmlUtil
import com.ixvotor.core.util.Logger
import font.FontUtil
import com.ixvotor.ixvotor.R
import java.util.Collections
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so instances come only from getInstance and every caller shares
 * these fields.
 */
class GoogleLoginHelper private constructor() {
    private var oneTapOption: GetGoogleIdOption? = null
    private var signInOption: GetSignInWithGoogleOption? = null
    private var credentialRequest: GetCredentialRequest? = null
    private var credentialManager: CredentialManager? = null

    /**
     * Builds options only when requestCode is 2000 or 4000. For any other code the fields keep
     * whatever they held before, which may be null.
     */
    private fun initOneTapLogin(requestCode: Int) {
        Logger.d(TAG, "initOneTapLogin()")

        if (requestCode == 2000 || requestCode == 4000) {

            // Passing false to the authorized-accounts filter offers every Google account on the
            // device, not only ones that signed in before. Auto-select lets a single matching
            // account sign in without a picker.
            oneTapOption = GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setServerClientId("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .setAutoSelectEnabled(true)
                .build()

            // Built here but used only by requestSignInWithGoogleOption as the second attempt.
            signInOption = GetSignInWithGoogleOption.Builder("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build()

            // The first request carries only the one-tap option.
            oneTapOption?.let {
                credentialRequest = GetCredentialRequest.Builder()
                    .addCredentialOption(it)
                    .build()
            }
        }
    }

    /**
     * Second attempt, reached when the one-tap request fails. isSetting is passed on by the
     * callers, so a cancel here sends the broadcast for calls made from settings.
     */
    private fun requestSignInWithGoogleOption(
        activity: Activity,
        requestCode: Int,
        userProfileListener: OAuthUtil.UserProfileListener?,
        isSetting: Boolean = false
    ) {
        signInOption?.let {
            credentialRequest = GetCredentialRequest.Builder()
                .addCredentialOption(it)
                .build()
        }

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val request = credentialRequest ?: GetCredentialRequest.Builder().build()
                // Uses the manager created in showGoogleOneTapLogin. If it is null, for example
                // after clear, result is null and the when below falls to its else branch, so
                // nothing is shown.
                val result = credentialManager?.getCredential(
                    activity,
                    request
                )

                // Passkey and password results are only logged. Only a custom credential can reach
                // the listener.
                when (val credential = result?.credential) {
                    is PublicKeyCredential -> {
                        Logger.d(
                            TAG,
                            "showGoogleOneTapLogin() - PublicKeyCredential : $credential"
                        )
                    }
                    is PasswordCredential -> {
                        Logger.d(
                            TAG,
                            "showGoogleOneTapLogin() - PasswordCredential : $credential"
                        )
                    }
                    is CustomCredential -> {
                        // Only the Google ID token type is accepted. Any other custom type shows
                        // the failure dialog and clears credential state.
                        if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                            try {
                                // createFrom parses the credential's data bundle and throws if it
                                // is malformed, which lands in the catch below.
                                val googleIdTokenCredential =
                                    GoogleIdTokenCredential.createFrom(credential.data)

                                // The listener runs on the main thread, so it may touch UI.
                                withContext(Dispatchers.Main) {
                                    userProfileListener?.executeGoogleLogin(
                                        requestCode,
                                        googleIdTokenCredential
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()

                                withContext(Dispatchers.Main) {
                                    showAlertDialog(
                                        activity,
                                        GoogleDialogType.FAIL_GET_ACCOUNT_INFO
                                    )
                                }

                                // Called with true, so clearing finishes inside this coroutine
                                // before it ends. This happens after the dialog has been shown.
                                oneTapClientSignOut(true)
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                showAlertDialog(
                                    activity,
                                    GoogleDialogType.FAIL_GET_ACCOUNT_INFO
                                )
                            }

                            oneTapClientSignOut(true)
                        }
                    }
                    else -> {
                        // Other credential types are ignored.
                    }
                }
            } catch (e: GetCredentialCancellationException) {
                // 사용자가 명시적으로 구글 로그인 취소하는 경우 예외처리
                withContext(Dispatchers.Main) {
                    // The broadcast goes out only for calls made from settings. Other cancels end
                    // silently.
                    if (isSetting) {
                        val intent = Intent("intent_filter_set_google_switch_button")
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
                    }
                }
            } catch (e: Exception) {
                // The fallback is the last attempt: its failure (no credential included) is
                // reported instead of retried.
                e.printStackTrace()

                withContext(Dispatchers.Main) {
                    credentialRequest = null
                    showAlertDialog(activity, GoogleDialogType.FAIL_GET_ACCOUNT_INFO)
                }
            }
        }
    }

    /**
     * After this, oneTapClientSignOut returns at once and getCredential is skipped until
     * showGoogleOneTapLogin creates a new manager.
     */
    fun clear() {
        credentialManager = null
        credentialRequest = null
        oneTapOption = null
        signInOption = null
    }

    /**
     * Only delegates, with the same arguments and default.
     */
    fun connectGoogleOneTapLogin(
        activity: Activity,
        requestCode: Int,
        userProfileListener: OAuthUtil.UserProfileListener?,
        isSetting: Boolean = false
    ) {
        showGoogleOneTapLogin(activity, requestCode, userProfileListener, isSetting)
    }

    /**
     * Verifies the ID token and reports the payload or an error. For request codes other than 2000
     * and 4000, no listener method is called at all.
     */
    fun googleLoginAction(
        requestCode: Int,
        googleIdTokenCredential: GoogleIdTokenCredential?,
        googleLoginListener: GoogleLoginListener
    ) {
        var payload: GoogleIdToken.Payload? = null

        // The verifier accepts only tokens whose audience matches this client ID. The library also
        // checks the signature, issuer and expiry.
        val verifier = GoogleIdTokenVerifier.Builder(NetHttpTransport(), GsonFactory())
            .setAudience(Collections.singletonList("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"))
            .build()

        if (requestCode == 2000 || requestCode == 4000) {
            // join blocks the calling thread until verification ends, so payload is read only
            // after the worker has written it or failed.
            thread {
                try {
                    val idToken = googleIdTokenCredential?.idToken
                    // verify returns null for a token that fails its checks. An exception also
                    // leaves payload null. Both cases end in onErrorPopupAction.
                    val verifiedToken: GoogleIdToken? = verifier.verify(idToken)
                    payload = verifiedToken?.payload
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.join()

            if (payload != null) {
                payload?.let {
                    googleLoginListener.onGoogleOneTapLoginSuccess(it)
                }
            } else {
                googleLoginListener.onErrorPopupAction()
            }
        }
    }

    @JvmOverloads
    suspend fun oneTapClientSignOut(isSync: Boolean = false) {
        if (credentialManager == null) return

        if (isSync) {
            withContext(Dispatchers.IO) {
                val request = ClearCredentialStateRequest()
                credentialManager?.clearCredentialState(request)
            }
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                val request = ClearCredentialStateRequest()
                credentialManager?.clearCredentialState(request)
            }
        }
    }

    /**
     * Builds a dialog, so it must run on the main thread. The coroutine callers switch to
     * Dispatchers.Main first. Dialog types other than FAIL_GET_ACCOUNT_INFO get an empty message.
     */
    fun showAlertDialog(activity: Activity, dialogType: GoogleDialogType) {
        val content = when (dialogType) {
            GoogleDialogType.FAIL_GET_ACCOUNT_INFO -> FontUtil.getDefaultFontTypeface(
                MBApplication.context, activity.getString(R.string.google_login_get_account_info_fail)
            ).toString()
            else -> ""
        }
        val message = HtmlUtil.getHtml(content)

        val builder = AlertDialog.Builder(activity)
        builder.setMessage(message)
        // Not cancelable, so only the confirm button closes the dialog.
        builder.setCancelable(false)
        builder.setPositiveButton(
            FontUtil.getDefaultFontTypeface(
                MBApplication.context,
                R.string.confirm_text
            )
        ) { di, i -> dismissDialog(di, i) }
        builder.show()
    }

    private fun dismissDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    fun showGoogleOneTapLogin(
        activity: Activity,
        requestCode: Int,
        userProfileListener: OAuthUtil.UserProfileListener?,
        isSetting: Boolean = false
    ) {
        // Options are built before the manager is created. The manager is recreated with the given
        // activity on every call.
        initOneTapLogin(requestCode)
        credentialManager = CredentialManager.create(activity)

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val request = credentialRequest ?: GetCredentialRequest.Builder().build()
                val result = credentialManager?.getCredential(
                    activity,
                    request
                )

                when (val credential = result?.credential) {
                    is PublicKeyCredential -> {
                        Logger.d(
                            TAG,
                            "showGoogleOneTapLogin() - PublicKeyCredential : $credential"
                        )
                    }
                    is PasswordCredential -> {
                        Logger.d(
                            TAG,
                            "showGoogleOneTapLogin() - PasswordCredential : $credential"
                        )
                    }
                    is CustomCredential -> {
                        if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                            try {
                                val googleIdTokenCredential =
                                    GoogleIdTokenCredential.createFrom(credential.data)

                                withContext(Dispatchers.Main) {
                                    userProfileListener?.executeGoogleLogin(
                                        requestCode,
                                        googleIdTokenCredential
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()

                                withContext(Dispatchers.Main) {
                                    showAlertDialog(
                                        activity,
                                        GoogleDialogType.FAIL_GET_ACCOUNT_INFO
                                    )
                                }

                                oneTapClientSignOut(true)
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                showAlertDialog(
                                    activity,
                                    GoogleDialogType.FAIL_GET_ACCOUNT_INFO
                                )
                            }

                            oneTapClientSignOut(true)
                        }
                    }
                    else -> {
                        // Other credential types are ignored.
                    }
                }
            } catch (e: GetCredentialCancellationException) {
                // 사용자가 명시적으로 구글 로그인 취소하는 경우 예외처리
                withContext(Dispatchers.Main) {
                    if (isSetting) {
                        val intent = Intent("intent_filter_set_google_switch_button")
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
                    }
                }
            } catch (e: NoCredentialException) {
                oneTapClientSignOut(true)

                withContext(Dispatchers.Main) {
                    // Clearing the request first means a null signInOption gives the fallback an
                    // empty request instead of the one-tap request again.
                    credentialRequest = null
                    // The fallback launches its own coroutine, so this call returns at once and
                    // its result is handled there.
                    requestSignInWithGoogleOption(
                        activity,
                        requestCode,
                        userProfileListener,
                        isSetting
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()

                withContext(Dispatchers.Main) {
                    credentialRequest = null
                    requestSignInWithGoogleOption(
                        activity,
                        requestCode,
                        userProfileListener,
                        isSetting
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG = "GoogleLoginHelper"

        /**
         * Volatile makes the instance written inside the lock visible to threads that read it
         * without locking.
         */
        @Volatile
        private var instance: GoogleLoginHelper? = null

        @JvmStatic
        fun getInstance(): GoogleLoginHelper {
            // The outer check skips the lock once an instance exists. The inner check stops two
            // threads that both passed the outer check from creating two instances.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = GoogleLoginHelper()
                    }
                }
            }
            // The value is non-null here because either a check found it set or the locked block
            // assigned it.
            return instance!!
        }
    }
}
