/*
 * Holds the license state for the UI and talks to the Play Billing client. Construction connects
 * billing. On a successful setup, the state either keeps hasLicense true when free skips remain,
 * or runs queryPurchases, which sets hasLicense from owned in-app purchases and acknowledges an
 * unacknowledged license purchase. startPurchase launches the store flow for the first license
 * SKU, and a completed purchase comes back through purchaseListener into queryPurchases again.
 * isReady gates both purchasing and disconnecting. All results reach observers through the
 * StateFlow of UiState.
 */
package com.brimevik.qcontact

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.queryPurchasesAsync
import common.LicenseSkus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import repository.PreferenceRepository
import uistate.UiState
import uistate.clearError
import uistate.currentData
import uistate.isIdle
import uistate.setLoading
import uistate.showError
import uistate.updateData

class LicenseViewModel(
    context:Context,
    private val preferenceRepository: PreferenceRepository
) :ViewModel() {

    /**
     * Starts with hasLicense true, so the UI treats the user as licensed until a purchase query or
     * resetState says otherwise. reward is read only once, here, from the free skip count.
     */
    private val _state =MutableStateFlow(
        UiState(
            data = LicenseState(
                connected = false,
                reward = preferenceRepository.getFreeSkipCount()>0,
                hasLicense = true
            )
        )
    )
    val state: StateFlow<UiState<LicenseState>> =_state

    @JvmName("getPreferenceRepository1")
    fun getPreferenceRepository()=preferenceRepository

    /**
     * Set to true only by a successful billing setup and to false on disconnect. While it is
     * false, startPurchase returns at once and onCleared skips endConnection.
     */
    private var isReady:Boolean =false



    fun setReady(ready: Boolean) {
        isReady=ready
    }
    fun postError(exp:Exception){
        _state.showError(exp.toString())
    }
    fun isReady():Boolean= isReady

    /** The error has been shown. */
    fun clearError() {
        _state.clearError()
    }

    fun postErrorMessage(message: String?) {
        message?.let{ postError(Exception(it)) }
    }

    /**
     * Requests details for index 0 only, so LicenseSkus.ids() must hold at least one id, and only
     * the first can be bought here. listener gets onPurchaseLaunched when the store flow opens and
     * onPurchaseFailed with the billing response code otherwise. The purchase result itself
     * arrives later in purchaseListener, not through listener.
     */
    fun startPurchase(listener: PurchaseListener, activity: Activity) {
        if(!isReady) return
        val params = SkuDetailsParams.newBuilder().apply {
            val sku= LicenseSkus.ids()
            val spList =  mutableListOf<String>().toMutableList().apply {
                add(sku[0])
            }
            setSkusList(spList)
            setType("inapp")
        }.build()

        billingClient.querySkuDetailsAsync(params){ billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
            ) {
                // The store may list none of the requested products.
                val skuDetails = skuDetailsList?.firstOrNull()
                if (skuDetails == null) {
                    listener.onPurchaseFailed(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "No product ${LicenseSkus.ids()[0]} in the store")
                    return@querySkuDetailsAsync
                }
                val flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build()

                val result = billingClient.launchBillingFlow(activity, flowParams)
                if (result.responseCode == BillingClient.BillingResponseCode.OK
                ) {
                    listener.onPurchaseLaunched()
                } else {
                    listener.onPurchaseFailed(result.responseCode, result.debugMessage)
                }
            } else {
                listener.onPurchaseFailed(billingResult.responseCode, billingResult.debugMessage)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        if(isReady) {
            billingClient.endConnection()
        }
    }

    /**
     * Only logs success. A purchase that stays unacknowledged is tried again on the next
     * queryPurchases.
     */
    private val acknowledgeListener: AcknowledgePurchaseResponseListener
            = AcknowledgePurchaseResponseListener { billingResult ->
        if(billingResult.responseCode==BillingClient.BillingResponseCode.OK) {
            Log.i("license", "purchased acknowledge")
        }
    }

    /**
     * Declared before billingClient, because properties initialize in declaration order and the
     * builder below takes this listener. A successful update re-reads all purchases through
     * queryPurchases instead of using the list passed in.
     */
    private val purchaseListener: PurchasesUpdatedListener
            = PurchasesUpdatedListener { result, purchases ->
                if(result.responseCode== BillingClient.BillingResponseCode.OK && purchases != null) {
                    queryPurchases()
                }
            }

    /**
     * Initialized before the init block, which matters because init calls connectBilling, and
     * connectBilling uses billingClient.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .enablePendingPurchases()
        .setListener(purchaseListener)
        .build()

    init {
        connectBilling()
    }

    data class LicenseState(
        val connected:Boolean,
        val reward:Boolean,
        val hasLicense:Boolean,
        val sku:List<String> = emptyList()
    )

    /**
     * Clears any error and marks the license as missing, keeping connected, reward and sku as they
     * were.
     */
    fun resetState(){
        _state.clearError()
        val state =  _state.currentData()
        _state.updateData(
            state.copy( hasLicense = false)
        )
    }
    private fun connectBilling(){

        lateinit var listener: BillingClientStateListener

        listener = object: BillingClientStateListener{
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    setReady(true)
                    // When free skips remain, purchases are not queried at all and hasLicense is
                    // forced to true; only otherwise does queryPurchases decide.
                    if(preferenceRepository.getFreeSkipCount()>0) {
                        val state =  _state.currentData()
                        _state.updateData(
                            state.copy(connected = isReady(), hasLicense = true)
                        )
                    } else {
                        queryPurchases()
                    }
                } else {
                    val error = "License Library setup Failer ${billingResult.responseCode}"
                    _state.showError(error)
                }
            }

            // Only marks the client as not ready. Nothing here reconnects, so startPurchase does
            // nothing from then on.
            override fun onBillingServiceDisconnected() {
                setReady(false)
            }
        }
        billingClient.startConnection(listener)
    }

    fun queryPurchases() {
        if (_state.isIdle()) {
            _state.setLoading()
        }
        // Runs in viewModelScope, so the suspending queryPurchasesAsync call is cancelled together
        // with the ViewModel.
        viewModelScope.launch {


            val result = billingClient.queryPurchasesAsync("inapp")
            if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                val state = _state.currentData()
                _state.updateData(
                    state.copy(
                        connected = isReady(),
                        hasLicense = result.purchasesList.map {
                            it.skus.first()
                        }.any { sku ->
                            LicenseSkus.ids().any { skuId ->
                                TextUtils.equals(sku, skuId)
                            }
                        },
                        sku = result.purchasesList.map {
                            it.skus.first()
                        }
                    )
                )
            } else {
                _state.showError(result.billingResult.debugMessage)
            }

            // acknowledge the license purchase if it is not acknowledged yet
            result.purchasesList.find { purchase ->
                LicenseSkus.ids().any { skuId ->
                    TextUtils.equals(purchase.skus.firstOrNull(), skuId)
                }
            }?.let {
                // Pending purchases are skipped, so an acknowledgement is sent only once the
                // purchase state is PURCHASED.
                if (it.purchaseState == Purchase.PurchaseState.PURCHASED
                ) {
                    if (!it.isAcknowledged) {
                        val params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(it.purchaseToken)
                            .build()
                        billingClient.acknowledgePurchase(params,acknowledgeListener)
                    }
                }
            }
        }
    }
    /**
     * Reports the outcome of startPurchase. Neither method says whether the purchase was
     * completed.
     */
    interface PurchaseListener {
        fun onPurchaseLaunched()
        fun onPurchaseFailed(responseCode:Int,message:String)
    }

}
