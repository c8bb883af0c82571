package com.solvitro.app.manager.networkmanager;

/**
 * Connectivity listener registered with {@link NetMonitor}.
 */
public abstract class NetObserver {

    /**
     * Called once with the current state when added, then on every connectivity change.
     */
    public abstract void notify(NetAction action);

    /**
     * One connectivity state.
     */
    public static class NetAction {
        /**
         * Immutable; only this package can create it.
         */
        private final boolean available;
        private final boolean wifi;
        /**
         * The type name of the active network, or "NONE" when none is connected.
         */
        private final String type;

        NetAction(boolean available, boolean wifi, String type) {
            this.available = available;
            this.wifi = wifi;
            this.type = type;
        }

        /**
         * False when no network is active or the active one is not connected; isWifi is then false
         * too.
         */
        public boolean isAvailable() {
            return available;
        }

        public boolean isWifi() {
            return wifi;
        }

        public String getType() {
            return type;
        }
    }
}
