package com.ixsato.android.ui.fragment

/**
 * Listener for the piggy bank info dialog shown on withdrawal; ignores the result.
 */
internal object PiggyBankFragmentShowWithdrawMoneyPiggyBankInfoDialogClosure : (Boolean) -> Unit {
    /**
     * The result is ignored; closing the dialog needs no follow-up.
     */
    override fun invoke(result: Boolean) {}
}
