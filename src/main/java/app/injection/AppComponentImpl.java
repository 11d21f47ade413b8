/*
 * Assembles the application's object graph from one Context. The constructor wires a supplier for
 * each service, and the two accessors read the repository and the AppService out of that graph.
 * The only way in is builder(), whose Builder takes the context and then builds. The Report
 * supplier feeds the Session supplier. That supplier, together with the repository and sync
 * suppliers, feeds the scheduler, cache and analytics suppliers, and those three feed the
 * AppService supplier.
 */
package app.injection;

import android.content.Context;

import app.factories.ReportProvider;
import app.factories.SessionProvider;
import app.inject.Supplier;
import app.jobs.AnalyticsFactory;
import app.jobs.CacheFactory;
import app.persistence.Repository;
import app.persistence.RepositoryFactory;
import app.persistence.RepositoryOptionFactory;
import app.persistence.StorageFactory;
import app.persistence.StoreConfigFactory;
import app.persistence.StoreFactory;
import app.persistence.StoreVersionFactory;
import app.scheduling.NetworkFactory;
import app.scheduling.SchedulerFactory;
import app.scheduling.SyncFactory;
import app.time.EventClockFactory;
import app.time.UptimeClockFactory;
import app.wiring.CachingSupplier;
import app.wiring.Checks;
import app.wiring.InstanceSupplier;

final class AppComponentImpl extends AppComponent {
  /**
   * The fields are raw Supplier, so each accessor casts the object it gets back.
   */
  private Supplier dispatcherProvider;

  private Supplier contextProvider;

  private Supplier reportProvider;

  private Supplier sessionProvider;

  private Supplier storeProvider;

  private Supplier storageProvider;

  private Supplier repositoryProvider;

  private Supplier networkProvider;

  private Supplier syncProvider;

  private Supplier schedulerProvider;

  private Supplier cacheProvider;

  private Supplier analyticsProvider;

  private Supplier uiProvider;

  private AppComponentImpl(Context contextParam) {
    this.initDependencies(contextParam);
  }

  public static ComponentBuilder builder() {
    return new Builder();
  }

  // Wires the supplier graph of the component.
  private void initDependencies(Context contextParam) {
    this.dispatcherProvider = CachingSupplier.of(DispatcherFactory.create());
    this.contextProvider = InstanceSupplier.of(contextParam);
    this.reportProvider = ReportProvider.create(this.contextProvider, EventClockFactory.create(), UptimeClockFactory.create());
    this.sessionProvider = CachingSupplier.of(SessionProvider.create(this.contextProvider, reportProvider));
    this.storeProvider = StoreFactory.create(this.contextProvider, StoreVersionFactory.create(), StoreConfigFactory.create());
    this.storageProvider = CachingSupplier.of(StorageFactory.create(contextProvider));
    // The repository supplier is built once here and then handed to the scheduler, cache and
    // analytics suppliers, more than once to some of them. All of them hold this same supplier
    // object.
    this.repositoryProvider = CachingSupplier.of(RepositoryFactory.create(EventClockFactory.create(), UptimeClockFactory.create(), RepositoryOptionFactory.create(), storeProvider, storageProvider));
    this.networkProvider = NetworkFactory.create(EventClockFactory.create());
    this.syncProvider = SyncFactory.create(contextProvider, repositoryProvider, networkProvider, UptimeClockFactory.create());
    this.schedulerProvider = SchedulerFactory.create(dispatcherProvider, sessionProvider, syncProvider, repositoryProvider, repositoryProvider);
    this.cacheProvider = CacheFactory.create(contextProvider, sessionProvider, repositoryProvider, syncProvider, dispatcherProvider, repositoryProvider, EventClockFactory.create(), UptimeClockFactory.create(), repositoryProvider);
    this.analyticsProvider = AnalyticsFactory.create(dispatcherProvider, repositoryProvider, syncProvider, repositoryProvider);
    this.uiProvider = CachingSupplier.of(ServiceProvider.create(EventClockFactory.create(), UptimeClockFactory.create(), schedulerProvider, cacheProvider, analyticsProvider));
  }

  @Override
  Repository getRepository() {
    return ((Repository) repositoryProvider.get());
  }

  @Override
  AppService getPresenter() {
    return ((AppService) uiProvider.get());
  }

  private static final class Builder implements AppComponent.ComponentBuilder {
    private Context context;

    @Override
    public Builder setContext(Context context) {
      this.context = Checks.requireNonNull(context);
      return this;
    }

    @Override
    public AppComponent build() {
      Checks.requireSet(context, Context.class);
      // The context from setContext is checked with Checks.requireSet before the constructor runs,
      // and so before any supplier is wired.
      return new AppComponentImpl(context);
    }
  }
}
