/*
 * Picks the better of two scores for the side to move, with the same branch layout as choose-move
 * but no random tie break. On a tie it returns the new score, which has the same value. A nil old
 * score means nothing has been kept yet, so the new score wins.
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
import clojure.lang.Var;

/**
 * Choose the better of two scores. Better means bigger for
 * player 1 and smaller for player 2.
 */
public final class ShogiMinmax$choose_score extends AFunction {
    private static Var nilQ;
    private static Keyword defaultKey;
    private IPersistentMap metadata;

    static {
        RT.var("clojure.core", "cond");
        nilQ = RT.var("clojure.core", "nil?");
        RT.var("clojure.core", ">");
        defaultKey = Keyword.intern(Symbol.create(null, "default"));
        RT.var("clojure.core", "<");
    }

    public ShogiMinmax$choose_score(IPersistentMap metadata) {
        this.metadata = metadata;
    }

    public ShogiMinmax$choose_score() {
        this(null);
    }

    public final IPersistentMap meta() {
        return metadata;
    }

    public final IObj withMeta(IPersistentMap map) {
        return new ShogiMinmax$choose_score(map);
    }

    @Override
    public final Object invoke(Object player_ones_turn, Object old_score, Object new_score) throws Exception {
        if (player_ones_turn != null && player_ones_turn != Boolean.FALSE) {
            Object noOldScore = ((IFn) nilQ.get()).invoke(old_score);
            if (noOldScore != null && noOldScore != Boolean.FALSE) {
                return new_score;
            }
            // Player one keeps the larger score: old 7 and new 2 give 7, and old 2 and new 7 also
            // give 7, taken from the new side.
            if (Numbers.gt(old_score, new_score)) {
                return old_score;
            }
            Object otherwise = defaultKey;
            if (otherwise != null && otherwise != Boolean.FALSE) {
                return new_score;
            }
            return null;
        }
        Object noOldScore = ((IFn) nilQ.get()).invoke(old_score);
        if (noOldScore != null && noOldScore != Boolean.FALSE) {
            return new_score;
        }
        // Player two keeps the smaller score, so old 3 and new 5 give 3.
        if (Numbers.lt(old_score, new_score)) {
            return old_score;
        }
        // Reached whenever the old score is not smaller. The :default keyword is never null, so
        // the new score is returned.
        Object otherwise = defaultKey;
        if (otherwise != null && otherwise != Boolean.FALSE) {
            return new_score;
        }
        return null;
    }
}
