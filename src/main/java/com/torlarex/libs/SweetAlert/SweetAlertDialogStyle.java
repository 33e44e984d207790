/*
 * Defines the only two values getStyle can return: light or dark.
 */
package com.torlarex.libs.SweetAlert;

public enum SweetAlertDialogStyle {
    LIGHT, DARK
}
