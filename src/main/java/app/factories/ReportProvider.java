/*
 * Builds a Report from a context and two clocks, each drawn from its own supplier at the moment
 * get is called. The constructor and create only store the three suppliers, and none of them is
 * read until get runs.
 */
package app.factories;

import android.content.Context;

import app.inject.Supplier;
import app.time.Clock;
import app.wiring.SupplierFactory;

public final class ReportProvider implements SupplierFactory<Report> {
  private final Supplier<Context> contextProvider;

  private final Supplier<Clock> eventClockProvider;

  private final Supplier<Clock> uptimeClockProvider;

  public ReportProvider(Supplier<Context> contextProvider,
      Supplier<Clock> eventClockProvider, Supplier<Clock> uptimeClockProvider) {
    this.contextProvider = contextProvider;
    this.eventClockProvider = eventClockProvider;
    this.uptimeClockProvider = uptimeClockProvider;
  }

  public static ReportProvider create(Supplier<Context> contextProvider,
      Supplier<Clock> eventClockProvider,
      Supplier<Clock> uptimeClockProvider) {
    return new ReportProvider(contextProvider, eventClockProvider, uptimeClockProvider);
  }

  /**
   * eventClock and uptimeClock are both Clock. AppComponentImpl passes the event clock first and
   * the uptime clock second, and swapping them would still compile.
   */
  public static Report createItem(Context context, Clock eventClock,
      Clock uptimeClock) {
    return new Report(context, eventClock, uptimeClock);
  }

  @Override
  public Report get() {
    // Every call reads all three suppliers afresh and returns a new Report. Two results of get
    // share nothing unless the suppliers themselves return shared objects.
    return createItem(contextProvider.get(), eventClockProvider.get(), uptimeClockProvider.get());
  }
}
