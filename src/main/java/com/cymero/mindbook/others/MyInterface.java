/*
 * Declares a single callback, callGroupGrid, with no arguments or result.
 */
package com.cymero.mindbook.others;

public interface MyInterface {
    void callGroupGrid();}
