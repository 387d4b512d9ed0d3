/*
 * Null-object provider in which every getter returns null, with a single shared instance handed
 * out under any type arguments.
 */
package app.glide.provider;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;

import java.io.File;

/**
 * Provider whose components are all null.
 */
public class EmptyDataLoadProvider<T, Z> implements DataLoadProvider<T, Z> {
    private static final DataLoadProvider<?, ?> EMPTY_PROVIDER = new EmptyDataLoadProvider<Object, Object>();

    @SuppressWarnings("unchecked")
    public static <T, Z> DataLoadProvider<T, Z> getEmpty() {
        // The cast holds for any T and Z because the instance stores nothing typed and every
        // getter returns null, so no wrongly typed value can reach a caller.
        return (DataLoadProvider<T, Z>) EMPTY_PROVIDER;
    }

    @Override
    public Encoder<T> getSourceEncoder() {
        return null;
    }

    @Override
    public ResourceEncoder<Z> getEncoder() {
        return null;
    }

    @Override
    public ResourceDecoder<T, Z> getSourceDecoder() {
        return null;
    }

    @Override
    public ResourceDecoder<File, Z> getFileDecoder() {
        return null;
    }
}
