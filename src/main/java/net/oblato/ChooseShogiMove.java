/*
 * Java class whose methods forward to functions held in private vars of the
 * net.oblato.ChooseShogiMove namespace, each function receiving this as its first argument. The
 * static initialiser loads that namespace's resource, which defines the vars, before any method
 * can run. equals, hashCode, toString and clone fall back to the Object behaviour when their var
 * is unbound or nil. main and getPlay throw UnsupportedOperationException instead. Any throwable,
 * checked or not, leaves through rethrow unchanged.
 */
package net.oblato;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

import net.oblato.players.MinmaxGameRecord;
import net.oblato.players.Play;

public class ChooseShogiMove {

    /**
     * internPrivate creates each var if it is absent, so the fields exist even before the
     * namespace defines a function; isBound then tells whether one was set.
     */
    private static final Var implMainVar =
            Var.internPrivate("net.oblato.ChooseShogiMove", "impl-main");
    private static final Var implGetPlayVar =
            Var.internPrivate("net.oblato.ChooseShogiMove", "impl-getPlay");
    private static final Var implEqualsVar =
            Var.internPrivate("net.oblato.ChooseShogiMove", "impl-equals");
    private static final Var implToStringVar =
            Var.internPrivate("net.oblato.ChooseShogiMove", "impl-toString");
    private static final Var implHashCodeVar =
            Var.internPrivate("net.oblato.ChooseShogiMove", "impl-hashCode");
    private static final Var implCloneVar =
            Var.internPrivate("net.oblato.ChooseShogiMove", "impl-clone");

    public static void main(java.lang.String[] args)
            throws java.lang.Exception {
        if ((implMainVar.isBound())) {
            Object fn = implMainVar.get();
            if ((fn != null)) {
                ((IFn) fn).applyTo(RT.seq(args));
                return;
            }
        }
        throw (new UnsupportedOperationException("net.oblato.ChooseShogiMove/impl-main not defined"));
    }

    static {
        try {
            // Runs during class initialisation; a failure here makes initialising the class fail,
            // so no method of it can be used.
            RT.var("clojure.core", "load").invoke("/net/oblato/ChooseShogiMove");
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public Object clone()
            throws java.lang.CloneNotSupportedException {
        try {
            if (implCloneVar.isBound()) {
                Object fn = implCloneVar.get();
                if ((fn != null)) {
                    return ((IFn) fn).invoke((this));
                }
            }
            return super.clone();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public int hashCode() {
        try {
            if ((implHashCodeVar.isBound())) {
                Object fn = implHashCodeVar.get();
                if ((fn != null)) {
                    // The function's result must be a Number; intValue narrows it, so a long hash
                    // is truncated to its low 32 bits.
                    return ((Number) ((IFn) fn).invoke((this))).intValue();
                }
            }
            return super.hashCode();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public String toString() {
        try {
            if ((implToStringVar.isBound())) {
                Object fn = implToStringVar.get();
                if ((fn != null)) {
                    return (String) ((IFn) fn).invoke((this));
                }
            }
            return super.toString();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean equals(Object other) {
        try {
            if ((implEqualsVar.isBound())) {
                Object fn = implEqualsVar.get();
                if ((fn != null)) {
                    // A result that is not a Boolean makes this cast throw ClassCastException,
                    // which is then rethrown.
                    return (Boolean) ((IFn) fn).invoke((this), other);
                }
            }
            return super.equals(other);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public final Play getPlay(MinmaxGameRecord record, int depth) {
        try {
            if (implGetPlayVar.isBound()) {
                Object fn = implGetPlayVar.get();
                if ((fn != null)) {
                    // depth is boxed as Integer; impl-getPlay returns the second element of the
                    // minmax result, which must be a Play or this cast fails.
                    return (Play) ((IFn) fn).invoke((this), record, Integer.valueOf(depth));
                }
            }
            // Reached only when the var is unbound or holds nil; unlike the Object methods,
            // getPlay has no fallback.
            throw (new UnsupportedOperationException("getPlay (net.oblato.ChooseShogiMove/impl-getPlay not defined?)"));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is; the
        // declared return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }

}
