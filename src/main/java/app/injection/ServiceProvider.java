package app.injection;

import app.inject.Supplier;
import app.jobs.Analytics;
import app.jobs.Cache;
import app.scheduling.Scheduler;
import app.time.Clock;
import app.wiring.SupplierFactory;

/**
 * get() builds a new AppService on every call from the current values of its five suppliers.
 * AppComponentImpl wraps this factory in CachingSupplier.of.
 */
public final class ServiceProvider implements SupplierFactory<AppService> {
  private final Supplier<Clock> handlerProvider;

  private final Supplier<Clock> clockProvider;

  private final Supplier<Scheduler> sourceProvider;

  private final Supplier<Cache> repoProvider;

  private final Supplier<Analytics> storeProvider;

  public ServiceProvider(Supplier<Clock> handlerProvider, Supplier<Clock> clockProvider,
      Supplier<Scheduler> sourceProvider, Supplier<Cache> repoProvider,
      Supplier<Analytics> storeProvider) {
    this.handlerProvider = handlerProvider;
    this.clockProvider = clockProvider;
    this.sourceProvider = sourceProvider;
    this.repoProvider = repoProvider;
    this.storeProvider = storeProvider;
  }

  public static ServiceProvider create(Supplier<Clock> handlerProvider,
      Supplier<Clock> clockProvider, Supplier<Scheduler> sourceProvider,
      Supplier<Cache> repoProvider, Supplier<Analytics> storeProvider) {
    return new ServiceProvider(handlerProvider, clockProvider, sourceProvider, repoProvider, storeProvider);
  }

  /**
   * The first two parameters are both Clock. Swapping handler and clock compiles silently, so keep
   * the order matching the AppService constructor.
   */
  public static AppService createService(Clock handler, Clock clock, Scheduler source,
      Cache repo, Analytics store) {
    return new AppService(handler, clock, source, repo, store);
  }

  @Override
  public AppService get() {
    // Each supplier's get() runs once per call, left to right.
    return createService(handlerProvider.get(), clockProvider.get(), sourceProvider.get(), repoProvider.get(), storeProvider.get());
  }
}
