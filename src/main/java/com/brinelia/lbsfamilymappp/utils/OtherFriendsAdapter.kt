/*
 * RecyclerView adapter that shows each friend as a row with a name, a circular avatar and a
 * divider. The constructor copies the given list into the base class's mList, and binding and
 * clicks both read from mList by position. Each holder installs one click listener when it is
 * created. The listener looks up the current adapter position and forwards the view, the position
 * and the entity to the listener passed in.
 */
package com.brinelia.lbsfamilymappp.utils

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseRecyclerAdapter
import com.brinelia.cms.common.OnRecycleItemClickListener
import com.brinelia.cms.net.model.FriendEntity
import com.brinelia.lbsfamilymappp.R

/**
 * 好友数据加载
 */
class OtherFriendsAdapter(private val mListener: OnRecycleItemClickListener<FriendEntity>, data: MutableList<FriendEntity>)
    : BaseRecyclerAdapter<FriendEntity, OtherFriendsAdapter.OtherFriendsHolder>() {

    init {
        // Items are appended once, at construction, so the adapter is already filled before its
        // first layout. Later additions to the caller's list do not reach mList.
        mList.addAll(data)
    }

    override fun onBindViewHolder(holder: OtherFriendsHolder, position: Int) {
        val entity = mList[position]
        holder.mTitle.text = entity.showName
        // Glide is tied to the application context, so the load follows the app's lifetime rather
        // than a screen's; CircleCrop crops the avatar to a circle.
        Glide.with(AppliContext.get()).load(entity?.headImage).apply(RequestOptions().transform(CircleCrop())).into(holder.mPhoto)
        // The divider is hidden only on the last row. The else branch makes it visible again,
        // because a recycled view may have been the last row before.
        if (position == mList.size - 1) {
            holder.mLine.visibility = View.GONE
        } else {
            holder.mLine.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherFriendsHolder {
        // The view is inflated with its parent for layout params but with attachToRoot false,
        // because RecyclerView attaches the view itself.
        return OtherFriendsHolder(LayoutInflater.from(AppliContext.get()).inflate(R.layout.item_other_friends, parent, false))
    }

    inner class OtherFriendsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTitle: TextView = itemView.findViewById(R.id.id_item_other_friends_title)
        val mLine: View = itemView.findViewById(R.id.id_item_other_friends_line)
        val mPhoto: ImageView = itemView.findViewById(R.id.id_item_other_friends_icon)
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The position is read at click time, not captured at bind, so it follows
                    // moves. It is -1 while the item is being removed, and the range check skips
                    // that case.
                    val pos = adapterPosition
                    if (pos >= 0 && pos < mList.size) {
                        mListener.onItemClick(view, pos, mList[pos])
                    }
                }
            })
        }
    }
}
