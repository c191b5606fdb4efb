/*
 * Activity whose onCreate does nothing, so it sets no content.
 */
package com.nordelio.games.common.cpa;

import android.app.Activity;
import android.os.Bundle;

public class F2FMiidiPointActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }
}
