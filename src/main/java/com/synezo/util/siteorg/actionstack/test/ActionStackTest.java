/*
 * Pushes three distinct command/action pairs onto one ActionStack and never pops them.
 */
package com.synezo.util.siteorg.actionstack.test;

import com.synezo.util.siteorg.actionstack.ActionStack;

public class ActionStackTest {
	
	ActionStack as = new ActionStack();
	
	public static void main(String[] args) {
		ActionStackTest t = new ActionStackTest();
		ActionStack as = t.getActionStack();
		// Each pair differs from the one before it, so all three calls add an entry.
		as.push("comm1","act1",null);
		as.push("comm2","act2",null);
		as.push("comm3","act3",null);
	}

	private ActionStack getActionStack() {
		return as;
	}
}
