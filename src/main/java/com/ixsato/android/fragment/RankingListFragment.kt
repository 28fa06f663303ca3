/*
 * Shows a paged ranking list for one category id, loaded lazily the first time the fragment
 * becomes visible to the user. Pull-to-refresh resets the page counter and replaces the rows, and
 * load-more advances it and appends rows. listView is assigned only while the view is built in
 * IndexFirstItemUI.
 */
package com.ixsato.android.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import com.ixsato.android.lib.ServerApi
import com.ixsato.android.model.Goods
import com.ixsato.android.view.GoodsItemH
import com.ixsato.android.view.ListLoad

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent

@SuppressLint("ValidFragment")
class RankingListFragment(private val cid:Int):Fragment()
{
	/**
	 * Cached so a later onCreateView returns the same list and the rows already loaded.
	 */
	private var rootView: View? = null
	private lateinit var listView: ListLoad
	/**
	 * Set on the first visible hint so that later visibility changes do not trigger another
	 * reload.
	 */
	private var isInit = false

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
	                          savedInstanceState: Bundle?): View?
	{
		if (rootView == null) {
			val ui = IndexFirstItemUI()
			rootView = ui.createView(AnkoContext.create(context!!, this))
		}

		return rootView!!
	}

	override fun setUserVisibleHint(isVisibleToUser: Boolean)
	{
		super.setUserVisibleHint(isVisibleToUser)

		if (isVisibleToUser && !isInit) {
			isInit = true
			onReload()
		}
	}

	fun onReload()
	{
		// Resetting to 1 here makes the next onLoadMore ask for page 2.
		p = 1
		ServerApi.get().getRanking(p,cid) { data, _, msg ->
			if(data != null) {
				listView.reload(data)
			}else{
				Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show()
			}
		}
	}

	/**
	 * Shared by onReload and onLoadMore as the last page requested.
	 */
	private var p = 1
	fun onLoadMore()
	{
		// The page is increased before the request, so after a reload the first load-more fetches
		// page 2.
		p++
		ServerApi.get().getRanking(p,cid) { data, _, msg ->
			if(data != null) {
				listView.loadMore(data)
			}else{
				Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show()
			}
		}
	}

	inner class IndexFirstItemUI : AnkoComponent<RankingListFragment>
	{
		override fun createView(ui: AnkoContext<RankingListFragment>): View
		{
			ui.linearLayout {
				listView = ListLoad(context, 1) {
					GoodsItemH(context,true)
				}
				// The qualified this reaches the fragment's methods from inside the linearLayout
				// builder lambda.
				listView.setOnRefreshListener { this@RankingListFragment.onReload() }
				listView.setOnLoadMoreListener { this@RankingListFragment.onLoadMore() }
				listView.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
				listView.space = 0
				addView(listView)
				backgroundColor = Color.parseColor("#efeff4")
			}

			return ui.view
		}
	}
}
