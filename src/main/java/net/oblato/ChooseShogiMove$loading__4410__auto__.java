/*
 * Namespace setup step that ChooseShogiMove__init runs right after in-ns has switched to
 * net.oblato.ChooseShogiMove. invoke refers clojure.core, uses net.oblato.ShogiMinmax and imports
 * four Java classes. All of this goes into whatever namespace RT.CURRENT_NS holds at call time, so
 * it must run after the namespace switch. Otherwise the names land in the wrong namespace. The
 * metadata map held per instance is returned by meta and replaced only by building a new instance
 * through withMeta.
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

public final class ChooseShogiMove$loading__4410__auto__
        extends AFunction {

    private IPersistentMap __meta;
    private static final Var genClassVar = RT.var("clojure.core", "gen-class");
    private static Var refer_var = RT.var("clojure.core", "refer");
    private static final AFn clojureCoreSymbol = Symbol.create(null, "clojure.core");
    private static Var use_var = RT.var("clojure.core", "use");
    private static final AFn shogiMinmaxVector = (AFn) RT.vector(Symbol.create(null, "net.oblato.ShogiMinmax"));
    private static final Var importVar = RT.var("clojure.core", "import");

    public ChooseShogiMove$loading__4410__auto__(IPersistentMap __meta) {
        super();
        this.__meta = __meta;
    }

    public ChooseShogiMove$loading__4410__auto__() {
        this(null);
    }

    public final IPersistentMap meta() {
        return this.__meta;
    }

    public final IObj withMeta(IPersistentMap m) {
        return new ChooseShogiMove$loading__4410__auto__(m);
    }

    @Override
    public final Object invoke()
            throws java.lang.Exception {
        // Binds the compiler's loader to this class's loader for the duration of the call, so
        // loading ShogiMinmax through use resolves against it.
        Var.pushThreadBindings(RT.map(clojure.lang.Compiler.LOADER, getClass().getClassLoader()));
        try {
            ((IFn) (refer_var.get())).invoke(clojureCoreSymbol);
            ((IFn) (use_var.get())).invoke(shogiMinmaxVector);
            ((Namespace) RT.CURRENT_NS.deref()).importClass(Class.forName("net.oblato.book.OpeningBook"));
            ((Namespace) RT.CURRENT_NS.deref()).importClass(Class.forName("net.oblato.players.Play"));
            ((Namespace) RT.CURRENT_NS.deref()).importClass(Class.forName("net.oblato.players.MinmaxGameRecord"));
            // The result is that of the last import, the MinmaxBridge class.
            return ((Namespace) RT.CURRENT_NS.deref()).importClass(Class.forName("net.oblato.players.MinmaxBridge"));
        } finally {
            // Popping in finally restores the loader binding even when refer, use or an import
            // throws, keeping this thread's bindings balanced.
            Var.popThreadBindings();
        }
    }
}
