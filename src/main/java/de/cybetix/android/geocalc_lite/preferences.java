/*
 * Shows the settings screen built from the preferences XML resource, first switching the window to
 * full screen when cncgeomain.hide_statusbar is set.
 */
package de.cybetix.android.geocalc_lite;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.WindowManager;

public class preferences extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		if (de.cybetix.android.geocalc_lite.cncgeomain.hide_statusbar) 
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);
    }
}
