/*
 * Clojure function returning the better of two scores for the side to move: smaller for player
 * two, whose turn flag is falsy, and larger for player one. A nil old score always gives way to
 * the new one, and ties return the new score, since only a strict comparison keeps the old one.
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

public final class MinmaxChooseScore extends AFunction {
    private final static Var nilVar;
    private final static Keyword defaultKeyword;
    private IPersistentMap __meta;

    public final IPersistentMap meta() {
        return this.__meta;
    }

    public final IObj withMeta(IPersistentMap meta) {
        return new MinmaxChooseScore(meta);
    }

    public MinmaxChooseScore(final IPersistentMap __meta) {
        this.__meta = __meta;
    }

    public MinmaxChooseScore() {
        this(null);
    }

    @Override
    public final Object invoke(final Object player_ones_turn, final Object old_score, final Object new_score) throws Exception {
        if (player_ones_turn == null || player_ones_turn == Boolean.FALSE) {
            // nil? covers the first candidate of a search, when no best score exists yet; it runs
            // before the comparison, which needs two numbers.
            final Object no_old_score = ((IFn) MinmaxChooseScore.nilVar.get()).invoke(old_score);
            if (no_old_score != null && no_old_score != Boolean.FALSE) {
                return new_score;
            }
            // Player two: old 4, new 7 returns 4; old 7, new 4 or a tie at 4 returns the new
            // score.
            if (Numbers.lt(old_score, new_score)) {
                return old_score;
            }
            // the cond's :default clause is always truthy
            if (MinmaxChooseScore.defaultKeyword != null && ((Object) MinmaxChooseScore.defaultKeyword) != Boolean.FALSE) {
                return new_score;
            }
            return null;
        } else {
            final Object no_old_score = ((IFn) MinmaxChooseScore.nilVar.get()).invoke(old_score);
            if (no_old_score != null && no_old_score != Boolean.FALSE) {
                return new_score;
            }
            // Player one: old 7, new 4 returns 7; old 4, new 7 or a tie returns the new score.
            if (Numbers.gt(old_score, new_score)) {
                return old_score;
            }
            if (MinmaxChooseScore.defaultKeyword != null && ((Object) MinmaxChooseScore.defaultKeyword) != Boolean.FALSE) {
                return new_score;
            }
            return null;
        }
    }

    static {
        nilVar = RT.var("clojure.core", "nil?");
        RT.var("clojure.core", "cond");
        RT.var("clojure.core", ">");
        defaultKeyword = Keyword.intern(Symbol.create(null, "default"));
        RT.var("clojure.core", "<");
    }
}
