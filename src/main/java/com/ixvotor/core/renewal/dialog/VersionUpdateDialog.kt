/*
 * Shows a version-update dialog that the user cannot cancel. Its message and confirm text depend
 * on type: DEFAULT gets the update texts, and every other type gets the unknown-source texts with
 * a permission settings confirm. Callers chain onConfirmClick, onCancelClick and showCancelButton
 * before show(). Each button runs its stored action and then dismisses. onStart narrows the width
 * to fit the screen.
 */
package com.ixvotor.core.renewal.dialog

import com.ixvotor.ixvotor.R

import ui.BaseDialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.constraintlayout.widget.ConstraintLayout

import databinding.VersionUpdateBinding
import com.ixvotor.core.type.VersionUpdateDialogType
import com.ixvotor.core.ui.fonts.FontTextView

/**
 * 버전 업데이트 알림 다이얼로그
 *
 * type 에 따라 내용 텍스트, 확인 버튼 텍스트가 다름
 *
 * 사용 예시:
 * ```
 * VersionUpdateDialog(
 *     context = context,
 *     type = VersionUpdateDialogType.DEFAULT,
 * ).onConfirmClick {
 *     // 업데이트 버튼 동작
 * }.showCancelButton(true)
 *  .onCancelClick {
 *      // 취소 버튼 동작
 *  }.show()
 * ```
 */
class VersionUpdateDialog @JvmOverloads constructor(
    context: Context,
    private val type: VersionUpdateDialogType = VersionUpdateDialogType.DEFAULT,
) : BaseDialog(context) {
    /**
     * Inflated at construction rather than in onCreate, so showCancelButton can change views
     * before the dialog is shown; onCreate then attaches binding.root.
     */
    private val binding: VersionUpdateBinding =
        VersionUpdateBinding.inflate(
            LayoutInflater.from(
                context,
            ),
        )
    /**
     * Defaults are no-ops, so a button whose action was never set only dismisses.
     */
    private var onConfirmAction: () -> Unit = {}
    private var onCancelAction: () -> Unit = {}

    /**
     * 업데이트 버튼 클릭 시 동작 설정
     */
    fun onConfirmClick(action: () -> Unit) = apply { onConfirmAction = action }

    /**
     * 취소 버튼 클릭 시 동작 설정
     */
    fun onCancelClick(action: () -> Unit) = apply { onCancelAction = action }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses and outside touches do not close the dialog, so only the two buttons
        // dismiss it.
        setCancelable(false)
        // Must come before setContentView, since Android rejects window feature requests after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(binding.root)

        window?.apply {
            // This full width is replaced in onStart by applyDialogWidth.
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            setBackgroundDrawableResource(R.drawable.bg_round_common_dialog)
        }

        val messageResId =
            when (type) {
                VersionUpdateDialogType.DEFAULT ->
                    R.string.version_update_dlg_content
                else -> {
                    R.string.version_update_dlg_content_unknown_app_source
                }
            }
        val confirmTextResId =
            when (type) {
                VersionUpdateDialogType.DEFAULT ->
                    R.string.version_update_dlg_btn_update
                else -> {
                    R.string.version_update_dlg_go_to_permission_settings
                }
            }

        binding.apply {
            tvMessage.setText(messageResId)
            // The lambdas read the action fields at click time, so actions set after onCreate
            // still take effect.
            tvCancel.bindButton(R.string.version_update_dlg_btn_cancel) { onCancelAction() }
            tvConfirm.bindButton(confirmTextResId) { onConfirmAction() }
        }
    }

    override fun onStart() {
        super.onStart()
        applyDialogWidth()
    }

    /**
     * Example: with a 1080 px screen, a 40 px padding dimen (80 in total) and a 900 px width
     * dimen, min(1000, 900) gives 900; on a 720 px screen, min(640, 900) gives 640.
     */
    private fun applyDialogWidth() {
        val res = context.resources
        val screenWidth = res.displayMetrics.widthPixels
        val dialogWidth = res.getDimensionPixelSize(R.dimen.version_update_dlg_width)
        val padding = res.getDimensionPixelSize(R.dimen.version_update_dlg_padding) * 2

        val finalWidth = minOf(screenWidth - padding, dialogWidth)

        window?.setLayout(finalWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Inside this extension, context is the text view's context. The action runs before the dialog
     * is dismissed.
     */
    private fun FontTextView.bindButton(
        textResId: Int,
        action: () -> Unit,
    ) = apply {
        setText(context.getString(textResId))
        setOnClickListener {
            action()
            dismiss()
        }
    }

    /**
     * 취소 버튼 표시 여부 설정
     *
     * @param isShow true면 취소 버튼 표시, false면 업데이트 버튼만 표시
     */
    fun showCancelButton(isShow: Boolean) =
        apply {
            // Hiding cancel also hides the divider and makes confirm full width, constrained to
            // both parent edges. Showing it gives confirm half the width, starting after the
            // divider.
            binding.apply {
                tvCancel.visibility = if (isShow) View.VISIBLE else View.GONE
                dividerMiddle.visibility = if (isShow) View.VISIBLE else View.GONE

                val paramConfirm =
                    tvConfirm.layoutParams as ConstraintLayout.LayoutParams
                paramConfirm.apply {
                    matchConstraintPercentWidth =
                        if (isShow) {
                            0.5f
                        } else {
                            1f
                        }
                    if (isShow) {
                        startToEnd = R.id.divider_middle
                    } else {
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                    // Assigning the params back makes the view apply the changed constraints and
                    // request a new layout.
                    tvConfirm.layoutParams = this
                }
            }
        }
}
