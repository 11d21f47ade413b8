/*
 * Builds the AppService from two clocks, a scheduler, a cache and an analytics object, reading
 * each from its own supplier only when get runs. The constructor and create just keep the five
 * suppliers. createService is the single place the AppService constructor is called, and get goes
 * through it. In AppComponentImpl this provider is reached through uiProvider by getPresenter.
 */
package app.injection;

import app.inject.Supplier;
import app.jobs.Analytics;
import app.jobs.Cache;
import app.scheduling.Scheduler;
import app.time.Clock;
import app.wiring.SupplierFactory;

public final class ServiceProvider implements SupplierFactory<AppService> {
  private final Supplier<Clock> eventClockProvider;

  private final Supplier<Clock> uptimeClockProvider;

  private final Supplier<Scheduler> schedulerProvider;

  private final Supplier<Cache> cacheProvider;

  private final Supplier<Analytics> analyticsProvider;

  public ServiceProvider(Supplier<Clock> eventClockProvider, Supplier<Clock> uptimeClockProvider,
      Supplier<Scheduler> schedulerProvider, Supplier<Cache> cacheProvider,
      Supplier<Analytics> analyticsProvider) {
    this.eventClockProvider = eventClockProvider;
    this.uptimeClockProvider = uptimeClockProvider;
    this.schedulerProvider = schedulerProvider;
    this.cacheProvider = cacheProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static ServiceProvider create(Supplier<Clock> eventClockProvider,
      Supplier<Clock> uptimeClockProvider, Supplier<Scheduler> schedulerProvider,
      Supplier<Cache> cacheProvider, Supplier<Analytics> analyticsProvider) {
    return new ServiceProvider(eventClockProvider, uptimeClockProvider, schedulerProvider, cacheProvider, analyticsProvider);
  }

  /**
   * The first two parameters are both Clock. Swapping the two clocks compiles silently, so keep
   * the order matching the AppService constructor.
   */
  public static AppService createService(Clock eventClock, Clock uptimeClock,
      Scheduler scheduler, Cache cache, Analytics analytics) {
    return new AppService(eventClock, uptimeClock, scheduler, cache, analytics);
  }

  @Override
  public AppService get() {
    // Each call reads all five suppliers in parameter order and passes the results straight to
    // createService, producing a new AppService every time.
    return createService(eventClockProvider.get(), uptimeClockProvider.get(), schedulerProvider.get(), cacheProvider.get(), analyticsProvider.get());
  }
}
