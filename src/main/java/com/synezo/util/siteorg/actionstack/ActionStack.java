package com.synezo.util.siteorg.actionstack;

import java.util.Stack;

/**
 * Stack of actions. Each entry is an Object[] holding the command, the action
 * and an associated object.
 *
 */
public class ActionStack {
	private Stack s = new Stack();
	private String[] currentAction = new String[]{"",""};
	
	public ActionStack() {	
	}
	
	/**
	 * Add a current action, if command and action are not empty.
	 */
	public void push(String command, String action, Object obj) {
		if (command!=null && action!=null) {
			if (!command.equalsIgnoreCase("") && !action.equalsIgnoreCase("")) {
				// A push equal (ignoring case) to the last pair pushed is skipped. pop does not
				// change that pair.
				if (!command.equalsIgnoreCase(currentAction[0]) || !action.equalsIgnoreCase(currentAction[1])) {
					Object[] o = new Object[3];
					o[0] =  command;
					o[1] = action;
					o[2] = obj;
					s.push(o);
					currentAction[0] = command;
					currentAction[1] = action;
				}
			}
		}
	}

	/**
	 * Get next action to be popped from stack.
	 */
	public Object pop() {
		// Returns an Object[] {command, action, obj}; throws EmptyStackException when empty.
		return s.pop();
	}
}
