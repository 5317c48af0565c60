/*
 * Title-less activity that receives SDK callbacks: on create it registers the api and passes its
 * intent to WXApiHelper with itself as handler, and does the same for each new intent. Request
 * types 3 and 4 restart the app, response code 0 toasts success and -4 toasts denial, and every
 * callback then finishes the activity.
 */
package me.alvovia.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.WXApiEventHandler;

import me.alvovia.R;
import me.alvovia.util.Program;

public class WXEntryActivity extends Activity implements WXApiEventHandler {
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        WXApiHelper.register(this);
	        WXApiHelper.handleIntent(getIntent(), this);
	    }

	    @Override
	    protected void onNewIntent(Intent intent) {
	        super.onNewIntent(intent);
	        // setIntent makes later getIntent calls return this newest intent rather than the one
	        // that created the activity.
	        setIntent(intent);
	        WXApiHelper.handleIntent(intent, this);
	    }

	    @Override
	    public final void onReq(BaseReq req) {
	        switch (req.getType()) {
	            case 3:
	            	Program.getInstance().restartApp();
	                break;
	            case 4:
	            	Program.getInstance().restartApp();
	                break;
	            default:
	                break;
	        }

	        // Finishing after every request, handled type or not, keeps this screen from staying
	        // open.
	        finish();
	    }

	    @Override
	    public final void onResp(BaseResp resp) {
	        switch (resp.errCode) {
	            case 0:
	            	Toast.makeText(this, R.string.wx_share_success, Toast.LENGTH_LONG).show();
	                break;
	            case -4:
	            	Toast.makeText(this, R.string.wx_share_deny, Toast.LENGTH_LONG).show();
	                break;
	            default:
	                break;
	        }

	        finish();
	    }

}
