package genre

import com.ixvotor.core.renewal.type.GenreInterestDialogActionType
import de.greenrobot.event.EventBus
import event.GenreInterestEvent

/**
 * Asks the main screen, through a GenreInterestEvent, to show the favourite-genre dialog (after
 * the given delay) or to refresh after a choice.
 */
object GenreInterestDialogEvents {
    fun postGenreInterestDialogEvent(
        delayMillis: Long,
        actionType: GenreInterestDialogActionType,
        genres: ArrayList<*>,
        isShowsPopupData: Boolean
    ) {
        EventBus.getDefault().post(GenreInterestEvent(actionType, delayMillis))
    }
}
