/*
 * Handles the popup menu of a long-pressed creation cell. It takes the creations activity from the
 * long-click listener and fixes the cell's position when the menu is made, so the delete item acts
 * on that position's path.
 */
package com.bramerel.frame;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.womensaree.photosuit.R;

import java.io.File;

class FolderItemMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    final CreationActivity activity;
    final int position;

    FolderItemMenuClickListener(FolderItemLongClickListener listener, int position) {
        this.activity = listener.activity;
        this.position = position;
    }

    /**
     * Delete removes the image file; removeItem then drops its cell and its MediaStore row.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any other menu item returns false and is left unhandled.
        if (item.getItemId() != R.id.delete) {
            return false;
        }
        new File(activity.imagePaths.get(position)).delete();
        activity.adapter.removeItem(position);
        return true;
    }
}
