package com.brinelia.cms.common

import android.support.v7.widget.RecyclerView

/**
 * Holds the rows in mList; callers call notifyDataSetChanged() themselves after clear()/appendToList().
 */
abstract class BaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    protected val mList: MutableList<T> = ArrayList()

    /**
     * Null for a position outside the list.
     */
    fun getItem(position: Int): T? = if (position >= 0 && position < mList.size) mList[position] else null

    open fun clear() {
        mList.clear()
    }

    fun appendToList(list: List<T>?) {
        if (list != null) {
            mList.addAll(list)
        }
    }

    override fun getItemCount(): Int = mList.size
}
