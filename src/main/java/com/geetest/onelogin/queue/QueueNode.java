/*
 * Node of a singly linked list, holding a fixed name and a mutable next link.
 */
package com.geetest.onelogin.queue;

class QueueNode {
    final String name;
    QueueNode next;

    QueueNode(String name) {
        this.name = name;
    }
}
