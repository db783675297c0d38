/*
 * Callback reporting a tapped item's position along with an action type code.
 */
package com.cymero.mindbook.others;

public interface Recycler_Item_Click_Listener {
public void getClickPosition(int position, int actionType);
}
