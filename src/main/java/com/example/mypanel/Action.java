package com.example.mypanel;

/**
 * One entry of the shared Constants.actionList. Nothing in this tree records actions yet, so it
 * has no members.
 */
public class Action {
}
