/*
 * Shows a list of FriendEntity contacts, each row with a name, a phone line and an add-state
 * button. onBindViewHolder fills rows from the inherited mList. Only the state button in each row
 * reports clicks, passing that row's adapter position to the listener given at construction.
 */
package com.brinelia.lbsfamilymappp.page.user.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseRecyclerAdapter
import com.brinelia.cms.common.OnRecycleItemClickListener
import com.brinelia.cms.net.model.FriendEntity
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R

class EmergencyContactSelectAdapter(var mOnClickListener: OnRecycleItemClickListener<Any>) : BaseRecyclerAdapter<FriendEntity, RecyclerView.ViewHolder>(){

    var index = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(AppliContext.get()).inflate(R.layout.item_emergency_contact_select_view, parent, false)
        return EmergencyContactHolder(view, mOnClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EmergencyContactHolder) {
            val item = mList[position]
            // The title falls back to phoneNo when nickname is null or empty, and becomes an empty
            // string when both are null.
            if (TextUtils.isEmpty(item?.nickname)) {
                holder.mTitle?.text = item?.phoneNo ?: ""
            } else {
                holder.mTitle?.text = item?.nickname ?: ""
            }
            holder.mDesc?.text = Utils.getStarMobile(item?.phoneNo)
            // Only a contact of exactly 1 gets the grey already-added style; null or any other
            // value, such as 0 or 2, gets the blue add style. Both branches set colour, background
            // and text, so a recycled holder never keeps the previous row's look.
            if (item?.contact != null && item?.contact == 1) {
                holder.mState?.setTextColor(Color.parseColor("#AAAAAA"))
                holder.mState?.setBackgroundResource(R.drawable.shape_message_state_select)
                holder.mState?.text = "已添加"
            } else {
                holder.mState?.setTextColor(Color.parseColor("#528BFF"))
                holder.mState?.setBackgroundResource(R.drawable.shape_message_state_normal)
                holder.mState?.text = "添加"
            }
        }
    }

    fun selectPosition(position: Int) {
        this.index = position
        // Rebinds every row rather than only the old and new positions.
        notifyDataSetChanged()
    }

    inner class EmergencyContactHolder(itemView: View, mOnClickListener: OnRecycleItemClickListener<Any>) : RecyclerView.ViewHolder(itemView) {
        val mTitle: TextView?
        val mDesc: TextView?
        val mState: TextView?

        init {
            this.mTitle = itemView.findViewById(R.id.id_item_emergency_contact_select_title)
            this.mDesc = itemView.findViewById(R.id.id_item_emergency_contact_select_desc)
            this.mState = itemView.findViewById(R.id.id_item_emergency_contact_select_state)
            // Only the state button is clickable. adapterPosition is read at click time, so it
            // reflects the row's current place, and a fresh Any is sent as the payload.
            mState?.setOnClickListener {
                mOnClickListener?.onItemClick(it, adapterPosition, Any())
            }
        }
    }
}
