/*
 * Tests a subtitle decoder base class, a one-event static subtitle and a PNG extractor under
 * Robolectric. The Decoder subclass records each input it is handed, and queue dequeues, stamps
 * and queues one pooled input buffer so the first test can follow buffers from the pool through
 * decoding and back. The Output class takes everything the extractor emits for its one track, and
 * readAll drives the extractor until it reports end of input.
 */
package media.decoder;

import static org.junit.Assert.*;

import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.text.Cue;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.text.Subtitle;
import androidx.media3.extractor.text.SubtitleInputBuffer;
import androidx.media3.extractor.text.SubtitleOutputBuffer;
import image.PngExtractor;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaDecoderTest {
    /**
     * Shared by every subtitle the Decoder builds and by the assertions, which compare getCues
     * results to it by equality.
     */
    final List<Cue> CUES = Collections.singletonList(new Cue.Builder().setText("hi").build());

    /** Records what it decodes; a subtitle is ready after every second input. */
    final class Decoder extends SimpleDecoder {
        final List<SubtitleInputBuffer> decoded = new ArrayList<>();
        public String getName() { return "test"; }
        public void decode(SubtitleInputBuffer in) { decoded.add(in); }
        public Subtitle createSubtitle() { return new StaticSubtitle(CUES); }
        /**
         * True only while exactly two inputs are recorded; in the first test that is right after
         * the two 200 µs inputs, which come out as one output at 200.
         */
        public boolean isEndOfStream() { return decoded.size() == 2; }
    }

    /**
     * Returns the buffer so tests can check identity against decoded. Each dequeued buffer must be
     * queued before the next dequeue, or dequeueInputBuffer throws (see decoderRejectsMisuse).
     * When the pool is empty, dequeueInputBuffer gives null and the field write here would fail.
     */
    static SubtitleInputBuffer queue(Decoder d, long timeUs, int flags) {
        SubtitleInputBuffer b = d.dequeueInputBuffer();
        b.timeUs = timeUs;
        b.setFlags(flags);
        d.queueInputBuffer(b);
        return b;
    }

    @Test
    public void decoderOrdersInputsAndPoolsBuffers() {
        Decoder d = new Decoder();
        d.setOutputStartTimeUs(100);
        queue(d, 150, 4); // end of stream, queued first but taken last
        queue(d, 300, 0);
        queue(d, 50, 0); // before the output start time: back to the pool
        SubtitleInputBuffer first = queue(d, 200, 0);
        SubtitleInputBuffer second = queue(d, 200, 0);
        // The pool holds 10 buffers: 5 were taken and the 50 µs one came back, so 10 - 5 + 1 = 6.
        assertEquals(6, d.availableInputBuffers.size());
        // At 250 only the two 200 µs inputs are due; the 300 µs and end-of-stream inputs must
        // wait.
        d.setPositionUs(250);
        SubtitleOutputBuffer out = d.dequeueOutputBuffer();
        assertEquals(Arrays.asList(first, second), d.decoded);
        assertEquals(200, out.timeUs);
        // StaticSubtitle's own event is at 0, so the output shifts it by its timeUs: 0 + 200 =
        // 200.
        assertEquals(200, out.getEventTime(0));
        assertEquals(CUES, out.getCues(250));
        assertNull(d.dequeueOutputBuffer()); // 300 not reached yet
        d.setPositionUs(1000);
        // Raising the position to 1000 releases the rest: the 300 µs input is decoded and the
        // end-of-stream input gives an output flagged as the end.
        SubtitleOutputBuffer end = d.dequeueOutputBuffer();
        assertEquals(3, d.decoded.size());
        assertTrue(end.isEndOfStream());
        // The two 200 µs buffers returned at the first output (6 + 2 = 8), and the 300 µs and
        // end-of-stream buffers followed (8 + 2 = 10).
        assertEquals(10, d.availableInputBuffers.size());
        queue(d, 2000, 0);
        assertNull(d.dequeueOutputBuffer()); // both outputs are held
        out.release();
        // Releasing an output buffer puts it back in the decoder's output pool.
        assertEquals(1, d.availableOutputBuffers.size());
        d.dequeueInputBuffer();
        // Flush takes back both the queued 2000 µs buffer and the one dequeued but never queued,
        // so all 10 are free again.
        d.flush();
        assertEquals(10, d.availableInputBuffers.size());
        for (int i = 0; i < 10; i++) {
            queue(d, 500, 0);
        }
        // With no buffer left out, an empty pool gives null rather than the IllegalStateException
        // of a second dequeue.
        assertNull(d.dequeueInputBuffer());
    }

    @Test
    public void decoderRejectsMisuse() {
        Decoder d = new Decoder();
        d.dequeueInputBuffer();
        assertThrows(IllegalStateException.class, d::dequeueInputBuffer);
        // A buffer that did not come from this decoder's pool is refused.
        assertThrows(IllegalArgumentException.class, () -> d.queueInputBuffer(new SubtitleInputBuffer()));
        // Index 1 is out of range, since the subtitle has one event.
        assertThrows(IllegalArgumentException.class, () -> new StaticSubtitle(CUES).getEventTime(1));
    }

    @Test
    public void staticSubtitleHasOneEventAtZero() {
        StaticSubtitle s = new StaticSubtitle(CUES);
        assertEquals(1, s.getEventTimeCount());
        assertEquals(0, s.getEventTime(0));
        // The only event, at 0, is the next one after -1. At 0 no later event exists, so -1
        // follows.
        assertEquals(0, s.getNextEventTimeIndex(-1));
        assertEquals(-1, s.getNextEventTimeIndex(0));
        assertEquals(CUES, s.getCues(5));
        // Before time 0 no cue is shown.
        assertTrue(s.getCues(-5).isEmpty());
    }

    /** Collects the one track's format, bytes and sample sizes. */
    static final class Output implements ExtractorOutput, TrackOutput {
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        final List<Integer> sizes = new ArrayList<>();
        Format format;
        /**
         * Every track id maps to this same object, so all output lands in one place.
         */
        public TrackOutput track(int id, int type) { return this; }
        public void endTracks() {}
        public void seekMap(SeekMap seekMap) {}
        public void format(Format f) { format = f; }
        /**
         * Calls read only once, so it may return fewer than length bytes, or -1 at end of input.
         * Math.max keeps the -1 from reaching write, and n is still returned so the extractor sees
         * the true count.
         */
        public int sampleData(DataReader in, int length, boolean allowEnd, int part) throws IOException {
            byte[] b = new byte[length];
            int n = in.read(b, 0, length);
            data.write(b, 0, Math.max(n, 0));
            return n;
        }
        /**
         * Bytes sent through this form are not recorded, so the data check at the end holds only
         * for bytes sent as a DataReader.
         */
        public void sampleData(ParsableByteArray d, int length, int part) {}
        /**
         * One size is added per sample, so the sizes list counts samples.
         */
        public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData c) { sizes.add(size); }
    }

    static DefaultExtractorInput input(byte[] bytes) {
        // Builds a fresh stream each time, so sniff and each readAll start at the first byte. The
        // known length is bytes.length and the start position is 0.
        return new DefaultExtractorInput(new ByteArrayInputStream(bytes)::read, 0, bytes.length);
    }

    static void readAll(PngExtractor x, byte[] png) throws IOException {
        DefaultExtractorInput in = input(png);
        // A new PositionHolder is passed on each call, so any seek position the extractor sets is
        // dropped.
        while (x.read(in, new PositionHolder()) != Extractor.RESULT_END_OF_INPUT) {}
    }

    @Test
    public void pngExtractorDeliversTheFileAsOneSample() throws IOException {
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        Random r = new Random(1);
        // Fills all 40 × 40 = 1600 pixels, with column i % 40 and row i / 40; for example i = 41
        // sets pixel (1, 1). The fixed seed makes the image the same on every run.
        for (int i = 0; i < 1600; i++) img.setRGB(i % 40, i / 40, r.nextInt());
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        ImageIO.write(img, "png", file);
        byte[] png = file.toByteArray();
        PngExtractor x = new PngExtractor();
        assertTrue(x.sniff(input(png)));
        assertFalse(x.sniff(input("GIF89a....".getBytes())));
        Output out = new Output();
        x.init(out);
        readAll(x, png);
        assertEquals("image/png", out.format.sampleMimeType);
        assertEquals(Collections.singletonList(png.length), out.sizes);
        assertArrayEquals(png, out.data.toByteArray());
        // After seeking to 0, reading the file again adds a second whole-file sample to the same
        // Output.
        x.seek(0, 0);
        readAll(x, png);
        assertEquals(Arrays.asList(png.length, png.length), out.sizes);
        assertSame(x, x.getUnderlyingImplementation());
    }
}
