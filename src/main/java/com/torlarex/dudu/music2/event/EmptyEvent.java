/*
 * Declares a class with no fields and no methods.
 */
package com.torlarex.dudu.music2.event;

public class EmptyEvent {

}
