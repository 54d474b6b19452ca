/*
 * Lets the user pick an area from a list fetched from the server, and hands the picked value back
 * to the calling activity. init wires the adapter, starts the fetch and installs two search hooks.
 * The fetch keeps the full list in mAllData, and both hooks rebuild the adapter from that copy
 * rather than from the adapter's current rows. Filtering happens only when the search button is
 * pressed, while the text watcher only restores the full list once the box is emptied.
 */
package com.brinelia.lbsfamilymappp.page.user.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.brinelia.cms.common.BaseActivity
import com.brinelia.cms.common.OnRecycleItemClickListener
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.cms.net.model.AreaEntity
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.page.user.adapter.AreaListAdapter

class SelectAreaActivity : BaseActivity(), OnRecycleItemClickListener<String>{

    private var mAdapter: AreaListAdapter? = null

    /**
     * Full list from the last successful fetch. It stays null until then, so searching before it
     * arrives, or after a failed fetch, shows an empty list.
     */
    private var mAllData: List<AreaEntity>? = null

    override fun layoutID(): Int {
        return R.layout.activity_select_area
    }

    @SuppressLint("WrongConstant")
    override fun init() {
        mAdapter = AreaListAdapter(this)
        findViewById<RecyclerView>(R.id.id_activity_select_area_list)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.id_activity_select_area_list)?.adapter = mAdapter
        // The request runs asynchronously, so the watcher and the search button below can fire
        // before mAllData is set.
        getAreaList()

        findViewById<EditText>(R.id.id_activity_select_area_edit)?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val data = findViewById<EditText>(R.id.id_activity_select_area_edit)?.text.toString()
                // an emptied search box restores the full area list
                if(TextUtils.isEmpty(data.trim()) && mAllData != null){
                    mAdapter?.clear()
                    mAdapter?.appendToList(mAllData)
                    mAdapter?.notifyDataSetChanged()
                }
            }

        })

        findViewById<ImageView>(R.id.id_activity_select_area_search)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val data = findViewById<EditText>(R.id.id_activity_select_area_edit)?.text.toString()
                // The prefix match on englishName is case-sensitive and the text is not trimmed:
                // with rows China and Chad, typing Ch keeps both and ch keeps none. Rows without
                // an englishName never match, and an empty box matches every row that has one.
                val resultList: MutableList<AreaEntity> = mutableListOf<AreaEntity>()
                if(mAllData != null){
                    for (temp in mAllData!!) {
                        if(temp.englishName != null)
                            if(temp.englishName!!.startsWith(data)){
                                resultList.add(temp)
                            }
                    }
                }
                mAdapter?.clear()
                mAdapter?.appendToList(resultList)
                mAdapter?.notifyDataSetChanged()
            }

        })
    }

    private fun getAreaList(){
        ApiClient.getHomeDataApi().getAreaList()
                .compose(RxSchedulers.observableIO2Main())
                .subscribe(object : BaseObserver<List<AreaEntity>>(){
                    override fun onSuccess(result: List<AreaEntity>?){
                        mAllData = result
                        mAdapter?.clear()
                        mAdapter?.appendToList(result)
                        mAdapter?.notifyDataSetChanged()
                    }

                    // A failure leaves both the adapter and mAllData as they were.
                    override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                    }

                })
    }

    /**
     * The adapter supplies the row's value as data. It goes back under the extra key code with
     * result code 1000, which callers must check for.
     */
    override fun onItemClick(view: View, position: Int, data: String) {
        val intent=Intent()
        intent.putExtra("code",data)
        setResult(1000,intent)
        finish()
    }
}
