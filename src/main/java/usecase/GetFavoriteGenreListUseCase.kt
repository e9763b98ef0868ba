package usecase

import com.ixvotor.core.type.StatusCodeType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import repository.MainRepository

/**
 * Loads the genres for the favourite-genre dialog: a map with "statusCodeType" (SUCCESS, or the
 * failure) and "favoriteGenreList" (the genres, the user's marked selected). A logged-out user
 * gets no genres. Loaded on the executor, delivered on the main thread.
 */
class GetFavoriteGenreListUseCase(private val executor: Executor) {
    fun buildUseCaseReturnMap(isLogin: Boolean): Observable<Map<String, Any>> {
        if (!isLogin) {
            return Observable.just(mapOf<String, Any>("statusCodeType" to StatusCodeType.MAIN_NEED_TO_LOGIN,
                "favoriteGenreList" to ArrayList<Any>()))
        }
        return MainRepository.getFavoriteGenres()
            .map { mapOf<String, Any>("statusCodeType" to StatusCodeType.SUCCESS, "favoriteGenreList" to ArrayList(it.genres)) }
            .toObservable()
            .subscribeOn(Schedulers.from(executor))
            .observeOn(AndroidSchedulers.mainThread())
    }
}
