package com.ixvotor.core.renewal.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import com.ixvotor.ixvotor.R
import listener.ClickListener
import ui.BaseDialog

/**
 * Tells what the app asks permission for (notifications) before the system asks. Confirming keeps
 * that it was shown (pf_is_show_permissions_dialog false in com.ixvotor.pref, which the main
 * screen and the Flutter side read), closes it and hands on to the listener, which makes the
 * system request.
 */
class RequestPermissionDialog(context: Context) : BaseDialog(context) {
    private var listener: ClickListener? = null

    fun setRequestPermissionListener(listener: ClickListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        setContentView(R.layout.dlg_request_permission)
        findViewById<View>(R.id.btn_request_permission_ok).setOnClickListener {
            context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE).edit()
                .putBoolean("pf_is_show_permissions_dialog", false).apply()
            dismiss()
            listener?.onClick()
        }
    }
}
