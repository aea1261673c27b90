/*
 * Singly linked list of QueueNode with a built-in cursor, so the list serves as its own Iterator.
 */
package com.geetest.onelogin.queue;

import java.util.Iterator;
import java.util.NoSuchElementException;

class QueueIterator implements Iterator {
    /**
     * Sentinel node that is never returned; iteration starts after it, so the first next() yields
     * the first added node.
     */
    QueueNode head = new QueueNode("root");

    QueueNode cursor = head;

    /**
     * 添加节点
     * @param node  新节点
     */
    public void add(QueueNode node) {
        // Walks from head to the tail on every call, so adding n nodes costs time that grows with
        // n squared.
        QueueNode temp = head;
        if (temp == null) {
            head = node;
        } else {
            while (temp.next != null) {
                temp = temp.next;
            }
            temp.next = node;
        }
    }

    public QueueNode nextNode() {
        if (cursor != null && cursor.next != null) {
            cursor = cursor.next;
            return cursor;
        } else {
            throw new NoSuchElementException();
        }
    }

    /**
     * 重置光标
     */
    public void rewind() {
        // Back to the sentinel, so the following next() again returns the first added node.
        cursor = head;
    }

    /**
     * 判断是否还有下一个节点
     */
    @Override
    public boolean hasNext() {
        if (cursor != null && cursor.next != null)
            return true;
        return false;
    }

    @Override
    public Object next() {
        return nextNode();
    }
}
