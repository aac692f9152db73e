package android.support.v7.app;

/**
 * Stand-in for the support library's old ActionBarActivity, which appcompat-v7 28 no longer
 * ships: by then it was an empty subclass of AppCompatActivity, and so is this.
 */
public class ActionBarActivity extends AppCompatActivity {
}
