/*
 * Runs a utility bill payment screen where the resident picks a recipient and category, enters a
 * bill number and amount, and pays. View-model LiveData drives the screen: companies, categories,
 * fees, saved addresses, QR data and payment events each have an observer here that redraws views
 * or starts a flow. Text edits and selections go back to the view model, which answers by emitting
 * the next state. A card payment opens the Tinkoff acquiring screen, and a Google Pay payment
 * returns a token that startAcquiringPayment charges. startPayment must run before
 * startAcquiringPayment because it sets paymentOptions, which that method reads. Status checks
 * follow a returned payment id, and IRIS transfers are rechecked on every resume.
 */
package com.quanenix.box.ui.facelift.payment

import android.app.AlertDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.AppConfig
import com.quanenix.box.GlobalState
import com.quanenix.box.PaymentWaySystem
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.facelift.extensions.buttonTextColor
import com.quanenix.box.models.PaymentData
import com.quanenix.box.pojo.PaymentWay
import com.quanenix.box.pojo.QrData
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.box.ui.facelift.payment.state.CategoriesState
import com.quanenix.box.ui.facelift.payment.state.CompaniesState
import com.quanenix.box.ui.facelift.view.selection.SelectionDialog
import com.quanenix.box.ui.facelift.view.selection.SelectionListener
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.box.util.RateAppDialog
import com.quanenix.box.util.getTinkoffPassword
import com.quanenix.box.util.getTinkoffPublicKey
import com.quanenix.box.util.getTinkoffTerminal
import com.quanenix.sfera.R

import javax.inject.Inject

import ru.tinkoff.acquiring.sdk.AcquiringSdk
import ru.tinkoff.acquiring.sdk.TinkoffAcquiring
import ru.tinkoff.acquiring.sdk.localization.AsdkSource
import ru.tinkoff.acquiring.sdk.localization.Language
import ru.tinkoff.acquiring.sdk.models.AsdkState
import ru.tinkoff.acquiring.sdk.models.DarkThemeMode
import ru.tinkoff.acquiring.sdk.models.GooglePayParams
import ru.tinkoff.acquiring.sdk.models.Shop
import ru.tinkoff.acquiring.sdk.models.enums.CheckType
import ru.tinkoff.acquiring.sdk.models.options.screen.PaymentOptions
import ru.tinkoff.acquiring.sdk.payment.PaymentListener
import ru.tinkoff.acquiring.sdk.payment.PaymentState
import ru.tinkoff.acquiring.sdk.utils.GooglePayHelper
import ru.tinkoff.acquiring.sdk.utils.Money
import ru.tinkoff.cardio.CameraCardIOScanner

class PaymentFragment : BaseFragment<PaymentViewModel>(R.layout.fragment_payment) {

    /**
     * Filled by injectDependencies; getViewModel reads it, so the view model must not be requested
     * before injection.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Set only by startPayment and read by startAcquiringPayment and its onUiNeeded callback;
     * before the first payment it is uninitialized.
     */
    private lateinit var paymentOptions: PaymentOptions
    private var googlePayReady: Boolean = false
    /**
     * Kept so the selection callback can dismiss the dialog it belongs to.
     */
    private var paymentWaysDialog: SelectionDialog? = null

    /**
     * Each call asks the fragment's own ViewModelStore, so repeated calls return the same instance
     * rather than building a new one.
     */
    override fun getViewModel(): PaymentViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory).get(PaymentViewModel::class.java)

    /**
     * Built on first use, which happens in onViewCreated, so requireContext inside the params
     * builder is valid then.
     */
    private val googlePayHelper by lazy { GooglePayHelper(buildGooglePayParams()) }

    private fun buildGooglePayParams(): GooglePayParams {
        val terminal = getTinkoffTerminal(requireContext())
        return GooglePayParams(terminal, false, false, 1)
    }

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.injectPaymentFragment(this)
    }

    /**
     * The observers are registered before any text listeners fire or loading starts, so the first
     * emissions find the views wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The category selector stays disabled until a recipient is chosen, either by the resident
        // or through selectedCompanyIndexLive.
        requireView().findViewById<SelectionView>(ViewIds.paymentCategory).isEnabled = false
        requireView().findViewById<Toolbar>(ViewIds.paymentToolbar).setNavigationOnClickListener { findNavController().navigateUp() }
        // The flag defaults to true both when arguments are null and when the key is absent.
        getViewModel().subscribeMessages(arguments?.getBoolean("SHOW_MESSAGE", true) ?: true)
        getViewModel().run {
            loadingFlag.observe(viewLifecycleOwner) { setPayProgressVisible(it) }
            companiesLive.observe(viewLifecycleOwner) { showCompanies(it) }
            selectionState.observe(viewLifecycleOwner) { showCategories(it) }
            amountFeeLive.observe(viewLifecycleOwner) { showCommissionInfo(it) }
            addressesLive.observe(viewLifecycleOwner) { showBillChips(it.orEmpty()) }
            // Bill is set before amount; each setText fires its own text listener and sends that
            // value to the view model.
            qrDataLive.observe(viewLifecycleOwner) { fillFromQr(it!!) }

            requireView().findViewById<AppCompatEditText>(ViewIds.amountInput).afterTextChangedListener { setAmount(it) }
            val bill = requireView().findViewById<AppCompatEditText>(ViewIds.billInput)
            bill.afterTextChangedListener { setBill(it) }
            requireView().findViewById<MaterialButton>(ViewIds.btnCreatePayment).setOnClickListener {
                val desc = requireView().findViewById<TextInputEditText>(ViewIds.paymentDescription).text.toString()
                pay(desc, false, getTinkoffTerminal(requireContext()))
            }
            requireView().findViewById<MaterialButton>(ViewIds.btnGooglePayPayment).setOnClickListener {
                val desc = requireView().findViewById<TextInputEditText>(ViewIds.paymentDescription).text.toString()
                getViewModel().pay(desc, true, getTinkoffTerminal(requireContext()))
            }
            // A non-null PaymentData emission starts either the card or the Google Pay flow.
            paymentDataLive.observe(viewLifecycleOwner) { startPayment(it!!) }
            // Selecting the index restored by the view model also unlocks the category selector,
            // matching a manual pick.
            selectedCompanyIndexLive.observe(viewLifecycleOwner) {
                requireView().findViewById<SelectionView>(ViewIds.paymentCategory).isEnabled = true
                requireView().findViewById<SelectionView>(ViewIds.recepientSelector).selectItem(it)
            }
            googlePayEnabledLive.observe(viewLifecycleOwner) { setGooglePayButtonVisible(it) }
            // Navigates to the web view with the order URL and id under the keys the destination
            // reads.
            paymentOrderLive.observe(viewLifecycleOwner) { order ->
                findNavController().navigate(
                        R.id.action_paymentFragment_to_paymentWebView,
                        bundleOf(
                                "url_key" to order.url,
                                "order_id_key" to order.orderId
                        )
                )
            }
            // While true the bill field can take focus by touch; on false it also drops any focus
            // it holds.
            loadingState.observe(viewLifecycleOwner) {
                bill.isFocusableInTouchMode = it
                if (!it) {
                    bill.clearFocus()
                }
            }

            paymentWays.observe(viewLifecycleOwner) { showPaymentWaysDialog(it) }
            sbpQrPayload.observe(viewLifecycleOwner) { openUrl(it) }
            transferEvent.observe(viewLifecycleOwner) { showWaitingDialog() }
        }

        // Recipients are loaded only once the Google Pay readiness check calls back, so the
        // company list waits for it.
        googlePayHelper.initGooglePay(requireContext()) {
            googlePayReady = it
            getViewModel().loadRecepients()
        }
        // Under IRIS the commission and full-amount lines are hidden for good; showCommissionInfo
        // may still write text into them.
        if (AppConfig.paymentWaySystem == PaymentWaySystem.IRIS) {
            requireView().findViewById<TextView>(ViewIds.commissionInfo).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.amountInfo).visibility = View.GONE
        }
    }

    /**
     * Cancel just closes; refresh asks the view model to check the IRIS transfer again, and any
     * result returns through the observers.
     */
    private fun showWaitingDialog() {
        AlertDialog.Builder(requireContext())
                .setTitle(R.string.transfer_status_waiting)
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog?.cancel() }
                .setPositiveButton(R.string.refresh_status) { _, _ -> getViewModel().checkIrisStatus() }
                .create().show()
    }

    /**
     * Runs on every return to the screen, such as coming back from an opened bank URL, so a
     * pending IRIS transfer is rechecked.
     */
    override fun onResume() {
        super.onResume()
        getViewModel().checkIrisStatus()
    }

    /** Checks the status of the payment whose id came back in the result intent. */
    fun handlePaymentResult(data: Intent) {
        // A missing extra yields -1, so only ids above zero trigger a status check; 0 and -1 are
        // ignored.
        val paymentId = data.getLongExtra("extra_payment_id", -1)
        if (paymentId > 0)
            getViewModel().checkPaymentStatus(paymentId)
    }

    /** Pays with the Google Pay token from the result intent. */
    fun startAcquiringPayment(data: Intent) {
        // The token is force-unwrapped, so an intent without one throws here before any request is
        // made.
        val orderData = GooglePayHelper.getGooglePayToken(data)
        val sdk =
                TinkoffAcquiring(
                        getTinkoffTerminal(requireContext()),
                        getTinkoffPassword(requireContext()),
                        getTinkoffPublicKey(requireContext())
                )
        // Uses the options built by the preceding startPayment call; if none ran, the lateinit
        // access throws.
        val process = sdk.initPayment(orderData!!, paymentOptions)
        process.subscribe(
                object : PaymentListener {

                    // Shows the SDK's localized message, or the generic unavailable string when
                    // the throwable has none.
                    override fun onError(errorThrowable: Throwable) {
                        showError(ErrorMessage.fromMessage(
                                errorThrowable.localizedMessage ?: getString(R.string.error_unavailable)
                        ))
                    }

                    // Success only reports an id; the final outcome comes from the view model's
                    // status check.
                    override fun onSuccess(paymentId: Long, cardId: String?) {
                        getViewModel().checkPaymentStatus(paymentId)
                    }

                    override fun onStatusChanged(state: PaymentState?) {}

                    // When the SDK needs user interaction, such as 3-D Secure, it reopens the
                    // payment screen with the current state and the same options.
                    override fun onUiNeeded(state: AsdkState) {
                        sdk.openPaymentScreen(requireActivity(), paymentOptions, 4684, state)
                    }
                }
        )
        // Started after subscribing so the listener receives every event of the process.
        process.start()
    }

    /**
     * Old chips are removed first, so each emission of addresses replaces the set instead of
     * adding to it.
     */
    private fun showBillChips(addresses: List<String>) {
        requireView().findViewById<ChipGroup>(ViewIds.billSelector).removeAllViews()
        addresses.forEach { address ->
            Chip(requireContext()).apply {
                // The chip shows the full address when the view model can resolve it, but tapping
                // puts the short address into the bill field, which fires setBill.
                text = getViewModel().findAddressFull(address) ?: address
                setOnClickListener {
                    requireView().findViewById<AppCompatEditText>(ViewIds.billInput).setText(address)
                }
                // Colors apply only when a style is loaded and defines them; otherwise the chip
                // keeps its theme colors.
                StyleRepository.getInstance()?.getStyle()?.buttonPrimaryColor()?.let {
                    setChipBackgroundColor(ColorStateList.valueOf(it))
                }
                StyleRepository.getInstance()?.getStyle()?.buttonTextColor()?.let {
                    setTextColor(it)
                }
            }.also {
                requireView().findViewById<ChipGroup>(ViewIds.billSelector).addView(it)
            }
        }
    }

    private fun showCompanies(companiesState: CompaniesState) {
        // The value comes from the first company only, but the setter hides the button in any
        // case.
        setGooglePayButtonVisible(companiesState.companies.firstOrNull()?.googlePayEnabled == 1)
        requireView().findViewById<SelectionView>(ViewIds.recepientSelector).setItems(
                companiesState.companies.map { it.title ?: "" }.toTypedArray()
        )
        requireView().findViewById<SelectionView>(ViewIds.recepientSelector).setListener(object : SelectionListener {
            // Picking a recipient clears the old categories and the bill before the view model
            // loads the new company's categories.
            override fun onItemSelected(position: Int) {
                requireView().findViewById<SelectionView>(ViewIds.paymentCategory).isEnabled = true
                requireView().findViewById<SelectionView>(ViewIds.paymentCategory).setItems(arrayOf())
                getViewModel().selectCompany(companiesState.companies[position])
                requireView().findViewById<AppCompatEditText>(ViewIds.billInput).setText("")
            }
        })

        // Restores the view model's selected index after the items are replaced.
        requireView().findViewById<SelectionView>(ViewIds.recepientSelector).selectItem(companiesState.selectedIndex)
    }

    private fun showCategories(selectionState: CategoriesState) {
        // Each categories emission resets the description to the base text; picking a category
        // appends its title, e.g. base text plus a space and the category title.
        val description = getString(R.string.zhkh_payment)
        requireView().findViewById<TextInputEditText>(ViewIds.paymentDescription).setText(description)
        requireView().findViewById<SelectionView>(ViewIds.paymentCategory).setItems(
                selectionState.categories.map { it.title }.toTypedArray()
        )
        // A single category is always selected, whatever selectedIndex says. With none chosen
        // (index -1) nothing is pushed and the resident picks one.
        val selectedIndex = if (selectionState.categories.size == 1) 0 else selectionState.selectedIndex
        // For example, with three categories and selectedIndex -1 the selector shows no choice and
        // the view model is not told anything.
        requireView().findViewById<SelectionView>(ViewIds.paymentCategory).selectItem(selectedIndex)
        if (selectedIndex >= 0) {
            // setCategory gets only the id and selectCategory the whole item; the same pair of
            // calls is made on a manual pick below.
            getViewModel().setCategory(selectionState.categories[selectedIndex].id)
            getViewModel().selectCategory(selectionState.categories[selectedIndex])
        }

        requireView().findViewById<SelectionView>(ViewIds.paymentCategory).setListener(object : SelectionListener {
            override fun onItemSelected(position: Int) {
                // The bill is cleared on each category change so an old account number is not sent
                // under the new category.
                requireView().findViewById<TextInputEditText>(ViewIds.paymentDescription).setText(description + " " + selectionState.categories[position].title)
                requireView().findViewById<AppCompatEditText>(ViewIds.billInput).setText("")
                getViewModel().setCategory(selectionState.categories[position].id)
                getViewModel().selectCategory(selectionState.categories[position])
            }
        })
    }

    /**
     * The payment success message comes through the error channel; it is shown as a message whose
     * callback opens the rate-app dialog, and every other message is shown as an error.
     */
    override fun showError(errorMessage: ErrorMessage) {
        if (errorMessage.resId == R.string.paymentSuccessMessage)
            super.showMessage(errorMessage, null, null) {
                RateAppDialog.showRateDialog(requireContext())
            }
        else
            super.showError(errorMessage)
    }

    /**
     * The QR's own fee and total are shown only under TINKOFF; other systems rely on the view
     * model's fee emission.
     */
    private fun fillFromQr(qrData: QrData) {
        requireView().findViewById<AppCompatEditText>(ViewIds.billInput).setText(qrData.sc)

        if (AppConfig.paymentWaySystem == PaymentWaySystem.TINKOFF)
            showCommissionInfo(Pair(qrData.amountFee.toString(), qrData.fee.toString()))
        requireView().findViewById<AppCompatEditText>(ViewIds.amountInput).setText(qrData.amount.toString())
    }

    private fun showCommissionInfo(amountFeePair: Pair<String, String>) {
        if (amountFeePair.first.isNotEmpty() && amountFeePair.second.isNotEmpty()) {
            requireView().findViewById<TextView>(ViewIds.commissionInfo).text = String.format(getString(R.string.comission), amountFeePair.second)
            requireView().findViewById<TextView>(ViewIds.amountInfo).text = String.format(getString(R.string.full_amount), amountFeePair.first)
        } else {
            requireView().findViewById<TextView>(ViewIds.commissionInfo).text = ""
            requireView().findViewById<TextView>(ViewIds.amountInfo).text = ""
        }
    }

    /**
     * Money.ofCoins treats data.amount as minor units, so 12345 becomes 123.45 in the payment
     * form.
     */
    private fun startPayment(data: PaymentData) {
        paymentOptions = PaymentOptions()
                .setOptions {
                    orderOptions {
                        amount = Money.ofCoins(data.amount)
                        orderId = data.orderId
                        description = data.description
                        recurrentPayment = false
                        // The shop carries the company subdomen, or an empty string without one,
                        // and the inner fee is passed only when it is above zero; 0 sends null.
                        shops = listOf(Shop("SHOP_CODE",
                                data.company.subdomen ?: "",
                                data.amount,
                                if (data.feeInner > 0)
                                    data.feeInner.toString()
                                else null))
                    }
                    customerOptions {
                        // The order id doubles as the customer key, so each order appears to the
                        // SDK as a separate customer.
                        customerKey = data.orderId
                        email = GlobalState.getInstance().userProvider.user.email
                        checkType = CheckType.NO.toString()
                    }
                    featuresOptions {
                        fpsEnabled = true
                        localizationSource = AsdkSource(Language.RU)
                        useSecureKeyboard = true
                        cameraCardScanner = CameraCardIOScanner()
                        darkThemeMode = DarkThemeMode.AUTO
                    }
                }

        // Both SDK flags are reset before either flow opens, so the payment always runs against
        // the non-debug, non-developer setup.
        AcquiringSdk.isDeveloperMode = false
        AcquiringSdk.isDebug = false
        // The Google Pay path only asks for a token here; the charge happens later in
        // startAcquiringPayment with these same options.
        if (data.isGooglePay) {
            googlePayHelper.openGooglePay(requireActivity(), Money.ofCoins(data.amount), 4681)
        } else {
            val sdk =
                    TinkoffAcquiring(
                            getTinkoffTerminal(requireContext()),
                            getTinkoffPassword(requireContext()),
                            getTinkoffPublicKey(requireContext())
                    )
            // The card path hands the whole payment to the SDK screen; the result comes back as an
            // intent read by handlePaymentResult.
            sdk.openPaymentScreen(requireActivity(), paymentOptions, 4684)
        }
    }

    private fun showPaymentWaysDialog(paymentWays: List<PaymentWay>) {
        // Ways with no payMethod description are dropped from the labels, and pos indexes the same
        // filtered list.
        paymentWaysDialog = SelectionDialog.Factory.newInstance(paymentWays.mapNotNull { it.payMethod?.description }.toTypedArray(), -1, object : SelectionDialog.DialogSelectionListener {
            override fun onItemSelected(pos: Int) {
                // Filtering with the same null test as the labels keeps pos pointing at the way
                // whose description the resident tapped.
                getViewModel().openPaymentWay(paymentWays.filter { it.payMethod?.description != null }[pos])
                paymentWaysDialog?.dismiss()
            }
        }).also {
            it.show(childFragmentManager, "paymentways")
        }
    }

    private fun openUrl(url: String) {
        // Hands the payload to whichever app handles the URL; with no handler, startActivity
        // throws.
        Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }.also { startActivity(it) }
    }

    // The Google Pay button stays hidden whatever the flag says.
    private fun setGooglePayButtonVisible(isVisible: Boolean) {
        requireView().findViewById<MaterialButton>(ViewIds.btnGooglePayPayment).visibility =
                View.GONE
    }

    /**
     * Driven by loadingFlag; true shows the overlay, false removes it from layout entirely.
     */
    private fun setPayProgressVisible(isVisible: Boolean) {
        requireView().findViewById<FrameLayout>(ViewIds.payProgress).visibility =
                if (isVisible) View.VISIBLE else View.GONE
    }
}
