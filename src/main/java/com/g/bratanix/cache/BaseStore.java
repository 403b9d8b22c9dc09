package com.g.bratanix.cache;

/** A store over one table of the shared DatabaseHelper. */
public abstract class BaseStore {
    /**
     * Never set here; it stays null until a subclass assigns it.
     */
    protected DatabaseHelper dbHelper;
}
