/*
 * Formats commission amounts for goods and orders as fixed-decimal strings, optionally adding the
 * subsidy, and decides whether a subsidy should be shown. For goods, the current user's role flags
 * pick which commission field is used. For orders, the user money field is used directly. A
 * subsidy that can't be parsed adds zero.
 */
package com.ixsato.android.utils

import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.OrderBean
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.common.CommonDataManager
import java.math.BigDecimal
import java.text.DecimalFormat

object MoneyManager {

    /**
     * 按用户身份取商品佣金(可加上补贴),保留两位小数
     */
    fun getCommissionMoney(bean: GoodsInfoBean, addSubsidyMoney: Boolean = true): String {
        val userInfo = CommonDataManager.getUserInfo()
        // The CEO flag is checked first, so a user with both flags gets ceo_commission_money;
        // missing user info falls through to commission_money.
        var getMoney = when {
            userInfo?.is_ceo == 1 -> bean.ceo_commission_money
            userInfo?.is_team == 1 -> bean.up_commission_money
            else -> bean.commission_money
        }

        return DecimalFormat("0.00").run {
            if (addSubsidyMoney)
                // DecimalFormat rounds half-even by default, so 1.2 plus 0.345 gives 1.545, which
                // formats as "1.54".
                format(getMoney.toBigDecimal().add(bean.subsidy_money.toBigDecimalOrNull() ?: BigDecimal.ZERO))
            else
                format(getMoney.toBigDecimal())
        }
    }

    /**
     * 是否显示补贴金额(仅淘宝/天猫商品且补贴不为零)
     */
    fun showSubsidyMoney(bean: GoodsInfoBean): Boolean {
        return if (bean.site == GoodsSite.TB_GOODS.type || bean.site == GoodsSite.TM_GOODS.type) {
            // compareTo is used instead of equals so that "0.00" counts as zero, since equals also
            // compares scale.
            bean.subsidy_money.let { it.isNotEmpty() && it.toBigDecimal().compareTo(0.toBigDecimal()) != 0 }
        } else
            false
    }


    /**
     * 订单的用户佣金(可加上补贴),保留两位小数
     */
    fun getCommissionMoney(bean: OrderBean, addSubsidyMoney: Boolean = true): String {
        var getMoney = bean.user_money

        return DecimalFormat("0.00").run {
            if (addSubsidyMoney)
                format(getMoney.toBigDecimal().add(bean.user_subsidy_money.toBigDecimalOrNull() ?: BigDecimal.ZERO))
            else
                format(getMoney.toBigDecimal())
        }
    }

    /**
     * 是否显示补贴金额(仅淘宝/天猫订单且补贴不为零)
     */
    fun showSubsidyMoney(bean: OrderBean): Boolean {
        return if (bean.site == GoodsSite.TB_GOODS.type || bean.site == GoodsSite.TM_GOODS.type) {
            bean.user_subsidy_money.let { it.isNotEmpty() && it.toBigDecimal().compareTo(0.toBigDecimal()) != 0 }
        } else
            false
    }

    /**
     * 订单的用户佣金(可加上补贴),保留三位小数
     */
    fun getCommissionMoney3(bean: OrderBean, addSubsidyMoney: Boolean = true): String {
        var getMoney = bean.user_money

        // The pattern keeps three decimals, so 1.2 formats as "1.200".
        return DecimalFormat("0.000").run {
            if (addSubsidyMoney)
                format(getMoney.toBigDecimal().add(bean.user_subsidy_money.toBigDecimalOrNull() ?: BigDecimal.ZERO))
            else
                format(getMoney.toBigDecimal())
        }
    }
}
