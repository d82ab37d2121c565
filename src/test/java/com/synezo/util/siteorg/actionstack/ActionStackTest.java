/*
 * Checks that ActionStack skips pushes with an empty command or a null action, so only two of the
 * four pushes land.
 */
package com.synezo.util.siteorg.actionstack;

import java.util.EmptyStackException;

import junit.framework.TestCase;

/**
 * J13 pila de acciones visitadas.
 */
public class ActionStackTest extends TestCase {

	public void testPushAndPop() {
		ActionStack stack = new ActionStack();
		stack.push("customers", "list", "page 1");
		stack.push("", "edit", null);
		stack.push("customers", null, null);
		stack.push("customers", "edit", null);

		// pop returns an Object[] of command, action and extra value, most recent first.
		assertEquals("edit", ((Object[]) stack.pop())[1]);
		Object[] first = (Object[]) stack.pop();
		assertEquals("customers", first[0]);
		assertEquals("page 1", first[2]);
		try {
			stack.pop();
			fail("empty and null actions are not pushed");
		} catch (EmptyStackException e) {
		}
	}
}
