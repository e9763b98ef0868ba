package repository

import api.ApiRequest
import api.RequestListener
import com.google.gson.Gson
import com.ixvotor.core.application.MBApplication
import com.ixvotor.core.config.ApiEndpoints
import com.ixvotor.core.renewal.model.data.response.BannerListResponse
import com.ixvotor.core.renewal.model.data.response.ContentListResponse
import com.ixvotor.core.renewal.model.data.response.FavoriteGenreExistsResponse
import com.ixvotor.core.renewal.model.data.response.FavoriteGenreListResponse
import com.ixvotor.core.renewal.model.data.response.FavoriteGenreRejectionResponse
import com.ixvotor.core.renewal.model.data.response.FavoriteGenreSettingResponse
import com.ixvotor.core.renewal.model.data.response.QuickLinksResponse
import com.ixvotor.core.renewal.model.data.response.RankingResponse
import com.ixvotor.core.renewal.model.data.response.RecommendedKeywordsResponse
import com.ixvotor.core.renewal.model.data.response.RecommendedVolumesResponse
import com.ixvotor.core.renewal.model.data.response.ResetPwdExpResponse
import com.ixvotor.core.renewal.model.data.response.TextBannerListResponse
import com.ixvotor.core.renewal.model.data.response.UserInfoResponse
import com.ixvotor.core.renewal.model.data.response.VariableThemeListResponse
import com.ixvotor.core.type.StatusCodeType
import io.reactivex.Single
import org.json.JSONObject
import response.ResponseInfo
import java.io.IOException

/**
 * The main screen's calls to the app server (the renewal API): each answers one JSON response,
 * read into its response class. The user is the one the session cookie of the last login names.
 * A reply whose header is not SUCCESS, or a failed call, ends the Single with an IOException.
 */
object MainRepository {
    private const val MAIN = "/api/v2/main"
    private const val USER = "/api/v2/user"

    private val gson = Gson()

    fun getTextBanners(): Single<TextBannerListResponse> = call("$MAIN/text_banners", TextBannerListResponse::class.java)

    /** type: "main" (the rolling banners) or "mini" (the small banners further down). */
    fun getBanners(type: String): Single<BannerListResponse> = call("$MAIN/banners?type=$type", BannerListResponse::class.java)

    fun getQuickLinks(): Single<QuickLinksResponse> = call("$MAIN/quick_links", QuickLinksResponse::class.java)

    /**
     * type: "recent" (the user's recent reads), "updated" (new volumes of the user's wish list),
     * "favorite_authors", "wait_free", "gift" or "jumping_pass".
     */
    fun getContents(type: String): Single<ContentListResponse> = call("$MAIN/contents?type=$type", ContentListResponse::class.java)

    fun getRanking(): Single<RankingResponse> = call("$MAIN/ranking", RankingResponse::class.java)

    fun getThemes(): Single<VariableThemeListResponse> = call("$MAIN/themes", VariableThemeListResponse::class.java)

    fun getRecommendedKeywords(): Single<RecommendedKeywordsResponse> =
        call("$MAIN/recommended_keywords", RecommendedKeywordsResponse::class.java)

    fun getRecommendedVolumes(): Single<RecommendedVolumesResponse> =
        call("$MAIN/recommended_volumes", RecommendedVolumesResponse::class.java)

    fun getFavoriteGenreExists(): Single<FavoriteGenreExistsResponse> =
        call("$USER/favorite_genre/exists", FavoriteGenreExistsResponse::class.java)

    /** Every genre, those the user chose marked selected. */
    fun getFavoriteGenres(): Single<FavoriteGenreListResponse> =
        call("$USER/favorite_genre/list", FavoriteGenreListResponse::class.java)

    /** Keeps the genres (integratedGenreId) as the user's favourites. */
    fun setFavoriteGenres(genreIds: List<String>): Single<FavoriteGenreSettingResponse> =
        call("$USER/favorite_genre/setting?genres=" + genreIds.joinToString(","), FavoriteGenreSettingResponse::class.java)

    /** The user does not want to be asked for favourite genres again. */
    fun rejectFavoriteGenrePopup(): Single<FavoriteGenreRejectionResponse> =
        call("$USER/favorite_genre/rejection", FavoriteGenreRejectionResponse::class.java)

    fun getUserInfo(): Single<UserInfoResponse> = call("$USER/info", UserInfoResponse::class.java)

    fun resetPwdExp(): Single<ResetPwdExpResponse> = call("$USER/reset_pwd_exp", ResetPwdExpResponse::class.java)

    private fun <T : Any> call(path: String, type: Class<T>): Single<T> = Single.create { emitter ->
        val request = ApiRequest(MBApplication.context, ApiEndpoints.URL_HOST + path)
        request.setProgress(false)
        request.setDisableCheckError(true)
        request.setListener(object : RequestListener {
            override fun onSuccess(request: ApiRequest, response: JSONObject?, responseInfo: ResponseInfo) {
                val code = response?.optJSONObject("header")?.optInt("code")
                if (code == StatusCodeType.SUCCESS.statusCode) {
                    emitter.onSuccess(gson.fromJson(response.toString(), type))
                } else {
                    emitter.tryOnError(IOException("$path: code $code"))
                }
            }

            override fun onFailed(request: ApiRequest, statusCode: Int, response: Any?, responseInfo: ResponseInfo) {
                emitter.tryOnError(IOException("$path: status $statusCode"))
            }
        })
        request.request()
    }
}
