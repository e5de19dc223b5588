/*
 * Extractor for PNG images that forwards sniffing, initialisation, reading and seeking to one
 * SingleSampleExtractor set up with the PNG signature and the image/png type. That delegate emits
 * the whole file as a single sample, while the optional extractor queries fall back to the
 * interface defaults.
 */
package image;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SingleSampleExtractor;

import java.io.IOException;
import java.util.List;

public final class PngExtractor implements Extractor {
    public final SingleSampleExtractor delegate;

    public PngExtractor() {
        // PNG files start with the two-byte signature 0x8950
        delegate = new SingleSampleExtractor(35152, 2, "image/png");
    }

    @Override
    public void seek(long position, long timeUs) {
        delegate.seek(position, timeUs);
    }

    @Override
    public void init(ExtractorOutput output) {
        delegate.init(output);
    }

    /**
     * The underlying implementation and sniff-failure details are Extractor's defaults, not the delegate's.
     */
    @Override
    public Extractor getUnderlyingImplementation() {
        return Extractor.super.getUnderlyingImplementation();
    }

    @Override
    public int read(ExtractorInput input, PositionHolder positionHolder) throws IOException {
        return delegate.read(input, positionHolder);
    }

    @Override
    public List getSniffFailureDetails() {
        return Extractor.super.getSniffFailureDetails();
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // Sniffing succeeds only when the delegate finds the two signature bytes at the start of
        // the input.
        return delegate.sniff(input);
    }

    /**
     * Empty: the delegate is not released from here.
     */
    @Override
    public void release() {
    }
}
