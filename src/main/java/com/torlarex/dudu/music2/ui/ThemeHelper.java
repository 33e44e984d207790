/*
 * Declares an empty class with no fields or methods.
 */
package com.torlarex.dudu.music2.ui;

public class ThemeHelper {
}
