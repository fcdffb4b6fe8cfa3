/*
 * Tracks the client side of one map scroll session, keyed by nonce and window. START frames set
 * the shown row, STOP frames for the same session clear everything, and request turns a wanted row
 * into a numbered SCROLL frame, skipping repeats. While a drag runs, incoming rows do not override
 * the requested row, so the handle follows the mouse.
 */
package cc.brilatix.minetown.mapinput;

public final class MapScrollState {
    private long nonce;
    private int window;
    private int sequence;
    private int row;
    private int requested;
    private boolean dragging;
    private double grabOffset;

    public boolean active(int windowId) {
        return this.nonce != 0L && this.window == windowId;
    }

    public boolean dragging() {
        return this.dragging;
    }

    public int row() {
        return this.row;
    }

    public int requested() {
        return this.requested;
    }

    public void receive(MapScrollFrame frame) {
        if (frame.action() == MapScrollFrame.STOP) {
            if (frame.nonce() == this.nonce && frame.window() == this.window) {
                reset();
            }
            return;
        }
        if (frame.action() != MapScrollFrame.START) {
            return;
        }
        // A different nonce or window starts a new session, so the old sequence and drag state are
        // dropped first.
        if (frame.nonce() != this.nonce || frame.window() != this.window) {
            reset();
            this.nonce = frame.nonce();
            this.window = frame.window();
        }
        this.row = frame.row();
        if (!this.dragging) {
            this.requested = this.row;
        }
    }

    public int beginDrag(double mouseY) {
        // The handle's top sits at 1 + row * 23 and it is 47 tall; a press outside it grabs at
        // 23.5, its middle.
        double handleY = 1D + this.row * 23D;
        this.grabOffset = mouseY >= handleY && mouseY <= handleY + 47D
                ? mouseY - handleY
                : 23.5D;
        this.dragging = true;
        return dragTo(mouseY);
    }

    public int dragTo(double mouseY) {
        double distance = mouseY - 1D - this.grabOffset;
        // With grabOffset 23.5, mouseY 36 gives distance 11.5, and 11.5 / 23 = 0.5, so row 1.
        return distance / 23D >= 0.5D ? 1 : 0;
    }

    public void stopDrag() {
        this.dragging = false;
    }

    public MapScrollFrame request(int target) {
        int clamped = Math.max(0, Math.min(1, target));
        if (this.nonce == 0L || clamped == this.requested || this.sequence == Integer.MAX_VALUE) {
            return null;
        }
        this.requested = clamped;
        return new MapScrollFrame(this.nonce, this.window, ++this.sequence, MapScrollFrame.SCROLL, clamped);
    }

    public void reset() {
        this.nonce = 0L;
        this.window = this.sequence = this.row = this.requested = 0;
        this.dragging = false;
        this.grabOffset = 0D;
    }
}
