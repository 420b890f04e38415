/*
 * Depth-limited minimax search. For the position given by game_record it asks move_finder for the
 * moves of the side to move, then scores each one with evaluator at the depth limit or by
 * recursing one ply deeper and taking the score of the best reply line. The scores and moves are
 * folded through the namespace's choose-score and choose-move vars, and the result is a
 * two-element list (score move). The turn comes from the record's length, so move_finder and
 * evaluator must follow that convention.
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

public final class MinmaxMinmax extends AFunction {
    private final static Var evenVar;
    private final static Var listVar;
    private final static Var firstVar;
    private final static Var emptyVar;
    private final static Keyword defaultKeyword;
    private final static Var concatVar;
    private final static Var restVar;
    private final static Var chooseScoreVar;
    private final static Var notVar;
    private final static Var nilVar;
    private final static Var chooseMoveVar;
    private IPersistentMap __meta;

    public final IPersistentMap meta() {
        return this.__meta;
    }

    public final IObj withMeta(IPersistentMap meta) {
        return new MinmaxMinmax(meta);
    }

    public MinmaxMinmax(final IPersistentMap __meta) {
        this.__meta = __meta;
    }

    public MinmaxMinmax() {
        this(null);
    }

    @Override
    public final Object invoke(final Object move_finder, final Object evaluator, final Object game_record, final Object ply_depth_to_search) throws Exception {
        // player one moves whenever the record holds an even number of moves
        final Object player_ones_turn = ((IFn) MinmaxMinmax.evenVar.get()).invoke(Integer.valueOf(RT.count(game_record)));
        // With depth 1 this is 0 and every candidate is evaluated directly; each recursive call
        // receives this decremented depth.
        final Number remaining_depth = Numbers.dec(ply_depth_to_search);
        Object moves = ((IFn) move_finder).invoke(player_ones_turn, game_record);
        Object best_score = null;
        Object best_move = null;
        while (true) {
            // first of an empty seq is nil, so on an empty move list move is nil.
            final Object move = ((IFn) MinmaxMinmax.firstVar.get()).invoke(moves);
            final Object no_moves = ((IFn) MinmaxMinmax.emptyVar.get()).invoke(moves);
            Object score;
            if (no_moves != null && no_moves != Boolean.FALSE) {
                // Only the first pass can see an empty list, because the loop returns before
                // stepping onto an empty rest; the position itself is scored and the result is
                // (score nil).
                score = ((IFn) evaluator).invoke(game_record, ply_depth_to_search);
            } else if (Numbers.isZero(remaining_depth)) {
                // concat appends the move at the end of the record, giving the position after it,
                // which is then evaluated.
                score = ((IFn) evaluator).invoke(((IFn) MinmaxMinmax.concatVar.get()).invoke(game_record, ((IFn) MinmaxMinmax.listVar.get()).invoke(move)), ply_depth_to_search);
            } else if (MinmaxMinmax.defaultKeyword != null && ((Object) MinmaxMinmax.defaultKeyword) != Boolean.FALSE) {
                // score of the best reply, searched one ply deeper
                score = ((IFn) MinmaxMinmax.firstVar.get()).invoke(this.invoke(move_finder, evaluator, ((IFn) MinmaxMinmax.concatVar.get()).invoke(game_record, ((IFn) MinmaxMinmax.listVar.get()).invoke(move)), remaining_depth));
            } else {
                score = null;
            }
            final Object remaining_moves = ((IFn) MinmaxMinmax.restVar.get()).invoke(moves);
            // Both choosers are read from their vars on every iteration, so the namespace must
            // have bound them before the first search.
            final Object new_best_score = ((IFn) MinmaxMinmax.chooseScoreVar.get()).invoke(player_ones_turn, best_score, score);
            // A nil move leaves the best move unchanged, so choose-move never sees a nil
            // candidate.
            final Object has_move = ((IFn) MinmaxMinmax.notVar.get()).invoke(((IFn) MinmaxMinmax.nilVar.get()).invoke(move));
            // Player one with best (3, a) and candidate (5, b): choose-score gives 5 and
            // choose-move gives b. Both read the old best_score, so they run before it is replaced
            // below.
            final Object new_best_move = has_move != null && has_move != Boolean.FALSE
                    ? ((IFn) MinmaxMinmax.chooseMoveVar.get()).invoke(player_ones_turn, best_move, move, best_score, score)
                    : best_move;
            final Object more_moves = ((IFn) MinmaxMinmax.notVar.get()).invoke(((IFn) MinmaxMinmax.emptyVar.get()).invoke(remaining_moves));
            // Returns once the last move has been folded in, so each move in the list is scored
            // once.
            if (more_moves == null || more_moves == Boolean.FALSE) {
                return ((IFn) MinmaxMinmax.listVar.get()).invoke(new_best_score, new_best_move);
            }
            best_move = new_best_move;
            best_score = new_best_score;
            moves = remaining_moves;
        }
    }

    static {
        evenVar = RT.var("clojure.core", "even?");
        RT.var("clojure.core", "count");
        listVar = RT.var("clojure.core", "list");
        firstVar = RT.var("clojure.core", "first");
        emptyVar = RT.var("clojure.core", "empty?");
        concatVar = RT.var("clojure.core", "concat");
        restVar = RT.var("clojure.core", "rest");
        chooseScoreVar = RT.var("net.oblato.Minmax", "choose-score");
        notVar = RT.var("clojure.core", "not");
        nilVar = RT.var("clojure.core", "nil?");
        chooseMoveVar = RT.var("net.oblato.Minmax", "choose-move");
        RT.var("clojure.core", "let");
        RT.var("clojure.core", "dec");
        RT.var("clojure.core", "loop");
        RT.var("clojure.core", "cond");
        RT.var("clojure.core", "zero?");
        defaultKeyword = Keyword.intern(Symbol.create(null, "default"));
        RT.var("clojure.core", "if-not");
    }
}
