/*
 * Clojure function that picks between the best move so far and a candidate move, given both scores
 * and whose turn it is. A nil old move always yields the new move. Otherwise player one keeps the
 * old move only on a strictly greater score and player two only on a strictly smaller one. A tie
 * picks either move at random, and every other case returns the new move.
 */
package net.oblato;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.Numbers;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Util;
import clojure.lang.Var;

public final class MinmaxChooseMove extends AFunction {
    private final static Var nilVar;
    private final static Var listVar;
    private final static Var randNthVar;
    private final static Keyword defaultKeyword;
    private IPersistentMap __meta;

    public final IPersistentMap meta() {
        return this.__meta;
    }

    public final IObj withMeta(IPersistentMap meta) {
        return new MinmaxChooseMove(meta);
    }

    public MinmaxChooseMove(final IPersistentMap __meta) {
        this.__meta = __meta;
    }

    public MinmaxChooseMove() {
        this(null);
    }

    @Override
    public final Object invoke(final Object player_ones_turn, final Object old_move, final Object new_move, final Object old_score, final Object new_score) throws Exception {
        // A falsy flag (null or false) means player two is to move, and the smaller score is
        // better.
        if (player_ones_turn == null || player_ones_turn == Boolean.FALSE) {
            final Object no_old_move = ((IFn) MinmaxChooseMove.nilVar.get()).invoke(old_move);
            // This check must come before the comparisons, which need two numeric scores; it
            // covers the first candidate of a search.
            if (no_old_move != null && no_old_move != Boolean.FALSE) {
                return new_move;
            }
            // Player two: old 2, new 5 keeps the old move; old 5, new 2 falls through to the new
            // move.
            if (Numbers.lt(old_score, new_score)) {
                return old_move;
            }
            if (Util.equiv(old_score, new_score)) {
                // Equal scores, e.g. 3 and 3: rand-nth over (old new) returns either move with
                // equal chance, so repeated searches of one position can choose differently.
                return ((IFn) MinmaxChooseMove.randNthVar.get()).invoke(((IFn) MinmaxChooseMove.listVar.get()).invoke(old_move, new_move));
            }
            // the cond's :default clause is always truthy
            if (MinmaxChooseMove.defaultKeyword != null && ((Object) MinmaxChooseMove.defaultKeyword) != Boolean.FALSE) {
                return new_move;
            }
            return null;
        } else {
            final Object no_old_move = ((IFn) MinmaxChooseMove.nilVar.get()).invoke(old_move);
            if (no_old_move != null && no_old_move != Boolean.FALSE) {
                return new_move;
            }
            // Player one: old 5, new 2 keeps the old move; old 2, new 5 falls through to the new
            // move.
            if (Numbers.gt(old_score, new_score)) {
                return old_move;
            }
            if (Util.equiv(old_score, new_score)) {
                return ((IFn) MinmaxChooseMove.randNthVar.get()).invoke(((IFn) MinmaxChooseMove.listVar.get()).invoke(old_move, new_move));
            }
            if (MinmaxChooseMove.defaultKeyword != null && ((Object) MinmaxChooseMove.defaultKeyword) != Boolean.FALSE) {
                return new_move;
            }
            return null;
        }
    }

    static {
        nilVar = RT.var("clojure.core", "nil?");
        listVar = RT.var("clojure.core", "list");
        randNthVar = RT.var("clojure.core", "rand-nth");
        RT.var("clojure.core", "cond");
        RT.var("clojure.core", ">");
        RT.var("clojure.core", "=");
        // RT.var interns each var if absent, so the lookups whose results are discarded only
        // ensure those vars exist.
        defaultKeyword = Keyword.intern(Symbol.create(null, "default"));
        RT.var("clojure.core", "<");
    }
}
