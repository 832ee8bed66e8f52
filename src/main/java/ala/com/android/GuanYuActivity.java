/*
 * A screen with no logic of its own whose one button goes back to ZhongxinActivity, passing on
 * every extra it was opened with, and then closes itself.
 */
package ala.com.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

public class GuanYuActivity extends BaseActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.guanyu); 
		// Back returns to the personal center with the extras this screen was given.
		findViewById(R.id.fh).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(GuanYuActivity.this,ZhongxinActivity.class);
				// ZhongxinActivity builds its display from these extras, so they must travel back
				// with the user.
				intent.putExtras(getIntent().getExtras());
				startActivity(intent);
				// Finishing removes this screen from the back stack, so Back from the center
				// doesn't land here again.
				finish();
			}
		});
	}
}
