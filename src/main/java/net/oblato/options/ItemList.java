/*
 * Keeps pieces in a raw Vector and finds, fetches or removes them by the name each Piece reports,
 * acting on the first match in insertion order.
 */
package net.oblato.options;

import java.util.Vector;

import net.oblato.piece.Piece;

public final class ItemList {
    /**
     * Public and untyped: a non-Piece element makes the lookups throw ClassCastException when
     * reached.
     */
    public Vector items = new Vector();

    public final boolean hasName(String name) {
        boolean hasname = false;

        for(int i = 0;i < this.items.size(); ++i) {
            if(((Piece)this.items.get(i)).getName().equals(name)) {
                hasname = true;
                break;
            }
        }

        return hasname;
    }

    /**
     * Returns null when no piece has the name.
     */
    public final Piece findByName(String name) {
        Piece found = null;

        for(int i = 0;i < this.items.size(); ++i) {
            if(((Piece)this.items.get(i)).getName().equals(name)) {
                found = (Piece)this.items.get(i);
                break;
            }
        }

        return found;
    }

    public final Piece removeByName(String name) {
        Piece item = null;

        for(int i = 0;i < this.items.size(); ++i) {
            if(((Piece)this.items.get(i)).getName().equals(name)) {
                item = (Piece)this.items.remove(i);
                break;
            }
        }

        return item;
    }

    @Override
    public final Object clone() {
        ItemList newitemlist;
        (newitemlist = new ItemList()).items = (Vector)this.items.clone();
        return newitemlist;
    }

}
