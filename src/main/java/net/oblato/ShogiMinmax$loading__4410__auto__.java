/*
 * Sets up whichever namespace is current when it is invoked. It refers every public var of
 * clojure.core and imports Play, MinmaxGameRecord and MinmaxBridge, so the namespace can name them
 * without a package. The caller must already have switched to the target namespace, as
 * ShogiMinmax__init does with in-ns.
 */
package net.oblato;

import clojure.lang.AFn;
import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.Namespace;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

public final class ShogiMinmax$loading__4410__auto__ extends AFunction {
    private static Var refer;
    private static AFn coreNsSymbol;
    private IPersistentMap metadata;

    static {
        RT.var("clojure.core", "gen-class");
        refer = RT.var("clojure.core", "refer");
        coreNsSymbol = Symbol.create(null, "clojure.core");
        RT.var("clojure.core", "import");
    }

    public ShogiMinmax$loading__4410__auto__(IPersistentMap metadata) {
        this.metadata = metadata;
    }

    public ShogiMinmax$loading__4410__auto__() {
        this(null);
    }

    public final IPersistentMap meta() {
        return metadata;
    }

    public final IObj withMeta(IPersistentMap map) {
        return new ShogiMinmax$loading__4410__auto__(map);
    }

    @Override
    public final Object invoke() throws Exception {
        // Binds the Clojure loader to this class's loader for the body. The matching pop in
        // finally runs even when a class is not found, so the binding does not leak to the caller.
        Var.pushThreadBindings(RT.map(clojure.lang.Compiler.LOADER, getClass().getClassLoader()));
        try {
            ((IFn) refer.get()).invoke(coreNsSymbol);
            ((Namespace) RT.CURRENT_NS.deref()).importClass(Class.forName("net.oblato.players.Play"));
            ((Namespace) RT.CURRENT_NS.deref()).importClass(Class.forName("net.oblato.players.MinmaxGameRecord"));
            return ((Namespace) RT.CURRENT_NS.deref())
                    .importClass(Class.forName("net.oblato.players.MinmaxBridge"));
        } finally {
            Var.popThreadBindings();
        }
    }
}
