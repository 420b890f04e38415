/*
 * Everything happens in the static block. It first looks up or creates every var, keyword and
 * symbol it needs. Then, with the current namespace pushed, it switches into net.oblato.Minmax and
 * refers clojure.core through MinmaxLoading. For each of choose-score, choose-move and minmax it
 * sets the var's metadata and then binds its root to a function instance carrying that metadata.
 * Any Throwable is rethrown unwrapped, so class initialisation fails.
 */
package net.oblato;

import clojure.lang.AFn;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.util.Arrays;

/**
 * Static initialiser that defines the net.oblato.Minmax namespace: it creates the vars,
 * attaches their metadata, and binds their roots to the function classes.
 */
public class Minmax__init
{
    private static Var inNsVar;
    private static AFn namespaceSymbol;
    private static Var chooseScoreVar;
    private static Keyword fileKeyword;
    private static Keyword lineKeyword;
    /**
     * Source position of each definition, recorded under :line together with the file name under
     * :file.
     */
    private static Object chooseScoreLine;
    private static Keyword arglistsKeyword;
    private static Object chooseScoreArglists;
    private static Keyword docKeyword;
    private static Var chooseMoveVar;
    private static Object chooseMoveLine;
    private static Object chooseMoveArglists;
    private static Var minmaxVar;
    private static Object minmaxLine;
    private static Object minmaxArglists;
    private static Var compileVar;
    private static AFn compileSymbol;

    static
    {
        try
        {
            RT.var("clojure.core", "ns");
            inNsVar= RT.var("clojure.core", "in-ns");
            namespaceSymbol = Symbol.create(null, "net.oblato.Minmax");
            RT.var("clojure.core", "with-loading-context");
            RT.var("clojure.core", "fn");
            RT.var("clojure.core", "defn");
            chooseScoreVar= RT.var("net.oblato.Minmax", "choose-score");
            fileKeyword= Keyword.intern(null, "file");
            lineKeyword= Keyword.intern(null, "line");
            chooseScoreLine= 8;
            arglistsKeyword= Keyword.intern(null, "arglists");
            // :arglists holds one vector of parameter symbols, matching the single arity the
            // function class implements.
            chooseScoreArglists= PersistentList.create(Arrays.asList(new Object[] {
                            RT.vector(Symbol.create(null, "player-ones-turn"),
                                    Symbol.create(null, "old-score"),
                                    Symbol.create(null, "new-score"))}));
            docKeyword= Keyword.intern(null, "doc");
            chooseMoveVar= RT.var("net.oblato.Minmax", "choose-move");
            chooseMoveLine= 26;
            chooseMoveArglists= PersistentList.create(Arrays.asList(new Object[] {
                            RT.vector(Symbol.create(null, "player-ones-turn"),
                                    Symbol.create(null, "old-move"),
                                    Symbol.create(null, "new-move"),
                                    Symbol.create(null, "old-score"),
                                    Symbol.create(null, "new-score"))}));
            minmaxVar= RT.var("net.oblato.Minmax", "minmax");
            minmaxLine= 47;
            minmaxArglists= PersistentList.create(Arrays.asList(new Object[] {
                            RT.vector(Symbol.create(null, "move-finder"),
                                    Symbol.create(null, "evaluator"),
                                    Symbol.create(null, "game-record"),
                                    Symbol.create(null, "ply-depth-to-search"))}));
            compileVar= RT.var("clojure.core", "compile");
            compileSymbol= Symbol.create(null, "net.oblato.Minmax");
            // pushNS pushes a thread binding of the current namespace, so the in-ns call below
            // changes it only for this thread until the finally pops it.
            Compiler.pushNS();
            try {
                ((IFn)inNsVar.get()).invoke(namespaceSymbol);

                // Must follow in-ns, so that clojure.core is referred into net.oblato.Minmax and
                // not the caller's namespace.
                new MinmaxLoading(null).invoke();

/* net.oblato.Minmax/choose-score */
                chooseScoreVar.setMeta(RT.map(fileKeyword,
                        "net/oblato/Minmax.clj",
                        lineKeyword,
                        chooseScoreLine,
                        arglistsKeyword,
                        chooseScoreArglists,
                        docKeyword,
                        "Choose the better of two scores. Better means bigger for player 1 and smaller for player 2."));
                // withMeta returns a second instance carrying the var's metadata; the root holds
                // that one, and the first instance is dropped.
                chooseScoreVar.bindRoot(new MinmaxChooseScore(null).withMeta(chooseScoreVar.meta()));

/* net.oblato.Minmax/choose-move */
                chooseMoveVar.setMeta(RT.map(fileKeyword,
                        "net/oblato/Minmax.clj",
                        lineKeyword,
                        chooseMoveLine,
                        arglistsKeyword,
                        chooseMoveArglists,
                        docKeyword,
                        "Choose the better of two moves"));
                chooseMoveVar.bindRoot(new MinmaxChooseMove(null).withMeta(chooseMoveVar.meta()));

/* ;; This function assumes a two-persone game, such
                as tic-tac-toe or shogi.
                   ;; Takes a: move-finder, evaluator, game-record, ply-depth-to-search (at
                least 1)
                   ;; Returns (a-score a-move )
                */
/* net.oblato.Minmax/minmax */
                minmaxVar.setMeta(RT.map(fileKeyword,
                        "net/oblato/Minmax.clj",
                        lineKeyword,
                        minmaxLine,
                        arglistsKeyword,
                        minmaxArglists,
                        docKeyword,
                        "This function assumes a two-persone game, such as tic-tac-toe or shogi.\n\n" +
                        "   Takes a: move-finder, evaluator, game-record (a list of moves), ply-depth-to-search (at least 1)\n\n" +
                        "   Returns (a-score a-move )"));
                // Setting the metadata first matters, since the root function copies it via
                // withMeta at this point.
                minmaxVar.bindRoot(new MinmaxMinmax(null).withMeta(minmaxVar.meta()));

                ((IFn)compileVar.get()).invoke(compileSymbol);
            }
            finally
            {
                // Pops the single frame pushed by pushNS, restoring the caller's namespace even
                // when a step above throws.
                Var.popThreadBindings();
            }
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Throws the given Throwable unwrapped; the erased cast lets "throw rethrow(e)" end the static
     * block without declaring checked exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
