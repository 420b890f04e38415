/*
 * A Runnable whose run method returns at once, doing nothing.
 */
package net.oblato.gui;

final class EmptyTask implements Runnable {
    public final void run() {
    }
}
