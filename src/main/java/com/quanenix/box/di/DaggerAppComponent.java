/*
 * Builds the app's object graph once and hands ready-made dependencies to activities, fragments
 * and web views. The constructor calls initialize, which creates every provider in dependency
 * order: shared storage first, then network clients and repositories, then one provider per view
 * model, and finally a class-keyed map of those view model providers that feeds one
 * ViewModelFactory. Providers wrapped in DoubleCheck are cached and shared by all screens:
 * SharedManager, NetworkApi, the settings repository, AppDatabase, the message repository,
 * PaymentApi, IrisPaymentApi and the ViewModelFactory. The other providers build a new object on
 * each get(). Each public inject method forwards to a private helper that fills the given screen's
 * fields from these providers, and a component can only be obtained through the nested Builder,
 * which requires an AppModule.
 */
package com.quanenix.box.di;

import androidx.lifecycle.ViewModel;

import com.quanenix.box.AppDatabase;
import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.messages.MessageRepositoryImpl_Factory;
import com.quanenix.box.messages.MessageRepository;
import com.quanenix.box.messages.MessageRepositoryImpl;
import com.quanenix.box.profile.manager.SharedAuthStorage_Factory;
import com.quanenix.box.profile.manager.SharedAuthStorage;
import com.quanenix.box.data.settings.SettingsRepositoryImpl_Factory;
import com.quanenix.box.data.settings.SettingsRepositoryImpl;
import com.quanenix.box.di.factory.NetworkModule_ProvideIrisApiFactory;
import com.quanenix.box.di.factory.AppModule;
import com.quanenix.box.di.factory.DatabaseFactory;
import com.quanenix.box.di.factory.NetworkModule;
import com.quanenix.box.di.factory.NetworkModule_ProvidePaymentApiFactory;
import com.quanenix.box.di.factory.RepositoryFactory;
import com.quanenix.box.di.factory.UtilsFactory;
import com.quanenix.box.di.factory.ViewModelFactory;
import com.quanenix.box.di.factory.ViewModelFactoryProvider;
import com.quanenix.box.network.IrisPaymentApi;
import com.quanenix.box.network.PaymentApi;
import com.quanenix.box.ui.facelift.addresses.AddressFragment;
import com.quanenix.box.ui.facelift.addresses.AddressFragment_MembersInjector;
import com.quanenix.box.ui.facelift.addresses.AddressViewModel;
import com.quanenix.box.ui.facelift.addresses.AddressViewModel_Factory;
import com.quanenix.box.ui.facelift.auth.login.LoginFragment;
import com.quanenix.box.ui.facelift.auth.login.LoginFragment_MembersInjector;
import com.quanenix.box.ui.facelift.auth.login.LoginViewModel;
import com.quanenix.box.ui.facelift.auth.login.LoginViewModel_Factory;
import com.quanenix.box.ui.facelift.auth.register.RegistrationFaceliftFragment;
import com.quanenix.box.ui.facelift.auth.register.RegistrationFaceliftFragment_MembersInjector;
import com.quanenix.box.ui.facelift.auth.register.RegistrationViewModel;
import com.quanenix.box.ui.facelift.auth.register.RegistrationViewModel_Factory;
import com.quanenix.box.ui.facelift.auth.restore.RestorePassFragment;
import com.quanenix.box.ui.facelift.auth.restore.RestorePassFragment_MembersInjector;
import com.quanenix.box.ui.facelift.auth.restore.RestorePasswordViewModel;
import com.quanenix.box.ui.facelift.auth.restore.RestorePasswordViewModel_Factory;
import com.quanenix.box.ui.facelift.documents.DocumentsFragment;
import com.quanenix.box.ui.facelift.documents.DocumentsFragment_MembersInjector;
import com.quanenix.box.ui.facelift.documents.DocumentsViewModel;
import com.quanenix.box.ui.facelift.documents.DocumentsViewModel_Factory;
import com.quanenix.box.ui.facelift.incidents.IncidentListFragment;
import com.quanenix.box.ui.facelift.incidents.IncidentListFragment_MembersInjector;
import com.quanenix.box.ui.facelift.incidents.IncidentListViewModel;
import com.quanenix.box.ui.facelift.incidents.IncidentListViewModel_Factory;
import com.quanenix.box.ui.facelift.indications.IndicationViewModel;
import com.quanenix.box.ui.facelift.indications.IndicationViewModel_Factory;
import com.quanenix.box.ui.facelift.indications.IndicationsFragment;
import com.quanenix.box.ui.facelift.indications.IndicationsFragment_MembersInjector;
import com.quanenix.box.ui.facelift.invoice.InvoiceFragment;
import com.quanenix.box.ui.facelift.invoice.InvoiceFragment_MembersInjector;
import com.quanenix.box.ui.facelift.invoice.InvoiceViewModel;
import com.quanenix.box.ui.facelift.invoice.InvoiceViewModel_Factory;
import com.quanenix.box.ui.facelift.main.MainActivity;
import com.quanenix.box.ui.facelift.main.MainActivity_MembersInjector;
import com.quanenix.box.ui.facelift.main.MainFragment;
import com.quanenix.box.ui.facelift.main.MainFragment_MembersInjector;
import com.quanenix.box.ui.facelift.main.MainFragmentViewModel_Factory;
import com.quanenix.box.ui.facelift.main.MainFragmentViewModel;
import com.quanenix.box.ui.facelift.main.MainViewModel;
import com.quanenix.box.ui.facelift.main.MainViewModel_Factory;
import com.quanenix.box.ui.facelift.menu.MenuFragment;
import com.quanenix.box.ui.facelift.menu.MenuFragmentMembersInjector;
import com.quanenix.box.ui.facelift.menu.MenuViewModel;
import com.quanenix.box.ui.facelift.menu.MenuViewModelFactory;
import com.quanenix.box.ui.facelift.messages.list.MessagesFragment;
import com.quanenix.box.ui.facelift.messages.list.MessagesFragmentMembersInjector;
import com.quanenix.box.ui.facelift.messages.list.MessagesViewModel;
import com.quanenix.box.ui.facelift.messages.list.MessagesViewModelFactory;
import com.quanenix.box.ui.facelift.news.list.NewsListFragment;
import com.quanenix.box.ui.facelift.news.list.NewsListFragmentMembersInjector;
import com.quanenix.box.ui.facelift.news.list.NewsViewModel;
import com.quanenix.box.ui.facelift.news.list.NewsViewModelFactory;
import com.quanenix.box.ui.facelift.partner.detail.PartnerDetailFragment;
import com.quanenix.box.ui.facelift.partner.detail.PartnerDetailFragmentMembersInjector;
import com.quanenix.box.ui.facelift.partner.detail.PartnerDetailViewModel;
import com.quanenix.box.ui.facelift.partner.detail.PartnerDetailViewModelFactory;
import com.quanenix.box.ui.facelift.partner.list.PartnerListFragment;
import com.quanenix.box.ui.facelift.partner.list.PartnerListFragmentMembersInjector;
import com.quanenix.box.ui.facelift.partner.list.PartnerListViewModel;
import com.quanenix.box.ui.facelift.partner.list.PartnerListViewModelFactory;
import com.quanenix.box.ui.facelift.payment.PaymentByUrlWebView;
import com.quanenix.box.ui.facelift.payment.PaymentFragment;
import com.quanenix.box.ui.facelift.payment.PaymentViewModel;
import com.quanenix.box.ui.facelift.payment.PaymentWebView;
import com.quanenix.box.ui.facelift.payment.PaymentAddressViewModel;
import com.quanenix.box.ui.facelift.payment.PaymentAddressViewModel_Factory;
import com.quanenix.box.ui.facelift.payment.PaymentByUrlWebViewMembersInjector;
import com.quanenix.box.ui.facelift.payment.PaymentFragmentMembersInjector;
import com.quanenix.box.ui.facelift.payment.PaymentViewModelFactory;
import com.quanenix.box.ui.facelift.payment.PaymentStatusViewModel;
import com.quanenix.box.ui.facelift.payment.PaymentStatusViewModel_Factory;
import com.quanenix.box.ui.facelift.payment.PaymentWebViewMembersInjector;
import com.quanenix.box.ui.facelift.phonebook.PhoneBookFragment;
import com.quanenix.box.ui.facelift.phonebook.PhoneBookFragmentMembersInjector;
import com.quanenix.box.ui.facelift.phonebook.PhoneBookViewModel;
import com.quanenix.box.ui.facelift.phonebook.PhoneBookViewModelFactory;
import com.quanenix.box.ui.facelift.phonebook.data.PhoneBookRepositoryImpl;
import com.quanenix.box.ui.facelift.phonebook.data.PhoneBookRepositoryImpl_Factory;
import com.quanenix.box.ui.facelift.phonebook.data.local.LocalPhoneBookDataSourceImpl;
import com.quanenix.box.ui.facelift.phonebook.data.local.LocalPhoneBookDataSourceImpl_Factory;
import com.quanenix.box.ui.facelift.qr.ScanActivity;
import com.quanenix.box.ui.facelift.qr.ScanActivityMembersInjector;
import com.quanenix.box.ui.facelift.request.create.RequestFragment;
import com.quanenix.box.ui.facelift.request.create.RequestFragment_MembersInjector;
import com.quanenix.box.ui.facelift.request.create.RequestViewModel;
import com.quanenix.box.ui.facelift.request.create.RequestViewModel_Factory;
import com.quanenix.box.ui.facelift.request.detail.RequestDetailFragment;
import com.quanenix.box.ui.facelift.request.detail.RequestDetailFragment_MembersInjector;
import com.quanenix.box.ui.facelift.request.detail.RequestDetailViewModel;
import com.quanenix.box.ui.facelift.request.detail.RequestDetailViewModel_Factory;
import com.quanenix.box.ui.facelift.request.history.RequestHistoryFragment;
import com.quanenix.box.ui.facelift.request.history.RequestHistoryFragment_MembersInjector;
import com.quanenix.box.ui.facelift.request.history.RequestHistoryViewModel;
import com.quanenix.box.ui.facelift.request.history.RequestHistoryViewModel_Factory;
import com.quanenix.box.ui.facelift.request.rate.RequestRateFragment;
import com.quanenix.box.ui.facelift.request.rate.RequestRateFragment_MembersInjector;
import com.quanenix.box.ui.facelift.request.rate.RequestRateViewModel;
import com.quanenix.box.ui.facelift.request.rate.RequestRateViewModel_Factory;
import com.quanenix.box.ui.facelift.settings.SettingsFragment;
import com.quanenix.box.ui.facelift.settings.SettingsFragment_MembersInjector;
import com.quanenix.box.ui.facelift.settings.SettingsViewModel;
import com.quanenix.box.ui.facelift.settings.SettingsViewModel_Factory;
import com.quanenix.box.ui.facelift.splash.SplashActivity;
import com.quanenix.box.ui.facelift.splash.SplashActivityInjector;
import com.quanenix.box.ui.facelift.splash.SplashViewModel;
import com.quanenix.box.ui.facelift.splash.StartFragment;
import com.quanenix.box.ui.facelift.splash.StartFragmentInjector;
import com.quanenix.box.ui.facelift.splash.SplashViewModelFactory;
import com.quanenix.box.ui.facelift.splash.StartViewModel;
import com.quanenix.box.ui.facelift.splash.StartViewModelFactory;
import com.quanenix.box.util.SharedManager;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * All state is held in the provider fields below. They are assigned once in initialize and never
 * reassigned, so after construction the graph is fixed for the component's lifetime.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<SplashViewModel> splashViewModelProvider;

  /**
   * The root dependency of the graph. SharedAuthStorage, the settings repository, the splash view
   * model and the local phone book source are all built on this one cached SharedManager.
   */
  private Provider<SharedManager> sharedManagerProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() yields a new SharedAuthStorage. Every consumer
   * receives its own instance, but all of them sit over the same cached SharedManager.
   */
  private Provider<SharedAuthStorage> sharedAuthStorageProvider;

  /**
   * Cached network client. 18 of the 26 view model providers take it directly, and the phone book
   * and message repositories take it as well.
   */
  private Provider<NetworkApi> networkApiProvider;

  /**
   * Cached, and also injected straight into MainActivity, MainFragment, MenuFragment and
   * ScanActivity. Those screens therefore see the same settings object as the view models that
   * receive this provider.
   */
  private Provider<SettingsRepositoryImpl> settingsRepositoryImplProvider;

  private Provider<LoginViewModel> loginViewModelProvider;

  /**
   * Cached. The local phone book data source is its only consumer in this component.
   */
  private Provider<AppDatabase> appDatabaseProvider;

  private Provider<LocalPhoneBookDataSourceImpl> localPhoneBookDataSourceImplProvider;

  private Provider<PhoneBookRepositoryImpl> phoneBookRepositoryImplProvider;

  private Provider<PhoneBookViewModel> phoneBookViewModelProvider;

  /**
   * Unscoped. Nothing reads it except the DoubleCheck wrapper stored in messageRepositoryProvider,
   * so no consumer receives a MessageRepositoryImpl from it directly.
   */
  private Provider<MessageRepositoryImpl> messageRepositoryImplProvider;

  private Provider<MessageRepository> messageRepositoryProvider;

  private Provider<MessagesViewModel> messagesViewModelProvider;

  private Provider<NewsViewModel> newsViewModelProvider;

  private Provider<IndicationViewModel> indicationViewModelProvider;

  private Provider<RequestViewModel> requestViewModelProvider;

  private Provider<AddressViewModel> addressViewModelProvider;

  private Provider<SettingsViewModel> settingsViewModelProvider;

  private Provider<RequestHistoryViewModel> requestHistoryViewModelProvider;

  private Provider<RequestRateViewModel> requestRateViewModelProvider;

  /**
   * Cached PaymentApi. PaymentViewModel is its only consumer.
   */
  private Provider<PaymentApi> paymentApiProvider;

  private Provider<IrisPaymentApi> irisPaymentApiProvider;

  private Provider<PaymentViewModel> paymentViewModelProvider;

  private Provider<RestorePasswordViewModel> restorePasswordViewModelProvider;

  private Provider<RegistrationViewModel> registrationViewModelProvider;

  private Provider<PaymentStatusViewModel> paymentStatusViewModelProvider;

  private Provider<PaymentAddressViewModel> paymentAddressViewModelProvider;

  private Provider<RequestDetailViewModel> requestDetailViewModelProvider;

  private Provider<MainViewModel> mainViewModelProvider;

  private Provider<MainFragmentViewModel> mainFragmentViewModelProvider;

  private Provider<MenuViewModel> menuViewModelProvider;

  private Provider<PartnerListViewModel> partnerListViewModelProvider;

  private Provider<PartnerDetailViewModel> partnerDetailViewModelProvider;

  private Provider<InvoiceViewModel> invoiceViewModelProvider;

  private Provider<IncidentListViewModel> incidentListViewModelProvider;

  private Provider<DocumentsViewModel> documentsViewModelProvider;

  /**
   * Maps each view model class to the provider that builds it. It is filled once with 26 entries,
   * and only the ViewModelFactory provider reads it.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviderMap;

  /**
   * Cached, so every inject method below hands out the same ViewModelFactory object.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * This is the only way to get a component, since the constructor is private. An AppModule must
   * be set on the builder before build() is called.
   */
  public static AppComponent.ComponentBuilder builder() {
    return new Builder();
  }

  /**
   * Builds a new SharedAuthStorage per call, bypassing sharedAuthStorageProvider; only the
   * SharedManager underneath is shared.
   */
  private SharedAuthStorage createSharedAuthStorage() {
    return new SharedAuthStorage(sharedManagerProvider.get());
  }

  /**
   * The NetworkModule always comes from Builder.build, which creates a new one each time; only the
   * AppModule is supplied by the caller.
   */
  private DaggerAppComponent(NetworkModule networkModuleParam, AppModule appModuleParam) {

    initialize(networkModuleParam, appModuleParam);
  }

  /**
   * Order of assignment matters. Each factory keeps the provider objects passed to it, so a field
   * must be assigned before any line that hands it on. Moving a line above one of its dependencies
   * would pass a still-null field. The raw Provider casts also switch off generic checking, so
   * arguments must match each factory's create parameters by position: swapping two of them would
   * still compile.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private void initialize(final NetworkModule networkModuleParam,
      final AppModule appModuleParam) {
    // Built from the AppModule and cached, so exactly one SharedManager exists per component.
    this.sharedManagerProvider = DoubleCheck.provider(UtilsFactory.create(appModuleParam));

    // Left uncached on purpose of the wiring: each get() builds a fresh SharedAuthStorage over the
    // cached SharedManager.
    this.sharedAuthStorageProvider =
        SharedAuthStorage_Factory.create(sharedManagerProvider);

    // The network client receives the session storage provider itself, not an instance. Wrapping
    // it in DoubleCheck means the whole app shares one NetworkApi.
    this.networkApiProvider =
        DoubleCheck.provider(RepositoryFactory.create(networkModuleParam, (Provider) sharedAuthStorageProvider));

    // Must follow both NetworkApi and SharedManager because it captures both providers. Being
    // cached, the view models and the screens that inject it directly all read the same settings.
    this.settingsRepositoryImplProvider =
        DoubleCheck.provider(SettingsRepositoryImpl_Factory.create(networkApiProvider, sharedManagerProvider));

    // Unscoped like the other view model providers, so each splash screen gets a new instance
    // instead of one an earlier, destroyed screen has cleared.
    this.splashViewModelProvider =
        SplashViewModelFactory.create(sharedManagerProvider, (Provider) settingsRepositoryImplProvider, (Provider) sharedAuthStorageProvider);

    // Login, restore and registration all take the cached NetworkApi plus session storage, and
    // login and registration also read the shared settings repository. Each get() on these
    // providers builds a new view model.
    this.loginViewModelProvider =
        LoginViewModel_Factory.create(
            networkApiProvider, (Provider) sharedAuthStorageProvider, (Provider) settingsRepositoryImplProvider);

    this.restorePasswordViewModelProvider =
        RestorePasswordViewModel_Factory.create(
            networkApiProvider, (Provider) sharedAuthStorageProvider);

    this.registrationViewModelProvider =
        RegistrationViewModel_Factory.create(
            networkApiProvider, (Provider) sharedAuthStorageProvider, (Provider) settingsRepositoryImplProvider);

    // Cached, so only one AppDatabase is built per component no matter how many phone book chains
    // request it.
    this.appDatabaseProvider =
        DoubleCheck.provider(DatabaseFactory.create(appModuleParam));

    // The phone book chain is unscoped at each level. Every request for a PhoneBookViewModel
    // rebuilds the local source, the repository and the view model, while they share only the
    // cached SharedManager, AppDatabase and NetworkApi.
    this.localPhoneBookDataSourceImplProvider =
        LocalPhoneBookDataSourceImpl_Factory.create(sharedManagerProvider, appDatabaseProvider);

    this.phoneBookRepositoryImplProvider =
        PhoneBookRepositoryImpl_Factory.create((Provider) localPhoneBookDataSourceImplProvider, networkApiProvider);

    this.phoneBookViewModelProvider =
        PhoneBookViewModelFactory.create((Provider) phoneBookRepositoryImplProvider);

    this.messageRepositoryImplProvider =
        MessageRepositoryImpl_Factory.create(networkApiProvider);

    // messageRepositoryProvider is the cached view of messageRepositoryImplProvider.
    // MessagesViewModel and MainFragment both use this one so they share a single
    // MessageRepositoryImpl. Passing messageRepositoryImplProvider instead would give each its own.
    this.messageRepositoryProvider =
        DoubleCheck.provider((Provider) messageRepositoryImplProvider);

    // This is the only view model provider fed from messageRepositoryProvider rather than
    // NetworkApi. Message data flows from NetworkApi through the cached MessageRepositoryImpl into
    // each new MessagesViewModel.
    this.messagesViewModelProvider =
        MessagesViewModelFactory.create(messageRepositoryProvider);

    // News needs nothing but the cached NetworkApi.
    this.newsViewModelProvider =
        NewsViewModelFactory.create(networkApiProvider);

    // Argument order differs from the neighbouring factories: session storage comes first here,
    // but second for RequestViewModel. Each call follows its own factory's create signature.
    this.indicationViewModelProvider =
        IndicationViewModel_Factory.create((Provider) sharedAuthStorageProvider, networkApiProvider);

    this.requestViewModelProvider =
        RequestViewModel_Factory.create(networkApiProvider, (Provider) sharedAuthStorageProvider);

    this.addressViewModelProvider =
        AddressViewModel_Factory.create(networkApiProvider);

    this.settingsViewModelProvider =
        SettingsViewModel_Factory.create(networkApiProvider, (Provider) sharedAuthStorageProvider);

    this.requestHistoryViewModelProvider =
        RequestHistoryViewModel_Factory.create(networkApiProvider);

    this.requestRateViewModelProvider =
        RequestRateViewModel_Factory.create(networkApiProvider);

    // Cached, and built from the same NetworkModule and session storage provider as NetworkApi.
    // Because of the raw cast, it receives the provider rather than one fixed SharedAuthStorage.
    this.paymentApiProvider =
        DoubleCheck.provider(NetworkModule_ProvidePaymentApiFactory.create(
            networkModuleParam, (Provider) sharedAuthStorageProvider));

    // Cached IrisPaymentApi, built from the same NetworkModule and session provider as the other
    // network clients.
    this.irisPaymentApiProvider =
        DoubleCheck.provider(NetworkModule_ProvideIrisApiFactory.create(networkModuleParam, (Provider) sharedAuthStorageProvider));

    // PaymentViewModel is the only view model that takes all three network clients (PaymentApi,
    // NetworkApi and IrisPaymentApi).
    this.paymentViewModelProvider =
        PaymentViewModelFactory.create(
            paymentApiProvider,
            networkApiProvider,
            (Provider) sharedAuthStorageProvider,
            irisPaymentApiProvider);

    // Depends only on the cached IrisPaymentApi, so it shares that client with PaymentViewModel.
    this.paymentStatusViewModelProvider =
        PaymentStatusViewModel_Factory.create(irisPaymentApiProvider);

    // Takes session storage and no network client, unlike the other payment view models.
    this.paymentAddressViewModelProvider =
        PaymentAddressViewModel_Factory.create((Provider) sharedAuthStorageProvider);

    this.requestDetailViewModelProvider =
        RequestDetailViewModel_Factory.create(networkApiProvider);

    // MainViewModel takes the settings repository, the network client and session storage, while
    // MainFragmentViewModel below takes the settings repository alone.
    this.mainViewModelProvider =
        MainViewModel_Factory.create((Provider) settingsRepositoryImplProvider, networkApiProvider, (Provider) sharedAuthStorageProvider);

    this.mainFragmentViewModelProvider =
        MainFragmentViewModel_Factory.create((Provider) settingsRepositoryImplProvider);

    // MenuViewModel shares the cached settings repository with MenuFragment, which is injected
    // with it directly.
    this.menuViewModelProvider =
        MenuViewModelFactory.create((Provider) settingsRepositoryImplProvider, (Provider) sharedAuthStorageProvider, networkApiProvider);

    this.partnerListViewModelProvider =
        PartnerListViewModelFactory.create(networkApiProvider);

    this.partnerDetailViewModelProvider =
        PartnerDetailViewModelFactory.create(networkApiProvider, (Provider) sharedAuthStorageProvider);

    this.invoiceViewModelProvider =
        InvoiceViewModel_Factory.create((Provider) sharedAuthStorageProvider, networkApiProvider);

    // IncidentListViewModel reads only from the settings repository and never receives NetworkApi
    // directly.
    this.incidentListViewModelProvider =
        IncidentListViewModel_Factory.create((Provider) settingsRepositoryImplProvider);

    this.documentsViewModelProvider =
        DocumentsViewModel_Factory.create(networkApiProvider, (Provider) sharedAuthStorageProvider);

    // View model providers keyed by view model class, used by the shared ViewModelFactory.
    MapProviderFactory.Builder<Class<? extends ViewModel>, ViewModel> viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder =
        MapProviderFactory.builder(26);
    // The capacity of 26 passed to builder above equals the number of put calls from here to the
    // last entry. A view model class without a put here has no provider in the map the
    // ViewModelFactory receives.
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(SplashViewModel.class, (Provider) splashViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(LoginViewModel.class, (Provider) loginViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(RestorePasswordViewModel.class, (Provider) restorePasswordViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(RegistrationViewModel.class, (Provider) registrationViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(PhoneBookViewModel.class, (Provider) phoneBookViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(MessagesViewModel.class, (Provider) messagesViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(NewsViewModel.class, (Provider) newsViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(IndicationViewModel.class, (Provider) indicationViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(RequestViewModel.class, (Provider) requestViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(AddressViewModel.class, (Provider) addressViewModelProvider);
    // StartViewModel is the only entry registered through StartViewModelFactory.getInstance() with
    // no providers passed, so it depends on nothing in this graph.
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(StartViewModel.class, (Provider) StartViewModelFactory.getInstance());
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(SettingsViewModel.class, (Provider) settingsViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(RequestHistoryViewModel.class, (Provider) requestHistoryViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(RequestRateViewModel.class, (Provider) requestRateViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(PaymentViewModel.class, (Provider) paymentViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(PaymentStatusViewModel.class, (Provider) paymentStatusViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(PaymentAddressViewModel.class, (Provider) paymentAddressViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(RequestDetailViewModel.class, (Provider) requestDetailViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(MainViewModel.class, (Provider) mainViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(MainFragmentViewModel.class, (Provider) mainFragmentViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(MenuViewModel.class, (Provider) menuViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(PartnerListViewModel.class, (Provider) partnerListViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(PartnerDetailViewModel.class, (Provider) partnerDetailViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(InvoiceViewModel.class, (Provider) invoiceViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(IncidentListViewModel.class, (Provider) incidentListViewModelProvider);
    viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.put(DocumentsViewModel.class, (Provider) documentsViewModelProvider);
    // The map is assembled once here. Later view model lookups go through it by class key rather
    // than through the individual fields.
    this.viewModelProviderMap = (Provider) viewModelProviderMapOfClassOfAndProviderOfViewModelBuilder.build();

    // Assigned last because it needs the finished map. Being cached, one ViewModelFactory serves
    // every screen for the component's lifetime.
    this.viewModelFactoryProvider =
        DoubleCheck.provider(ViewModelFactoryProvider.create(viewModelProviderMap));
  }

  /**
   * Each private helper sets fields on the given instance and returns it, but the public overrides
   * ignore the returned value.
   */
  private SplashActivity injectSplashActivity2(SplashActivity instance) {
    SplashActivityInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Splash screen entry point. It receives only the shared ViewModelFactory and delegates to the
   * helper above.
   */
  @Override
  public void injectSplashActivity(SplashActivity splashActivity) {
    injectSplashActivity2(splashActivity);
  }

  /**
   * The same ViewModelFactory object that SplashActivity got, since viewModelFactoryProvider is
   * cached.
   */
  private LoginFragment injectLoginFragment2(LoginFragment instance) {
    LoginFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectLoginFragment(LoginFragment loginFragment) {
    injectLoginFragment2(loginFragment);
  }

  /**
   * Only the factory is passed here, so RestorePasswordViewModel is not built at injection time.
   */
  private RestorePassFragment injectRestorePassFragment2(RestorePassFragment instance) {
    RestorePassFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectRestorePassFragment(RestorePassFragment restorePassFragment) {
    injectRestorePassFragment2(restorePassFragment);
  }

  private RegistrationFaceliftFragment injectRegistrationFragment2(
      RegistrationFaceliftFragment instance) {
    RegistrationFaceliftFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectRegistrationFragment(RegistrationFaceliftFragment registrationFragment) {
    injectRegistrationFragment2(registrationFragment);
  }

  /**
   * The factory holds providers only. The PhoneBookViewModel and its repository chain are not
   * created by this injection.
   */
  private PhoneBookFragment injectPhoneBookFragment2(PhoneBookFragment instance) {
    PhoneBookFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectPhoneBookFragment(PhoneBookFragment phoneBookFragment) {
    injectPhoneBookFragment2(phoneBookFragment);
  }

  /**
   * The fragment gets the factory, and its MessagesViewModel reaches the shared message repository
   * through the map.
   */
  private MessagesFragment injectMessagesFragment2(MessagesFragment instance) {
    MessagesFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectMessagesFragment(MessagesFragment messagesFragment) {
    injectMessagesFragment2(messagesFragment);
  }

  private NewsListFragment injectNewsListFragment2(NewsListFragment instance) {
    NewsListFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectNewsListFragment(NewsListFragment newsListFragment) {
    injectNewsListFragment2(newsListFragment);
  }

  private IndicationsFragment injectIndicationsFragment2(IndicationsFragment instance) {
    IndicationsFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectIndicationsFragment(IndicationsFragment fragment) {
    injectIndicationsFragment2(fragment);
  }

  private RequestFragment injectRequestFragment2(RequestFragment instance) {
    RequestFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectRequestFragment(RequestFragment fragment) {
    injectRequestFragment2(fragment);
  }

  private AddressFragment injectAddressFragment2(AddressFragment instance) {
    AddressFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectAddressFragment(AddressFragment fragment) {
    injectAddressFragment2(fragment);
  }

  /**
   * Uses StartFragmentInjector, and its view model comes from the getInstance entry in the map.
   */
  private StartFragment injectStartFragment2(StartFragment instance) {
    StartFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectStartFragment(StartFragment startFragment) {
    injectStartFragment2(startFragment);
  }

  private SettingsFragment injectSettingsFragment2(SettingsFragment instance) {
    SettingsFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectSettingsFragment(SettingsFragment fragment) {
    injectSettingsFragment2(fragment);
  }

  private RequestHistoryFragment injectRequestHistoryFragment2(RequestHistoryFragment instance) {
    RequestHistoryFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectRequestHistoryFragment(RequestHistoryFragment fragment) {
    injectRequestHistoryFragment2(fragment);
  }

  private RequestRateFragment injectRequestRateFragment2(RequestRateFragment instance) {
    RequestRateFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectRequestRateFragment(RequestRateFragment fragment) {
    injectRequestRateFragment2(fragment);
  }

  /**
   * PaymentFragment gets only the factory, and PaymentViewModel draws on all three network clients
   * through it.
   */
  private PaymentFragment injectPaymentFragment2(PaymentFragment instance) {
    PaymentFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectPaymentFragment(PaymentFragment fragment) {
    injectPaymentFragment2(fragment);
  }

  private RequestDetailFragment injectRequestDetailFragment2(RequestDetailFragment instance) {
    RequestDetailFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectRequestDetailFragment(RequestDetailFragment fragment) {
    injectRequestDetailFragment2(fragment);
  }

  /**
   * MainActivity gets a new SharedAuthStorage from createSharedAuthStorage, but the cached settings
   * repository.
   */
  private MainActivity injectMainActivity2(MainActivity instance) {
    MainActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    // A fresh SharedAuthStorage for each call. It is separate from the instances the view models
    // receive, but it sits over the same SharedManager.
    MainActivity_MembersInjector.injectProfileManager(instance, createSharedAuthStorage());
    // The cached repository, so MainActivity, MainFragment, MenuFragment, ScanActivity and the
    // view models that take it all share one settings object.
    MainActivity_MembersInjector.injectGlobalSettings(instance, settingsRepositoryImplProvider.get());
    return instance;
  }

  @Override
  public void injectMainActivity(MainActivity mainActivity) {
    injectMainActivity2(mainActivity);
  }

  private MainFragment injectMainFragment2(MainFragment instance) {
    MainFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    // messageRepositoryProvider is cached, so this is the same MessageRepositoryImpl that
    // MessagesViewModel uses.
    MainFragment_MembersInjector.injectMessageManager(instance, messageRepositoryProvider.get());
    // The same cached settings repository that MainActivity receives.
    MainFragment_MembersInjector.injectGlobalSettings(instance, settingsRepositoryImplProvider.get());
    return instance;
  }

  @Override
  public void injectMainFragment(MainFragment fragment) {
    injectMainFragment2(fragment);
  }

  /**
   * MenuFragment gets both the factory and the cached settings repository, which MenuViewModel
   * also receives through the map.
   */
  private MenuFragment injectMenuFragment2(MenuFragment instance) {
    MenuFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    MenuFragmentMembersInjector.injectGlobalSettings(instance, settingsRepositoryImplProvider.get());
    return instance;
  }

  @Override
  public void injectMenuFragment(MenuFragment menuFragment) {
    injectMenuFragment2(menuFragment);
  }

  private PartnerListFragment injectPartnerListFragment2(PartnerListFragment instance) {
    PartnerListFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectPartnerListFragment(PartnerListFragment fragment) {
    injectPartnerListFragment2(fragment);
  }

  private PartnerDetailFragment injectPartnerDetailFragment2(PartnerDetailFragment instance) {
    PartnerDetailFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectPartnerDetailFragment(PartnerDetailFragment fragment) {
    injectPartnerDetailFragment2(fragment);
  }

  private InvoiceFragment injectInvoiceFragment2(InvoiceFragment instance) {
    InvoiceFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectInvoiceFragment(InvoiceFragment fragment) {
    injectInvoiceFragment2(fragment);
  }

  /**
   * The only injection target here that receives no ViewModelFactory, just the cached settings
   * repository.
   */
  private ScanActivity injectScanActivity2(ScanActivity instance) {
    ScanActivityMembersInjector.injectGlobalSettings(instance, settingsRepositoryImplProvider.get());
    return instance;
  }

  @Override
  public void injectScanActivity(ScanActivity scanActivity) {
    injectScanActivity2(scanActivity);
  }

  private IncidentListFragment injectIncidentListFragment2(IncidentListFragment instance) {
    IncidentListFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectIncidentListFragment(IncidentListFragment fragment) {
    injectIncidentListFragment2(fragment);
  }

  /**
   * Documents gets only the factory, like most fragments in this component.
   */
  private DocumentsFragment injectDocumentsFragment2(DocumentsFragment instance) {
    DocumentsFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @Override
  public void injectDocumentsFragment(DocumentsFragment fragment) {
    injectDocumentsFragment2(fragment);
  }

  /**
   * Each payment web view gets its own SharedAuthStorage via createSharedAuthStorage.
   */
  private PaymentWebView injectPaymentWebView2(PaymentWebView instance) {
    PaymentWebViewMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    // Another fresh SharedAuthStorage, separate from the one any other injection receives.
    PaymentWebViewMembersInjector.injectProfileManager(instance, createSharedAuthStorage());
    return instance;
  }

  @Override
  public void injectPaymentWebView(PaymentWebView paymentWebView) {
    injectPaymentWebView2(paymentWebView);
  }

  /**
   * Wired exactly like PaymentWebView: the shared factory plus its own new SharedAuthStorage.
   */
  private PaymentByUrlWebView injectPaymentByUrlWebView2(PaymentByUrlWebView instance) {
    PaymentByUrlWebViewMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    PaymentByUrlWebViewMembersInjector.injectProfileManager(instance, createSharedAuthStorage());
    return instance;
  }

  @Override
  public void injectPaymentByUrlWebView(PaymentByUrlWebView paymentByUrlWebView) {
    injectPaymentByUrlWebView2(paymentByUrlWebView);
  }

  /**
   * Holds the one required module. NetworkModule needs no input from the caller and is created
   * inside build().
   */
  private static final class Builder implements AppComponent.ComponentBuilder {
    private AppModule appModule;

    /**
     * Interface method that forwards to setAppModule and returns this as the interface type, so
     * chained calls keep working through AppComponent.ComponentBuilder.
     */
    @Override
    public AppComponent.ComponentBuilder appModule(AppModule appModule) {
      this.setAppModule(appModule);
      return this;
    }

    public Builder setAppModule(AppModule appModule) {
      // checkNotNull rejects a null module at once with a NullPointerException, so the failure
      // shows at the setter rather than at build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if appModule was never set. Nothing stops build() from being
      // called twice, and each call yields a separate component with its own cached instances.
      Preconditions.checkBuilderRequirement(this.appModule, AppModule.class);
      return new DaggerAppComponent(new NetworkModule(), appModule);
    }
  }
}
