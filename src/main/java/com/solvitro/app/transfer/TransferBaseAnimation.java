package com.solvitro.app.transfer;

/**
 * Durations (ms) for single-view effects; callers set them together with
 * {@link TransferAnimation#animDuration} and {@link TransferAnimation#longAnimDuration}.
 */
public class TransferBaseAnimation {

    /**
     * These are static and writable, so a change applies to every later caller in the app.
     */
    public static int animDuration = 500;
    public static int longAnimDuration = 1000;
}
