// Stand-in for the panorama video player's activity: it renders nothing, it shows the title and url it was given.
package com.ixnevex.utovrplayer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Utovrplayer extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("title") + "\n" + getIntent().getStringExtra("url"));
        setContentView(text);
    }
}
