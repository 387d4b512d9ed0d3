/*
 * Maps a pair of data and resource classes to a DataLoadProvider. get returns the registered
 * provider, or the shared empty provider when the pair is absent, so a lookup never yields null.
 */
package app.glide.provider;

import com.bumptech.glide.util.MultiClassKey;

import java.util.HashMap;
import java.util.Map;

public class ProviderRegistry {

    // Shared key reused for every lookup, hence the synchronization in get().
    private static final MultiClassKey lookupKey = new MultiClassKey();

    private final Map<MultiClassKey, DataLoadProvider<?, ?>> providers = new HashMap<MultiClassKey, DataLoadProvider<?, ?>>();

    @SuppressWarnings("unchecked")
    public <T, Z> DataLoadProvider<T, Z> get(Class<T> dataClass, Class<Z> resourceClass) {
        DataLoadProvider<T, Z> result;
        // The shared key is set and the map is read under one lock, so a concurrent get cannot
        // reset the key between the two steps.
        synchronized (lookupKey) {
            lookupKey.set(dataClass, resourceClass);
            result = (DataLoadProvider<T, Z>) providers.get(lookupKey);
        }
        if (result == null) {
            result = EmptyDataLoadProvider.<T, Z>getEmpty();
        }

        return result;
    }

    public <T, Z> void register(Class<T> dataClass, Class<Z> resourceClass,
                                DataLoadProvider<T, Z> dataLoadProvider) {
        // Each entry gets its own key object, because the shared lookup key is reset by every get.
        // Registering the same pair again replaces the earlier provider.
        providers.put(new MultiClassKey(dataClass, resourceClass), dataLoadProvider);
    }
}
