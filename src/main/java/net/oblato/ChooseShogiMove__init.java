/*
 * Static initialiser that builds the net.oblato.ChooseShogiMove namespace. It caches vars,
 * keywords and argument lists, switches to the namespace with in-ns and runs the loading step. It
 * then gives evaluator, move-finder and impl-getPlay their metadata and root functions, and
 * finally calls compile on the namespace. Each var gets its metadata first and then a root
 * function carrying that same metadata. Readers of either the var or the function therefore see
 * the same file, line, arglists and doc.
 */
package net.oblato;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.util.Arrays;

public class ChooseShogiMove__init {

    private static Var inNsVar;
    private static AFn namespaceSymbol;
    private static Var evaluatorVar;
    private static Keyword fileKey;
    private static Keyword lineKey;
    private static Object evaluatorLine;
    private static Keyword arglistsKey;
    private static Object evaluatorArglists;
    private static Keyword docKey;
    private static Var moveFinderVar;
    private static Object moveFinderLine;
    private static Object moveFinderArglists;
    private static Var implGetPlayVar;
    private static Object implGetPlayLine;
    private static Object implGetPlayArglists;
    private static Var compileVar;
    private static AFn compileSymbol;

    static {
        try {
            RT.var("clojure.core", "ns");
            inNsVar = RT.var("clojure.core", "in-ns");
            namespaceSymbol = Symbol.create(null, "net.oblato.ChooseShogiMove");
            RT.var("clojure.core", "with-loading-context");
            RT.var("clojure.core", "fn");
            RT.var("clojure.core", "defn");
            evaluatorVar = RT.var("net.oblato.ChooseShogiMove", "evaluator");
            fileKey = Keyword.intern(Symbol.create(null, "file"));
            lineKey = Keyword.intern(Symbol.create(null, "line"));
            // Line numbers kept in each var's metadata under the line key.
            evaluatorLine = 39;
            arglistsKey = Keyword.intern(Symbol.create(null, "arglists"));
            // A single arglist vector, so the metadata shows one two-argument arity.
            evaluatorArglists = PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.create(null, "game-record"),
                    Symbol.create(null, "plies-left"))}));
            docKey = Keyword.intern(Symbol.create(null, "doc"));
            moveFinderVar = RT.var("net.oblato.ChooseShogiMove", "move-finder");
            moveFinderLine = 50;
            moveFinderArglists = PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.create(null, "player-ones-turn"),
                    Symbol.create(null, "game-record"))}));
            implGetPlayVar = RT.var("net.oblato.ChooseShogiMove", "impl-getPlay");
            implGetPlayLine = 61;
            implGetPlayArglists = PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.create(null,
                    "this"), Symbol.create(null, "record"), Symbol.create(null, "depth"))}));
            compileVar = RT.var("clojure.core", "compile");
            compileSymbol = Symbol.create(null, "net.oblato.ChooseShogiMove");
            // Binds the current namespace for this thread so the in-ns call below changes only
            // this thread's binding; the finally block pops it again even if a step throws.
            clojure.lang.Compiler.pushNS();
            try {
                // Switch namespace, load dependencies, then define the vars with their metadata.
                ((IFn) inNsVar.get()).invoke(namespaceSymbol);
                // Must follow in-ns, because the loading step refers and imports into whatever
                // namespace is current.
                new ChooseShogiMove$loading__4410__auto__(null).invoke();
                evaluatorVar.setMeta(RT.map(fileKey, "net/oblato/ChooseShogiMove.clj", lineKey, evaluatorLine,
                        arglistsKey, evaluatorArglists, docKey,
                        "Returns: one number... positive is good for player1 and negative is good for player2."));
                // withMeta returns a new instance, so the root function carries the var's metadata
                // rather than the null passed to the constructor.
                evaluatorVar.bindRoot(new ChooseShogiMove$evaluator(null)
                        .withMeta(evaluatorVar.meta()));
                moveFinderVar.setMeta(RT.map(fileKey, "net/oblato/ChooseShogiMove.clj", lineKey, moveFinderLine,
                        arglistsKey, moveFinderArglists, docKey,
                        "Check for win. No win? Find all possible moves."));
                moveFinderVar.bindRoot(new ChooseShogiMove$move_finder(null)
                        .withMeta(moveFinderVar.meta()));
                implGetPlayVar.setMeta(RT.map(fileKey, "net/oblato/ChooseShogiMove.clj", lineKey, implGetPlayLine,
                        arglistsKey, implGetPlayArglists, docKey, "This is the entry point from MinmaxBridge."));
                implGetPlayVar.bindRoot(new ChooseShogiMove$impl_getPlay(null)
                        .withMeta(implGetPlayVar.meta()));
                ((IFn) compileVar.get()).invoke(compileSymbol);
            } finally {
                Var.popThreadBindings();
            }
        } catch (Throwable t) {
            // Any failure propagates out of the static initialiser, so initialising this class
            // fails.
            throw rethrow(t);
        }
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
