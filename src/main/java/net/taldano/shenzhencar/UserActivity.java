/*
 * Account screen that shows the signed-in user's phone from AGConnectAuth. Its sign-out button
 * clears the user and finishes, so the previous screen resumes.
 */
package net.taldano.shenzhencar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.agconnect.auth.AGConnectAuth;

public class UserActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        ((TextView) findViewById(R.id.phone)).setText(AGConnectAuth.getInstance().getCurrentUser().getPhone());
    }

    public void signOut(View v) {
        // Signing out before finish means the resuming screen already sees no current user.
        AGConnectAuth.getInstance().signOut();
        finish();
    }
}
