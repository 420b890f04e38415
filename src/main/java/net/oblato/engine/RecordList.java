/*
 * Holds the records PsnFile.load fills; getRecords returns that same list itself.
 */
package net.oblato.engine;

import java.util.ArrayList;

public final class RecordList
{

    public RecordList()
    {
        records = new ArrayList();
    }

    public final ArrayList getRecords()
    {
        return records;
    }

    ArrayList records;
}
