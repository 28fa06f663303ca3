/*
 * Builds a search screen and adds a tab bar filled from hot-search terms grouped under string
 * keys, fetched from the server once the view exists. The root view is built once and cached, and
 * tabbarAdded keeps the tab bar from being added more than once.
 */
package com.ixsato.android.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixsato.android.lib.ServerApi
import com.ixsato.android.model.HotSearch
import com.ixsato.android.view.activityUI.SearchFragmentUI

import org.jetbrains.anko.AnkoContext

class SearchFragment:Fragment()
{
	private var rootView: View? = null
	private var ui = SearchFragmentUI()
	/**
	 * Replaced with the server's result before loadData reads it.
	 */
	private var catHotSearchList=HashMap<String,ArrayList<HotSearch>>()
	private var tabbarAdded = false

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
	{
		if(rootView == null){
			rootView=ui.createView(AnkoContext.create(context!!,this))
		}

		return rootView!!
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)
		// A re-created view is still the cached one with its tab bar, so no request is made.
		if(tabbarAdded) return
		ServerApi.get().getCatHotSearch { data, code, msg ->
			// 数据请求成功
			if(data != null){
				catHotSearchList=data
				loadData()
			}
			else
				Log.i("neterr", "code:$code,msg:$msg")
		}
	}

	private fun loadData()
	{
		// The callback can arrive after the fragment is detached, and then nothing is added.
		val ctx = context ?: return
		if(tabbarAdded) return
		(rootView!! as ViewGroup).addView(ui.createTabbarView(ctx,catHotSearchList))
		tabbarAdded = true
		// Selects the first tab once the tab bar exists.
		ui.currentTab(0)
	}
}
