/*
 * Extends DataLoadProvider with a transcoder from Z to R and a model loader from A to T.
 */
package app.glide.provider;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public interface LoadProvider<A, T, Z, R> extends DataLoadProvider<T, Z> {
    ResourceTranscoder<Z, R> getTranscoder();

    ModelLoader<A, T> getModelLoader();
}
