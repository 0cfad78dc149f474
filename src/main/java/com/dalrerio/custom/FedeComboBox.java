/*
 * Re-declares ComboBox's popup dialog factory as public, delegating unchanged to the superclass.
 */
package com.dalrerio.custom;

import com.sun.lwuit.ComboBox;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.List;

public class FedeComboBox extends ComboBox{
	
	public Dialog createPopupDialog(List l) {
		return super.createPopupDialog(l);
	}

}
