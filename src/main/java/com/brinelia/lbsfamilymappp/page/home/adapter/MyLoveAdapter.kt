/*
 * Binds a list of FriendEntity items to RecyclerView rows showing sync time, address and display
 * name. onCreateViewHolder inflates the content row for every view type and wraps it in
 * MyLoveListHolder, whose views are looked up once; onBindViewHolder then fills them from mList by
 * position. Taps on a row or its settings area go to the listener given to the constructor, along
 * with the adapter position at the moment of the tap.
 */
package com.brinelia.lbsfamilymappp.page.home.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseRecyclerAdapter
import com.brinelia.cms.common.OnRecycleItemClickListener
import com.brinelia.cms.net.model.FriendEntity
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R

class MyLoveAdapter(
    var mOnClickListener: OnRecycleItemClickListener<FriendEntity>

) : BaseRecyclerAdapter<FriendEntity, RecyclerView.ViewHolder>() {

    private var address = "";


    companion object {
        val TYPE_CONTENT = 120000
        val TYPE_LAST = 120001
    }


    /**
     * The count is exactly the list size; no extra row is added.
     */
    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(AppliContext.get())
            .inflate(R.layout.item_my_love_view, parent, false)
        return MyLoveListHolder(view, mOnClickListener)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyLoveListHolder) {

            val entry = mList.get(position)
            // A null entry or null field is rendered through the string template as the text
            // "null".
            holder.mDate?.text = "${entry?.lastSyncTime}"
            holder.mLocation?.text = "${entry?.address}"
            holder.mName?.text = entry?.showName
            // Set on every bind so a recycled row always shows the settings area.
            holder.mSettings?.visibility = View.VISIBLE

        } else if (holder is MyLoveLastListHolder) {
            if ("en" == Utils.getLocal()) {
                holder.mBtn?.setBackgroundResource(R.drawable.ic_item_my_love_add_my_people);
            } else {
                holder.mBtn?.setBackgroundResource(R.drawable.ic_item_my_love_add_my_people);
            }
        }
    }

    /**
     * Stores the address and redraws all rows with notifyDataSetChanged.
     */
    fun upDateAddress(address: String) {
        this.address = address;
        notifyDataSetChanged()
    }

    override fun clear() {
        super.clear()
    }

    /**
     * Views are looked up as nullable, so every later access uses safe calls.
     */
    inner class MyLoveListHolder(itemView: View, mOnClickListener: OnRecycleItemClickListener<FriendEntity>) :
        RecyclerView.ViewHolder(itemView) {

        val mName = itemView.findViewById<TextView?>(R.id.id_item_my_love_name)
        val mDate = itemView.findViewById<TextView?>(R.id.id_item_my_love_date)
        val mLocation = itemView.findViewById<TextView?>(R.id.id_item_my_love_location)
        val mSettings = itemView.findViewById<RelativeLayout?>(R.id.id_item_my_love_settings)

        init {

            mSettings?.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // adapterPosition is read at click time and can be
                        // RecyclerView.NO_POSITION (-1) while the row is being removed; the item
                        // itself is not passed, only a new FriendEntity with that position.
                        mOnClickListener?.onItemClick(v, adapterPosition, FriendEntity())
                    }
                }
            )

            itemView?.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mOnClickListener?.onItemClick(v, adapterPosition, FriendEntity())
                    }
                }
            )

        }
    }

    /**
     * Holds a single button whose click reports its position to the same listener as the content
     * rows.
     */
    inner class MyLoveLastListHolder(itemView: View, mOnClickListener: OnRecycleItemClickListener<FriendEntity>) :
        RecyclerView.ViewHolder(itemView) {


        val mBtn = itemView.findViewById<TextView?>(R.id.id_item_my_love_last_btn)

        init {

            mBtn?.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mOnClickListener?.onItemClick(v, adapterPosition, FriendEntity())
                    }
                }
            )


        }
    }

}
