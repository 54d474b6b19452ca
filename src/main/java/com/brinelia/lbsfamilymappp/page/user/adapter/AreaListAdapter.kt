/*
 * A RecyclerView adapter that shows each AreaEntity as a "+" phone code next to its English name.
 * A row tap sends the entry's phoneCode, not the entity, to the listener given to the constructor.
 */
package com.brinelia.lbsfamilymappp.page.user.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseRecyclerAdapter
import com.brinelia.cms.common.OnRecycleItemClickListener
import com.brinelia.cms.net.model.AreaEntity
import com.brinelia.lbsfamilymappp.R

class AreaListAdapter(val mListener: OnRecycleItemClickListener<String>) :
    BaseRecyclerAdapter<AreaEntity, AreaListAdapter.AreaListHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AreaListHolder {

        val itemView = LayoutInflater.from(AppliContext.get())
            .inflate(R.layout.item_area_list, parent, false)
        return AreaListHolder(itemView)
    }

    override fun onBindViewHolder(holder: AreaListAdapter.AreaListHolder, position: Int) {
        val data = mList[position]

        // For example, a phoneCode of 44 is shown as "+44".
        holder.mCode.text = "+" + data.phoneCode

        holder.mName.text = data.englishName
    }

    inner class AreaListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mCode: TextView
        val mName: TextView

        init {
            mCode = itemView.findViewById(R.id.id_item_area_phone_code)
            mName = itemView.findViewById(R.id.id_item_area_name)
            itemView.setOnClickListener { view ->
                val position = getAdapterPosition()
                if (position >= 0 && position < mList.size) {
                    mListener?.onItemClick(view, position, mList[position].phoneCode)
                }
            }
        }
    }
}
