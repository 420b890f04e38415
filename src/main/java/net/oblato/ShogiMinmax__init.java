/*
 * Creates the net.oblato.ShogiMinmax namespace and defines its three functions at class
 * initialisation. The static block first builds every symbol, keyword, var and metadata value. It
 * then switches namespace and runs the loading function. Next it attaches file, line, arglists and
 * doc metadata to choose-score, choose-move and minmax and binds each var's root to a new function
 * object. Finally it compiles net.oblato.Minmax. None of this runs again after the class is
 * initialised.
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

public class ShogiMinmax__init {
    private static Var inNs;
    private static AFn nsSymbol;
    /**
     * The var in net.oblato.ShogiMinmax that the choose-score function object is bound to; minmax
     * reads it, and the choose-move var, at each call.
     */
    private static Var chooseScoreVar;
    private static Keyword fileKey;
    private static Keyword lineKey;
    private static Object chooseScoreLine;
    private static Keyword arglistsKey;
    private static Object chooseScoreArglists;
    private static Keyword docKey;
    private static Var chooseMoveVar;
    private static Object chooseMoveLine;
    private static Object chooseMoveArglists;
    private static Var minmaxVar;
    private static Object minmaxLine;
    private static Object minmaxArglists;
    private static Var compile;
    private static AFn compiledNsSymbol;

    static {
        try {
            RT.var("clojure.core", "ns");
            inNs = RT.var("clojure.core", "in-ns");
            nsSymbol = Symbol.create(null, "net.oblato.ShogiMinmax");
            RT.var("clojure.core", "with-loading-context");
            RT.var("clojure.core", "fn");
            RT.var("clojure.core", "defn");
            chooseScoreVar = RT.var("net.oblato.ShogiMinmax", "choose-score");
            fileKey = Keyword.intern(Symbol.create(null, "file"));
            lineKey = Keyword.intern(Symbol.create(null, "line"));
            // Source position stored under :line in the var's metadata.
            chooseScoreLine = 16;
            arglistsKey = Keyword.intern(Symbol.create(null, "arglists"));
            // A list holding one argument vector, recorded as :arglists for tools such as doc.
            chooseScoreArglists = PersistentList.create(Arrays.asList(new Object[]{RT.vector(
                    Symbol.create(null, "player-ones-turn"), Symbol.create(null, "old-score"),
                    Symbol.create(null, "new-score"))}));
            docKey = Keyword.intern(Symbol.create(null, "doc"));
            chooseMoveVar = RT.var("net.oblato.ShogiMinmax", "choose-move");
            chooseMoveLine = 34;
            chooseMoveArglists = PersistentList.create(Arrays.asList(new Object[]{RT.vector(
                    Symbol.create(null, "player-ones-turn"), Symbol.create(null, "old-move"),
                    Symbol.create(null, "new-move"), Symbol.create(null, "old-score"),
                    Symbol.create(null, "new-score"))}));
            minmaxVar = RT.var("net.oblato.ShogiMinmax", "minmax");
            minmaxLine = 55;
            minmaxArglists = PersistentList.create(Arrays.asList(new Object[]{RT.vector(
                    Symbol.create(null, "move-finder"), Symbol.create(null, "evaluator"),
                    Symbol.create(null, "game-record"), Symbol.create(null, "ply-depth-to-search"))}));
            compile = RT.var("clojure.core", "compile");
            compiledNsSymbol = Symbol.create(null, "net.oblato.Minmax");
            // Pushes a thread binding of the current namespace, so the in-ns below changes it only
            // until the pop in finally.
            clojure.lang.Compiler.pushNS();
            try {
                ((IFn) inNs.get()).invoke(nsSymbol);
                // Must come after in-ns, because it refers and imports into whatever namespace is
                // current.
                new ShogiMinmax$loading__4410__auto__(null).invoke();
                // Metadata is set before bindRoot because the bound function copies the var's
                // metadata through withMeta.
                chooseScoreVar.setMeta(RT.map(fileKey, "net/oblato/ShogiMinmax.clj", lineKey,
                        chooseScoreLine, arglistsKey, chooseScoreArglists, docKey,
                        "Choose the better of two scores. Better means bigger for player 1 and smaller for player 2."));
                chooseScoreVar.bindRoot(new ShogiMinmax$choose_score(null)
                        .withMeta(ShogiMinmax__init.chooseScoreVar.meta()));
                chooseMoveVar.setMeta(RT.map(fileKey, "net/oblato/ShogiMinmax.clj", lineKey,
                        chooseMoveLine, arglistsKey, chooseMoveArglists, docKey,
                        "Choose the better of two moves"));
                chooseMoveVar.bindRoot(new ShogiMinmax$choose_move(null)
                        .withMeta(ShogiMinmax__init.chooseMoveVar.meta()));
                minmaxVar.setMeta(RT.map(fileKey, "net/oblato/ShogiMinmax.clj", lineKey, minmaxLine,
                        arglistsKey, minmaxArglists, docKey,
                        "This function assumes a two-persone game, such as tic-tac-toe or shogi.\n\n   Takes a: move-finder, evaluator, game-record (a list of moves), ply-depth-to-search (at least 1)\n\n   Returns (a-score a-move )"));
                // minmax is bound last, but it looks up choose-score and choose-move only when
                // called, so their bindings need no set order relative to this one.
                minmaxVar.bindRoot(new ShogiMinmax$minmax(null)
                        .withMeta(ShogiMinmax__init.minmaxVar.meta()));
                ((IFn) compile.get()).invoke(compiledNsSymbol);
            } finally {
                // Restores the namespace binding pushed above, even when a step inside fails.
                Var.popThreadBindings();
            }
        } catch (Throwable t) {
            // Any failure is rethrown unchanged, so the class fails to initialise with the
            // original error.
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
