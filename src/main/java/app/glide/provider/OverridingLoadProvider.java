/*
 * Decorates a LoadProvider so that single components can be replaced while the rest still come
 * from the wrapped provider. Each getter returns its own field when it is non-null and otherwise
 * asks the wrapped provider, so unset fields fall through. The model loader cannot be overridden.
 * clone gives a shallow copy whose overrides can then be reassigned without touching the original.
 */
package app.glide.provider;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.File;

/**
 * Returns the components set on it and falls back to the wrapped provider for the rest.
 */
public class OverridingLoadProvider<A, T, Z, R> implements LoadProvider<A, T, Z, R>, Cloneable {
    /**
     * Fallback for every component whose override field is null, and the only source of the model
     * loader.
     */
    private final LoadProvider<A, T, Z, R> loadProvider;
    /**
     * Override fields start null, and a null value means the wrapped provider's component is used.
     */
    private ResourceDecoder<T, Z> sourceDecoder;
    private Encoder<T> sourceEncoder;
    private ResourceTranscoder<Z, R> transcoder;
    private ResourceEncoder<Z> encoder;
    private ResourceDecoder<File, Z> fileDecoder;

    public OverridingLoadProvider(LoadProvider<A, T, Z, R> loadProvider) {
        this.loadProvider = loadProvider;
    }

    @Override
    public Encoder<T> getSourceEncoder() {
        return sourceEncoder != null ? sourceEncoder : loadProvider.getSourceEncoder();
    }

    @Override
    public ResourceTranscoder<Z, R> getTranscoder() {
        return transcoder != null ? transcoder : loadProvider.getTranscoder();
    }

    @Override
    public ResourceEncoder<Z> getEncoder() {
        return encoder != null ? encoder : loadProvider.getEncoder();
    }

    @Override
    public ResourceDecoder<T, Z> getSourceDecoder() {
        return sourceDecoder != null ? sourceDecoder : loadProvider.getSourceDecoder();
    }

    @Override
    public ResourceDecoder<File, Z> getFileDecoder() {
        return fileDecoder != null ? fileDecoder : loadProvider.getFileDecoder();
    }

    @Override
    public ModelLoader<A, T> getModelLoader() {
        // There is no override field for the model loader, so this always delegates.
        return loadProvider.getModelLoader();
    }

    @SuppressWarnings("unchecked")
    @Override
    public OverridingLoadProvider<A, T, Z, R> clone() {
        try {
            // Object.clone copies fields as references, so the copy shares the wrapped provider
            // and the current override objects. Reassigning an override on one copy leaves the
            // other copy unchanged.
            return (OverridingLoadProvider<A, T, Z, R>) super.clone();
        } catch (CloneNotSupportedException e) {
            // This class implements Cloneable, so Object.clone does not throw here; the catch only
            // satisfies the checked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Overrides the decoder used for resources read from files.
     */
    public void setFileDecoder(ResourceDecoder<File, Z> fileDecoder) {
        // Passing null removes the override, so getFileDecoder delegates to the wrapped provider
        // again; the same holds for every setter below.
        this.fileDecoder = fileDecoder;
    }

    /**
     * Overrides the encoder for decoded resources.
     */
    public void setEncoder(ResourceEncoder<Z> encoder) {
        this.encoder = encoder;
    }

    /**
     * Overrides the decoder that turns source data into resources.
     */
    public void setSourceDecoder(ResourceDecoder<T, Z> sourceDecoder) {
        this.sourceDecoder = sourceDecoder;
    }

    /**
     * Overrides the encoder for source data.
     */
    public void setSourceEncoder(Encoder<T> sourceEncoder) {
        this.sourceEncoder = sourceEncoder;
    }

    /**
     * Overrides the transcoder.
     */
    public void setTranscoder(ResourceTranscoder<Z, R> transcoder) {
        this.transcoder = transcoder;
    }
}
