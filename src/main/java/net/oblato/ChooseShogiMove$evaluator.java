/*
 * Clojure function of two arguments that scores a position: it casts the game record to
 * MinmaxGameRecord and returns whatever MinmaxBridge.mgrEvaluator gives for it. Each instance
 * holds its own metadata map, and withMeta builds a new instance around the given map.
 */
package net.oblato;

import clojure.lang.AFunction;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;

import net.oblato.players.MinmaxBridge;
import net.oblato.players.MinmaxGameRecord;

public final class ChooseShogiMove$evaluator
        extends AFunction {

    private IPersistentMap __meta;

    static {
        RT.var("clojure.core", "..");
    }

    public ChooseShogiMove$evaluator(IPersistentMap __meta) {
        super();
        this.__meta = __meta;
    }

    public ChooseShogiMove$evaluator() {
        this(null);
    }

    public final IPersistentMap meta() {
        return this.__meta;
    }

    public final IObj withMeta(IPersistentMap m) {
        return new ChooseShogiMove$evaluator(m);
    }

    @Override
    public final Object invoke(Object game_record, Object plies_left) {
        // A record of another type fails here with ClassCastException, and a non-Number plies_left
        // fails on the next cast before any scoring runs.
        MinmaxGameRecord record = (MinmaxGameRecord) (game_record);
        ((Number) plies_left).intValue();
        return MinmaxBridge.mgrEvaluator(record);
    }
}
