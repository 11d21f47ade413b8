package app.factories;

import android.content.Context;

import app.inject.Supplier;
import app.time.Clock;
import app.wiring.SupplierFactory;

/**
 * get() builds a new Report on every call. Nothing is kept here.
 */
public final class ReportProvider implements SupplierFactory<Report> {
  private final Supplier<Context> contextProvider;

  private final Supplier<Clock> configProvider;

  private final Supplier<Clock> resourceProvider;

  public ReportProvider(Supplier<Context> contextProvider,
      Supplier<Clock> configProvider, Supplier<Clock> resourceProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.resourceProvider = resourceProvider;
  }

  public static ReportProvider create(Supplier<Context> contextProvider,
      Supplier<Clock> configProvider,
      Supplier<Clock> resourceProvider) {
    return new ReportProvider(contextProvider, configProvider, resourceProvider);
  }

  /**
   * config and resource are both Clock. AppComponentImpl passes the event clock first and the
   * uptime clock second, and swapping them would still compile.
   */
  public static Report createItem(Context context, Clock config,
      Clock resource) {
    return new Report(context, config, resource);
  }

  @Override
  public Report get() {
    return createItem(contextProvider.get(), configProvider.get(), resourceProvider.get());
  }
}
