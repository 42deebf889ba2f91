/*
 * Shows the intro layout and hands its three text views, the nag string array and its two buttons
 * to NagCommon, together with the package name, app name and version name. runGame starts the Game
 * activity and finishes this one. Any exception while building NagCommon is swallowed, so the
 * intro layout stays on screen.
 */
package com.dorranix.wordstream;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.dorranix.swcommon.NagCommon;

public class NagScreen extends Activity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.intro);
        
        // Kept as "Unknown" if the package lookup fails.
        String vname = "Unknown";
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            vname = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {}
        
		try{
			new NagCommon(
					this, 
					getPackageManager().getPackageInfo(getPackageName(), 0).packageName, 
					getString(R.string.app_name),
					vname, 
					(TextView) findViewById(R.id.nagText), 
					(TextView) findViewById(R.id.nagText2), 
					(TextView) findViewById(R.id.nagText3), 
					getResources().getStringArray(R.array.nag), 
					(android.widget.Button) findViewById(R.id.goMarket), 
					(android.widget.Button) findViewById(R.id.goGame), 
					MyApp.Market){
				@Override
				public void runGame() {
					Intent i = new Intent(NagScreen.this, Game.class);
					NagScreen.this.startActivity(i);
					NagScreen.this.finish();

				}
			};
			
		}catch(Exception e){}    
	
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

}
