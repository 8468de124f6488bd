/*
 * Callback for a tap on a list item, given the tapped view and its adapter position.
 */
package com.lorlevan.laidianshandeng.customview;

import android.view.View;

public interface MyOnItemClickListener {
    void onItemcLick(View view, int position);

}
