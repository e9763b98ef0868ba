/*
 * Hands a stored login record and two stored flags to Flutter, and clears them on request. The
 * record is a JSON string in private preferences. When a companion flag marks it encrypted,
 * loadCurrentUser decrypts it with AES-ECB, keyed by the first 16 characters of the Base64 SHA-1
 * of the app's first signing certificate. getNativeUserData then decrypts the email and password
 * fields separately with decryptAes, using a fixed key string for each field. Every failure path
 * replies with defaults instead of a channel error.
 */
package app.bridge2

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Base64
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONException
import org.json.JSONObject

class NativeUserDataPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel

    private lateinit var context: Context

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "com.ixvotor.native_user_data")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getNativeUserData" -> {
                try {
                    // Read the stored current user from preferences
                    val user: JSONObject? = loadCurrentUser(context)
                    // A null user covers a missing record, a failed decryption and unparsable JSON
                    // alike; the else branch then sends defaults without a uid key.
                    if (user != null) {
                        val strId: String = user.optString("email", "")
                        val strPw: String = user.optString("userPassword", "")
                        // optString with a null fallback lets signInType reach Flutter as null
                        // when loginType is absent.
                        val strType = user.optString("loginType", null)
                        val strsnsId: String = user.optString("snsid", "")
                        val userinfoAdult = user.optBoolean("adult", false)
                        val strUid: String = user.optString("userIdMd5", "")
                        // Fields are decrypted only when non-empty. A failed decryption returns
                        // null, and the elvis turns it into "", so both credential values are
                        // always strings.
                        result.success(
                            mapOf(
                                "userId" to if (strId.isNotEmpty()) decryptAes(
                                    strId,
                                    "key_user_emailID"
                                )
                                    ?: "" else "",
                                "userPassword" to if (strPw.isNotEmpty()) decryptAes(
                                    strPw,
                                    "key_userPassword"
                                )
                                    ?: "" else "",
                                "signInType" to strType,
                                "snsId" to strsnsId,
                                "isAdult" to userinfoAdult,
                                "uid" to strUid
                            )
                        )
                    } else {
                        result.success(
                            mapOf(
                                "userId" to "",
                                "userPassword" to "",
                                "signInType" to null,
                                "snsId" to "",
                                "isAdult" to false,
                            )
                        )
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    // This fallback carries only the two credential keys; signInType, snsId,
                    // isAdult and uid are absent from the map.
                    result.success(
                        mapOf(
                            "userId" to "",
                            "userPassword" to "",
                        )
                    )
                }
            }

            "removeNativeUserData" -> {
                try {
                    val sp = context.getSharedPreferences(
                        "com.ixvotor.pref",
                        Context.MODE_PRIVATE
                    )
                    // All three keys are removed through one editor, so they are written in a
                    // single commit. The reply is true whenever no exception is thrown, because
                    // commit's return value is not checked.
                    val editor = sp.edit()
                    editor.remove("pf_current_user")
                    editor.remove("pf_user_crypto")
                    editor.remove("pf_side_menu_adult_checked")
                    editor.commit()

                    result.success(true)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    result.success(false)
                }
            }

            "getAdultToggleCheckedData" -> {
                try {
                    // -1 marks a missing value. Only a stored 1 yields true; a missing key, 0, any
                    // other number, or a read that throws (for example a non-int value) replies
                    // false.
                    var adultChecked = -1
                    try {
                        adultChecked = context.getSharedPreferences(
                            "com.ixvotor.pref",
                            Context.MODE_PRIVATE
                        )
                            .getInt("pf_side_menu_adult_checked", -1)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    result.success(adultChecked == 1)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    result.success(false)
                }
            }

            "getAppAccessPermission" -> {
                try {
                    val sp = context.getSharedPreferences(
                        "com.ixvotor.pref",
                        Context.MODE_PRIVATE
                    )
                    // The reply is the inverse of the stored flag. A missing key falls back to
                    // true and so replies false, while a read that throws replies true.
                    result.success(!sp.getBoolean("pf_is_show_permissions_dialog", true))
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    result.success(true)
                }
            }

            else -> result.notImplemented()
        }
    }

    companion object {
        // Base64 SHA-1 hash of the app's first signing certificate
        fun getSigningHash(context: Context): String {
            val pm: PackageManager = context.packageManager
            val packageName: String = context.packageName
            val flags = PackageManager.GET_SIGNATURES
            var packageInfo: PackageInfo
            var base64 = ""
            try {
                packageInfo = pm.getPackageInfo(packageName, flags)
                val sigs: Array<Signature>? = packageInfo.signatures
                // Only the first signature is used. If signatures is null, nothing is fed to the
                // digest and the hash of empty input is encoded. An empty array throws out of this
                // method, and loadCurrentUser's generic catch turns that into a null user.
                val cert: Signature? = sigs?.get(0)
                val md: MessageDigest = MessageDigest.getInstance("SHA1")
                val array: ByteArray? = cert?.toByteArray()
                if (array != null) {
                    md.update(array)
                }
                // Base64.DEFAULT inserts line breaks, hence the next step. A SHA-1 digest is 20
                // bytes, which encodes to 28 characters, enough for the 16-character prefix taken
                // later.
                base64 = Base64.encodeToString(md.digest(), Base64.DEFAULT)
                base64 = base64.replace("\n", "") // strip line breaks
            } catch (e1: PackageManager.NameNotFoundException) {
                (e1.printStackTrace())
                // An empty result makes substring(0, 16) in loadCurrentUser throw, and its generic
                // catch then returns null.
                base64 = ""
            } catch (e: NoSuchAlgorithmException) {
                (e.printStackTrace())
                base64 = ""
            }
            return base64
        }

        fun loadCurrentUser(context: Context): JSONObject? {
            try {
                val sp = context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE)
                // When no record is stored, the method returns null without reading the crypto
                // flag.
                var str = sp.getString("pf_current_user", null)
                if (str != null) {
                    val isCrypto = sp.getBoolean("pf_user_crypto", false)
                    if (isCrypto) {
                        val signKey = getSigningHash(context)
                        // Base64 characters are ASCII, so the 16-character prefix becomes exactly
                        // 16 UTF-8 bytes, giving a 128-bit AES key.
                        str = decryptAesEcb(signKey.substring(0, 16), str)
                    }
                    return JSONObject(str)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        fun decryptAesEcb(key: String, data: String): String {
            try {
                val bytesKey: ByteArray = key.toByteArray(Charsets.UTF_8)
                val decrypt = Base64.decode(data, Base64.NO_WRAP)
                val sKey = SecretKeySpec(bytesKey, "AES")
                // ECB takes no IV, so init needs only the key. A wrong key normally surfaces as a
                // padding exception from doFinal, which the catch turns into "".
                val cipher = Cipher.getInstance("AES/ECB/PKCS7Padding")
                cipher.init(Cipher.DECRYPT_MODE, sKey)
                val result = cipher.doFinal(decrypt)
                return String(result, Charsets.UTF_8)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // Returning "" rather than null makes JSONObject("") in loadCurrentUser throw a
                // JSONException, so a failed decryption ends as a null user.
                return ""
            }
        }

        fun decryptAes(str: String, stringKey: String): String? {
            try {
                // The variable named key actually holds the Base64-decoded ciphertext.
                val key = Base64.decode(str, Base64.DEFAULT)
                val iv = ByteArray(16)
                val inputKey = stringKey.toByteArray()
                // The key string's bytes are copied into a zeroed 16-byte buffer: longer strings
                // are cut at 16 bytes and shorter ones keep trailing zeros. Both field keys passed
                // in from onMethodCall are exactly 16 ASCII bytes, so they fill the buffer
                // exactly.
                System.arraycopy(inputKey, 0, iv, 0, Math.min(inputKey.size, iv.size))

                // The same 16 bytes serve as both key and IV
                val cipher =
                    Cipher.getInstance("AES/CBC/PKCS7Padding")

                val secretKeySpec = SecretKeySpec(iv, "AES")
                val ivSpec = IvParameterSpec(iv)
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec)
                val decrypted = cipher.doFinal(key)
                // String(bytes) decodes with Kotlin's default UTF-8 charset.
                return String(decrypted)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // Null signals failure; getNativeUserData maps it to "".
                return null
            }
        }
    }
}
