/*
 * Hosts nothing but a SetFragment, added straight into the window's content view, so that fragment
 * supplies the whole screen.
 */
package net.taldano.shenzhencar;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SetFragment()).commit();
    }
}
