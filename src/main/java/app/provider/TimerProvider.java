package app.provider;

import android.content.Context;

import inject.InstanceFactory;
import source.ValueSource;

/**
 * Builds a new Timer from the three value sources on every get() call. Nothing is cached, so
 * repeated calls never share an instance.
 */
public final class TimerProvider implements InstanceFactory {
    private final ValueSource contextProvider;
    private final ValueSource nameProvider;
    private final ValueSource valueProvider;

    public TimerProvider(ValueSource contextProvider, ValueSource nameProvider, ValueSource valueProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
        this.valueProvider = valueProvider;
    }

    public static TimerProvider create(ValueSource contextProvider, ValueSource nameProvider, ValueSource valueProvider) {
        return new TimerProvider(contextProvider, nameProvider, valueProvider);
    }

    /**
     * Creates a new instance from the given context, name and value.
     *
     * @param context context passed to the new instance
     * @param name    name passed to the new instance
     * @param delay   value passed to the new instance
     * @return new instance
     */
    public static Timer createTimer(Context context, String name, int delay) {
        return new Timer(context, name, delay);
    }

    @Override
    public Timer get() {
        // The casts assume the sources supply a Context, a String and an Integer. The Integer is
        // unboxed into the int parameter, so a null value throws.
        return createTimer(
                (Context) this.contextProvider.get(),
                (String) this.nameProvider.get(),
                (Integer) this.valueProvider.get()
        );
    }
}
