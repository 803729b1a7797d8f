/*
 * Declares the Dagger component that builds an object graph from AppModule and injects it into the
 * app's activities, fragments and payment web views. Each inject method fills the @Inject members
 * of the instance passed to it, so a screen must call its method before it reads any injected
 * field. The nested builder must receive an AppModule before build(), because that module takes an
 * Application in its constructor and Dagger cannot create it alone. Neither the component nor the
 * module's providers carry a scope, so each injection calls the providers again instead of reusing
 * earlier objects.
 */
package com.quanenix.box.di

import com.quanenix.box.di.factory.AppModule
import com.quanenix.box.ui.facelift.addresses.AddressFragment
import com.quanenix.box.ui.facelift.auth.login.LoginFragment
import com.quanenix.box.ui.facelift.auth.register.RegistrationFaceliftFragment
import com.quanenix.box.ui.facelift.auth.restore.RestorePassFragment
import com.quanenix.box.ui.facelift.documents.DocumentsFragment
import com.quanenix.box.ui.facelift.incidents.IncidentListFragment
import com.quanenix.box.ui.facelift.indications.IndicationsFragment
import com.quanenix.box.ui.facelift.invoice.InvoiceFragment
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.main.MainFragment
import com.quanenix.box.ui.facelift.menu.MenuFragment
import com.quanenix.box.ui.facelift.messages.list.MessagesFragment
import com.quanenix.box.ui.facelift.news.list.NewsListFragment
import com.quanenix.box.ui.facelift.partner.detail.PartnerDetailFragment
import com.quanenix.box.ui.facelift.partner.list.PartnerListFragment
import com.quanenix.box.ui.facelift.payment.PaymentByUrlWebView
import com.quanenix.box.ui.facelift.payment.PaymentFragment
import com.quanenix.box.ui.facelift.payment.PaymentWebView
import com.quanenix.box.ui.facelift.phonebook.PhoneBookFragment
import com.quanenix.box.ui.facelift.qr.ScanActivity
import com.quanenix.box.ui.facelift.request.create.RequestFragment
import com.quanenix.box.ui.facelift.request.detail.RequestDetailFragment
import com.quanenix.box.ui.facelift.request.history.RequestHistoryFragment
import com.quanenix.box.ui.facelift.request.rate.RequestRateFragment
import com.quanenix.box.ui.facelift.settings.SettingsFragment
import com.quanenix.box.ui.facelift.splash.SplashActivity
import com.quanenix.box.ui.facelift.splash.StartFragment
import dagger.Component

@Component(modules = [AppModule::class])
interface AppComponent {
    fun injectAddressFragment(fragment: AddressFragment)
    fun injectLoginFragment(fragment: LoginFragment)
    fun injectRegistrationFragment(fragment: RegistrationFaceliftFragment)
    fun injectRestorePassFragment(fragment: RestorePassFragment)
    fun injectDocumentsFragment(fragment: DocumentsFragment)
    fun injectIncidentListFragment(fragment: IncidentListFragment)
    fun injectIndicationsFragment(fragment: IndicationsFragment)
    fun injectInvoiceFragment(fragment: InvoiceFragment)
    /**
     * Dagger injects only the members declared on the parameter's static type and its supertypes,
     * so the exact class must be passed, not a base type.
     */
    fun injectMainActivity(activity: MainActivity)
    fun injectMainFragment(fragment: MainFragment)
    fun injectMenuFragment(fragment: MenuFragment)
    fun injectMessagesFragment(fragment: MessagesFragment)
    fun injectNewsListFragment(fragment: NewsListFragment)
    fun injectPartnerDetailFragment(fragment: PartnerDetailFragment)
    fun injectPartnerListFragment(fragment: PartnerListFragment)
    /**
     * The graph does not create these web views; it only fills an instance that was constructed
     * elsewhere.
     */
    fun injectPaymentByUrlWebView(webView: PaymentByUrlWebView)
    fun injectPaymentFragment(fragment: PaymentFragment)
    fun injectPaymentWebView(webView: PaymentWebView)
    fun injectPhoneBookFragment(fragment: PhoneBookFragment)
    fun injectScanActivity(activity: ScanActivity)
    fun injectRequestFragment(fragment: RequestFragment)
    fun injectRequestDetailFragment(fragment: RequestDetailFragment)
    fun injectRequestHistoryFragment(fragment: RequestHistoryFragment)
    fun injectRequestRateFragment(fragment: RequestRateFragment)
    fun injectSettingsFragment(fragment: SettingsFragment)
    fun injectSplashActivity(activity: SplashActivity)
    fun injectStartFragment(fragment: StartFragment)

    /**
     * Dagger generates this builder; appModule returns the builder so the calls chain, and build()
     * fails if the AppModule was never set.
     */
    @Component.Builder
    interface ComponentBuilder {
        fun appModule(module: AppModule): ComponentBuilder
        fun build(): AppComponent
    }
}
