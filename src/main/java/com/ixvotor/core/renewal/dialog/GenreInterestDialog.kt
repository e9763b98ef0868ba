package com.ixvotor.core.renewal.dialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixvotor.core.renewal.model.data.genre.GenreData
import com.ixvotor.core.renewal.type.GenreInterestDialogActionType
import com.ixvotor.ixvotor.R
import de.greenrobot.event.EventBus
import event.GenreInterestEvent
import io.reactivex.disposables.CompositeDisposable
import repository.MainRepository
import ui.BaseDialog

/**
 * Lets the user choose favourite genres, which the server keeps; the main screen then refreshes
 * its recommendations (GenreInterestEvent COMPLETE_SELECT). Shown as the popup the server asks
 * for, it also offers "do not ask again". A newer dialog's broadcast closes this one.
 */
class GenreInterestDialog(context: Context) : BaseDialog(context) {
    private var genres: List<GenreData> = emptyList()
    private var showsPopupData = false
    private var toastBottomPadding = 0
    private val checkBoxes = ArrayList<CheckBox>()
    private val disposables = CompositeDisposable()

    private val dismissReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            dismiss()
        }
    }

    fun setGenreDataList(list: ArrayList<*>) {
        genres = list.filterIsInstance<GenreData>()
    }

    fun setShowsPopupData(showsPopupData: Boolean) {
        this.showsPopupData = showsPopupData
    }

    fun setToastBottomPadding(padding: Int) {
        toastBottomPadding = padding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dlg_genre_interest)
        val container = findViewById<LinearLayout>(R.id.ll_genre_list)
        genres.forEach { genre ->
            checkBoxes.add(CheckBox(context).apply {
                text = genre.title
                isChecked = genre.isSelected
                container.addView(this)
            })
        }
        findViewById<View>(R.id.btn_genre_reject).apply {
            visibility = if (showsPopupData) View.VISIBLE else View.GONE
            setOnClickListener { reject() }
        }
        findViewById<View>(R.id.btn_genre_close).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_genre_confirm).setOnClickListener { save() }
    }

    override fun onStart() {
        super.onStart()
        LocalBroadcastManager.getInstance(context).registerReceiver(dismissReceiver, IntentFilter("dismiss_genre_interest_dialog"))
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(dismissReceiver)
        disposables.clear()
        super.onStop()
    }

    private fun save() {
        val chosen = genres.filterIndexed { index, _ -> checkBoxes[index].isChecked }.map { it.integratedGenreId }
        if (chosen.isEmpty()) {
            toast(R.string.genre_interest_choose_one)
            return
        }
        disposables.add(MainRepository.setFavoriteGenres(chosen).subscribe({
            EventBus.getDefault().post(GenreInterestEvent(GenreInterestDialogActionType.COMPLETE_SELECT, 0L))
            toast(R.string.genre_interest_saved)
            dismiss()
        }, {
            EventBus.getDefault().post(GenreInterestEvent(GenreInterestDialogActionType.FAIL_SELECT, 0L))
            toast(R.string.network_alert_text)
        }))
    }

    private fun reject() {
        disposables.add(MainRepository.rejectFavoriteGenrePopup().subscribe({ dismiss() }, { dismiss() }))
    }

    private fun toast(resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).apply {
            setGravity(android.view.Gravity.BOTTOM, 0, toastBottomPadding)
        }.show()
    }
}
