package com.gallerio.lwpandengine.tupetemplate.interfaces;

import android.view.View;

/**
 * Told which list item was tapped; position is the adapter position of the row.
 */
public interface RecyclerClickListener {
    void OnItemClickListener(View v, int position);
}
