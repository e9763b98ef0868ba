/*
 * Wraps a PopupWindow around an inflated layout that holds a RecyclerView list, backed by a
 * DropDownAdapter created at construction. The builder-style methods return this and set size,
 * background, focus and outside touch. The plain setters pass the click listener, selected
 * position and data straight to the adapter. The adapter is attached to the list only when
 * setAdapter is called. The stored type reaches the adapter only if setDropDownType runs after
 * setDropDownMenuType. show anchors the popup below a view with the given offsets.
 */
package com.ixvotor.core.ui

import com.ixvotor.ixvotor.R
import dropdown.DropDownAdapter
import listeners.DropDownOptionClickListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class PopupDropDownMenu(
    private val context: Context,
    private val layoutResId: Int
) : PopupWindow(context) {
    companion object {
        const val DELAY_MILLIS_SHOW_DROP_DOWN_MENU = 200
    }

    private var dropDownType: DropDownType? = null

    enum class DropDownType {
        SUB_MAIN_GENRE,
        LIBRARY_GENRE,
        LIBRARY_FILTER_VOLUME,
        LIBRARY_DOWNLOAD,
    }

    private var inflater: LayoutInflater? = null
    private var rootView: View? = null
    private var rootLayout: ConstraintLayout? = null
    private var categoryList: RecyclerView? = null
    private var adapter: DropDownAdapter? = null

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null parent, so the root tag's layout params are not resolved against
        // any container; the result becomes the popup's content view.
        rootView = inflater?.inflate(layoutResId, null)
        // Both ids must exist in the layout named by layoutResId; if either is missing the field
        // stays null and every later ?. call on it does nothing.
        rootLayout = rootView?.findViewById(R.id.cl_drop_down_menu_root)
        categoryList = rootView?.findViewById(R.id.rv_category_menu_list)
        adapter = DropDownAdapter(context)
        contentView = rootView
    }

    fun dropDownHeight(height: Int): PopupDropDownMenu {
        setHeight(height)
        return this
    }

    fun dropDownWidth(): PopupDropDownMenu {
        width = context.resources.getDimensionPixelSize(R.dimen.dropdown_menu_width)
        return this
    }

    fun background(): PopupDropDownMenu {
        // The window itself gets the transparent rounded drawable, while the visible cornered
        // background is drawn by the inner root layout.
        val backgroundDrawable = context.getDrawable(R.drawable.bg_round_drop_down_menu_transparent)
        setBackgroundDrawable(backgroundDrawable)
        rootLayout?.setBackgroundResource(R.drawable.bg_corner_drop_down_menu)
        return this
    }

    fun focusable(isFocusable: Boolean): PopupDropDownMenu {
        setFocusable(isFocusable)
        return this
    }

    fun setItemClickListener(dropDownOptionClickListener: DropDownOptionClickListener) {
        adapter?.setDropDownOptionClickListener(dropDownOptionClickListener)
    }

    fun setDropDownMenuType(dropDownMenuType: DropDownType) {
        dropDownType = dropDownMenuType
    }

    fun setSelected(position: Int) {
        adapter?.setSelectedPosition(position)
    }

    fun setAdapter() {
        categoryList?.adapter = adapter
    }

    fun setDataList(dataList: List<String>) {
        adapter?.setDataList(dataList)
    }

    fun setDropDownType() {
        // If setDropDownMenuType was never called, the adapter keeps whatever type it already had.
        dropDownType?.let { type ->
            adapter?.setDropDownType(type)
        }
    }

    fun outsideTouchable(isOutsideTouchable: Boolean): PopupDropDownMenu {
        setOutsideTouchable(isOutsideTouchable)
        return this
    }

    fun show(anchorView: View, offsetX: Int, offsetY: Int) {
        // Width, height, focus and background set beforehand through the builder methods take
        // effect here; offsets are in pixels relative to the anchor's bottom-left.
        showAsDropDown(anchorView, offsetX, offsetY)
    }
}
