/*
 * Data-binding adapters that push item lists into a RecyclerView's adapter and report adapter
 * changes back for two-way binding on itemList. Setting itemList assigns the list only when it
 * differs from the adapter's current one. itemListAttrChanged registers an observer that fires the
 * binding listener on any change, and the inverse adapter reads the adapter's items back. The
 * remaining attributes add a divider or fill a pop-up's inner list.
 */
package com.lormevio.notate.ui.binding

import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import androidx.recyclerview.widget.RecyclerView
import com.lormevio.notate.ui.core.ItemsAdapter
import com.lormevio.notate.ui.core.SyncableList
import com.lormevio.notate.ui.widgets.PopUpRecyclerView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

@Suppress("unused")
object RecyclerViewBindingAdapter {

    /**
     * Sets the items. The adapter must implement SyncableAdapter, or the cast throws.
     */
    @BindingAdapter("items")
    @JvmStatic
    fun <T> setItems(recyclerView: RecyclerView, items: SyncableList<T>) {
        (recyclerView.adapter as SyncableAdapter<T>).items = items
    }

    /**
     * The start margin is truncated, so 12.7 becomes 12, and the end margin is 0.
     */
    @BindingAdapter("dividerPaddingStart")
    @JvmStatic
    fun setDividerPaddingStart(recyclerView: RecyclerView, paddingStart: Float) {
        recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(recyclerView.context)
                .margin(paddingStart.toInt(), 0)
                .build())
    }

    @BindingAdapter("itemList")
    @JvmStatic
    fun <T> setItems(recyclerView: RecyclerView, items: List<T>?) {
        // A null list is ignored, and a list equal to the current one by equals is not reassigned.
        if (items != null) {
            (recyclerView.adapter as ItemsAdapter<T>).run {
                if (this.items != items) this.items = items
            }
        }
    }

    @BindingAdapter("itemListAttrChanged")
    @JvmStatic
    fun setCurrentItemsListener(recyclerView: RecyclerView, listener: InverseBindingListener) {
        // Only an ItemsAdapter gets the observer, so any other adapter, or no adapter, leaves the
        // listener unregistered.
        if (recyclerView.adapter is ItemsAdapter<*>) {
            // Every kind of adapter notification, including the payload and move variants, leads
            // to the same listener call.
            recyclerView.adapter?.registerAdapterDataObserver(
                object : RecyclerView.AdapterDataObserver() {
                    override fun onChanged() {
                        listener.onChange()
                    }

                    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                        listener.onChange()
                    }

                    override fun onItemRangeChanged(
                        positionStart: Int,
                        itemCount: Int,
                        payload: Any?
                    ) {
                        listener.onChange()
                    }

                    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                        listener.onChange()
                    }

                    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                        listener.onChange()
                    }

                    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                        listener.onChange()
                    }

                }
            )
        }
    }

    /**
     * Throws if the adapter is not an ItemsAdapter, because the as? cast yields null and !! then
     * fails.
     */
    @InverseBindingAdapter(attribute = "itemList")
    @JvmStatic
    fun <T> getCurrentItems(recyclerView: RecyclerView): List<T> =
        (recyclerView.adapter as? ItemsAdapter<T>)!!.items

    @BindingAdapter("itemListForPopupRv")
    @JvmStatic
    fun <T> setItemsForPopupRv(popupRv: PopUpRecyclerView, items: List<T>?) {
        // Follows the same rule as itemList, applied to the adapter inside the pop-up's
        // recyclerView.
        if (items != null) {
            (popupRv.recyclerView.adapter as ItemsAdapter<T>).run {
                if (this.items != items) (popupRv.recyclerView.adapter as ItemsAdapter<T>).items =
                    items
            }
        }
    }
}
