/*
 * Contract for objects that report which of the two dialog styles applies to them.
 */
package com.torlarex.libs.SweetAlert;

public interface SweetAlertDialogSet {
    SweetAlertDialogStyle getStyle();
}
