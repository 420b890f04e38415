/*
 * Clojure function that lists the possible plays for a position. It ignores the turn flag, passes
 * the game record to MinmaxBridge.playFinder and wraps the result with clojure.core/seq.
 */
package net.oblato;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import clojure.lang.Var;

import net.oblato.players.MinmaxBridge;
import net.oblato.players.MinmaxGameRecord;

public final class ChooseShogiMove$move_finder
        extends AFunction {

    private IPersistentMap __meta;
    /**
     * Looked up once at class initialisation; get() reads the var's current root at each call.
     */
    private static Var seq_var = RT.var("clojure.core", "seq");

    static {
        RT.var("clojure.core", "..");
    }

    public ChooseShogiMove$move_finder(IPersistentMap __meta) {
        super();
        this.__meta = __meta;
    }

    public ChooseShogiMove$move_finder() {
        this(null);
    }

    public final IPersistentMap meta() {
        return this.__meta;
    }

    public final IObj withMeta(IPersistentMap m) {
        return new ChooseShogiMove$move_finder(m);
    }

    @Override
    public final Object invoke(Object player_ones_turn, Object game_record)
            throws java.lang.Exception {
        // If playFinder returns an empty collection, seq yields nil, so callers get nil rather
        // than an empty sequence; a non-MinmaxGameRecord argument fails the cast.
        return ((IFn) (seq_var.get())).invoke(MinmaxBridge.playFinder((MinmaxGameRecord) (game_record)));
    }
}
