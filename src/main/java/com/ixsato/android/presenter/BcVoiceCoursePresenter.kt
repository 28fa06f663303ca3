/*
 * Drives a voice-course screen. On construction it asks the model for the item's favourite status
 * and for page 1 of the catalogue under c_id, and passes the results to the view. The catalogue
 * kept in popList backs a pull-up popup. Picking an entry marks it as playing, hands it to the
 * view and closes the popup. Favourite toggling and sharing also go through the model; sharing
 * shows a loading dialog until the share data or an error arrives, then opens a lazily built share
 * dialog.
 */
package com.ixsato.android.presenter

import android.app.Activity
import android.content.Context
import android.widget.LinearLayout

import com.ixsato.android.bean.CollegeBean
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.contract.BusinessCollegeContratc
import com.ixsato.android.dialog.BcVoiceCatalogePopDialog
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.dialog.ShareDialog
import com.ixsato.android.face.PopClickFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.CollegeModel
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class BcVoiceCoursePresenter(var context: Context,var mView: BusinessCollegeContratc.BcVoiceCoureseViewI,
                             var c_id:Int,var id:Int) :BasePresenter<BusinessCollegeContratc.BcVoiceCoureseViewI>(),PopClickFace{

    private var popList = ArrayList<CollegeBean>()
    private var catalogPop: BcVoiceCatalogePopDialog?=null
    /**
     * The init block below calls the model, so this property has to stay declared above it,
     * because Kotlin runs property initializers and init blocks in declaration order.
     */
    private val model = CollegeModel()

    init {
        getFav(id)
        schoolCatalog(c_id.toString())
    }

    /**
     * Always requests page 1 with two empty extra arguments, so only the first page of the
     * catalogue reaches the popup, and a successful reply replaces popList wholesale.
     */
    fun schoolCatalog(cid:String){
        model.getCollegeVipList(1,cid,"","")
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object :SimpleObserver<PageBean<CollegeBean>>(this@BcVoiceCoursePresenter,compositeDisposable){
                    override fun onNext(data: PageBean<CollegeBean>) {
                        super.onNext(data)
                        popList = data.list
                    }
                })
    }

    /**
     * The popup is built once with whatever popList held at that moment, so update(popList) is
     * called on each show to pass it the list that the catalogue request may have replaced since.
     * Nothing is shown while isRun is false, but the dismiss listener is still attached.
     */
    fun showCatalogPop(ll: LinearLayout){
        if (catalogPop==null){
            catalogPop = BcVoiceCatalogePopDialog(context,popList,this)
        }
        if (isRun) {
            catalogPop?.showAsPullUp(ll)
            catalogPop?.update(popList)
        }
        catalogPop?.setOnDismissListener { mView.closeCatalogPop() }
    }

    fun dissCatalogPop(){
        if (catalogPop!=null){
            if (catalogPop?.isShowing!!)catalogPop?.dismiss()
        }
        mView.closeCatalogPop()
    }

    /**
     * pos is an index into popList. For example, pos 2 in a five-item list flags item 2 as playing
     * and sends it to the view while the other four flags are cleared; a pos outside the list
     * clears every flag and sends nothing.
     */
    override fun getClickItemListener(title: String, data: String, type: Int, pos: Int) {
        dissCatalogPop()
        for (i in 0 until popList.size){
            if (pos==i){
                popList[i].isPlay=true
                mView.setData(popList[i])
            }else{
                popList[i].isPlay=false
            }
        }
        catalogPop?.update(popList)
    }

    override fun closetPop() {
        mView.closeCatalogPop()
    }

    fun setFav(id:Int,status:Int){
        model.setFav(id,1,status)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object :SimpleObserver<Any>(this@BcVoiceCoursePresenter){
                    override fun onNext(data: Any) {
                        super.onNext(data)
                        // The reply is typed Any, so it is cast to Boolean before it reaches the
                        // view.
                        mView.setFav(data as Boolean)
                    }
                })
    }

    fun getFav(id:Int){
        model.schoolStatus(id,1,1)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object :SimpleObserver<Boolean>(this@BcVoiceCoursePresenter){
                    override fun onNext(data: Boolean) {
                        super.onNext(data)
                        mView.setFav(data)
                    }
                })
    }

    private var shareDialog : ShareDialog?=null
    private var loadingDialog =LoadingDialog(context)
    fun schoolShare(activity: Activity ,id: Int) {
        // The loading dialog is dismissed in both onNext and onError, so it does not stay up after
        // the request ends either way.
        if (isRun) loadingDialog.show()
        model.shoolShare(id)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ShareBean>(this@BcVoiceCoursePresenter, compositeDisposable) {
                    override fun onNext(data: ShareBean) {
                        super.onNext(data)
                       if (isRun) loadingDialog.dismiss()
                        shareDialog(activity,data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (isRun) loadingDialog.dismiss()
                    }
                })
    }

    fun shareDialog(activity: Activity,data:ShareBean){
        if (shareDialog==null)shareDialog= ShareDialog(context,null,activity=activity,click = true,title = "分享到:")
        if (isRun)shareDialog?.showNoPic(data)
    }
}
