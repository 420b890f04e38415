/*
 * Searches a game tree to a fixed depth and returns a two-item list of the best score and the move
 * that leads to it. The side to move comes from the record's isBlackTurn, and move_finder lists
 * that side's moves. Each move is scored either by the evaluator on the next position or by a
 * recursive call one ply shallower. choose-score and choose-move, read from their vars on each
 * pass, fold the scores so that player one maximises and player two minimises.
 */
package net.oblato;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.Numbers;
import clojure.lang.RT;
import clojure.lang.Reflector;
import clojure.lang.Symbol;
import clojure.lang.Var;

import net.oblato.players.MinmaxGameRecord;
import net.oblato.players.Play;

/**
 * This function assumes a two-persone game, such as tic-tac-toe or shogi.
 * 
 * Returns a list of score and move.
 * 
 * @argument move-finder Function by which to find the next moves.
 * @argument evaluator Mark a game.
 * @argument game-record (a list of moves)
 * @argument ply-depth-to-search (at least 1)
 */
public final class ShogiMinmax$minmax extends AFunction {
    private static Var first;
    private static Var emptyQ;
    private static Keyword defaultKey;
    private static Var rest;
    private static Var chooseScore;
    private static Var not;
    private static Var nilQ;
    private static Var chooseMove;
    private static Var list;
    private IPersistentMap metadata;

    static {
        RT.var("clojure.core", "let");
        RT.var("clojure.core", "dec");
        RT.var("clojure.core", "loop");
        first = RT.var("clojure.core", "first");
        RT.var("clojure.core", "cond");
        emptyQ = RT.var("clojure.core", "empty?");
        RT.var("clojure.core", "zero?");
        defaultKey = Keyword.intern(Symbol.create(null, "default"));
        rest = RT.var("clojure.core", "rest");
        chooseScore = RT.var("net.oblato.ShogiMinmax", "choose-score");
        RT.var("clojure.core", "if-not");
        not = RT.var("clojure.core", "not");
        nilQ = RT.var("clojure.core", "nil?");
        chooseMove = RT.var("net.oblato.ShogiMinmax", "choose-move");
        list = RT.var("clojure.core", "list");
    }

    public ShogiMinmax$minmax(IPersistentMap metadata) {
        this.metadata = metadata;
    }

    public ShogiMinmax$minmax() {
        this(null);
    }

    public final IPersistentMap meta() {
        return metadata;
    }

    public final IObj withMeta(IPersistentMap map) {
        return new ShogiMinmax$minmax(map);
    }

    @Override
    public final Object invoke(Object move_finder, Object evaluator, Object game_record, Object ply_depth_to_search)
            throws Exception {
        Object player_ones_turn = Reflector.invokeNoArgInstanceMember(game_record, "isBlackTurn");
        // The depth must be at least 1. At 1 this becomes 0 and each move is evaluated directly;
        // at 2 each move is searched again at depth 1.
        Number next_ply_depth = Numbers.dec(ply_depth_to_search);
        Object possible_moves = ((IFn) move_finder).invoke(player_ones_turn, game_record);
        Object highest_score = null;
        Object best_move = null;
        while (true) {
            Object move = ((IFn) first.get()).invoke(possible_moves);
            Object no_moves = ((IFn) emptyQ.get()).invoke(possible_moves);
            Object score;
            // With no moves, the current position itself is evaluated. The loop then returns that
            // score with a nil move, because the rest of an empty sequence is empty.
            if (no_moves != null && no_moves != Boolean.FALSE) {
                score = ((IFn) evaluator).invoke(game_record, ply_depth_to_search);
            } else if (Numbers.isZero(next_ply_depth)) {
                // Each move builds a new MinmaxGameRecord from the current record and the move, so
                // game_record must be a MinmaxGameRecord and every move a Play.
                score = ((IFn) evaluator).invoke(new MinmaxGameRecord((MinmaxGameRecord) game_record, (Play) move),
                        ply_depth_to_search);
            } else {
                Object otherwise = defaultKey;
                // the score of a deeper position is the first item of the (score move) pair
                score = otherwise != null && otherwise != Boolean.FALSE
                        ? ((IFn) first.get())
                        .invoke(this.invoke(move_finder, evaluator,
                                new MinmaxGameRecord((MinmaxGameRecord) game_record, (Play) move), next_ply_depth))
                        : null;
            }
            Object remaining_moves = ((IFn) rest.get()).invoke(possible_moves);
            // On the first pass highest_score is nil, so the first score goes through unchanged.
            Object new_highest_score = ((IFn) chooseScore.get()).invoke(player_ones_turn, highest_score, score);
            Object has_move = ((IFn) not.get()).invoke(((IFn) nilQ.get()).invoke(move));
            // choose-move gets the previous best score, not the new one, so the move is judged
            // against the score it would replace.
            Object new_best_move = has_move != null && has_move != Boolean.FALSE
                    ? ((IFn) chooseMove.get()).invoke(player_ones_turn, best_move, move, highest_score, score)
                    : best_move;
            // Returns once the last move is folded in; otherwise the loop state moves on to the
            // remaining moves.
            Object more_moves = ((IFn) not.get()).invoke(((IFn) emptyQ.get()).invoke(remaining_moves));
            if (more_moves == null || more_moves == Boolean.FALSE) {
                return ((IFn) list.get()).invoke(new_highest_score, new_best_move);
            }
            best_move = new_best_move;
            highest_score = new_highest_score;
            possible_moves = remaining_moves;
        }
    }
}
