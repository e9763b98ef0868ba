package com.ixvotor.core.renewal.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import callback.PushPermissionListener
import com.ixvotor.core.fcm.PushUtil
import com.ixvotor.ixvotor.R
import ui.BaseDialog

/**
 * Asks whether the user wants push notifications. The answer is kept (PushUtil) and handed to
 * the listener; the dialog cannot be cancelled without an answer.
 */
class PushPermissionDialog(context: Context) : BaseDialog(context) {
    private var listener: PushPermissionListener? = null

    fun setPushPermissionDialogListener(listener: PushPermissionListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        setContentView(R.layout.dlg_push_permission)
        findViewById<View>(R.id.btn_push_agree).setOnClickListener { answer(true) }
        findViewById<View>(R.id.btn_push_disagree).setOnClickListener { answer(false) }
    }

    private fun answer(agree: Boolean) {
        PushUtil.updatePushAuthorization(context, agree) { }
        dismiss()
        listener?.onPushPermission(agree)
    }
}
