/*
 * Subtitle with a single event at time 0, whose cue list applies to every non-negative time.
 */
package media.decoder;

import androidx.media3.extractor.text.Subtitle;

import androidx.media3.common.util.Assertions;

import java.util.Collections;
import java.util.List;

public final class StaticSubtitle implements Subtitle {

    public final List cues;

    public StaticSubtitle(List cues) {
        this.cues = cues;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // -1 means no event follows; only a time before 0 has the event at index 0 still ahead of
        // it.
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public long getEventTime(int index) {
        Assertions.checkArgument(index == 0);
        return 0;
    }

    @Override
    public List getCues(long timeUs) {
        return timeUs >= 0 ? cues : Collections.EMPTY_LIST;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }
}
