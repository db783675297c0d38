/*
 * Abstract list row whose subclasses report their row type through getType.
 */
package com.cymero.mindbook.adapter;

abstract public class MindListItem {


    abstract public int getType();

    public enum MindType {
        TYPE_HEADER,
        TYPE_RECIPIENTS
    }
}
