/*
 * Callback for a tapped list row: it receives the clicked view, its position and that row's data.
 */
package com.brinelia.cms.common;

import android.view.View;

public interface OnRecycleItemClickListener<T> {

    void onItemClick(View view, int position, T data);
}
