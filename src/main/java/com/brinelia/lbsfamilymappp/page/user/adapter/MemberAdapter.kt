/*
 * Renders membership options from MemberEntity.ProductDetail entries, one card per item, and
 * highlights the card whose position equals index. Callers pick a card through selectPosition,
 * which redraws the list so that only the matching row shows the selected styling. Each card's
 * whole view forwards clicks, with its adapter position, to the listener given at construction.
 * onBindViewHolder hides the optional discount block and corner icon first and then reveals them
 * per item.
 */
package com.brinelia.lbsfamilymappp.page.user.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseRecyclerAdapter
import com.brinelia.cms.common.OnRecycleItemClickListener
import com.brinelia.cms.net.model.mylove.MemberEntity
import com.brinelia.lbsfamilymappp.R

class MemberAdapter(var mOnClickListener: OnRecycleItemClickListener<Any>) : BaseRecyclerAdapter<MemberEntity.ProductDetail, RecyclerView.ViewHolder>() {

    /**
     * Selected position. The default of -1 matches no row, so every card starts unselected.
     */
    var index = -1

    companion object {
        val TYPE_CONTENT = 120000
        val TYPE_FIRST = 120001
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type inflates the same card layout.
        return PayMemberHolder(LayoutInflater.from(AppliContext.get()).inflate(R.layout.item_member_pay_view, parent, false), mOnClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PayMemberHolder) {
            val detail = mList[position]
            // payDesc is parsed as HTML. When it is empty, the description view is left as it was.
            if (!TextUtils.isEmpty(detail?.payDesc)) {
                holder.mDesc?.text = Html.fromHtml(detail?.payDesc)
            }

            // Concatenating with an empty string turns a null name into the text "null".
            holder.mMoney?.text = "" + detail?.name
            // The discount block and corner icon are hidden on every bind before being shown again
            // below, so a recycled card does not carry them over from an earlier item.
            holder.layoutMemberDiscount?.visibility = View.GONE
            holder.mTipsImg?.visibility = View.GONE
            if (!TextUtils.isEmpty(detail?.greyBgStr)) {
                holder.layoutMemberDiscount?.visibility = View.VISIBLE
                // first line is the discount title, second line the rate
                val list = detail?.greyBgStr?.split("\n")
                // Elvis binds tighter than the comparison, so a null list counts as size 0. For
                // example, "Title\nRate" splits into two parts that fill the title and the rate. A
                // one-line string leaves the block visible with whatever texts it already had.
                if (list?.size ?: 0 > 1) {
                    holder.tvDiscountTitle?.text = list?.get(0)
                    holder.tvDiscountRate?.text = list?.get(1)
                }
            }
            if (holder.mTipsImg != null) {
                if (!TextUtils.isEmpty(detail?.leftTopIconUrl)) {
                    holder.mTipsImg?.visibility = View.VISIBLE
                    // The non-null assertion holds because mTipsImg was checked just above.
                    Glide.with(AppliContext.get()).load(detail?.leftTopIconUrl).into(holder.mTipsImg!!)
                }
            }
            // The selected card gets the selected background, the selected icon and opaque white
            // text. Every other card gets the unselected background and icon, with #80ffffff,
            // which is white at about half alpha.
            if (index == position) {
                holder.mLayout?.setBackgroundResource(R.drawable.shape_item_member_bg)
                holder.mImg?.setImageResource(R.drawable.ic_item_member_select_img)
                holder.mDesc?.setTextColor(Color.parseColor("#FFFFFF"))
                holder.mMoney?.setTextColor(Color.parseColor("#FFFFFF"))
            } else {
                holder.mLayout?.setBackgroundResource(R.drawable.shape_item_member_unselected_bg)
                holder.mImg?.setImageResource(R.drawable.ic_item_member_normal_img)
                holder.mDesc?.setTextColor(Color.parseColor("#80ffffff"))
                holder.mMoney?.setTextColor(Color.parseColor("#80ffffff"))
            }
        }
    }

    fun selectPosition(position: Int) {
        this.index = position
        // Rebinding the whole list is what clears the highlight from the previously selected card.
        notifyDataSetChanged()
    }

    inner class PayMemberHolder(itemView: View, mOnClickListener: OnRecycleItemClickListener<Any>) : RecyclerView.ViewHolder(itemView) {
        val mLayout: RelativeLayout?
        val mMoney: TextView?
        val mTipsImg: ImageView?
        val mDesc: TextView?
        val mNewUserTips: TextView?
        val mImg: ImageView?
        val tvDiscountTitle: TextView?
        val tvDiscountRate: TextView?
        val layoutMemberDiscount: LinearLayout?

        init {
            this.mLayout = itemView.findViewById(R.id.id_item_member_layout)
            this.mMoney = itemView.findViewById(R.id.id_item_member_money)
            this.mTipsImg = itemView.findViewById(R.id.id_item_member_tips_img)
            this.mDesc = itemView.findViewById(R.id.id_item_member_desc)
            this.mNewUserTips = itemView.findViewById(R.id.id_new_user_text_tips)
            this.mImg = itemView.findViewById(R.id.id_item_member_img)
            this.tvDiscountTitle = itemView.findViewById(R.id.tv_member_discount_title)
            this.tvDiscountRate = itemView.findViewById(R.id.tv_member_discount_rate)

            this.layoutMemberDiscount = itemView.findViewById(R.id.layout_member_discount)
            // The whole card is clickable, and adapterPosition is read when the click happens
            // rather than when the holder is built.
            itemView.setOnClickListener {
                mOnClickListener?.onItemClick(it, adapterPosition, Any())
            }
        }
    }

}
