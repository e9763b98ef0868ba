/*
 * Builds a loading placeholder from layout_skeleton with two RecyclerViews: a vertical staggered
 * grid fed by SkeletonContentAdapter and a list fed by SkeletonVolumeAdapter. The grid's column
 * count comes from the device width and is shared by its layout manager and its
 * GridSpacingDecoration. onConfigurationChanged rebuilds both from a fresh count so the spacing
 * keeps matching the columns. Inflation has to run before setup, because findViewById searches the
 * children that inflation adds.
 */
package com.ixvotor.core.renewal.widget

import adapter.SkeletonContentAdapter
import adapter.SkeletonVolumeAdapter
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import decoration.GridSpacingDecoration
import decoration.LinearSpacingDecoration
import extensions.isDeviceWidthGreaterThan
import com.ixvotor.ixvotor.R

class SkeletonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var contentView: RecyclerView? = null

    private var skeletonVolumeView: RecyclerView? = null

    /**
     * Kotlin runs property initializers and init blocks in source order, so both adapters exist
     * before init calls setupRecyclerViews.
     */
    private val contentAdapter = SkeletonContentAdapter(context)
    private val skeletonAdapter = SkeletonVolumeAdapter(context)

    init {
        inflate(context, R.layout.layout_skeleton, this)

        setupRecyclerViews()
    }

    private fun createLayoutManager(context: Context): StaggeredGridLayoutManager {
        val spanCount = computeSpanCount(context)
        return StaggeredGridLayoutManager(
            spanCount,
            StaggeredGridLayoutManager.VERTICAL
        )
    }

    // Number of grid columns for the current device width.
    private fun computeSpanCount(context: Context): Int {
        // run makes the context the receiver for the extension call. For example, if the width
        // check passes for 480 but not for 768, the result is 3.
        return context.run {
            when {
                isDeviceWidthGreaterThan(768) -> 4
                isDeviceWidthGreaterThan(480) -> 3
                else -> 2
            }
        }
    }

    @Suppress("detekt.SpreadOperator")
    private fun setupRecyclerViews() {
        context.apply {
            // The content adapter is filled before it is attached to its view.
            contentAdapter.setItems()

            // Context has no findViewById, so inside this apply the call goes to this layout.
            // Inside the RecyclerView apply, context refers to the RecyclerView's own context.
            contentView = findViewById<RecyclerView>(R.id.rv_section_content).apply {
                adapter = contentAdapter
                // Inside this apply, this is the Int span count passed to GridSpacingDecoration,
                // while itemDecorationCount still resolves to the RecyclerView.
                computeSpanCount(context).apply {
                    // All existing decorations are removed first, so a repeat call cannot stack
                    // spacing twice.
                    while (itemDecorationCount > 0) {
                        removeItemDecorationAt(0)
                    }
                    addItemDecoration(GridSpacingDecoration(context, this))
                }
                layoutManager = createLayoutManager(context)
            }

            skeletonVolumeView = findViewById<RecyclerView>(R.id.rv_skeleton_volume).apply {
                adapter = skeletonAdapter

                while (itemDecorationCount > 0) {
                    removeItemDecorationAt(0)
                }
                addItemDecoration(LinearSpacingDecoration(context))
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        contentView?.apply {
            // Both calls read the current width, so the new column count and the new decoration's
            // count agree.
            layoutManager = createLayoutManager(context)
            computeSpanCount(context).apply {
                while (itemDecorationCount > 0) {
                    removeItemDecorationAt(0)
                }
                addItemDecoration(GridSpacingDecoration(context, this))
            }
        }
    }
}
