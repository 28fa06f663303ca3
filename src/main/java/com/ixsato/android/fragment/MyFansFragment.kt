/*
 * Lists a user's fans in pages from ServerApi.getFriends, filtered by the "type" fragment
 * argument, with header counts in two text views. The root view is inflated once and cached, and
 * myFriendList lives on the fragment, so both survive view recreation. Every onViewCreated reads
 * type, builds the adapter if the list is empty, reloads page 1 and binds pull-to-refresh and
 * load-more. Each response updates the counts, switches between the no_data panel and llFans, and
 * replaces or extends the list before passing it to the adapter.
 */
package com.ixsato.android.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.MyFansAdapter
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.MyFansModel
import com.ixsato.android.model.MyFansOutModel
import com.ixsato.android.views.MyRecyclerView

class MyFansFragment : Fragment() {
    internal var adapter: MyFansAdapter? = null
    private var isInit: Boolean = false
    private var rootView: View? = null
    /**
     * Read in onViewCreated from the "type" argument; refresh must not run before that, and a
     * fragment without arguments throws at arguments!!.
     */
    private lateinit var type : String
    private var page = 1
    /**
     * Shared with the adapter, which is constructed with this same list.
     */
    internal var myFriendList: ArrayList<MyFansModel> = ArrayList()


    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater!!.inflate(R.layout.my_friend_fragment, parent, false)
        }
        return rootView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && !isInit) {
            isInit = true
            Log.v("--tag--", "11111")

        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        type = arguments!!.getString("type")
        // Unlike the share fragment, refresh(true) below runs on every view creation, even when
        // the list already holds data.
        if(myFriendList.size == 0){
          initView()
        }else{
            this.view!!.findViewById<MyRecyclerView>(R.id.rvFiend)?.loadFinish(true)
        }
        refresh(true)
        setEvent()
    }




    /**
     * @info 初始化View
     */
    fun initView(){
        adapter = MyFansAdapter(context!!,myFriendList, LinearLayoutHelper())
        view!!.findViewById<MyRecyclerView>(R.id.rvFiend).addAdapter(adapter!!)
    }

    /**
     * @info 设置事件 ,如上拉加载更多,下来刷新
     */
    fun setEvent(){
        if(view!!.findViewById<MyRecyclerView>(R.id.rvFiend) != null){
            view!!.findViewById<MyRecyclerView>(R.id.rvFiend).setOnRefreshListener { refresh(true) }
        }
        view!!.findViewById<MyRecyclerView>(R.id.rvFiend).setOnLoadMoreListener { refresh(false) }
    }



    /**
     * @info 刷新加载数据
     */
    fun refresh(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
            // Resets load-more on refresh, clearing a no-more state that a failed load-more may
            // have set.
            view!!.findViewById<MyRecyclerView>(R.id.rvFiend)?.resetLoadMore(isRefresh)
        } else {
            page++
        }
        ServerApi.get().getFriends(type,page,object : CustomObserver<MyFansOutModel>(context) {
            override fun onNext(myFans: MyFansOutModel) {
                super.onNext(myFans)
                // Drops responses that arrive after the view is gone.
                if (view == null) return
                val data = myFans.data
                val count = myFans.count
                if(count != null){
                    // A missing agentNum or userNum becomes an empty string, which setUserData
                    // skips, so the old text stays.
                    setUserData(count.agentNum ?: "", count.userNum ?: "")
                }

                // A null data list leaves the list and the no-data panel as they were.
                if (data != null) {
                    noData(false)
                    if(view!!.findViewById<MyRecyclerView>(R.id.rvFiend) != null ){
                        view!!.findViewById<MyRecyclerView>(R.id.rvFiend).loadFinish(isRefresh)
                    }
                    if (isRefresh) {
                        if(view!!.findViewById<MyRecyclerView>(R.id.rvFiend) != null){
                            myFriendList.clear()
                        }
                    }
                    myFriendList.addAll(data)
                    // The adapter gets the whole list plus the size of the page just fetched: 20
                    // held and 10 new gives a list of 30 and a count of 10.
                    adapter?.apply { update(myFriendList,data.size)}
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if(view!!.findViewById<MyRecyclerView>(R.id.rvFiend) != null ){
                    view!!.findViewById<MyRecyclerView>(R.id.rvFiend).loadFinish(isRefresh)
                    // A failed refresh shows the no-data panel; a failed load-more marks the list
                    // as unable to load more.
                    if(isRefresh){
                        noData(true)
                    }else{
                        view!!.findViewById<MyRecyclerView>(R.id.rvFiend).setUnLoadMore(true)
                    }
                }
            }
        })

    }

    /**
     * true shows no_data and hides llFans, false does the reverse; nothing changes unless both
     * views are found.
     */
    fun noData(noData:Boolean){
        if(view!!.findViewById<LinearLayout>(R.id.no_data) != null && view!!.findViewById<LinearLayout>(R.id.llFans) != null){
            if(noData){
                view!!.findViewById<LinearLayout>(R.id.no_data).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.llFans).visibility = View.GONE
            }else{
                view!!.findViewById<LinearLayout>(R.id.no_data).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.llFans).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each count is written with its label prefix; an empty value leaves that text view unchanged.
     */
    fun setUserData(vip:String,normal:String){

        if(!TextUtils.isEmpty(vip) && view!!.findViewById<TextView>(R.id.tvVip) != null){
            view!!.findViewById<TextView>(R.id.tvVip)?.apply {
                text = "合伙人:$vip"
            }
        }

        if(!TextUtils.isEmpty(normal) && view!!.findViewById<TextView>(R.id.tvNormal) != null){
            view!!.findViewById<TextView>(R.id.tvNormal)?.apply {
                text = "普通会员:$normal"
            }
        }

    }

}
