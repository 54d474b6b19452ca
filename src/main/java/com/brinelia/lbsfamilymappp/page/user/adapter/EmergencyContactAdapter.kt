/*
 * A RecyclerView adapter that shows one row per emergency contact and then one extra "add" row, so
 * the item count is always the list size plus one. Both row types report clicks to the same
 * listener with a placeholder Any() payload. The listener therefore has to tell a delete tap from
 * an add tap by the clicked view or the position. deletePosition only records a position in index
 * and rebinds every row.
 */
package com.brinelia.lbsfamilymappp.page.user.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseRecyclerAdapter
import com.brinelia.cms.common.OnRecycleItemClickListener
import com.brinelia.cms.net.model.mylove.EmergencyContactEntity
import com.brinelia.lbsfamilymappp.R

class EmergencyContactAdapter(var mOnClickListener: OnRecycleItemClickListener<Any>) :
    BaseRecyclerAdapter<EmergencyContactEntity?, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val mViewHolder: RecyclerView.ViewHolder
        // Rows that are not TYPE_LAST use the contact layout, and the final row uses the
        // add-button layout.
        if (viewType != TYPE_LAST) {
            val mView = LayoutInflater.from(AppliContext.get())
                .inflate(R.layout.item_emergency_contact_view, parent, false)
            mViewHolder = EmergencyContactHolder(mView, mOnClickListener)
        } else {
            val mView = LayoutInflater.from(AppliContext.get())
                .inflate(R.layout.item_emergency_contact_add_view, parent, false)
            mViewHolder = EmergencyContactAddHolder(mView, mOnClickListener)
        }
        return mViewHolder
    }

    // The extra last row is the "add contact" button
    override fun getItemViewType(position: Int): Int {
        // With two contacts, positions 0 and 1 are TYPE_CONTENT and position 2 is TYPE_LAST. With
        // an empty list, position 0 is the add row.
        return if (position == mList.size) TYPE_LAST else TYPE_CONTENT
    }

    override fun getItemCount(): Int {
        return mList.size+1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EmergencyContactHolder) {
            val mEntity = mList[position]
            // The empty-string prefix turns phoneNo into text whatever its type.
            holder.mPhoneNumber?.text = ""+mEntity?.phoneNo
        } else if (holder is EmergencyContactAddHolder) {
        }
    }

    companion object {
        /**
         * These values only need to differ from each other so the two layouts are not recycled
         * into each other's rows.
         */
        val TYPE_CONTENT = 120000;
        val TYPE_LAST = 120001;
    }

    var index = -1
    /**
     * Only index changes here; mList is left as it is, and notifyDataSetChanged rebinds every row.
     */
    fun deletePosition(position: Int) {
        index = position
        notifyDataSetChanged()
    }

    inner class EmergencyContactHolder(itemView: View, mOnClickListener: OnRecycleItemClickListener<Any>) :
        RecyclerView.ViewHolder(itemView) {
        val mPhoneNumber: TextView? = itemView.findViewById(R.id.id_item_emergency_contact_phone_number)
        val mDeleteImg: ImageView? = itemView.findViewById(R.id.id_item_emergency_contact_delete_img)

        init {
            mDeleteImg?.setOnClickListener {
                // The delete icon reports the holder's current adapter position, which is the
                // contact's index in mList.
                mOnClickListener?.onItemClick(it, adapterPosition, Any())
            }
        }
    }

    inner class EmergencyContactAddHolder(itemView: View, mOnClickListener: OnRecycleItemClickListener<Any>) :
        RecyclerView.ViewHolder(itemView) {
        val mAddEmergencyContact: TextView? = itemView.findViewById(R.id.id_item_emergency_contact_add_btn)

        init {
            mAddEmergencyContact?.setOnClickListener {
                // For the add row, the reported position equals mList.size.
                mOnClickListener?.onItemClick(it, adapterPosition, Any())
            }
        }
    }
}
