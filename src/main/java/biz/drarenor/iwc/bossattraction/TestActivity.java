/*
 * Empty Activity subclass; it declares no members and adds no behavior.
 */
package biz.drarenor.iwc.bossattraction;

import android.app.Activity;

public class TestActivity extends Activity {
}
