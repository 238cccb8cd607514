package cn.zenbedex.oem.core.store;

/**
 * Singleton holding one payload and a load state. Each has its own lock, so no call reads or
 * changes both atomically.
 */
public class PayloadStore {

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOADED = 2;

    /**
     * volatile is what makes the double-checked locking below sound: without it another thread
     * could see a reference to a half-built instance.
     */
    private static volatile PayloadStore instance;
    private byte[] payload;
    private final Object payloadLock = new Object();
    /**
     * Starts at 0, which is STATE_IDLE.
     */
    private volatile int state;
    private final Object stateLock = new Object();

    private PayloadStore() {
    }

    public static PayloadStore getInstance() {
        if (instance == null) {
            synchronized (PayloadStore.class) {
                if (instance == null) {
                    instance = new PayloadStore();
                }
            }
        }
        return instance;
    }

    public final byte[] getPayload() {
        synchronized (payloadLock) {
            return payload;
        }
    }

    @SuppressWarnings("SameParameterValue")
    public final void setPayload(byte[] payload) {
        synchronized (payloadLock) {
            this.payload = payload;
        }
    }

    /**
     * Any int is accepted; a value other than 0, 1 or 2 makes isIdle and isLoaded both false.
     */
    public final void setState(int state) {
        synchronized (stateLock) {
            this.state = state;
        }
    }

    public final boolean isIdle() {
        synchronized (stateLock) {
            return state == STATE_IDLE;
        }
    }

    @SuppressWarnings("SameParameterValue")
    public final boolean tryMarkLoaded(int from, int to) {
        synchronized (stateLock) {
            if (state == STATE_LOADING) {
                state = STATE_LOADED;
                return true;
            }
        }
        return false;
    }

    public final boolean isLoaded() {
        synchronized (stateLock) {
            return state == STATE_LOADED;
        }
    }

    /**
     * Payload is cleared before the state, so a reader between the two blocks can see a null
     * payload with the old state.
     */
    public final void reset() {
        synchronized (payloadLock) {
            payload = null;
        }
        synchronized (stateLock) {
            state = STATE_IDLE;
        }
    }
}
