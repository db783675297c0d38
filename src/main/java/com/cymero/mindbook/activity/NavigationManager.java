/*
 * Declares one callback, showFragmentAction, that receives an action string.
 */
package com.cymero.mindbook.activity;

public interface NavigationManager {
     void showFragmentAction(String action);
}
