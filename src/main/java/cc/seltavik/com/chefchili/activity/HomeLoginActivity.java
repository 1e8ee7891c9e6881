/*
 * Passes straight through to HomeActivity, copying the launch extras. It uses
 * FLAG_ACTIVITY_FORWARD_RESULT so the home screen's result goes to this screen's caller, then
 * finishes at once.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.seltavik.cc.vitaminK.R;

/**
 * The splash's way into the app: hands the launch extras (bk_db_update_available among them) on
 * to the home screen, whose result goes back to the splash.
 */
public class HomeLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_home_login);
        Intent intent = new Intent(this, HomeActivity.class);
        // The extras are copied only when present, so a launch without extras opens home with
        // none.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        // The forwarded result reaches this screen's caller only because this screen finishes
        // right after starting home.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
}
