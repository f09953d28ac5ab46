// Stand-in for the support library's AppCompatActivity: the real support-v4 FragmentActivity (so
// getSupportFragmentManager works) plus the support action bar. setSupportActionBar hands the Toolbar
// to the framework (Activity.setActionBar), which shows the title, the up button and the options menu
// in it; getSupportActionBar wraps the framework's action bar. The theme must have no window action
// bar, as with the real library.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar supportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        if (bar == null) {
            return null;
        }
        if (supportActionBar == null || supportActionBar.bar != bar) {
            supportActionBar = new ActionBar(bar);
        }
        return supportActionBar;
    }
}
