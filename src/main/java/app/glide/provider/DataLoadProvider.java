/*
 * Interface grouping, for data type T and resource type Z, a source encoder, a resource encoder,
 * and decoders from T and from File.
 */
package app.glide.provider;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;

import java.io.File;

public interface DataLoadProvider<T, Z> {
    Encoder<T> getSourceEncoder();

    ResourceEncoder<Z> getEncoder();

    ResourceDecoder<T, Z> getSourceDecoder();

    ResourceDecoder<File, Z> getFileDecoder();
}
