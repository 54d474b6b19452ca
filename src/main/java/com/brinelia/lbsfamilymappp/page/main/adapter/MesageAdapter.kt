/*
 * Binds MessageEntity items from BaseRecyclerAdapter's mList to item_message_view rows, showing
 * time, title, content and a status label styled by the entity's status. Every row is a
 * MessageListHolder. Each holder forwards taps on the whole row and on the status label to the
 * single OnRecycleItemClickListener given to the adapter, passing the holder's position at the
 * time of the tap.
 */
package com.brinelia.lbsfamilymappp.page.main.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseRecyclerAdapter
import com.brinelia.cms.common.OnRecycleItemClickListener
import com.brinelia.cms.net.model.MessageEntity
import com.brinelia.lbsfamilymappp.R

class MesageAdapter(mOnClickListener: OnRecycleItemClickListener<Any>):BaseRecyclerAdapter<MessageEntity,RecyclerView.ViewHolder>() {

    /**
     * Kept so that onCreateViewHolder can hand the same listener to every holder it creates.
     */
    var mOnClickListener = mOnClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the application context from AppliContext rather than the parent's
        // context; attachToRoot is false because RecyclerView adds the view itself.
        val view = LayoutInflater.from(AppliContext.get()).inflate(R.layout.item_message_view, parent, false)
        return MessageListHolder(view,mOnClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only MessageListHolder rows are bound, and any other holder type is left untouched.
        if (holder is MessageListHolder){
            val entity = mList.get(position)

            // Concatenating with "" turns a null time or title into the text "null", whereas a
            // null content is passed through to setText unchanged.
            holder.mDate?.setText(""+entity?.time)
            holder.mTitle?.setText(""+entity?.title)
            holder.mDesc?.setText(entity?.content)

            // Statuses 1 and 2 use the grey text colour with the selected background. Status 3 and
            // any other value use the blue colour with the normal background. Other values clear
            // the label text.
            when(entity?.status){
                1->{
                    holder.mState?.setText(AppliContext.get().getString(R.string.activity_message_text_2))
                    holder.mState?.setTextColor(Color.parseColor("#AAAAAA"))
                    holder.mState?.setBackgroundResource(R.drawable.shape_message_state_select)
                }
                2->{
                    holder.mState?.setText(AppliContext.get().getString(R.string.activity_message_text_3))
                    holder.mState?.setTextColor(Color.parseColor("#AAAAAA"))
                    holder.mState?.setBackgroundResource(R.drawable.shape_message_state_select)
                }
                3->{
                    holder.mState?.setText(AppliContext.get().getString(R.string.activity_message_text_4))
                    holder.mState?.setTextColor(Color.parseColor("#528BFF"))
                    holder.mState?.setBackgroundResource(R.drawable.shape_message_state_normal)
                }
                else->{
                    holder.mState?.setText("")
                    holder.mState?.setTextColor(Color.parseColor("#528BFF"))
                    holder.mState?.setBackgroundResource(R.drawable.shape_message_state_normal)
                }
            }
        }
    }

    inner class MessageListHolder(itemView: View,mOnClickListener: OnRecycleItemClickListener<Any>):RecyclerView.ViewHolder(itemView){

        val mImg:ImageView?
        val mState:TextView?
        val mTitle:TextView?
        val mDate:TextView?
        val mDesc:TextView?

        init {
            // Views are looked up once per holder, so onBindViewHolder only has to set their
            // content.
            mImg = itemView.findViewById<ImageView>(R.id.id_item_message_img)
            mState = itemView.findViewById<TextView>(R.id.id_item_message_state)
            mTitle = itemView.findViewById<TextView>(R.id.id_item_message_title)
            mDate = itemView.findViewById<TextView>(R.id.id_item_message_date)
            mDesc = itemView.findViewById<TextView>(R.id.id_item_message_desc)



            // Both listeners read adapterPosition when tapped, so a row that has moved since
            // binding reports its current index. The label tap passes the label view and the row
            // tap passes the row view, each with a fresh Any() payload.
            mState?.setOnClickListener {
                mOnClickListener.onItemClick(it,adapterPosition,Any())
            }

            itemView.setOnClickListener {
                mOnClickListener.onItemClick(it,adapterPosition,Any())
            }
        }
    }


}
