/*
 * Wires the app's object graph by hand: builds the networking chain (Retrofit, then the API
 * service, then the repository, the list view model and its factory) and injects it, with layout
 * managers, the session manager and utilities, into the application, one activity and three
 * fragments. Five providers are memoized with DoubleCheck and shared for the component's lifetime;
 * every other dependency is rebuilt on each request by calling the module methods directly.
 * Injection reaches objects either through the three public inject overloads or through the
 * class-keyed dispatch map, whose entries create a per-type subcomponent that pulls everything
 * from this enclosing component. Construction goes only through Builder, which requires an
 * AppModule.
 */
package com.lanrivio.materialout.di.components;

import android.app.Fragment;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrivio.materialout.MaterialOutApplication;
import com.lanrivio.materialout.MaterialOutApplication_MembersInjector;
import com.lanrivio.materialout.data.source.MaterialOutRepository;
import com.lanrivio.materialout.data.source.remote.HostSelectionInterceptor;
import com.lanrivio.materialout.data.source.remote.MaterialOutApiService;
import com.lanrivio.materialout.di.modules.AppModule;
import com.lanrivio.materialout.di.modules.AppModule_ProvideContextFactory;
import com.lanrivio.materialout.di.modules.AppModule_ProvideLinearLayoutManagerFactory;
import com.lanrivio.materialout.di.modules.AppModule_ProvideSessionManagerFactory;
import com.lanrivio.materialout.di.modules.AppModule_ProvideUtilsFactory;
import com.lanrivio.materialout.di.modules.BuildersModule_ContributesGeneralListFragment;
import com.lanrivio.materialout.di.modules.BuildersModule_ContributesMaterialOutListActivity;
import com.lanrivio.materialout.di.modules.BuildersModule_ContributesMaterialOutListFragment;
import com.lanrivio.materialout.di.modules.BuildersModule_ContributesMaterialOutNewRequestFragment;
import com.lanrivio.materialout.di.modules.NetModule;
import com.lanrivio.materialout.di.modules.NetModule_GetChangeURLInterceptorFactory;
import com.lanrivio.materialout.di.modules.NetModule_ProvideGsonConverterFactoryFactory;
import com.lanrivio.materialout.di.modules.NetModule_ProvideRetrofitFactory;
import com.lanrivio.materialout.di.modules.NetModule_ProvideRxJavaCallAdapterFactory;
import com.lanrivio.materialout.di.modules.NetModule_ProvidesTotalApiInterfaceFactory;
import com.lanrivio.materialout.misc.GeneralListSheetFragment;
import com.lanrivio.materialout.misc.GeneralListSheetFragment_MembersInjector;
import com.lanrivio.materialout.ui.detail.FragmentNewRequest;
import com.lanrivio.materialout.ui.detail.FragmentNewRequest_MembersInjector;
import com.lanrivio.materialout.ui.header.MaterialOutListActivity;
import com.lanrivio.materialout.ui.header.MaterialOutListActivity_MembersInjector;
import com.lanrivio.materialout.ui.header.MaterialOutListFragment;
import com.lanrivio.materialout.ui.header.MaterialOutListFragmentViewModel;
import com.lanrivio.materialout.ui.header.MaterialOutListFragmentViewModelFactory;
import com.lanrivio.materialout.ui.header.MaterialOutListFragment_MembersInjector;
import com.lanrivio.materialout.utility.Utils;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Kept because the unmemoized bindings (Retrofit, the API service) call NetModule methods again
   * on every request rather than going through a stored provider.
   */
  private final NetModule netModule;

  /**
   * Kept for the bindings rebuilt on each use, such as the session manager and the layout manager,
   * which call AppModule methods directly each time.
   */
  private final AppModule appModule;

  /**
   * Each of these four providers returns a new subcomponent factory on every get(); they are not
   * memoized and are reached only through the dispatch map built below.
   */
  private Provider<BuildersModule_ContributesMaterialOutListActivity.MaterialOutListActivitySubcomponent.Factory> materialOutListActivitySubcomponentFactoryProvider;

  private Provider<BuildersModule_ContributesMaterialOutListFragment.MaterialOutListFragmentSubcomponent.Factory> materialOutListFragmentSubcomponentFactoryProvider;

  private Provider<BuildersModule_ContributesMaterialOutNewRequestFragment.FragmentNewRequestSubcomponent.Factory> fragmentNewRequestSubcomponentFactoryProvider;

  private Provider<BuildersModule_ContributesGeneralListFragment.GeneralListSheetFragmentSubcomponent.Factory> generalListSheetFragmentSubcomponentFactoryProvider;

  /**
   * The five providers from here on are wrapped in DoubleCheck in initialize, so the first get()
   * creates the value and later calls return that same instance.
   */
  private Provider<RxJava2CallAdapterFactory> provideRxJavaCallAdapterProvider;

  private Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;

  private Provider<Utils> provideUtilsProvider;

  private Provider<Context> provideContextProvider;

  /**
   * Being memoized, this one interceptor instance is handed to every Retrofit built by getRetrofit
   * and also to MaterialOutListActivity, so both sides hold the same object.
   */
  private Provider<HostSelectionInterceptor> getChangeURLInterceptorProvider;

  /**
   * Private so that only Builder.build can call it, after it has checked for a non-null AppModule
   * and supplied a NetModule if none was set.
   */
  private DaggerAppComponent(AppModule appModuleParam, NetModule netModuleParam) {
    this.netModule = netModuleParam;
    this.appModule = appModuleParam;
    initialize(appModuleParam, netModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a fresh four-entry map on each call, keyed by the concrete class to be injected; a
   * dispatching injector looks up the class of the object it receives here to find the
   * subcomponent factory to use. The raw Provider casts only widen each typed factory provider to
   * the map's value type.
   */
  @SuppressWarnings("rawtypes")
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(4)
        .put(
            MaterialOutListActivity.class,
            (Provider) materialOutListActivitySubcomponentFactoryProvider)
        .put(
            MaterialOutListFragment.class,
            (Provider) materialOutListFragmentSubcomponentFactoryProvider)
        .put(
            FragmentNewRequest.class,
            (Provider) fragmentNewRequestSubcomponentFactoryProvider)
        .put(
            GeneralListSheetFragment.class,
            (Provider) generalListSheetFragmentSubcomponentFactoryProvider)
        .build();
  }

  /**
   * Each call creates a new dispatching injector over a new map; the second map argument is empty,
   * so the four class-keyed entries are the only ones it can resolve.
   */
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
  }

  /**
   * Uses exactly the same four entries as the Object injector above; only the declared type
   * parameter differs, matching the field it is injected into.
   */
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
  }

  /**
   * A new Retrofit is built on every call. Only the call adapter and converter factories and the
   * host interceptor are shared, because their providers are memoized. The session manager is not
   * cached by this component.
   */
  private Retrofit getRetrofit() {
    return NetModule_ProvideRetrofitFactory.provideRetrofit(netModule, provideRxJavaCallAdapterProvider.get(), provideGsonConverterFactoryProvider.get(), AppModule_ProvideSessionManagerFactory.provideSessionManager(appModule), getChangeURLInterceptorProvider.get());
  }

  /**
   * Not cached: each call builds a new Retrofit and so a new service instance.
   */
  private MaterialOutApiService getMaterialOutApiService() {
    return NetModule_ProvidesTotalApiInterfaceFactory.providesTotalApiInterface(netModule, getRetrofit());
  }

  /**
   * Every repository gets its own API service (and Retrofit) and a freshly provided session
   * manager, but the memoized Utils and Context instances are shared with all other consumers.
   */
  private MaterialOutRepository getMaterialOutRepository() {
    return new MaterialOutRepository(getMaterialOutApiService(), provideUtilsProvider.get(), AppModule_ProvideSessionManagerFactory.provideSessionManager(appModule), provideContextProvider.get());
  }

  /**
   * Each call yields a new view model over a new repository, so callers never share view model
   * state through this component.
   */
  private MaterialOutListFragmentViewModel getMaterialOutListFragmentViewModel(
      ) {
    return new MaterialOutListFragmentViewModel(getMaterialOutRepository());
  }

  /**
   * Because the wrapped view model is built per call, each injected fragment receives a factory
   * holding its own view model instance.
   */
  private MaterialOutListFragmentViewModelFactory getMaterialOutListFragmentViewModelFactory() {
    return new MaterialOutListFragmentViewModelFactory(getMaterialOutListFragmentViewModel());
  }

  /**
   * A new instance per call; a LinearLayoutManager can be attached to only one RecyclerView at a
   * time, so handing out separate instances lets each field own one. Only the Context is shared.
   */
  private LinearLayoutManager getLinearLayoutManager() {
    return AppModule_ProvideLinearLayoutManagerFactory.provideLinearLayoutManager(appModule, provideContextProvider.get());
  }

  /**
   * Only creates providers; nothing is built until a get() call, so the assignments here do not
   * depend on each other's order.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final NetModule netModuleParam) {
    this.materialOutListActivitySubcomponentFactoryProvider = new Provider<BuildersModule_ContributesMaterialOutListActivity.MaterialOutListActivitySubcomponent.Factory>() {
      @Override
      public BuildersModule_ContributesMaterialOutListActivity.MaterialOutListActivitySubcomponent.Factory get() {
        return new MaterialOutListActivitySubcomponentFactory();
      }
    };
    this.materialOutListFragmentSubcomponentFactoryProvider = new Provider<BuildersModule_ContributesMaterialOutListFragment.MaterialOutListFragmentSubcomponent.Factory>() {
      @Override
      public BuildersModule_ContributesMaterialOutListFragment.MaterialOutListFragmentSubcomponent.Factory get() {
        return new MaterialOutListFragmentSubcomponentFactory();
      }
    };
    this.fragmentNewRequestSubcomponentFactoryProvider = new Provider<BuildersModule_ContributesMaterialOutNewRequestFragment.FragmentNewRequestSubcomponent.Factory>() {
      @Override
      public BuildersModule_ContributesMaterialOutNewRequestFragment.FragmentNewRequestSubcomponent.Factory get() {
        return new FragmentNewRequestSubcomponentFactory();
      }
    };
    this.generalListSheetFragmentSubcomponentFactoryProvider = new Provider<BuildersModule_ContributesGeneralListFragment.GeneralListSheetFragmentSubcomponent.Factory>() {
      @Override
      public BuildersModule_ContributesGeneralListFragment.GeneralListSheetFragmentSubcomponent.Factory get() {
        return new GeneralListSheetFragmentSubcomponentFactory();
      }
    };
    // DoubleCheck uses double-checked locking, so concurrent first calls still produce a single
    // instance per provider.
    this.provideRxJavaCallAdapterProvider = DoubleCheck.provider(NetModule_ProvideRxJavaCallAdapterFactory.create(netModuleParam));
    this.provideGsonConverterFactoryProvider = DoubleCheck.provider(NetModule_ProvideGsonConverterFactoryFactory.create(netModuleParam));
    this.provideUtilsProvider = DoubleCheck.provider(AppModule_ProvideUtilsFactory.create(appModuleParam));
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
    this.getChangeURLInterceptorProvider = DoubleCheck.provider(NetModule_GetChangeURLInterceptorFactory.create(netModuleParam));
  }

  @Override
  public void inject(MaterialOutApplication materialOutApplication) {
    // Gives the application the two dispatching injectors, through which the activity and
    // fragments registered in the map get their own injection.
    injectMaterialOutApplication(materialOutApplication);
  }

  @Override
  public void inject(MaterialOutListFragment materialOutListFragment) {
    // Applies the same field set, in the same order, as the MaterialOutListFragment subcomponent,
    // so both entry points leave the fragment in the same state.
    injectMaterialOutListFragment(materialOutListFragment);
  }

  @Override
  public void inject(FragmentNewRequest fragmentNewRequest) {
    injectFragmentNewRequest(fragmentNewRequest);
  }

  private MaterialOutApplication injectMaterialOutApplication(
      MaterialOutApplication instance) {
    // Each setter call builds its own injector and map, so the application ends up holding two
    // independent dispatchers.
    MaterialOutApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    MaterialOutApplication_MembersInjector.injectDispatchingFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    return instance;
  }

  private MaterialOutListFragment injectMaterialOutListFragment(
      MaterialOutListFragment instance) {
    MaterialOutListFragment_MembersInjector.injectMaterialOutListFragmentViewModelFactory(instance, getMaterialOutListFragmentViewModelFactory());
    // Two separate calls give the two layout manager fields distinct instances; passing one object
    // to both would break once both are attached to lists.
    MaterialOutListFragment_MembersInjector.injectLayoutManager(instance, getLinearLayoutManager());
    MaterialOutListFragment_MembersInjector.injectLayoutManagerLainnya(instance, getLinearLayoutManager());
    // The session manager is obtained anew here from the module rather than from a stored
    // provider.
    MaterialOutListFragment_MembersInjector.injectSessionManager(instance, AppModule_ProvideSessionManagerFactory.provideSessionManager(appModule));
    MaterialOutListFragment_MembersInjector.injectUtils(instance, provideUtilsProvider.get());
    return instance;
  }

  /**
   * Builds two Retrofit instances per call: one when the API service is injected, and another
   * inside the view model factory, whose repository builds its own service.
   */
  private FragmentNewRequest injectFragmentNewRequest(FragmentNewRequest instance) {
    FragmentNewRequest_MembersInjector.injectLayoutManager(instance, getLinearLayoutManager());
    FragmentNewRequest_MembersInjector.injectApiInterface(instance, getMaterialOutApiService());
    FragmentNewRequest_MembersInjector.injectSessionManager(instance, AppModule_ProvideSessionManagerFactory.provideSessionManager(appModule));
    FragmentNewRequest_MembersInjector.injectMaterialOutListFragmentViewModelFactory(instance, getMaterialOutListFragmentViewModelFactory());
    FragmentNewRequest_MembersInjector.injectUtils(instance, provideUtilsProvider.get());
    return instance;
  }

  /**
   * Both setters reject null at once with a NullPointerException; omitting a setter call leaves
   * the field null, and build then decides what to do.
   */
  public static final class Builder {
    private NetModule netModule;

    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    /**
     * AppModule is mandatory: building without it fails with an IllegalStateException naming
     * AppModule. NetModule is optional.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (netModule == null) {
        // Falls back to a default NetModule, so netModule(...) is needed only to supply a custom
        // one.
        this.netModule = new NetModule();
      }
      return new DaggerAppComponent(appModule, netModule);
    }
  }

  /**
   * Used through the dispatch map: it rejects a null activity before creating a subcomponent for
   * it.
   */
  private final class MaterialOutListActivitySubcomponentFactory implements BuildersModule_ContributesMaterialOutListActivity.MaterialOutListActivitySubcomponent.Factory {
    @Override
    public BuildersModule_ContributesMaterialOutListActivity.MaterialOutListActivitySubcomponent create(
        MaterialOutListActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MaterialOutListActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Holds no state of its own; as an inner class it reads appModule and the memoized providers of
   * the enclosing component.
   */
  private final class MaterialOutListActivitySubcomponentImpl implements BuildersModule_ContributesMaterialOutListActivity.MaterialOutListActivitySubcomponent {
    private MaterialOutListActivitySubcomponentImpl(MaterialOutListActivity materialOutListActivity) {

    }

    @Override
    public void inject(MaterialOutListActivity activity) {
      injectMaterialOutListActivity(activity);
    }

    private MaterialOutListActivity injectMaterialOutListActivity(
        MaterialOutListActivity instance) {
      // Receives a newly provided session manager, while the host interceptor on the next line is
      // the shared memoized instance.
      MaterialOutListActivity_MembersInjector.injectSessionManager(instance, AppModule_ProvideSessionManagerFactory.provideSessionManager(appModule));
      MaterialOutListActivity_MembersInjector.injectHostSelectionInterceptor(instance, getChangeURLInterceptorProvider.get());
      return instance;
    }
  }

  /**
   * Rejects a null fragment, then returns a subcomponent that injects using the enclosing
   * component's bindings.
   */
  private final class MaterialOutListFragmentSubcomponentFactory implements BuildersModule_ContributesMaterialOutListFragment.MaterialOutListFragmentSubcomponent.Factory {
    @Override
    public BuildersModule_ContributesMaterialOutListFragment.MaterialOutListFragmentSubcomponent create(
        MaterialOutListFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new MaterialOutListFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * Injection here mirrors the component-level inject(MaterialOutListFragment) path, with the same
   * layout manager, view model factory, session manager and utilities.
   */
  private final class MaterialOutListFragmentSubcomponentImpl implements BuildersModule_ContributesMaterialOutListFragment.MaterialOutListFragmentSubcomponent {
    private MaterialOutListFragmentSubcomponentImpl(MaterialOutListFragment materialOutListFragment) {

    }

    @Override
    public void inject(MaterialOutListFragment fragment) {
      injectMaterialOutListFragment(fragment);
    }

    private MaterialOutListFragment injectMaterialOutListFragment(
        MaterialOutListFragment instance) {
      MaterialOutListFragment_MembersInjector.injectMaterialOutListFragmentViewModelFactory(instance, getMaterialOutListFragmentViewModelFactory());
      MaterialOutListFragment_MembersInjector.injectLayoutManager(instance, getLinearLayoutManager());
      MaterialOutListFragment_MembersInjector.injectLayoutManagerLainnya(instance, getLinearLayoutManager());
      MaterialOutListFragment_MembersInjector.injectSessionManager(instance, AppModule_ProvideSessionManagerFactory.provideSessionManager(appModule));
      MaterialOutListFragment_MembersInjector.injectUtils(instance, provideUtilsProvider.get());
      return instance;
    }
  }

  /**
   * Rejects a null fragment before creating its subcomponent.
   */
  private final class FragmentNewRequestSubcomponentFactory implements BuildersModule_ContributesMaterialOutNewRequestFragment.FragmentNewRequestSubcomponent.Factory {
    @Override
    public BuildersModule_ContributesMaterialOutNewRequestFragment.FragmentNewRequestSubcomponent create(
        FragmentNewRequest request) {
      Preconditions.checkNotNull(request);
      return new FragmentNewRequestSubcomponentImpl(request);
    }
  }

  /**
   * Same field set as the top-level injectFragmentNewRequest, including the two separate Retrofit
   * builds per injection.
   */
  private final class FragmentNewRequestSubcomponentImpl implements BuildersModule_ContributesMaterialOutNewRequestFragment.FragmentNewRequestSubcomponent {
    private FragmentNewRequestSubcomponentImpl(FragmentNewRequest fragmentNewRequest) {

    }

    @Override
    public void inject(FragmentNewRequest request) {
      injectFragmentNewRequest(request);
    }

    private FragmentNewRequest injectFragmentNewRequest(FragmentNewRequest instance) {
      FragmentNewRequest_MembersInjector.injectLayoutManager(instance, getLinearLayoutManager());
      FragmentNewRequest_MembersInjector.injectApiInterface(instance, getMaterialOutApiService());
      FragmentNewRequest_MembersInjector.injectSessionManager(instance, AppModule_ProvideSessionManagerFactory.provideSessionManager(appModule));
      FragmentNewRequest_MembersInjector.injectMaterialOutListFragmentViewModelFactory(instance, getMaterialOutListFragmentViewModelFactory());
      FragmentNewRequest_MembersInjector.injectUtils(instance, provideUtilsProvider.get());
      return instance;
    }
  }

  /**
   * Rejects a null fragment before returning its subcomponent.
   */
  private final class GeneralListSheetFragmentSubcomponentFactory implements BuildersModule_ContributesGeneralListFragment.GeneralListSheetFragmentSubcomponent.Factory {
    @Override
    public BuildersModule_ContributesGeneralListFragment.GeneralListSheetFragmentSubcomponent create(
        GeneralListSheetFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new GeneralListSheetFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * Holds no state and reads its bindings from the enclosing component.
   */
  private final class GeneralListSheetFragmentSubcomponentImpl implements BuildersModule_ContributesGeneralListFragment.GeneralListSheetFragmentSubcomponent {
    private GeneralListSheetFragmentSubcomponentImpl(GeneralListSheetFragment generalListSheetFragment) {

    }

    @Override
    public void inject(GeneralListSheetFragment fragment) {
      injectGeneralListSheetFragment(fragment);
    }

    /**
     * Only two fields are set: a fresh layout manager and a view model factory holding its own new
     * view model and repository.
     */
    private GeneralListSheetFragment injectGeneralListSheetFragment(
        GeneralListSheetFragment instance) {
      GeneralListSheetFragment_MembersInjector.injectLayoutManager(instance, getLinearLayoutManager());
      GeneralListSheetFragment_MembersInjector.injectMaterialOutListFragmentViewModelFactory(instance, getMaterialOutListFragmentViewModelFactory());
      return instance;
    }
  }
}
