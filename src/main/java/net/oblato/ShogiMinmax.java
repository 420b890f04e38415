/*
 * Java entry class for the net.oblato.ShogiMinmax namespace; loading this class loads the
 * namespace. main and the Object methods forward to the vars -main, -equals, -toString, -hashCode
 * and -clone when those are bound, and fall back to Object's behaviour when they are not.
 */
package net.oblato;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

/**
 * Minmax
 *
 * Class generated for the ShogiMinmax namespace, which holds the functions
 * of a minmax game-playing strategy. Each method delegates to the
 * namespace's function of the same name when one is defined.
 */
public class ShogiMinmax {
    private static final Var mainVar = Var.internPrivate("net.oblato.ShogiMinmax", "-main");
    private static final Var equalsVar = Var.internPrivate("net.oblato.ShogiMinmax", "-equals");
    private static final Var toStringVar = Var.internPrivate("net.oblato.ShogiMinmax", "-toString");
    private static final Var hashCodeVar = Var.internPrivate("net.oblato.ShogiMinmax", "-hashCode");
    private static final Var cloneVar = Var.internPrivate("net.oblato.ShogiMinmax", "-clone");

    static {
        try {
            // Runs once, at class initialisation. Any error, checked or not, propagates unchanged
            // and the class fails to initialise.
            RT.var("clojure.core", "load").invoke("/net/oblato/ShogiMinmax");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            // An unbound var yields null, which selects the default Object behaviour.
            Object fn = cloneVar.isBound() ? cloneVar.get() : null;
            if (fn != null) {
                return ((IFn) fn).invoke(this);
            }
            return super.clone();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public int hashCode() {
        try {
            Object fn = hashCodeVar.isBound() ? hashCodeVar.get() : null;
            if (fn != null) {
                // The bound function must return a Number, and its int value becomes the hash.
                return ((Number) ((IFn) fn).invoke(this)).intValue();
            }
            return super.hashCode();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String toString() {
        try {
            Object fn = toStringVar.isBound() ? toStringVar.get() : null;
            if (fn != null) {
                return (String) ((IFn) fn).invoke(this);
            }
            return super.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean equals(Object other) {
        try {
            Object fn = equalsVar.isBound() ? equalsVar.get() : null;
            if (fn != null) {
                return (Boolean) ((IFn) fn).invoke(this, other);
            }
            return super.equals(other);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void main(String[] args) throws Exception {
        Object fn = mainVar.isBound() ? mainVar.get() : null;
        if (fn != null) {
            ((IFn) fn).applyTo(RT.seq(args));
            return;
        }
        // Without a bound -main, the call fails rather than doing nothing.
        throw new UnsupportedOperationException("net.oblato.ShogiMinmax/-main not defined");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
