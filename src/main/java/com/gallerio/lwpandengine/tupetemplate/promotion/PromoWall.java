package com.gallerio.lwpandengine.tupetemplate.promotion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.gallerio.lwpandengine.tupetemplate.R;

/**
 * More apps: opens the store at the address in more_apps_url and closes.
 */
public class PromoWall extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_apps_url))));
        finish();
    }
}
