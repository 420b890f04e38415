package net.oblato;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import clojure.lang.Var;

public final class ChooseShogiMove$impl_getPlay
        extends AFunction {

    private IPersistentMap __meta;
    private static Var first_var = RT.var("clojure.core", "first");
    private static Var rest_var = RT.var("clojure.core", "rest");
    private static Var minmax_var = RT.var("net.oblato.ShogiMinmax", "minmax");
    private static Var move_finder_var = RT.var("net.oblato.ChooseShogiMove", "move-finder");
    private static Var evaluator_var = RT.var("net.oblato.ChooseShogiMove", "evaluator");

    public ChooseShogiMove$impl_getPlay(IPersistentMap __meta) {
        super();
        this.__meta = __meta;
    }

    public ChooseShogiMove$impl_getPlay() {
        this(null);
    }

    public final IPersistentMap meta() {
        return this.__meta;
    }

    public final IObj withMeta(IPersistentMap m) {
        return new ChooseShogiMove$impl_getPlay(m);
    }

    @Override
    public final Object invoke(Object self, Object record, Object depth)
            throws java.lang.Exception {
        // Runs minmax with move-finder and evaluator, then takes the first element of the rest of
        // the result. The move is therefore the second element of whatever minmax returns. The
        // self argument (the ChooseShogiMove) is unused.
        return ((IFn) (first_var.get())).invoke(((IFn) (rest_var.get())).invoke(((IFn) (minmax_var.get())).invoke((move_finder_var.get()), (evaluator_var.get()), (record), (depth))));
    }
}
