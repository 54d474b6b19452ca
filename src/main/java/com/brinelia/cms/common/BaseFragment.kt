package com.brinelia.cms.common

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * init(view) runs once the view exists, then data(). lazyLoad() runs whenever the fragment is shown
 * (setUserVisibleHint(true), or show() after hide()), onInvisible() whenever it is hidden.
 */
abstract class BaseFragment : Fragment() {

    lateinit var mActivity: Activity

    /**
     * True once init(view) has run.
     */
    var isInitial = false

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mActivity = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutID(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
        isInitial = true
        data()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) lazyLoad() else onInvisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) onInvisible() else lazyLoad()
    }

    /**
     * The view from onCreateView; the support library 28 Fragment has no requireView().
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView()")

    abstract fun layoutID(): Int

    abstract fun init(view: View?)

    open fun data() {}

    open fun lazyLoad() {}

    open fun onInvisible() {}
}
