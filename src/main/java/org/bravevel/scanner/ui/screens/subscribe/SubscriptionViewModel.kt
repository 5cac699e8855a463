/*
 * Runs the subscription screen. It loads subscription product details through BillingManager into
 * state and tracks the selected product id, which defaults to the yearly product. It then buys
 * that product and reports the outcome through purchaseResult. purchaseProduct looks the selection
 * up in state.value.products, so nothing is bought until querySkuDetails has loaded a list
 * containing it. A completed billing purchase becomes Success only through the receipt post's
 * states, while checkSubscribed can post Success directly for an existing subscription.
 */
package org.bravevel.scanner.ui.screens.subscribe

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.bravevel.scanner.base.BaseViewModel
import org.bravevel.scanner.billing.BillingListener
import org.bravevel.scanner.billing.BillingManager
import org.bravevel.scanner.billing.InAppProduct
import org.bravevel.scanner.billing.SubscriptionInfo
import org.bravevel.scanner.networking.models.RequestState
import org.bravevel.scanner.networking.services.ProfileService
import org.bravevel.scanner.repositories.PreferencesRepository
import org.bravevel.scanner.utils.AnalyticsManager

@HiltViewModel
class SubscriptionViewModel @Inject constructor (
    private val billingManager: BillingManager,
    private val analyticsManager: AnalyticsManager,
    private val sharedPreferenceManager: PreferencesRepository,
    private val profileService: ProfileService
) : BaseViewModel() {

    /**
     * Outcome of the purchase together with the receipt upload; Error's reason may be null.
     */
    sealed class PurchaseNetworkState {
        object Idle : PurchaseNetworkState()
        object Loading : PurchaseNetworkState()
        object Success : PurchaseNetworkState()
        data class Error(val reason: String?) : PurchaseNetworkState()
    }

    /**
     * State
     */
    private val selectedSubscriptionLiveData: MutableLiveData<String> = MutableLiveData(InAppProduct.YearlySubscription.productId)
    private val purchaseResultLiveData: MutableLiveData<PurchaseNetworkState> = MutableLiveData(PurchaseNetworkState.Idle)
    /**
     * Starts with no products, loading true and error false; only querySkuDetails changes it.
     */
    val state: MutableLiveData<State> = MutableLiveData(State(emptyList(), true, false))

    val selectedSubscription: LiveData<String> = selectedSubscriptionLiveData
    val purchaseResult: LiveData<PurchaseNetworkState> = purchaseResultLiveData

    /**
     * error is nullable, though this class only ever sets it to true or false.
     */
    data class State(val products: List<ProductDetails>, val isLoading: Boolean, val error: Boolean?)

    /**
     * postValue applies later on the main thread, so purchaseProduct called straight after may
     * still read the previous selection.
     */
    fun selectSubscription(sku: String) {
        selectedSubscriptionLiveData.postValue(sku)
    }

    /**
     * Does nothing when activity is null. It connects billing first, then requests every
     * InAppProduct id as a subscription product in one query.
     */
    fun querySkuDetails(activity: Activity?) {
        activity?.let {
            viewModelScope.launch {
                billingManager.startConnection(it)
                val skuList = InAppProduct.entries.map { it.productId}
                val result: Result<List<ProductDetails>> = billingManager.queryProductDetails(ArrayList(skuList), BillingClient.ProductType.SUBS)
                result.fold({
                    // A success clears an earlier failure's error flag; if state.value is null,
                    // null is posted.
                    state.postValue(state.value?.copy(products = it, isLoading = false, error = false))
                }, {
                    // A failure empties the product list, so purchaseProduct then finds nothing to
                    // buy.
                    state.postValue(state.value?.copy(products = emptyList(), isLoading = false, error = true))
                })
            }
        }
    }

    /**
     * Only ever posts Success; a profile without a subscription leaves purchaseResult unchanged.
     */
    fun checkSubscribed() {
            viewModelScope.launch {
                var subsc = profileService.getSubscriptionInfo()
                if(SubscriptionInfo.isSubscribed(subsc)) {
                    purchaseResultLiveData.postValue(PurchaseNetworkState.Success)
                }
            }

    }

    fun purchaseProduct(activity: Activity) {
        // Null when products are not loaded or none matches the selected id; in that case no
        // purchase flow starts and purchaseResult stays as it was.
        val productDetails = state.value?.products?.find { it.productId == selectedSubscriptionLiveData.value }
        productDetails?.let { details ->
            billingManager.launchPurchaseFlow(details, activity, object : BillingListener {
                override fun onPurchaseCompleted(purchase: Purchase) {
                    launch {
                        // The purchase counts as done only once the receipt post succeeds.
                        profileService.postPurchaseReceipt().collect {
                            when (it) {
                                is RequestState.Error -> purchaseResultLiveData.postValue(PurchaseNetworkState.Error(it.networkError?.message))
                                is RequestState.Loading -> purchaseResultLiveData.postValue(PurchaseNetworkState.Loading)
                                is RequestState.Success -> purchaseResultLiveData.postValue(PurchaseNetworkState.Success)
                            }
                        }
                    }
                }

                // Going back to Idle clears any Loading or Error, so the screen can offer the
                // purchase again.
                override fun onPurchaseCancelled() {
                    purchaseResultLiveData.postValue(PurchaseNetworkState.Idle)
                }

                override fun onPurchaseFailed(reason: String?) {
                    // Keeps the first reported error: a later failure does not replace an Error
                    // that is already set, though an Error still pending from postValue can be.
                    if (purchaseResultLiveData.value !is PurchaseNetworkState.Error)
                        purchaseResultLiveData.postValue(PurchaseNetworkState.Error(reason))
                }
            })
        }
    }
}
