package tallenor.com.samsumgs8.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import tallenor.com.samsumgs8.R;

/**
 * The screen the launch opens. Its Favourite button opens the favourites grid.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.favourite).setOnClickListener(view ->
                startActivity(new Intent(MainActivity.this, RecyleGridViewFavActivity.class)));
    }
}
