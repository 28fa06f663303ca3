/*
 * Supplies a detail screen's presenter with two things: a layout transition for animating children
 * as they are added or removed, and a favourite action. The favourite action sends a request
 * through the model and reports success back to the view given to the constructor. The request is
 * bound to the presenter's lifecycle and disposable container.
 */
package com.ixsato.android.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View

import com.ixsato.android.bean.GoodStuffBean
import com.ixsato.android.contract.GoodStuffDetailContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.GoodsDetailModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class GoodStuffDetailPresenter(private var viewI: GoodStuffDetailContract.GoodStuffDetailViewI) : BasePresenter<GoodStuffDetailContract.GoodStuffDetailViewI>(), GoodStuffDetailContract.GoodStuffDetailPresenterI {
    private val model: GoodsDetailModel = GoodsDetailModel()


    /**
     * Each read builds and returns a fresh LayoutTransition, so callers should keep the instance
     * they install rather than read the property again.
     */
    val transition: LayoutTransition
        get() {
            val transition = LayoutTransition()
            val holder = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
            // The target is left null because LayoutTransition assigns each animating child as the
            // target. The appear duration is taken from the transition's own default for
            // APPEARING.
            val animator = ObjectAnimator.ofPropertyValuesHolder(null as Any?,
                    PropertyValuesHolder.ofFloat("scaleX", 0f, 1f), holder)
                    .setDuration(transition.getDuration(LayoutTransition.APPEARING))
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    // The pivot is set to the bottom-left corner once the child is known. The
                    // scale then grows outward from that corner instead of from the centre.
                    val view = (animation as ObjectAnimator).target as View
                    view.pivotX = 0f
                    view.pivotY = view.measuredHeight.toFloat()
                }
            })
            transition.setAnimator(LayoutTransition.APPEARING, animator)
            transition.setAnimator(LayoutTransition.DISAPPEARING, ObjectAnimator.ofFloat(null, "alpha", 0f, 1f)
                    .setDuration(LayoutTransition.DISAPPEARING.toLong()))
            return transition
        }


    /**
     * Sends the goods id and goods type with a fixed first argument of 0. The view is told only
     * when a value arrives in onNext.
     */
    fun setFav(bean: GoodStuffBean) {
        model.setFav(0,bean.goods.id, bean.goods.goods_type)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<Boolean>(this, compositeDisposable){
                    override fun onNext(data: Boolean) {
                        super.onNext(data)
                        viewI.setFavSuccess()
                    }
                })
    }
}
