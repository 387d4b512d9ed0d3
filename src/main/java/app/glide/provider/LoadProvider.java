package app.glide.provider;

import com.bumptech.glide.load.model.l_2;
import transcode.Transcoder;

/**
 * Adds the transcoder from Z to R and the model loader from A to T to the data components.
 */
public interface LoadProvider<A, T, Z, R> extends DataLoadProvider<T, Z> {
    Transcoder<Z, R> getTranscoder();

    l_2<A, T> getModelLoader();
}
