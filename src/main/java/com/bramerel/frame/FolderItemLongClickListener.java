/*
 * Turns a long press on a folder list item into a popup menu from folder_item_long_click_menu,
 * anchored on the pressed row, whose clicks go to a FolderItemMenuClickListener given this
 * listener and the position.
 */
package com.bramerel.frame;

import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;

import com.womensaree.photosuit.R;

class FolderItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final CreationActivity activity;

    FolderItemLongClickListener(CreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        PopupMenu popup = new PopupMenu(activity, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.folder_item_long_click_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new FolderItemMenuClickListener(this, position));
        popup.show();
        // Returning true consumes the long press, so the list does not also report an ordinary
        // item click.
        return true;
    }
}
