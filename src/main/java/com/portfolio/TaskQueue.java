/*
 * Holds pending and completed task lists, a counter that starts at zero and an owning TaskHandle.
 */
package com.portfolio;

import java.util.LinkedList;

final class TaskQueue
{

    public LinkedList pending;

    public LinkedList completed;

    public int count;

    TaskQueue()
    {
        pending = new LinkedList();
        completed = new LinkedList();
        count = 0;
    }

    public TaskHandle owner;
}
