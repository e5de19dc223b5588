package Z0;

public final class ChipId {

    /**
     * A session that a Factory creates.
     */
    public interface Session {
    }
}
