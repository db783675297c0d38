/*
 * A callback that hands over inactive and active contact lists, a type, error counts and a profile
 * value in one call.
 */
package com.cymero.mindbook.common;

public interface OnEventListener {
    public void onEvent(String inactivecontactslist, String activecontactslist, String type,String inactiveerrorcount,String activeerror,String profilevalue);

}
