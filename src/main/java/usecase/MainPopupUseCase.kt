package usecase

import io.reactivex.Observable
import repository.MainPopupRepository

/**
 * Loads the main popups of the app server at the start: true when they arrived (the main screen
 * then shows the first), false when the server could not give them.
 */
class MainPopupUseCase(private val repository: MainPopupRepository) {
    fun buildUseCase(isV2: Boolean): Observable<Boolean> = repository.fetchMainPopups(isV2)
}
