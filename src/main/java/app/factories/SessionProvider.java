/*
 * Builds a Session from a context and a Report, both read from suppliers only when get is called,
 * and returns a new Session on every call.
 */
package app.factories;

import android.content.Context;

import app.inject.Supplier;
import app.wiring.SupplierFactory;

public final class SessionProvider implements SupplierFactory<Session> {
  private final Supplier<Context> contextProvider;

  private final Supplier<Report> reportProvider;

  public SessionProvider(Supplier<Context> contextProvider,
      Supplier<Report> reportProvider) {
    this.contextProvider = contextProvider;
    this.reportProvider = reportProvider;
  }

  public static SessionProvider create(Supplier<Context> contextProvider,
      Supplier<Report> reportProvider) {
    return new SessionProvider(contextProvider, reportProvider);
  }

  /**
   * The report arrives as Object and is cast here, so anything that is not a Report fails with
   * ClassCastException at this point.
   */
  public static Session createSession(Context context, Object report) {
    return new Session(context, (Report) report);
  }

  @Override
  public Session get() {
    return createSession(contextProvider.get(), reportProvider.get());
  }
}
