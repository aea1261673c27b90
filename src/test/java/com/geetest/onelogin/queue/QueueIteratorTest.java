/*
 * Unit tests of QueueIterator. Nodes come back in the order they were added, next and nextNode
 * advance one cursor, rewind restarts at the first node, and next on an empty queue throws
 * NoSuchElementException.
 */
package com.geetest.onelogin.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.NoSuchElementException;

import org.junit.Test;

public class QueueIteratorTest {

    @Test
    public void iteratesAddedNodesInOrderAndRewinds() {
        QueueIterator queue = new QueueIterator();
        QueueNode a = new QueueNode("a");
        QueueNode b = new QueueNode("b");
        queue.add(a);
        queue.add(b);
        assertSame(a, queue.next());
        assertSame(b, queue.nextNode());
        assertFalse(queue.hasNext());
        queue.rewind();
        // After rewind, next yields node a again, checked through its name field.
        assertEquals("a", ((QueueNode) queue.next()).name);
    }

    @Test(expected = NoSuchElementException.class)
    public void nextPastTheEndThrows() {
        new QueueIterator().next();
    }
}
