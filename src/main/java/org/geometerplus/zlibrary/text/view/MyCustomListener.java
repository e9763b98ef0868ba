/*
 * Callback for page changes and for reaching the page end.
 */
package org.geometerplus.zlibrary.text.view;

public interface MyCustomListener {
    public void onPageChg();
    public void onPageEnd();
}
