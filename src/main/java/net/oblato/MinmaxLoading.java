/*
 * Function run during namespace setup that refers all public vars of clojure.core into the current
 * namespace, with this class's loader installed as the Clojure loader for the call.
 */
package net.oblato;

import clojure.lang.AFn;
import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

public final class MinmaxLoading extends AFunction {
    private final static Var referVar;
    private final static AFn clojureCoreSymbol;
    private IPersistentMap __meta;

    public final IPersistentMap meta() {
        return this.__meta;
    }

    public final IObj withMeta(IPersistentMap meta) {
        return new MinmaxLoading(meta);
    }

    public MinmaxLoading(final IPersistentMap __meta) {
        this.__meta = __meta;
    }

    public MinmaxLoading() {
        this(null);
    }

    @Override
    public final Object invoke() throws Exception {
        // The binding routes any class loading done by refer through this class's loader; the
        // finally pops exactly the frame pushed here, even if refer throws.
        Var.pushThreadBindings(RT.map(new Object[]{Compiler.LOADER, this.getClass().getClassLoader()}));
        try {
            return ((IFn) MinmaxLoading.referVar.get()).invoke(MinmaxLoading.clojureCoreSymbol);
        } finally {
            Var.popThreadBindings();
        }
    }

    static {
        referVar = RT.var("clojure.core", "refer");
        // Unqualified symbol naming the namespace handed to refer.
        clojureCoreSymbol = Symbol.create(null, "clojure.core");
        RT.var("clojure.core", "gen-class");
    }
}
