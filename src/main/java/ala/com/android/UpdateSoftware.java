/*
 * Downloads an update package from the address given in the VersionKey extra and saves it in the
 * external storage root as VERSION + APK. The download runs on a background thread and moves the
 * progress bar as it goes. When the file is written it is handed to the system package installer.
 * Any exception during the download sends the user back to MainActivity.
 */
package ala.com.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateSoftware extends Activity {
	public static final String VersionKey = "VersionKey";
    /**
     * Shown as the version on the index page and also used as the file name, so the download is
     * saved as v1.0.apk.
     */
    public static final String VERSION = "v1.0";
    public static final String APK = ".apk";	
	public  TextView error;	
	private String UpdateUrl = "";
	private ProgressBar progressbar;
    // ------------------------------------------------------
    // 版本更新线程
    // ------------------------------------------------------
    private Thread downloadThread = new Thread() {
        @Override
        public void run() {
            try { 
            	HttpClient client = new DefaultHttpClient();
                // UpdateUrl must already be set from the intent; onCreate assigns it before it
                // starts this thread.
                HttpGet get = new HttpGet(UpdateUrl);
                HttpResponse response = client.execute(get);
                HttpEntity entity = response.getEntity();	                
                InputStream is = entity.getContent();
                FileOutputStream fileOutputStream = null;
                if (is != null) {	                	
                	int count = - 1;
                	long total = entity.getContentLength();
                	long done = 0;
                	// A chunked answer has no length (-1): it is saved all the same, and the bar fills at its end.
                	if (total != 0) {
                		// The same path is built again in update(), so the two must stay in step.
                		File file = new File(Environment.getExternalStorageDirectory(), UpdateSoftware.VERSION + UpdateSoftware.APK);	                        		
                		fileOutputStream = new FileOutputStream(file);
                		byte[] buf = new byte[1024];
                		while (true) {
                			count = is.read(buf);
                			if (count == -1) 
                				break;	                        			
                			fileOutputStream.write(buf, 0, count);
                			done += count;
                			// Percent done in long arithmetic, so done * 100 cannot overflow int:
                			// with total 2048, the first 1024-byte chunk gives 1024 * 100 / 2048 =
                			// 50.
                			if (total > 0)
                				progressbar.setProgress((int) (done * 100 / total));
                		}
                		// Fills the bar once the stream ends, which also covers an unknown (-1)
                		// length.
                		progressbar.setProgress(100);
                	}
            	}
                fileOutputStream.flush();            		
            	if (fileOutputStream != null) {
            		fileOutputStream.close();
            	}
            	// The installer is opened only after the file is closed.
            	update();
            } catch (Exception e) {
            	// Any failure, such as a network or storage error, returns to MainActivity and
            	// closes this screen instead of opening the installer.
            	Intent intent = new Intent(UpdateSoftware.this,MainActivity.class);     
            	startActivity(intent);
            	finish();
            }
        }
    }; 	       
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);	
		Intent intent = getIntent();            
        Bundle bundle = intent.getExtras();
        // Expects the extras MainActivity puts in, with the address under VersionKey.
        UpdateUrl = bundle.getString(VersionKey);      
        setProgressBarIndeterminateVisibility(true);	 
        progressbar = (ProgressBar)findViewById(R.id.progressbar);
		error = (TextView)findViewById(R.id.error);	
        // Started last, after UpdateUrl and progressbar are assigned, because the thread uses
        // both.
        downloadThread.start(); 
	}
    void update() {
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	// NEW_TASK runs the installer in its own task, so it stays open after this activity
    	// finishes.
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	// Points at the file written by the download thread, typed as a package archive so the
    	// system installer opens it.
    	intent.setDataAndType(Uri.fromFile(new File(Environment
    			.getExternalStorageDirectory().getPath()
    			+ "/" + VERSION + APK)), "application/vnd.android.package-archive");
    	startActivity(intent); 
    	finish();
    }
}
