/*
 * Pager adapter that shows three fixed guide images, one page each, in the order they are added in
 * init. Each page inflates a layout, sets its image as the background and passes a click to the
 * listener with the page position and the drawable id. Pages are added to and removed from the
 * container directly, and the page view itself serves as the page key.
 */
package com.brinelia.lbsfamilymappp.page.splash

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.OnRecycleItemClickListener
import com.brinelia.lbsfamilymappp.R

class GuideAdapter(private val mListener: OnRecycleItemClickListener<Int>) : PagerAdapter() {
    private val mViewList: MutableList<Int> = mutableListOf()

    init {
        mViewList.add(R.drawable.splash_guide_1)
        mViewList.add(R.drawable.splash_guide_2)
        mViewList.add(R.drawable.splash_guide_3)
    }

    fun clear(){
        mViewList.clear()
    }


    override fun isViewFromObject(p0: View, p1: Any): Boolean {
        // instantiateItem returns the page view as its key, so comparing by reference matches a
        // page to its key.
        return p0 == p1
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val data = mViewList[position]
        val view = LayoutInflater.from(AppliContext.get()).inflate(R.layout.item_guide, null)

        val imageView: ImageView = view.findViewById(R.id.id_item_guide_img)
        imageView.setBackgroundResource(data)
        // position and data are captured per page, so a click on the second image reports 1 and
        // that image's drawable id.
        imageView.setOnClickListener { mListener.onItemClick(it, position, data) }

        container.addView(view)
        return view
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return mViewList.size
    }

}
