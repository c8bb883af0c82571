/*
 * A process-wide connectivity monitor. init registers a receiver on the application context; on
 * each broadcast it rebuilds the state from ConnectivityManager and hands it to a snapshot of the
 * observer list. addObserver registers an observer and, once init has run, reports the current
 * state to it at once.
 */
package com.solvitro.app.manager.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches connectivity (CONNECTIVITY_ACTION) and tells the registered observers. A new observer
 * hears the current state at once.
 */
public class NetMonitor {

    private static final NetMonitor INSTANCE = new NetMonitor();

    private final List<NetObserver> mObservers = new ArrayList<>();
    /**
     * Stays null until init runs; addObserver skips its immediate report while it is null, because
     * currentAction needs it.
     */
    private Context mContext;

    private NetMonitor() {
    }

    public static NetMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Starts listening; called once by {@link NetApplication}.
     */
    void init(Context context) {
        mContext = context.getApplicationContext();
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyObservers(currentAction());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void addObserver(NetObserver observer) {
        synchronized (mObservers) {
            // Adding the same observer twice keeps a single entry, but the second call still
            // triggers the immediate report.
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
        if (mContext != null) {
            // Called outside the lock, on the caller's thread.
            observer.notify(currentAction());
        }
    }

    public void delObserver(NetObserver observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    private void notifyObservers(NetObserver.NetAction action) {
        List<NetObserver> observers;
        synchronized (mObservers) {
            // Notifying a copy lets observers add or remove themselves inside notify without
            // disturbing this loop.
            observers = new ArrayList<>(mObservers);
        }
        for (NetObserver observer : observers) {
            observer.notify(action);
        }
    }

    private NetObserver.NetAction currentAction() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            // If there is no ConnectivityManager, no active network, or a network that is not
            // connected, the report is unavailable with type NONE. Otherwise wifi is true only for
            // TYPE_WIFI, and the type is the network's type name.
            return new NetObserver.NetAction(false, false, "NONE");
        }
        return new NetObserver.NetAction(true, info.getType() == ConnectivityManager.TYPE_WIFI, info.getTypeName());
    }
}
