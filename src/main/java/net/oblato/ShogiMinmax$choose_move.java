/*
 * Picks one of two candidate moves by their scores for a minmax search. Player one keeps the old
 * move only when its score is higher, and the other player only when it is lower. A tie picks
 * either move at random, and in every other case the new move wins. The static block looks up the
 * Clojure core functions once as vars, and each call dereferences them.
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

/**
 * Choose the better of two moves
 * 
 *  @argument player-ones-turn whether the player is the turn as
 *  player 1 - that is, the player is searching for maximum values.
 */
public final class ShogiMinmax$choose_move extends AFunction {
    private static Var nilQ;
    private static Var randNth;
    private static Var list;
    private static Keyword defaultKey;
    private IPersistentMap metadata;

    static {
        RT.var("clojure.core", "cond");
        nilQ = RT.var("clojure.core", "nil?");
        RT.var("clojure.core", ">");
        RT.var("clojure.core", "=");
        randNth = RT.var("clojure.core", "rand-nth");
        list = RT.var("clojure.core", "list");
        defaultKey = Keyword.intern(Symbol.create(null, "default"));
        RT.var("clojure.core", "<");
    }

    public ShogiMinmax$choose_move(IPersistentMap metadata) {
        this.metadata = metadata;
    }

    public ShogiMinmax$choose_move() {
        this(null);
    }

    public final IPersistentMap meta() {
        return metadata;
    }

    /**
     * Returns a fresh function object that carries the given metadata; this instance is not
     * changed.
     */
    public final IObj withMeta(IPersistentMap map) {
        return new ShogiMinmax$choose_move(map);
    }

    @Override
    public final Object invoke(Object player_ones_turn, Object old_move, Object new_move, Object old_score,
            Object new_score) throws Exception {
        if (player_ones_turn != null && player_ones_turn != Boolean.FALSE) {
            Object noOldMove = ((IFn) nilQ.get()).invoke(old_move);
            // When there is no earlier move yet (nil), the new move is taken whatever the scores.
            if (noOldMove != null && noOldMove != Boolean.FALSE) {
                return new_move;
            }
            if (Numbers.gt(old_score, new_score)) {
                return old_move;
            }
            if (Util.equiv(old_score, new_score)) {
                // Equal scores, such as 4 and 4, choose between the two moves at random, so
                // repeated searches may differ.
                return ((IFn) randNth.get()).invoke(((IFn) list.get()).invoke(old_move, new_move));
            }
            Object otherwise = defaultKey;
            // The :default keyword is not null, so this acts as the cond's final else and returns
            // the new move.
            if (otherwise != null && otherwise != Boolean.FALSE) {
                return new_move;
            }
            return null;
        }
        Object noOldMove = ((IFn) nilQ.get()).invoke(old_move);
        if (noOldMove != null && noOldMove != Boolean.FALSE) {
            return new_move;
        }
        // Player two minimises: with old 3 and new 5 the old move stays, and with old 5 and new 3
        // the new move is returned.
        if (Numbers.lt(old_score, new_score)) {
            return old_move;
        }
        if (Util.equiv(old_score, new_score)) {
            return ((IFn) randNth.get()).invoke(((IFn) list.get()).invoke(old_move, new_move));
        }
        Object otherwise = defaultKey;
        if (otherwise != null && otherwise != Boolean.FALSE) {
            return new_move;
        }
        return null;
    }
}
