/*
 * Base subtitle decoder that runs on fixed pools of ten input buffers and two output buffers. A
 * caller takes one input buffer with dequeueInputBuffer, fills it and hands it back through
 * queueInputBuffer, and queued inputs wait in a priority queue sorted by time. dequeueOutputBuffer
 * passes every queued input whose time has been reached via setPositionUs to the subclass's
 * decode; once the subclass reports end of stream, it wraps createSubtitle's result in an output
 * buffer. Output buffers return to the pool when the caller calls release on them.
 */
package media.decoder;

import androidx.media3.decoder.DecoderOutputBuffer;

import androidx.media3.extractor.text.SubtitleDecoder;
import androidx.media3.extractor.text.SubtitleInputBuffer;
import androidx.media3.extractor.text.SubtitleOutputBuffer;
import androidx.media3.extractor.text.Subtitle;

import androidx.media3.common.C;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

public abstract class SimpleDecoder implements SubtitleDecoder {

    public final ArrayDeque availableInputBuffers = new ArrayDeque();
    public final ArrayDeque availableOutputBuffers;
    public final PriorityQueue queuedInputBuffers;
    /**
     * At most one input buffer is out with the caller at a time: dequeueInputBuffer asserts this
     * field is null, and queueInput asserts the returned buffer is this one.
     */
    public InputBuffer currentInputBuffer;
    /**
     * Preserves queueing order among equal-time inputs in the priority queue; flush resets it to
     * 0.
     */
    public long nextSequenceNumber;
    public long outputStartTimeUs;
    public long positionUs;

    public SimpleDecoder() {

        for (int i = 0; i < 10; i++) {
            availableInputBuffers.add(new InputBuffer());
        }

        availableOutputBuffers = new ArrayDeque();

        for (int i = 0; i < 2; i++) {
            availableOutputBuffers.add(
                    new ListenerOutputBuffer(outputBuffer -> releaseOutputBuffer((SubtitleOutputBuffer) outputBuffer)));
        }

        queuedInputBuffers = new PriorityQueue();
        // No output start time set.
        outputStartTimeUs = C.TIME_UNSET;
    }

    @Override
    public final void setOutputStartTimeUs(long outputStartTimeUs) {
        this.outputStartTimeUs = outputStartTimeUs;
    }

    @Override
    public void setPositionUs(long positionUs) {
        this.positionUs = positionUs;
    }

    @Override
    public void queueInputBuffer(SubtitleInputBuffer inputBuffer) {
        queueInput(inputBuffer);
    }

    @Override
    public void flush() {
        // Output buffers still held by the caller are not reclaimed, and outputStartTimeUs is left
        // as set.
        nextSequenceNumber = 0;
        positionUs = 0;

        while (!queuedInputBuffers.isEmpty()) {
            releaseInputBuffer(Util.castNonNull((InputBuffer) queuedInputBuffers.poll()));
        }

        if (currentInputBuffer != null) {
            releaseInputBuffer(currentInputBuffer);
            currentInputBuffer = null;
        }
    }

    @Override
    public SubtitleInputBuffer dequeueInputBuffer() {
        Assertions.checkState(currentInputBuffer == null);

        // Null means all ten input buffers are queued or held by the caller.
        if (availableInputBuffers.isEmpty()) {
            return null;
        } else {
            currentInputBuffer = (InputBuffer) availableInputBuffers.pollFirst();
            return currentInputBuffer;
        }
    }

    @Override
    public SubtitleOutputBuffer dequeueOutputBuffer() {

        // Checked first so that each pollFirst below, which takes at most one buffer per call,
        // always gets a buffer.
        if (availableOutputBuffers.isEmpty()) {

            return null;
        }

        // Only inputs at or before positionUs are handled: with positionUs at 2,000,000 and inputs
        // at 1,500,000 and 2,500,000, only the first is decoded, and the second waits for a later
        // position.
        while (!queuedInputBuffers.isEmpty() && Util.castNonNull((InputBuffer) queuedInputBuffers.peek()).timeUs <= positionUs) {
            InputBuffer inputBuffer = Util.castNonNull((InputBuffer) queuedInputBuffers.poll());

            // An end-of-stream input yields an empty output flagged as end of stream and is not decoded.
            if (inputBuffer.isEndOfStream()) {
                SubtitleOutputBuffer outputBuffer =
                        Util.castNonNull((SubtitleOutputBuffer) availableOutputBuffers.pollFirst());

                outputBuffer.addFlag(C.BUFFER_FLAG_END_OF_STREAM);
                releaseInputBuffer(inputBuffer);

                return outputBuffer;
            }

            decode(inputBuffer);

            if (isEndOfStream()) {

                Subtitle subtitle = createSubtitle();
                SubtitleOutputBuffer outputBuffer =
                        Util.castNonNull((SubtitleOutputBuffer) availableOutputBuffers.pollFirst());

                // Long.MAX_VALUE is Format.OFFSET_SAMPLE_RELATIVE, so the subtitle's event times
                // are offset from this input's timeUs.
                outputBuffer.setContent(inputBuffer.timeUs, subtitle, Long.MAX_VALUE);
                releaseInputBuffer(inputBuffer);

                return outputBuffer;
            }

            // An input decoded without reaching end of stream produces no output; the loop moves
            // on, and null is returned if none finishes.
            releaseInputBuffer(inputBuffer);
        }

        return null;
    }

    /**
     * Removes a free output buffer without decoding anything; returns null when both buffers are
     * in use.
     */
    public final SubtitleOutputBuffer takeOutputBuffer() {
        return (SubtitleOutputBuffer) availableOutputBuffers.pollFirst();
    }

    public final long getPositionUs() {
        return positionUs;
    }

    public abstract void decode(SubtitleInputBuffer inputBuffer);

    public abstract Subtitle createSubtitle();

    public abstract boolean isEndOfStream();

    public void queueInput(SubtitleInputBuffer inputBuffer) {
        Assertions.checkArgument(inputBuffer == currentInputBuffer);
        InputBuffer buffer = (InputBuffer) inputBuffer;

        // With outputStartTimeUs at 5,000,000, an input at 4,000,000 goes straight back to the
        // pool and gets no sequence number.
        if (outputStartTimeUs != C.TIME_UNSET && buffer.timeUs < outputStartTimeUs) {
            releaseInputBuffer(buffer);
        } else {
            InputBuffer.setSequenceNumber(buffer, nextSequenceNumber++);
            queuedInputBuffers.add(buffer);
        }

        currentInputBuffer = null;
    }

    public final void releaseInputBuffer(InputBuffer inputBuffer) {
        // Clearing before pooling keeps a reused buffer from carrying old data or flags.
        inputBuffer.clear();
        availableInputBuffers.add(inputBuffer);
    }

    public void releaseOutputBuffer(SubtitleOutputBuffer outputBuffer) {
        outputBuffer.clear();
        availableOutputBuffers.add(outputBuffer);
    }

    @Override
    public void release() {
    }

    public static final class ListenerOutputBuffer extends SubtitleOutputBuffer {

        public DecoderOutputBuffer.Owner listener;

        public ListenerOutputBuffer(DecoderOutputBuffer.Owner listener) {
            this.listener = listener;
        }

        @Override
        public final void release() {
            // Hands the buffer to the owner given at construction, which for this decoder is
            // releaseOutputBuffer, so it rejoins the free pool.
            listener.releaseOutputBuffer(this);
        }
    }

    public static final class InputBuffer extends SubtitleInputBuffer implements Comparable {

        public long sequenceNumber;

        public InputBuffer() {
        }

        public static long setSequenceNumber(InputBuffer inputBuffer, long sequenceNumber) {
            inputBuffer.sequenceNumber = sequenceNumber;
            return sequenceNumber;
        }

        @Override
        public int compareTo(Object other) {
            return compareByTime((InputBuffer) other);
        }

        // End-of-stream buffers sort last, then by time, then by queueing order.
        public int compareByTime(InputBuffer other) {

            if (isEndOfStream() != other.isEndOfStream()) {
                return isEndOfStream() ? 1 : -1;
            }

            long timeDiff = timeUs - other.timeUs;

            if (timeDiff == 0) {
                // Example: two inputs at 1,000,000 with sequence numbers 3 and 5 compare as -1, so
                // the one queued first is decoded first.
                timeDiff = sequenceNumber - other.sequenceNumber;

                if (timeDiff == 0) {
                    return 0;
                }
            }

            return timeDiff > 0 ? 1 : -1;
        }
    }
}
