/*
 * Login screen whose button handler reads the phone field and shows a toast prompt when it is
 * empty. Otherwise it signs in through AGConnectAuth and finishes, so the calling screen resumes.
 */
package net.taldano.shenzhencar;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.agconnect.auth.AGConnectAuth;

public class LoginActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    public void signIn(View v) {
        String phone = ((EditText) findViewById(R.id.phone)).getText().toString();
        // Only an exactly empty string is rejected; spaces or non-digits pass straight to signIn.
        if (phone.isEmpty()) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            AGConnectAuth.getInstance().signIn(phone);
            finish();
        }
    }
}
