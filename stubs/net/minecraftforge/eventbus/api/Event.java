// Stand-in of Forge 36's net.minecraftforge.eventbus.api.Event: holds only what this mod and the game runner call.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!getClass().isAnnotationPresent(Cancelable.class)) {
            throw new UnsupportedOperationException("setCanceled called on the non-cancelable event " + getClass().getName());
        }
        canceled = cancel;
    }
}
