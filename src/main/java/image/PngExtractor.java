package image;

import extractor.ChipIdSecondary;
import extractor.DeviceModel;
import extractor.Extractor;
import extractor.PositionHolder;
import extractor.Resolution;
import extractor.SingleSampleExtractor;

import java.io.IOException;
import java.util.List;

public final class PngExtractor implements Extractor {
    public final SingleSampleExtractor delegate;

    /**
     * Wraps a single-sample extractor configured for one two-byte file signature and the
     * "image/png" type; every stream call is forwarded to it.
     */
    public PngExtractor() {
        // PNG files start with the two-byte signature 0x8950
        delegate = new SingleSampleExtractor(35152, 2, "image/png");
    }

    @Override
    public void seek(long position, long timeUs) {
        delegate.seek(position, timeUs);
    }

    @Override
    public void init(Resolution resolution) {
        delegate.init(resolution);
    }

    /**
     * Resolution and sniff-failure details come from ChipIdSecondary rather than the delegate.
     */
    @Override
    public Extractor getUnderlyingImplementation() {
        return ChipIdSecondary.getUnderlyingImplementation(this);
    }

    @Override
    public int read(DeviceModel deviceModel, PositionHolder positionHolder) throws IOException {
        return delegate.read(deviceModel, positionHolder);
    }

    @Override
    public List getSniffFailureDetails() {
        return ChipIdSecondary.getSniffFailureDetails(this);
    }

    @Override
    public boolean sniff(DeviceModel deviceModel) throws IOException {
        return delegate.sniff(deviceModel);
    }

    /**
     * Empty on purpose: this wrapper owns no resources of its own.
     */
    @Override
    public void release() {
    }
}
