package app.glide.provider;

import codec.DataEncoder;
import codec.Decoder;
import codec.ResourceEncoder;

import java.io.File;

/**
 * Components that move data of type T into resources of type Z. Any of them may be null, as
 * EmptyDataLoadProvider shows.
 */
public interface DataLoadProvider<T, Z> {
    DataEncoder<T> getSourceEncoder();

    ResourceEncoder<Z> getEncoder();

    Decoder<T, Z> getSourceDecoder();

    Decoder<File, Z> getFileDecoder();
}
