/*
 * Supplies a new StorageRandom as the RandomSource on each create call.
 */
package app.factory;

import app.random.base.RandomSource;
import app.random.base.StorageRandom;

public class ComponentFactory {
    public RandomSource create() {
        return new StorageRandom();
    }
}
