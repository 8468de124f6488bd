// Stand-in for Matisse's com.zhihu.matisse.SelectionCreator: how many images may be picked, and
// the start of the picker for a result.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.ui.MatisseActivity;

public final class SelectionCreator {

    private final Matisse matisse;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse) {
        this.matisse = matisse;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(matisse.activity, MatisseActivity.class)
                .putExtra(MatisseActivity.EXTRA_MAX, maxSelectable);
        matisse.activity.startActivityForResult(intent, requestCode);
    }
}
