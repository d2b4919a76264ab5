// Stand-in for the LeCloud skin's OnClickCallback (not served by any registry): the player view
// reports its full-screen button with 0 (go full screen) and 1 (back to half screen).
package com.lecloud.skin;

public interface OnClickCallback {

    void onClick(int state);
}
